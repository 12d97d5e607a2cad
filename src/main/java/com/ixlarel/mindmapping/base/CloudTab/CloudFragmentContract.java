/*
 * Declares the roles for the sync screen. The presenter sends a list or a download request body,
 * and the model returns the response as an Observable. The view gets the response through
 * getSynchronousList or SynchronousDownload.
 */
package com.ixlarel.mindmapping.base.CloudTab;

import android.support.annotation.NonNull;

import com.ixlarel.mindmapping.base.BaseModel;
import com.ixlarel.mindmapping.base.BasePresenter;
import com.ixlarel.mindmapping.base.BaseView;
import com.ixlarel.mindmapping.web.response.DataInfoListResponse;
import com.ixlarel.mindmapping.web.response.DownloadResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface CloudFragmentContract {

    interface View extends BaseView {
        void getSynchronousList(@NonNull DataInfoListResponse dataInfoListResponse);
        /**
         * Called with a download response; failures for either request go to showErrorWithStatus
         * instead.
         */
        void SynchronousDownload(@NonNull DownloadResponse downloadResponse);
    }

    /**
     * Each method maps one request body to one response stream.
     */
    interface Model extends BaseModel {
        Observable<DataInfoListResponse> dataSynchronousList(@NonNull RequestBody body);
        Observable<DownloadResponse> dataSynchronousDownload(@NonNull RequestBody body);
    }


    abstract class Presenter extends BasePresenter<View, Model> {


        /**
         * 获取同步列表
         */
        public abstract void dataSynchronousList(@NonNull RequestBody body);

        /**
         * 下载数据（工程）
         */
        public abstract void dataSynchronousDownload(@NonNull RequestBody body);


    }
}
