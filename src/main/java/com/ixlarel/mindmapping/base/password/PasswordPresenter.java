/*
 * Connects the registration and password-reset view to its model. Each call subscribes to the
 * model's Observable, sends a success to the view method of the same name, and sends a failure to
 * showErrorWithStatus with the error's message. Both callbacks first check isViewBind(), so a late
 * reply is dropped once the view is unbound.
 */
package com.ixlarel.mindmapping.base.password;

import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;
import com.ixlarel.mindmapping.web.response.BaseResponse;
import com.ixlarel.mindmapping.web.response.RegisteredResponse;

import io.reactivex.annotations.NonNull;

import okhttp3.RequestBody;

public class PasswordPresenter extends PasswordContract.Presenter {

    @Override
    public void registered(RequestBody requstBody) {
        mModel.registered(requstBody).subscribe(new RxOberver<RegisteredResponse>() {
            @Override
            public void onSuccess(@NonNull RegisteredResponse reap) {
                // The reply arrives asynchronously, so the view may have been unbound by the time
                // it lands.
                if (!isViewBind()) return;
                mView.registered(reap);
            }

            @Override
            protected void onError(@NonNull ResponeThrowable ex) {
                if (!isViewBind()) return;
                // Only the message text of the ResponeThrowable reaches the view.
                mView.showErrorWithStatus(ex.message);
            }
        });
    }

    @Override
    public void resetpassword(RequestBody requstBody) {
        mModel.resetpassword(requstBody).subscribe(new RxOberver<BaseResponse>() {
            @Override
            public void onSuccess(@NonNull BaseResponse reap) {
                if (!isViewBind()) return;
                mView.resetpassword(reap);
            }

            @Override
            protected void onError(@NonNull ResponeThrowable ex) {
                if (!isViewBind()) return;
                mView.showErrorWithStatus(ex.message);
            }
        });
    }
}
