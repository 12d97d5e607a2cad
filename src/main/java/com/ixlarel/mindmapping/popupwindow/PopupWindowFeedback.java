/*
 * Shows a centred rating popup with five face icons, a commit button and a dismiss button. Tapping
 * a face records a score from 1 to 5 in sumFraction and lights that many faces. On commit, a score
 * of 4 or 5 opens a market details page, and a score from 1 to 3 opens a Chinese or English survey
 * chosen by locale; the popup then closes either way. The host Activity window is dimmed to 0.3
 * while the popup is built and returns to full opacity on dismissal.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;
import com.netpower.rb_common.WenJuan.WenjuanActivity;

import java.util.Locale;

/**
 * 反馈与评论
 */

public class PopupWindowFeedback extends PopupWindow implements OnClickListener {

    private Button btn_dismis, btn_commit;
    private ImageView ig_emoji_1, ig_emoji_2, ig_emoji_3, ig_emoji_4, ig_emoji_5;
    private TextView tv_title;
    /**
     * Current score. 0 means no face has been chosen yet, and in that case commit only closes the
     * popup.
     */
    int sumFraction = 0;

    /**
     * Must be an Activity, because the window dimming casts it.
     */
    private Context context;

    public PopupWindowFeedback(Context context) {
        super(context);
        this.context = context;

        initalize();
    }

