package com.ixlarel.mindmapping.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: sets the layout getLayoutId names, binds its ButterKnife views, then calls
 * onInitView and onEvent. The bindings are cleared in onDestroy.
 */
public abstract class MyBaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind, or ButterKnife finds no views.
        setContentView(getLayoutId());
        // The Unbinder is kept so onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this);
        onInitView(savedInstanceState);
        onEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Cleared afterwards so a repeated onDestroy does not unbind twice.
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化界面，views are bound by now
     */
    protected abstract void onInitView(Bundle savedInstanceState);

    /**
     * 设置监听、加载数据；runs right after onInitView
     */
    protected void onEvent() {
    }
}
