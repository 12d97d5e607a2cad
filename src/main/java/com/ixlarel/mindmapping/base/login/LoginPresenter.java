/*
 * Subscribes to the login Observable and passes a successful LoginResponse to the view's Login, or
 * the error message to showErrorWithStatus. Both paths return early when isViewBind() is false,
 * since the reply can arrive after the view has gone.
 */
package com.ixlarel.mindmapping.base.login;

import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;
import com.ixlarel.mindmapping.web.response.LoginResponse;

import io.reactivex.annotations.NonNull;

import okhttp3.RequestBody;

public class LoginPresenter extends LoginContract.Presenter {
    @Override
    public void Login(@NonNull RequestBody requstBody) {
        mModel.Login(requstBody).subscribe(new RxOberver<LoginResponse>() {
            @Override
            public void onSuccess(@NonNull LoginResponse reap) {
                if (!isViewBind()) return;
                mView.Login(reap);
            }

            @Override
            protected void onError(@NonNull ResponeThrowable ex) {
                if (!isViewBind()) return;
                mView.showErrorWithStatus(ex.message);
            }
        });

    }
}
