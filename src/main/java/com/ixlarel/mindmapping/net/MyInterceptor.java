/*
 * Registered as an OkHttp interceptor, it logs under the tag "http" once before passing the
 * request on and once after the response returns.
 */
package com.ixlarel.mindmapping.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and address, and the status and time of its response.
 */
public class MyInterceptor implements Interceptor {

    private static final String TAG = "http";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Log.i(TAG, request.method() + " " + request.url());
        // If proceed throws, the second log line is skipped and the exception propagates to the
        // caller.
        Response response = chain.proceed(request);
        Log.i(TAG, response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start) + " ms)");
        return response;
    }
}
