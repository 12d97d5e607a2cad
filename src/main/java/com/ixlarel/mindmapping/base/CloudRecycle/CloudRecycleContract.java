/*
 * Declares the roles for the recycle-list operations: list, download, restore and delete. Each
 * presenter method takes a RequestBody and calls the same-named model method, which returns an
 * Observable of the response. On success the presenter passes the response to the matching View
 * callback.
 */
package com.ixlarel.mindmapping.base.CloudRecycle;

import com.ixlarel.mindmapping.base.BaseModel;
import com.ixlarel.mindmapping.base.BasePresenter;
import com.ixlarel.mindmapping.base.BaseView;
import com.ixlarel.mindmapping.web.response.DataRecycleDownloadResponse;
import com.ixlarel.mindmapping.web.response.DataRecycleListResponse;
import com.ixlarel.mindmapping.web.response.DeleteRecycleResponse;
import com.ixlarel.mindmapping.web.response.RestoreDataRecycleResponse;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import okhttp3.RequestBody;

public interface CloudRecycleContract {

    /**
     * Each callback receives one response type; failures go to showErrorWithStatus from BaseView
     * instead.
     */
    interface View extends BaseView {
        void getDataRecycleList(@NonNull DataRecycleListResponse dataRecycleListResponse);
        void getDataRecycleDownload(@NonNull DataRecycleDownloadResponse dataRecycleDownloadResponse);
        void restoreDataRecycle(@NonNull RestoreDataRecycleResponse restoreDataRecycleResponse);
        void deleteRecycle(@NonNull DeleteRecycleResponse deleteRecycleResponse);
    }

    /**
     * Methods return Observables, so the presenter decides when to subscribe and where the results
     * go.
     */
    interface Model extends BaseModel {
        Observable<DataRecycleListResponse> dataRecycleList(@NonNull RequestBody body);
        Observable<DataRecycleDownloadResponse> dataRecycleDownload(@NonNull RequestBody body);
        Observable<RestoreDataRecycleResponse> restoreDataRecycle(@NonNull RequestBody body);
        Observable<DeleteRecycleResponse> deleteRecycle(@NonNull RequestBody body);
    }


    /**
     * Bound to this contract's View and Model through BasePresenter, so mView and mModel already
     * have the right types in subclasses.
     */
    abstract class Presenter extends BasePresenter<View, Model> {

        /**
         * Recycle获取列表
         */
        public abstract void dataRecycleList(@NonNull RequestBody body);
        /**
         * Recycle下载
         */
        public abstract void dataRecycleDownload(@NonNull RequestBody body);
        /**
         * Recycle还原
         */
        public abstract void restoreDataRecycle(@NonNull RequestBody body);

        /**
         * Recycle删除
         */
        public abstract void deleteRecycle(@NonNull RequestBody body);


    }
}
