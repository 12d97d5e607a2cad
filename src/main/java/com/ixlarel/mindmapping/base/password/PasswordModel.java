/*
 * Backs registration and password reset with network calls. Each method builds the Api service
 * from the RetrofitUtils singleton, forwards the body to the matching endpoint, and composes
 * DefaultTransformer onto the Observable.
 */
package com.ixlarel.mindmapping.base.password;

import com.ixlarel.mindmapping.net.Api;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.net.transformer.DefaultTransformer;
import com.ixlarel.mindmapping.web.response.BaseResponse;
import com.ixlarel.mindmapping.web.response.RegisteredResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class PasswordModel implements PasswordContract.Model {

    @Override
    public Observable<RegisteredResponse> registered(RequestBody requstBody) {
        return RetrofitUtils.getSingleton().create(Api.class).registered(requstBody).compose(new DefaultTransformer<RegisteredResponse>());
    }

    @Override
    public Observable<BaseResponse> resetpassword(RequestBody requstBody) {
        // As with registered, the call starts only when the presenter subscribes.
        return RetrofitUtils.getSingleton().create(Api.class).resetpassword(requstBody).compose(new DefaultTransformer<BaseResponse>());
    }
}
