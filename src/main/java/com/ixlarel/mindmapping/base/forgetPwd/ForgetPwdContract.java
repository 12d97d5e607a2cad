/*
 * Declares the MVP contract for requesting and verifying a password-reset code: the presenter
 * takes a request body, the model turns it into an Observable of the server reply, and the view
 * receives the typed result.
 */
package com.ixlarel.mindmapping.base.forgetPwd;

import com.ixlarel.mindmapping.base.BaseModel;
import com.ixlarel.mindmapping.base.BasePresenter;
import com.ixlarel.mindmapping.base.BaseView;
import com.ixlarel.mindmapping.web.response.BaseResponse;
import com.ixlarel.mindmapping.web.response.CheckedCodeResponse;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import okhttp3.RequestBody;

public interface ForgetPwdContract {
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getCode(@NonNull RequestBody requstBody);

        /**
         * Verification has its own response type, CheckedCodeResponse, while getCode answers with
         * a plain BaseResponse.
         */
        public abstract void checkedCode(@NonNull RequestBody requstBody);
    }

    interface View extends BaseView {
        void getCode(@NonNull BaseResponse reap);
        void checkedCode(@NonNull CheckedCodeResponse reap);
    }

    interface Model extends BaseModel {
        Observable<BaseResponse> getCode(@NonNull RequestBody requstBody);

        Observable<CheckedCodeResponse> checkedCode(@NonNull RequestBody requstBody);
    }
}
