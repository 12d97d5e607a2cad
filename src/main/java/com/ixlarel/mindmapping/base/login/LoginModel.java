/*
 * Performs login as one network call: it builds the Api service from the RetrofitUtils singleton,
 * calls login with the given body, and composes DefaultTransformer onto the resulting Observable.
 */
package com.ixlarel.mindmapping.base.login;

import com.ixlarel.mindmapping.net.Api;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.net.transformer.DefaultTransformer;
import com.ixlarel.mindmapping.web.response.LoginResponse;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import okhttp3.RequestBody;

public class LoginModel implements LoginContract.Model {
    @Override
    public Observable<LoginResponse> Login(@NonNull RequestBody requstBody) {
        return RetrofitUtils.getSingleton().create(Api.class).login(requstBody).compose(new DefaultTransformer<LoginResponse>());
    }
}
