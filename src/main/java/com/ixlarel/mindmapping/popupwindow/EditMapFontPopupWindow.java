/*
 * Bottom popup that edits one mind-map node's text style with three horizontal colour strips
 * (text, fill, border), a font-size stepper and three alignment buttons. The constructor inflates
 * the layout, binds the views, and fills each strip's adapter with colours read from string
 * resources. Calling setNodeDModel and then setView copies a node's current values into the
 * controls. Every control change goes out at once through EditMapFontPopupWindowCallBack, so the
 * caller applies edits live rather than on close. Showing the popup dims the host window to 0.8
 * alpha and dismissing restores it, which requires the Context to be an Activity.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.BaseAdapter;
import com.ixlarel.mindmapping.adapter.FontColorAdapter;
import com.ixlarel.mindmapping.entity.FontColor;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.viewutil.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class EditMapFontPopupWindow extends PopupWindow {
    /**
     * The BindView fields stay null until ButterKnife.bind runs in the constructor, so no code may
     * touch them before that call.
     */
    @BindView(R.id.iv_edit_map_font_large)
    ImageView ivLarge;
    @BindView(R.id.iv_edit_map_font_left)
    ImageView ivLeft;
    @BindView(R.id.iv_edit_map_font_mid)
    ImageView ivMid;
    @BindView(R.id.iv_edit_map_font_right)
    ImageView ivRight;
    @BindView(R.id.iv_edit_map_font_small)
    ImageView ivSmall;
    @BindView(R.id.rv_edit_map_fills)
    RecyclerView rvFills;
    @BindView(R.id.rv_edit_map_fonts)
    RecyclerView rvFonts;
    @BindView(R.id.rv_edit_map_frames)
    RecyclerView rvFrames;
    @BindView(R.id.tv_edit_map_font_text)
    TextView tvText;
    Unbinder unbinder;
    private Context context;

    private FontColorAdapter fontAdapter;
    private FontColorAdapter fillAdapter;
    private FontColorAdapter frameAdapter;

    /**
     * Null until setEditMapFontPopupWindowCallBack is called; every notifying path checks for
     * null, so the controls still update their own display without a listener.
     */
    private EditMapFontPopupWindowCallBack editMapFontPopupWindowCallBack;
    /**
     * Node that setView reads from; this class only reads it, so edits reach the node only through
     * the callback.
     */
    private NodeDModel nodeDModel;

    /**
     * Size shown in tvText, which changeTextSize keeps within 9..21; 12 is also the fallback when
     * the node reports size 0.
     */
    private int fontSize = 12;

    public EditMapFontPopupWindow(Context context) {
        super(context);
        this.context = context;
        //加载布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.pop_edit_map_font, null);
        //设置popupwindow的布局文件
        this.setContentView(view);
        //设置宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置获取焦点
        setFocusable(true);
        //动画效果
        setAnimationStyle(R.style.popup_animation_bottom_to_up);
        //设置背景
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.nullBackground));
        setBackgroundDrawable(dw);
        //防止弹窗被遮挡，解决办法
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //监听回调
        setOnDismissListener(new PoponDismissListener());
        // This must run before the RecyclerView setup below, which dereferences bound fields; a
        // layout missing any bound id makes binding throw here.
        ButterKnife.bind(this, view);

        // Three separate managers are needed because a RecyclerView LayoutManager can be attached
        // to only one RecyclerView at a time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);

        // One paint is shared by all three divider decorations; a stroke width of 0 draws a
        // hairline.
        final Paint paint = new Paint();
        paint.setStrokeWidth(0);
        paint.setColor(ContextCompat.getColor(context, R.color.white));

        // 设置字体颜色
        rvFonts.setLayoutManager(linearLayoutManager);
        rvFonts.addItemDecoration(new VerticalDividerItemDecoration.Builder(context).paint(paint).build());
        fontAdapter = new FontColorAdapter(new ArrayList<FontColor>(), context);
        rvFonts.setAdapter(fontAdapter);
        // position indexes the adapter's current list, so the value reported is the colour string
        // stored in the tapped FontColor; selection flags are not changed here.
        fontAdapter.setOnItemClick(new BaseAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                if (editMapFontPopupWindowCallBack != null) {
                    editMapFontPopupWindowCallBack.currentTextColor(fontAdapter.getList().get(position).getColor());
                }
            }
        });

        // 设置背景颜色
        rvFills.setLayoutManager(linearLayoutManager1);
        rvFills.addItemDecoration(new VerticalDividerItemDecoration.Builder(context).paint(paint).build());
        fillAdapter = new FontColorAdapter(new ArrayList<FontColor>(), context);
        rvFills.setAdapter(fillAdapter);
        // Same pattern as the text strip, but the colour is reported as the node's fill through
        // currentBackground.
        fillAdapter.setOnItemClick(new BaseAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                if (editMapFontPopupWindowCallBack != null) {
                    editMapFontPopupWindowCallBack.currentBackground(fillAdapter.getList().get(position).getColor());
                }
            }
        });

        // 设置框线颜色
        rvFrames.setLayoutManager(linearLayoutManager2);
        rvFrames.addItemDecoration(new VerticalDividerItemDecoration.Builder(context).paint(paint).build());
        frameAdapter = new FontColorAdapter(new ArrayList<FontColor>(), context);
        rvFrames.setAdapter(frameAdapter);
        // Same pattern again, reported as the node's border colour.
        frameAdapter.setOnItemClick(new BaseAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                if (editMapFontPopupWindowCallBack != null) {
                    editMapFontPopupWindowCallBack.currentBorderColor(frameAdapter.getList().get(position).getColor());
                }
            }
        });


        // Sixteen text colours in resource order; list order is both display order and the
        // position order the click handler reads.
        List<FontColor> fonts = new ArrayList<>();
        fonts.add(new FontColor(context.getString(R.string.font_color1)));
        fonts.add(new FontColor(context.getString(R.string.font_color2)));
        fonts.add(new FontColor(context.getString(R.string.font_color3)));
        fonts.add(new FontColor(context.getString(R.string.font_color4)));
        fonts.add(new FontColor(context.getString(R.string.font_color5)));
        fonts.add(new FontColor(context.getString(R.string.font_color6)));
        fonts.add(new FontColor(context.getString(R.string.font_color7)));
        fonts.add(new FontColor(context.getString(R.string.font_color8)));
        fonts.add(new FontColor(context.getString(R.string.font_color9)));
        fonts.add(new FontColor(context.getString(R.string.font_color10)));
        fonts.add(new FontColor(context.getString(R.string.font_color11)));
        fonts.add(new FontColor(context.getString(R.string.font_color12)));
        fonts.add(new FontColor(context.getString(R.string.font_color13)));
        fonts.add(new FontColor(context.getString(R.string.font_color14)));
        fonts.add(new FontColor(context.getString(R.string.font_color15)));
        fonts.add(new FontColor(context.getString(R.string.font_color16)));
        // The click handlers above read colours back from getList(), so the list handed over here
        // is the one they index.
        fontAdapter.updateAll(fonts);

        List<FontColor> fills = new ArrayList<>();
        // The first fill entry is the unfilled option, so fill positions are shifted by one
        // against the resource numbering: position 1 is fill_color1.
        fills.add(new FontColor(context.getString(R.string.color_unfilled)));
        fills.add(new FontColor(context.getString(R.string.fill_color1)));
        fills.add(new FontColor(context.getString(R.string.fill_color2)));
        fills.add(new FontColor(context.getString(R.string.fill_color3)));
        fills.add(new FontColor(context.getString(R.string.fill_color4)));
        fills.add(new FontColor(context.getString(R.string.fill_color5)));
        fills.add(new FontColor(context.getString(R.string.fill_color6)));
        fills.add(new FontColor(context.getString(R.string.fill_color7)));
        fills.add(new FontColor(context.getString(R.string.fill_color8)));
        fills.add(new FontColor(context.getString(R.string.fill_color9)));
        fills.add(new FontColor(context.getString(R.string.fill_color10)));
        fills.add(new FontColor(context.getString(R.string.fill_color11)));
        fills.add(new FontColor(context.getString(R.string.fill_color12)));
        fills.add(new FontColor(context.getString(R.string.fill_color13)));
        fills.add(new FontColor(context.getString(R.string.fill_color14)));
        fills.add(new FontColor(context.getString(R.string.fill_color15)));
        fills.add(new FontColor(context.getString(R.string.fill_color16)));
        fillAdapter.updateAll(fills);

        List<FontColor> frames = new ArrayList<>();
        frames.add(new FontColor(context.getString(R.string.frame_color1)));
        frames.add(new FontColor(context.getString(R.string.frame_color2)));
        frames.add(new FontColor(context.getString(R.string.frame_color3)));
        frames.add(new FontColor(context.getString(R.string.frame_color4)));
        frames.add(new FontColor(context.getString(R.string.frame_color5)));
        frames.add(new FontColor(context.getString(R.string.frame_color6)));
        frames.add(new FontColor(context.getString(R.string.frame_color7)));
        frames.add(new FontColor(context.getString(R.string.frame_color8)));
        frames.add(new FontColor(context.getString(R.string.frame_color9)));
        frames.add(new FontColor(context.getString(R.string.frame_color10)));
        frames.add(new FontColor(context.getString(R.string.frame_color11)));
        frames.add(new FontColor(context.getString(R.string.frame_color11)));
        frames.add(new FontColor(context.getString(R.string.frame_color12)));
        frames.add(new FontColor(context.getString(R.string.frame_color13)));
        frames.add(new FontColor(context.getString(R.string.frame_color14)));
        frames.add(new FontColor(context.getString(R.string.frame_color15)));
        frames.add(new FontColor(context.getString(R.string.frame_color16)));
        frameAdapter.updateAll(frames);
    }

    /**
     * Only stores the node; call setView afterwards, since nothing is refreshed here.
     */
    public void setNodeDModel(NodeDModel nodeDModel) {
        this.nodeDModel = nodeDModel;
    }

    /**
     * Does nothing if no node was set. Each strip marks an item selected when its colour string
     * equals the node's value and clears the rest, so a node colour absent from a list leaves that
     * strip with nothing selected.
     */
    public void setView() {
        if (this.nodeDModel != null) {
            for (FontColor fc:fontAdapter.getList()) {
                if(fc.getColor().equals(nodeDModel.getTextColor())){
                    fc.setSelect(true);
                }else{
                    fc.setSelect(false);
                }
            }
            fontAdapter.notifyDataSetChanged();

            for (FontColor fc:fillAdapter.getList()) {
                if(fc.getColor().equals(nodeDModel.getContentColor())){
                    fc.setSelect(true);
                }else{
                    fc.setSelect(false);
                }
            }
            fillAdapter.notifyDataSetChanged();

            for (FontColor fc:frameAdapter.getList()) {
                if(fc.getColor().equals(nodeDModel.getBorderColor())){
                    fc.setSelect(true);
                }else{
                    fc.setSelect(false);
                }
            }
            frameAdapter.notifyDataSetChanged();

            // A size of 0 is treated as unset and shown as 12; any other value passes through
            // changeTextSize, which clamps it, so a stored 30 displays as 21.
            if(nodeDModel.getFontSize() == 0){
                fontSize = 12;
            }else{
                fontSize = nodeDModel.getFontSize();
            }
            // changeTextSize also calls currentTextSize, so syncing reports the size back to the
            // callback.
            changeTextSize();

            // Codes 0 and 3 both select the centre button, and textAlign then reports 3, so a node
            // stored with 0 is reported back as 3; values outside 0..3 leave the buttons and the
            // callback untouched.
            if(nodeDModel.getAlignment() == 0){
                textAlign(ivMid);
            }else if(nodeDModel.getAlignment() == 1){
                textAlign(ivLeft);
            }else if(nodeDModel.getAlignment() == 2){
                textAlign(ivRight);
            }else if(nodeDModel.getAlignment() == 3){
                textAlign(ivMid);
            }
        }
    }


    /**
     * Decrements first and lets changeTextSize clamp: at 9 a tap gives 8, which is reset to 9 with
     * the minus icon dimmed.
     */
    @OnClick(R.id.iv_edit_map_font_small)
    public void small(){
        fontSize--;
        changeTextSize();
    }

    /**
     * At 21 a tap gives 22, which changeTextSize clamps back to 21 with the plus icon dimmed.
     */
    @OnClick(R.id.iv_edit_map_font_large)
    public void large(){
        fontSize++;
        changeTextSize();
    }

    /**
     * Reloads both icons at full opacity on each call, so a dim left from reaching a limit clears
     * once the size moves away from it; it then clamps to 9..21, dims the icon of a reached limit,
     * shows the number and notifies the callback.
     */
    private void changeTextSize() {
        Drawable small = ContextCompat.getDrawable(context, R.drawable.node_font_size_small);
        ivSmall.setImageDrawable(small);
        Drawable large = ContextCompat.getDrawable(context, R.drawable.node_font_size_large);
        ivLarge.setImageDrawable(large);
        if (fontSize <= 9){
            fontSize = 9;
            // mutate gives this drawable its own state, so the alpha of 80 out of 255 does not
            // spread to other drawables loaded from the same resource.
            small.mutate().setAlpha(80);
            ivSmall.setImageDrawable(small);
        }
        if (fontSize >= 21){
            fontSize = 21;
            large.mutate().setAlpha(80);
            ivLarge.setImageDrawable(large);
        }
        tvText.setText(fontSize+"");
        if (editMapFontPopupWindowCallBack != null) {
            editMapFontPopupWindowCallBack.currentTextSize(fontSize);
        }
    }

    /**
     * Clears all three backgrounds, highlights the tapped button and maps its id to a code: left
     * 1, centre 3, right 2. A view with any other id leaves all three cleared and reports 0.
     */
    @OnClick({R.id.iv_edit_map_font_left, R.id.iv_edit_map_font_mid, R.id.iv_edit_map_font_right})
    public void textAlign(View view){
        int align = 0;
        ivLeft.setBackgroundColor(ContextCompat.getColor(context, R.color.nullBackground));
        ivMid.setBackgroundColor(ContextCompat.getColor(context, R.color.nullBackground));
        ivRight.setBackgroundColor(ContextCompat.getColor(context, R.color.nullBackground));
        switch (view.getId()) {
            case R.id.iv_edit_map_font_left:
                ivLeft.setBackground(ContextCompat.getDrawable(context, R.drawable.node_font_align_selected));
                align = 1;
                break;
            case R.id.iv_edit_map_font_mid:
                ivMid.setBackground(ContextCompat.getDrawable(context, R.drawable.node_font_align_selected));
                align = 3;
                break;
            case R.id.iv_edit_map_font_right:
                ivRight.setBackground(ContextCompat.getDrawable(context, R.drawable.node_font_align_selected));
                align = 2;
                break;
        }
        if (editMapFontPopupWindowCallBack != null) {
            editMapFontPopupWindowCallBack.currentTextAlignment(align);
        }
    }

    public void setEditMapFontPopupWindowCallBack(EditMapFontPopupWindowCallBack editMapFontPopupWindowCallBack) {
        this.editMapFontPopupWindowCallBack = editMapFontPopupWindowCallBack;
    }

    /**
     * Each method is called as soon as the matching control changes; colours arrive as the strings
     * held by FontColor, and the size as the already clamped value.
     */
    public interface EditMapFontPopupWindowCallBack {
        void currentTextColor(String color);

        void currentTextSize(int size);

        void currentBackground(String color);

        void currentBorderColor(String color);
        // 1 left 2 right 3 center
        void currentTextAlignment(int alignment);
    }

    /**
     * An inner class so it can reach backgroundAlpha; it restores full opacity on every dismissal,
     * including the one from close().
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            //popupWindow隐藏时恢复屏幕正常透明度
            backgroundAlpha(1.0f);

        }
    }

    @OnClick(R.id.iv_edit_map_font_close)
    public void close() {
        dismiss();
    }


    /**
     * Dims only after super has shown the window; the other show overloads are not overridden
     * here.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        super.showAtLocation(parent, gravity, x, y);
        backgroundAlpha(0.8f);

    }

    @Override
    public void showAsDropDown(View anchor) {

        super.showAsDropDown(anchor);
        backgroundAlpha(0.8f);

    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // The Context is cast to Activity, so the popup must be built with an Activity or this
        // throws ClassCastException; the alpha applies to the whole activity window.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
