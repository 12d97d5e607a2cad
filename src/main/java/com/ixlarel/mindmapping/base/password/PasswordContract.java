/*
 * Declares the MVP contract for account registration and password reset. Both take a request body,
 * but registration yields a RegisteredResponse while reset yields a plain BaseResponse, and the
 * view has one callback for each.
 */
package com.ixlarel.mindmapping.base.password;

import com.ixlarel.mindmapping.base.BaseModel;
import com.ixlarel.mindmapping.base.BasePresenter;
import com.ixlarel.mindmapping.base.BaseView;
import com.ixlarel.mindmapping.web.response.BaseResponse;
import com.ixlarel.mindmapping.web.response.RegisteredResponse;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import okhttp3.RequestBody;

public interface PasswordContract {
    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Each presenter method pairs with the model and view methods of the same name.
         */
        public abstract void registered(@NonNull RequestBody requstBody);
        public abstract void resetpassword(@NonNull RequestBody requstBody);

    }
    interface View extends BaseView {
        void registered(@NonNull RegisteredResponse reap);
        void resetpassword(@NonNull BaseResponse reap);

    }

    interface Model extends BaseModel {
        Observable<RegisteredResponse> registered(@NonNull RequestBody requstBody);
        Observable<BaseResponse> resetpassword(@NonNull RequestBody requstBody);

    }
}
