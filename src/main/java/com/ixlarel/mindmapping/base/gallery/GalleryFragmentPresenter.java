/*
 * Drives the gallery view from its model. loadWordSapce delivers the workspace list,
 * getMapModelList delivers the maps of one workspace, and each failure goes to showErrorWithStatus
 * with its message. The success and error callbacks skip the view when isViewBind() is false.
 */
package com.ixlarel.mindmapping.base.gallery;

import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class GalleryFragmentPresenter extends GalleryFragmentContract.Presenter {

    public GalleryFragmentPresenter() {
        super();
    }


    @Override
    public void loadWordSapce() {
        mModel.loadWordSapce().subscribe(new RxOberver<List<WorkspaceModel>>() {
            @Override
            public void onSuccess(@NonNull List<WorkspaceModel> wsml) {
                if (!isViewBind()) return;
                mView.loadWordSapce(wsml);
            }

            @Override
            protected void onError(@NonNull ResponeThrowable ex) {
                if (!isViewBind()) return;
                mView.showErrorWithStatus(ex.message);
            }
        });
    }

    @Override
    public void getMapModelList(@NonNull String workSpaceIdentifier) {
        mModel.getMapModelList(workSpaceIdentifier).subscribe(new RxOberver<List<MapModel>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mView.getDisposable(d);
            }

            @Override
            public void onSuccess(@NonNull List<MapModel> mml) {
                if (!isViewBind()) return;
                mView.getMapModelList(mml);
            }

            @Override
            protected void onError(@NonNull ResponeThrowable ex) {
                if (!isViewBind()) return;
                mView.showErrorWithStatus(ex.message);
            }
        });
    }
}
