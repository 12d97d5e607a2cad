package com.ixlarel.mindmapping.net;

import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.manager.downApk.ChannelUnit;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The shared Retrofit for Api, the JSON request bodies, and the values of the headers every
 * request carries.
 */
public class RetrofitUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Both fields change together under the class lock, so a caller never sees a Retrofit paired
     * with another address.
     */
    private static Retrofit singleton;
    private static String singletonUrl;

    /**
     * Built on first use against Global.API_ROOT, or the server the setting names, and built again
     * when that address has changed since.
     */
    public static synchronized Retrofit getSingleton() {
        String baseUrl = Global.at(Global.API_ROOT);
        // A new address builds a new client and Retrofit. Services created from the earlier
        // instance keep sending to the old address.
        if (singleton == null || !baseUrl.equals(singletonUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // addHeader appends, so the old User-Agent is removed first or the
                            // request would carry two.
                            Request request = chain.request().newBuilder()
                                    .removeHeader("User-Agent")
                                    .addHeader("User-Agent", getUserAgent())
                                    .addHeader("device-code", getDeviceCode())
                                    .addHeader("edition", "android" + getEdition())
                                    .addHeader("app-type", "free")
                                    .addHeader("request-id", String.valueOf(UUID.randomUUID()))
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .addInterceptor(new MyInterceptor())
                    .build();
            singleton = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
            // Recorded only after build succeeds. An address Retrofit rejects throws above and
            // leaves the previous singleton in place.
            singletonUrl = baseUrl;
        }
        return singleton;
    }

    /**
     * The request bean as JSON, every field included.
     */
    public static RequestBody getRequestBody(Object request) {
        // Gson's default drops fields whose value is null.
        return RequestBody.create(JSON, new Gson().toJson(request));
    }

    /**
     * The request bean as JSON with only its @Expose fields, so the models it carries leave out
     * their links to parents, root nodes and sub-maps.
     */
    public static RequestBody getRequestBodyOld(Object request) {
        return RequestBody.create(JSON, new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(request));
    }

    /**
     * E.g. "MindMapping/2.8.0 (Android 9; Pixel 3)".
     */
    public static String getUserAgent() {
        return "MindMapping/" + getEdition() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * The device's ANDROID_ID, or "" when it cannot be read.
     */
    public static String getDeviceCode() {
        try {
            String id = Settings.Secure.getString(App.getSharedApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The app's version name, e.g. "2.8.0".
     */
    public static String getEdition() {
        return ChannelUnit.getAppVersion();
    }
}
