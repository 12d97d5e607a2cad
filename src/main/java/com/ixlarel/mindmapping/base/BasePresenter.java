/*
 * Stores the view and model a presenter uses; the attach methods set them and the detach methods
 * reset them to null.
 */
package com.ixlarel.mindmapping.base;

import android.content.Context;

/**
 * Presenter层基类，关联View层和Model层
 * V: 关联View
 * M：关联Model
 */
public class BasePresenter<V extends BaseView, M extends BaseModel> implements Presenter<V, M> {
    protected V mView;
    protected M mModel;
    protected Context mContext;


    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void attachModel(M model) {
        mModel = model;
    }

    public M getModel() {
        return mModel;
    }

    @Override
    public void detachModel() {
        mModel = null;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }

    /**
     * Presenters call this inside async callbacks so that results arriving after detachView are
     * dropped.
     */
    public boolean isViewBind() {
        return mView != null;
    }
}
