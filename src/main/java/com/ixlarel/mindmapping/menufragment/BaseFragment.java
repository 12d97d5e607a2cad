package com.ixlarel.mindmapping.menufragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the fragments: inflates getLayoutId into rootView, binds its ButterKnife views, then
 * calls onInitView and onEvent. The bindings are cleared in onDestroyView.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    private Activity mActivity;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so getmActivity still returns it after getActivity turns null on detach.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Binds against rootView, since a fragment has no window of its own.
        unbinder = ButterKnife.bind(this, rootView);
        onInitView(savedInstanceState);
        onEvent();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding here, not in onDestroy, drops the views when only the view is destroyed, as on
        // the back stack.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Set to null so a repeated call does nothing.
            unbinder = null;
        }
    }

    /**
     * The host activity, kept from onAttach.
     */
    protected Activity getmActivity() {
        return mActivity;
    }

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化界面，rootView is inflated and bound by now
     */
    protected abstract void onInitView(Bundle savedInstanceState);

    /**
     * 设置监听、加载数据；runs right after onInitView
     */
    protected void onEvent() {
    }
}
