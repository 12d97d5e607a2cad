/*
 * Connects the forgot-password view to its model. Each call subscribes to the model's Observable,
 * sends a success to the view method of the same name, and sends a failure to showErrorWithStatus
 * with the error's message. Both callbacks first check isViewBind(), so a result that arrives
 * after the view is gone is dropped.
 */
package com.ixlarel.mindmapping.base.forgetPwd;

import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;
import com.ixlarel.mindmapping.web.response.BaseResponse;
import com.ixlarel.mindmapping.web.response.CheckedCodeResponse;

import io.reactivex.annotations.NonNull;

import okhttp3.RequestBody;

public class ForgetPwdPresenter extends ForgetPwdContract.Presenter {

    @Override
    public void getCode(RequestBody requstBody) {
        mModel.getCode(requstBody).subscribe(new RxOberver<BaseResponse>() {
            @Override
            public void onSuccess(@NonNull BaseResponse reap) {
                // The reply arrives asynchronously, so the view may have been unbound by the time
                // it lands.
                if (!isViewBind()) return;
                mView.getCode(reap);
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
    public void checkedCode(RequestBody requstBody) {
        mModel.checkedCode(requstBody).subscribe(new RxOberver<CheckedCodeResponse>() {
            @Override
            public void onSuccess(@NonNull CheckedCodeResponse reap) {
                if (!isViewBind()) return;
                mView.checkedCode(reap);
            }

            @Override
            protected void onError(@NonNull ResponeThrowable ex) {
                if (!isViewBind()) return;
                mView.showErrorWithStatus(ex.message);
            }
        });
    }
}
