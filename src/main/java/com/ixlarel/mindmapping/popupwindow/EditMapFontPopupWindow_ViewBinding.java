/*
 * Connects EditMapFontPopupWindow's annotated fields and click handlers to views in the inflated
 * layout. The constructor looks up each view by id, assigns it to the matching field and attaches
 * a debouncing listener that calls small, large, textAlign or close. The clickable views are also
 * kept in this object's own fields. unbind reverses this by clearing the target's fields and
 * detaching every listener, and it may run only once.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class EditMapFontPopupWindow_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which uses that null to reject a second call.
     */
    private EditMapFontPopupWindow target;

    /**
     * Clickable views are kept only so unbind can remove their listeners; the close view has no
     * target field and is held only here, in view2131755736.
     */
    private View view2131755463;
    private View view2131755465;
    private View view2131755466;
    private View view2131755467;
    private View view2131755468;
    private View view2131755736;

    @UiThread
    public EditMapFontPopupWindow_ViewBinding(final EditMapFontPopupWindow target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // layout lacking any of these fails at bind time rather than on first use.
        target.rvFonts = Utils.findRequiredViewAsType(source, R.id.rv_edit_map_fonts, "field 'rvFonts'", RecyclerView.class);
        target.rvFills = Utils.findRequiredViewAsType(source, R.id.rv_edit_map_fills, "field 'rvFills'", RecyclerView.class);
        target.rvFrames = Utils.findRequiredViewAsType(source, R.id.rv_edit_map_frames, "field 'rvFrames'", RecyclerView.class);
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_edit_map_font_text, "field 'tvText'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.iv_edit_map_font_small, "field 'ivSmall' and method 'small'");
        target.ivSmall = Utils.castView(view, R.id.iv_edit_map_font_small, "field 'ivSmall'", ImageView.class);
        view2131755463 = view;
        // DebouncingOnClickListener drops a click that comes too soon after the previous one, so
        // two near-simultaneous taps count once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.small();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_edit_map_font_large, "field 'ivLarge' and method 'large'");
        target.ivLarge = Utils.castView(view, R.id.iv_edit_map_font_large, "field 'ivLarge'", ImageView.class);
        view2131755465 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.large();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_edit_map_font_left, "field 'ivLeft' and method 'textAlign'");
        target.ivLeft = Utils.castView(view, R.id.iv_edit_map_font_left, "field 'ivLeft'", ImageView.class);
        view2131755466 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through because textAlign chooses the alignment from
                // its id.
                target.textAlign(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_edit_map_font_mid, "field 'ivMid' and method 'textAlign'");
        target.ivMid = Utils.castView(view, R.id.iv_edit_map_font_mid, "field 'ivMid'", ImageView.class);
        view2131755467 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.textAlign(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_edit_map_font_right, "field 'ivRight' and method 'textAlign'");
        target.ivRight = Utils.castView(view, R.id.iv_edit_map_font_right, "field 'ivRight'", ImageView.class);
        view2131755468 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.textAlign(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_edit_map_font_close, "method 'close'");
        view2131755736 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditMapFontPopupWindow target = this.target;
        // A second unbind throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvFonts = null;
        target.rvFills = null;
        target.rvFrames = null;
        target.tvText = null;
        target.ivSmall = null;
        target.ivLarge = null;
        target.ivLeft = null;
        target.ivMid = null;
        target.ivRight = null;

        // Listeners are removed through the stored views rather than the target fields, because
        // those fields were nulled above.
        view2131755463.setOnClickListener(null);
        view2131755463 = null;
        view2131755465.setOnClickListener(null);
        view2131755465 = null;
        view2131755466.setOnClickListener(null);
        view2131755466 = null;
        view2131755467.setOnClickListener(null);
        view2131755467 = null;
        view2131755468.setOnClickListener(null);
        view2131755468 = null;
        view2131755736.setOnClickListener(null);
        view2131755736 = null;
    }
}
