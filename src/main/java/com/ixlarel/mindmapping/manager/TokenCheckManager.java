/*
 * Re-validates the token saved under "token" in the "user" preferences by sending it to the
 * server's checkedToken endpoint. A state of "200" replaces the saved token with the one the
 * server returns. Any other state clears it, and a failed request leaves it untouched.
 */
package com.ixlarel.mindmapping.manager;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.net.Api;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;
import com.ixlarel.mindmapping.net.transformer.DefaultTransformer;
import com.ixlarel.mindmapping.web.request.CheckedTokenRequest;
import com.ixlarel.mindmapping.web.response.CheckedTokenResponse;

import okhttp3.RequestBody;

public class TokenCheckManager {
    /**
     * Does nothing when no token is saved, so a logged-out user makes no network call. Exceptions
     * while building or starting the request are logged and swallowed.
     */
    public void checkedToken() {
        try {
            SharedPreferences settings = App.getSharedApplication().getSharedPreferences("user", 0);
            String token = settings.getString("token", "");
            if (!TextUtils.isEmpty(token)) {
                RequestBody body = RetrofitUtils.getRequestBody(new CheckedTokenRequest(token));
                RetrofitUtils.getSingleton().create(Api.class).checkedToken(body)
                        .compose(new DefaultTransformer<CheckedTokenResponse>())
                        .subscribe(new RxOberver<CheckedTokenResponse>() {
                            @Override
                            public void onSuccess(CheckedTokenResponse checkedTokenResponse) {
                                SharedPreferences settings = App.getSharedApplication().getSharedPreferences("user", 0);
                                SharedPreferences.Editor editor = settings.edit();

                                // The state is compared as the string "200". For example, a state
                                // of "401" falls to the else branch and wipes the token.
                                if ("200".equals(checkedTokenResponse.getState())) {
                                    editor.putString("token", checkedTokenResponse.getToken());
                                } else {
                                    editor.putString("token", "");
                                }
                                // commit writes synchronously, so the new value is stored before
                                // the callback returns.
                                editor.commit();
                            }

                            @Override
                            protected void onError(ResponeThrowable ex) {
                                // On a network or server failure the saved token is kept as it
                                // was.
                                ex.printStackTrace();
                            }
                        });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
