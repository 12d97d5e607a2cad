/*
 * Drives the sync list and download for an attached view; the two calls are independent, and
 * neither one triggers the other. Each call subscribes once to the model's Observable and reports
 * through its own RxOberver.
 */
package com.ixlarel.mindmapping.base.CloudTab;

import android.support.annotation.NonNull;

import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;
import com.ixlarel.mindmapping.web.response.DataInfoListResponse;
import com.ixlarel.mindmapping.web.response.DownloadResponse;

import okhttp3.RequestBody;

/**
 * Passes each response straight to the view and each failure's message to showErrorWithStatus; the
 * subscriptions are not kept, so they are not cancelled when the view detaches, and what
 * arrives after that is dropped.
 */
public class CloudFragmentPresenter extends CloudFragmentContract.Presenter {
    @Override
    public void dataSynchronousList(@NonNull RequestBody body) {
        // mModel must be attached first; with a null model this line throws before any request is
        // made.
        mModel.dataSynchronousList(body).subscribe(new RxOberver<DataInfoListResponse>() {
            @Override
            public void onSuccess(@io.reactivex.annotations.NonNull DataInfoListResponse dataInfoListResponse) {
                if (!isViewBind()) return;
                mView.getSynchronousList(dataInfoListResponse);
            }

            @Override
            protected void onError(@io.reactivex.annotations.NonNull ResponeThrowable ex) {
                // Only the error's message reaches the view; the ResponeThrowable itself is not
                // passed on.
                if (!isViewBind()) return;
                mView.showErrorWithStatus(ex.message);
            }
        });
    }

    @Override
    public void dataSynchronousDownload(@NonNull RequestBody body) {
        // Each call starts a new request; calling twice gives the view two callbacks, in whatever
        // order the responses complete.
        mModel.dataSynchronousDownload(body).subscribe(new RxOberver<DownloadResponse>() {

            @Override
            public void onSuccess(@io.reactivex.annotations.NonNull DownloadResponse downloadResponse) {
                if (!isViewBind()) return;
                // Passed unchanged; the presenter reads none of its fields.
                mView.SynchronousDownload(downloadResponse);
            }

            @Override
            protected void onError(@io.reactivex.annotations.NonNull ResponeThrowable ex) {
                if (!isViewBind()) return;
                mView.showErrorWithStatus(ex.message);
            }
        });
    }
}
