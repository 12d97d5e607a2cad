package com.ixlarel.mindmapping.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixlarel.mindmapping.menufragment.BaseFragment;

/**
 * MVP fragment, the twin of BaseActivity: creates the model M and presenter P named by the type
 * arguments in onCreate, before the view exists, and detaches them in onDestroy.
 */
public abstract class MVPFragment<M extends BaseModel, P extends BasePresenter> extends BaseFragment {

    protected P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made after super.onCreate; no view exists yet either way.
        mPresenter = BaseActivity.newTypeArgument(getClass(), MVPFragment.class, 1);
        // getActivity() is the context; it is set here because onAttach has already run.
        BaseActivity.attach(mPresenter, BaseActivity.newTypeArgument(getClass(), MVPFragment.class, 0), getViewImp(), getActivity());
    }

    @Override
    public void onDestroy() {
        // The presenter outlives the view, since onDestroyView runs before this.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter.detachModel();
        }
    }

    /**
     * The view the presenter calls back, normally the fragment itself.
     */
    protected abstract BaseView getViewImp();
}
