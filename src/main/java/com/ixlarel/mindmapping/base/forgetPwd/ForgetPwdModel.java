/*
 * Backs the forgot-password contract with network calls. Each method builds the Api service from
 * the RetrofitUtils singleton, passes the request body through unchanged, and composes
 * DefaultTransformer onto the result before handing the Observable to the presenter.
 */
package com.ixlarel.mindmapping.base.forgetPwd;

import com.ixlarel.mindmapping.net.Api;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.net.transformer.DefaultTransformer;
import com.ixlarel.mindmapping.web.response.BaseResponse;
import com.ixlarel.mindmapping.web.response.CheckedCodeResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class ForgetPwdModel implements ForgetPwdContract.Model {

    @Override
    public Observable<BaseResponse> getCode(RequestBody requstBody) {
        // Nothing is sent until the presenter subscribes to the returned Observable.
        return RetrofitUtils.getSingleton().create(Api.class).getCode(requstBody).compose(new DefaultTransformer<BaseResponse>());
    }

    @Override
    public Observable<CheckedCodeResponse> checkedCode(RequestBody requstBody) {
        return RetrofitUtils.getSingleton().create(Api.class).checkedCode(requstBody).compose(new DefaultTransformer<CheckedCodeResponse>());
    }
}
