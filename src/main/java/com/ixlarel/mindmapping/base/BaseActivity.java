package com.ixlarel.mindmapping.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * MVP screen: creates the model M and presenter P that the subclass names as type arguments, and
 * attaches the model, the view from getViewImp() and this activity as context before onInitView.
 * Both are detached in onDestroy.
 */
public abstract class BaseActivity<M extends BaseModel, P extends BasePresenter> extends MyBaseActivity {

    protected P mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter exists before super.onCreate runs the hooks, which may already use it.
        mPresenter = newTypeArgument(getClass(), BaseActivity.class, 1);
        // The model is made and attached here too, before the layout is set, so getViewImp must
        // not touch views.
        attach(mPresenter, newTypeArgument(getClass(), BaseActivity.class, 0), getViewImp(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Views are unbound by super first; only then does the presenter drop its view and model.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter.detachModel();
        }
    }

    /**
     * The view the presenter calls back, normally the activity itself.
     */
    protected abstract BaseView getViewImp();

    @SuppressWarnings("unchecked")
    static void attach(BasePresenter presenter, Object model, BaseView view, Context context) {
        // The context is set before attachModel and attachView, so either may already use it.
        presenter.mContext = context;
        presenter.attachModel((BaseModel) model);
        presenter.attachView(view);
    }

    /**
     * Makes an instance of the type argument at index that cls (or a superclass) gives to base.
     */
    @SuppressWarnings("unchecked")
    static <T> T newTypeArgument(Class<?> cls, Class<?> base, int index) {
        // Walks up to the direct subclass of base, the one that names the type arguments, so
        // deeper subclasses need not repeat them.
        while (cls.getSuperclass() != base) {
            cls = cls.getSuperclass();
        }
        Type type = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[index];
        try {
            // The type needs a no-argument constructor; any failure comes back as a
            // RuntimeException naming the type.
            return ((Class<T>) type).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + type, e);
        }
    }
}