    /**
     * Inflates the layout, registers this object as the click listener for all seven controls,
     * sets the content view, and then sizes and configures the window.
     */
    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow, null);
        btn_dismis = (Button) view.findViewById(R.id.btn_dismis);
        btn_commit = (Button) view.findViewById(R.id.btn_commit);
        ig_emoji_1 = (ImageView) view.findViewById(R.id.ig_emoji_1);
        ig_emoji_2 = (ImageView) view.findViewById(R.id.ig_emoji_2);
        ig_emoji_3 = (ImageView) view.findViewById(R.id.ig_emoji_3);
        ig_emoji_4 = (ImageView) view.findViewById(R.id.ig_emoji_4);
        ig_emoji_5 = (ImageView) view.findViewById(R.id.ig_emoji_5);
        tv_title = (TextView) view.findViewById(R.id.tv_title);

        ig_emoji_1.setOnClickListener(this);
        ig_emoji_2.setOnClickListener(this);
        ig_emoji_3.setOnClickListener(this);
        ig_emoji_4.setOnClickListener(this);
        ig_emoji_5.setOnClickListener(this);
        btn_dismis.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

        setContentView(view);
        initWinow();
    }

    private void initWinow() {
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Width is five sixths and height is half of the display in pixels, with the multiply done
        // before the integer division. For example, a 1080 by 1920 display gives 1080 × 5 / 6 =
        // 900 and 1920 × 1 / 2 = 960.
        this.setWidth(d.widthPixels * 5 / 6);
        this.setHeight(d.heightPixels * 1 / 2);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // Colour 0 is fully transparent, so only the layout's own background shows.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        // The dimming happens here, while the popup is constructed, not in showAtBottom.
        backgroundAlpha((Activity) context, 0.3f);

        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });
    }

    /**
     * Adds FLAG_DIM_BEHIND to the Activity window as well as setting its alpha.
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Centres the popup over the window that holds the given view, with no offset.
     */
    public void showAtBottom(View view) {
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Tapping face n sets sumFraction to n. Faces 1 to n show face n's pressed image and the rest
     * show their disabled images, so face 3 gives three emoji_pop_3_pressed icons followed by
     * disabled 4 and 5. Faces 1 to 3 set the title to p_title2 and faces 4 and 5 to p_title3, and
     * every face recolours the commit text. A later tap overwrites the earlier choice.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ig_emoji_1:
                sumFraction = 1;
                ig_emoji_1.setImageResource(R.drawable.emoji_pop_1_pressed);
                ig_emoji_2.setImageResource(R.drawable.emoji_pop_2_disabled);
                ig_emoji_3.setImageResource(R.drawable.emoji_pop_3_disabled);
                ig_emoji_4.setImageResource(R.drawable.emoji_pop_4_disabled);
                ig_emoji_5.setImageResource(R.drawable.emoji_pop_5_disabled);
                tv_title.setText(context.getString(R.string.p_title2));
                btn_commit.setTextColor(context.getResources().getColor(R.color.pop_pinglun_commit));
                break;
            case R.id.ig_emoji_2:
                sumFraction = 2;
                ig_emoji_1.setImageResource(R.drawable.emoji_pop_2_pressed);
                ig_emoji_2.setImageResource(R.drawable.emoji_pop_2_pressed);
                ig_emoji_3.setImageResource(R.drawable.emoji_pop_3_disabled);
                ig_emoji_4.setImageResource(R.drawable.emoji_pop_4_disabled);
                ig_emoji_5.setImageResource(R.drawable.emoji_pop_5_disabled);
                tv_title.setText(context.getString(R.string.p_title2));
                btn_commit.setTextColor(context.getResources().getColor(R.color.pop_pinglun_commit));
                break;
            case R.id.ig_emoji_3:
                sumFraction = 3;
                ig_emoji_1.setImageResource(R.drawable.emoji_pop_3_pressed);
                ig_emoji_2.setImageResource(R.drawable.emoji_pop_3_pressed);
                ig_emoji_3.setImageResource(R.drawable.emoji_pop_3_pressed);
                ig_emoji_4.setImageResource(R.drawable.emoji_pop_4_disabled);
                ig_emoji_5.setImageResource(R.drawable.emoji_pop_5_disabled);
                tv_title.setText(context.getString(R.string.p_title2));
                btn_commit.setTextColor(context.getResources().getColor(R.color.pop_pinglun_commit));
                break;
            case R.id.ig_emoji_4:
                sumFraction = 4;
                ig_emoji_1.setImageResource(R.drawable.emoji_pop_4_pressed);
                ig_emoji_2.setImageResource(R.drawable.emoji_pop_4_pressed);
                ig_emoji_3.setImageResource(R.drawable.emoji_pop_4_pressed);
                ig_emoji_4.setImageResource(R.drawable.emoji_pop_4_pressed);
                ig_emoji_5.setImageResource(R.drawable.emoji_pop_5_disabled);
                tv_title.setText(context.getString(R.string.p_title3));
                btn_commit.setTextColor(context.getResources().getColor(R.color.pop_pinglun_commit));
                break;
            case R.id.ig_emoji_5:
                sumFraction = 5;
                ig_emoji_1.setImageResource(R.drawable.emoji_pop_5_pressed);
                ig_emoji_2.setImageResource(R.drawable.emoji_pop_5_pressed);
                ig_emoji_3.setImageResource(R.drawable.emoji_pop_5_pressed);
                ig_emoji_4.setImageResource(R.drawable.emoji_pop_5_pressed);
                ig_emoji_5.setImageResource(R.drawable.emoji_pop_5_pressed);
                tv_title.setText(context.getString(R.string.p_title3));
                btn_commit.setTextColor(context.getResources().getColor(R.color.pop_pinglun_commit));
                break;
            case R.id.btn_dismis:
                dismiss();
                break;
            case R.id.btn_commit:
                // A score of 4 or 5 opens the market details Uri with ACTION_VIEW, and when no app
                // can handle it the ActivityNotFoundException is dropped. A score from 1 to 3
                // opens the survey, and a score of 0 opens nothing.
                if (sumFraction > 0) {
                    if (sumFraction >= 4) {
                        Uri uri = Uri.parse("market://details?id=YOUR_APP_ID");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            context.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                        }
                    } else {
                        // 问卷调查
                        wenjuan();
                    }
                }
                // Runs for every commit, whatever the score or the outcome above.
                dismiss();
                break;
        }

    }

    /**
     * Picks the survey form from the configured locale's language and presents it through
     * WenjuanActivity. It then registers an empty success callback and calls
     * isCurrentVersionQuestionnaire.
     */
    private void wenjuan() {
        //选择中英文版本
        Locale locale = context.getResources().getConfiguration().locale;

        // getLanguage returns a lowercase code such as zh or en; zh selects the Chinese form, and
        // any other language gets the English one.
        if(locale.getLanguage().endsWith("zh")){

            //中文
            WenjuanActivity.present(context, "https://survey.example/s/zh-form/");
        }else{

            //英文
            WenjuanActivity.present(context, "https://survey.example/s/en-form/");

        }

        WenjuanActivity.setOnSuccessPresent(new WenjuanActivity.WenjuanSuccessPresent() {
            @Override
            public void onSuccessfulPresent(WenjuanActivity obj) {
            }
        });
        WenjuanActivity.isCurrentVersionQuestionnaire(context);
    }
}
