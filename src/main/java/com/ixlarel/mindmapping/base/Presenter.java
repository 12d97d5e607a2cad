/*
 * Lifecycle contract a presenter follows: attach a view and a model, then detach both.
 */
package com.ixlarel.mindmapping.base;

/**
 * 关联View层和Model层
 */
public interface Presenter<View,Model> {

    void attachView(View view);

    void attachModel(Model model);

    void detachView();

    void detachModel();
}
