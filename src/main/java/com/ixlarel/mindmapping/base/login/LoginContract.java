/*
 * Declares the MVP contract for login: the presenter sends a request body, the model returns an
 * Observable of LoginResponse, and the view receives that response through Login.
 */
package com.ixlarel.mindmapping.base.login;

import com.ixlarel.mindmapping.base.BaseModel;
import com.ixlarel.mindmapping.base.BasePresenter;
import com.ixlarel.mindmapping.base.BaseView;
import com.ixlarel.mindmapping.web.response.LoginResponse;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import okhttp3.RequestBody;

public interface LoginContract {
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void Login(@NonNull RequestBody requstBody);
    }
    interface View extends BaseView {
        void Login(@NonNull LoginResponse reap);
    }

    interface Model extends BaseModel {
        Observable<LoginResponse> Login(@NonNull RequestBody requstBody);
    }
}
