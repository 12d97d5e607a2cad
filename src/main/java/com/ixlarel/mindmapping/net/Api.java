/*
 * Declares the app's server calls for Retrofit, which generates the implementation; each method
 * returns an RxJava Observable that makes its request when subscribed and emits the parsed
 * response. Every call except downloadApk sends a RequestBody or parts built by the caller to a
 * path under ROOT, so the field layout of each body is set by the caller and not by this
 * interface.
 */
package com.ixlarel.mindmapping.net;

import com.ixlarel.mindmapping.web.response.BaseResponse;
import com.ixlarel.mindmapping.web.response.CheckedCodeResponse;
import com.ixlarel.mindmapping.web.response.CheckedTokenResponse;
import com.ixlarel.mindmapping.web.response.DataInfoListResponse;
import com.ixlarel.mindmapping.web.response.DataRecycleDownloadResponse;
import com.ixlarel.mindmapping.web.response.DataRecycleListResponse;
import com.ixlarel.mindmapping.web.response.DataRecycleResponse;
import com.ixlarel.mindmapping.web.response.DataSynchronousListResponse;
import com.ixlarel.mindmapping.web.response.DeleteRecycleResponse;
import com.ixlarel.mindmapping.web.response.DownloadResponse;
import com.ixlarel.mindmapping.web.response.FileSynchronousDownloadResponse;
import com.ixlarel.mindmapping.web.response.FileSynchronousUploadResponse;
import com.ixlarel.mindmapping.web.response.ImageUpResponse;
import com.ixlarel.mindmapping.web.response.LoginResponse;
import com.ixlarel.mindmapping.web.response.QQGRCodeRespone;
import com.ixlarel.mindmapping.web.response.RegisteredResponse;
import com.ixlarel.mindmapping.web.response.RestoreDataRecycleResponse;
import com.ixlarel.mindmapping.web.response.UploadResponse;
import com.ixlarel.mindmapping.web.response.VersionResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface Api {

    /**
     * Shared path prefix with no leading slash, so Retrofit appends it to the base URL's path
     * instead of replacing that path.
     */
    String ROOT = "OssService";

    /**
     * getCode and resetpassword return only the shared BaseResponse type; every other endpoint
     * here returns its own response type.
     */
    @POST(ROOT + "/user/checkedCode")
    Observable<CheckedCodeResponse> checkedCode(@Body RequestBody body);

    @POST(ROOT + "/user/checkedToken")
    Observable<CheckedTokenResponse> checkedToken(@Body RequestBody body);

    @POST(ROOT + "/user/getCode")
    Observable<BaseResponse> getCode(@Body RequestBody body);

    @POST(ROOT + "/user/registered")
    Observable<RegisteredResponse> registered(@Body RequestBody body);

    @POST(ROOT + "/user/resetpassword")
    Observable<BaseResponse> resetpassword(@Body RequestBody body);

    @POST(ROOT + "/user/login")
    Observable<LoginResponse> login(@Body RequestBody body);

    @POST(ROOT + "/edition/getEdition")
    Observable<VersionResponse> getEdition(@Body RequestBody body);

    /**
     * Each sync and recycle endpoint has its own response type, which must match the JSON the
     * server sends for that path.
     */
    @POST(ROOT + "/data/fileSynchronousUpload")
    Observable<FileSynchronousUploadResponse> fileSynchronousUpload(@Body RequestBody body);

    @POST(ROOT + "/data/fileSynchronousDownload")
    Observable<FileSynchronousDownloadResponse> fileSynchronousDownload(@Body RequestBody body);

    @POST(ROOT + "/data/dataSynchronousUpload")
    Observable<UploadResponse> dataSynchronousUpload(@Body RequestBody body);

    @POST(ROOT + "/data/dataSynchronousList")
    Observable<DataSynchronousListResponse> dataSynchronousList(@Body RequestBody body);

    @POST(ROOT + "/data/dataInfoList")
    Observable<DataInfoListResponse> dataInfoList(@Body RequestBody body);

    @POST(ROOT + "/data/dataSynchronousDownload")
    Observable<DownloadResponse> dataSynchronousDownload(@Body RequestBody body);

    @POST(ROOT + "/recycle/dataRecycleList")
    Observable<DataRecycleListResponse> dataRecycleList(@Body RequestBody body);

    @POST(ROOT + "/recycle/dataRecycle")
    Observable<DataRecycleResponse> dataRecycle(@Body RequestBody body);

    @POST(ROOT + "/recycle/deleteRecycle")
    Observable<DeleteRecycleResponse> deleteRecycle(@Body RequestBody body);

    @POST(ROOT + "/recycle/restoreDataRecycle")
    Observable<RestoreDataRecycleResponse> restoreDataRecycle(@Body RequestBody body);

    @POST(ROOT + "/recycle/dataRecycleDownload")
    Observable<DataRecycleDownloadResponse> dataRecycleDownload(@Body RequestBody body);

    /**
     * The only fixed-path GET; it takes no arguments, so the request has no body.
     */
    @GET(ROOT + "/custom/getQQGRCode")
    Observable<QQGRCodeRespone> getQQGRCode();

    @Streaming
    @GET
    Observable<ResponseBody> downloadApk(@Url String url);

    @Multipart
    @POST(ROOT + "/file/up")
    Observable<ImageUpResponse> imageUp(@Part List<MultipartBody.Part> body);

}
