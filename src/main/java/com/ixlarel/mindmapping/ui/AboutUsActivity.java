/*
 * Builds its screen in code, with no layout file: a centred vertical column holding the app name
 * in 22sp text above the installed version name prefixed with "v ".
 */
package com.ixlarel.mindmapping.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;

/**
 * 关于我们: the app's name and version.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout llRoot = new LinearLayout(this);
        llRoot.setOrientation(LinearLayout.VERTICAL);
        llRoot.setGravity(Gravity.CENTER);

        TextView tvName = new TextView(this);
        tvName.setText(getString(R.string.app_name));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        llRoot.addView(tvName);

        TextView tvVersion = new TextView(this);
        // If the package lookup throws, the version text stays empty but the view is still added.
        try {
            tvVersion.setText("v " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        llRoot.addView(tvVersion);
        setContentView(llRoot);
    }
}
