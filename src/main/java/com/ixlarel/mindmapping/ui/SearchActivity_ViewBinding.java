/*
 * Connects SearchActivity's @BindView fields and its @OnClick and @OnTextChanged methods to views
 * found under a root view, and undoes all of it on unbind. The constructor looks up each required
 * view, casts it into the activity's field, and attaches listeners that forward to searchChange,
 * cancel, leftRight and back. It keeps its own references to those views and to the text watcher,
 * so unbind can detach exactly what was attached before clearing everything.
 */
package com.ixlarel.mindmapping.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    /**
     * These references are kept apart from the activity's fields because unbind sets those fields
     * to null first and still needs these views to remove the listeners.
     */
    private View etSearchView;
    private TextWatcher etSearchTextWatcher;
    private View ivCancelView;
    private View tvSearchLeftView;
    private View tvSearchRightView;
    private View backView;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Uses the activity window's decor view as the root for every lookup, so the activity's
        // layout must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found; the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.et_search_search, "field 'etSearch' and method 'searchChange'");
        target.etSearch = Utils.castView(view, R.id.et_search_search, "field 'etSearch'", EditText.class);
        etSearchView = view;
        // Only onTextChanged forwards, passing its four arguments unchanged; the before and after
        // callbacks are empty.
        etSearchTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.searchChange(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(etSearchTextWatcher);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_search_content, "field 'rvContent'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_search_cancel, "field 'ivCancel' and method 'cancel'");
        target.ivCancel = Utils.castView(view, R.id.iv_search_cancel, "field 'ivCancel'", ImageView.class);
        ivCancelView = view;
        // Butter Knife's DebouncingOnClickListener drops rapid repeated clicks before calling
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        // Both tabs forward to the same leftRight method, which tells them apart by the clicked
        // view's id.
        view = Utils.findRequiredView(source, R.id.tv_search_left, "field 'tvSearchLeft' and method 'leftRight'");
        target.tvSearchLeft = Utils.castView(view, R.id.tv_search_left, "field 'tvSearchLeft'", TextView.class);
        tvSearchLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.leftRight(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search_right, "field 'tvSearchRight' and method 'leftRight'");
        target.tvSearchRight = Utils.castView(view, R.id.tv_search_right, "field 'tvSearchRight'", TextView.class);
        tvSearchRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.leftRight(p0);
            }
        });
        // The back view has no field in the activity, only a click binding.
        view = Utils.findRequiredView(source, R.id.rv_search_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // target also serves as the bound flag: once it is null, a second unbind call throws.
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.rvContent = null;
        target.ivCancel = null;
        target.tvSearchLeft = null;
        target.tvSearchRight = null;

        ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
        etSearchTextWatcher = null;
        etSearchView = null;
        ivCancelView.setOnClickListener(null);
        ivCancelView = null;
        tvSearchLeftView.setOnClickListener(null);
        tvSearchLeftView = null;
        tvSearchRightView.setOnClickListener(null);
        tvSearchRightView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
