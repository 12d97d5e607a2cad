/*
 * Defines the MVP contract for the gallery screen. The presenter loads all workspaces and loads
 * the maps of one workspace by its identifier, and the view receives each list. The view also gets
 * a Disposable through getDisposable, so it can hold the subscription for the map list.
 */
package com.ixlarel.mindmapping.base.gallery;

import com.ixlarel.mindmapping.base.BaseModel;
import com.ixlarel.mindmapping.base.BasePresenter;
import com.ixlarel.mindmapping.base.BaseView;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

public interface GalleryFragmentContract {
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadWordSapce();

        public abstract void getMapModelList(@NonNull String workSpaceIdentifier);
    }

    interface View extends BaseView {
        void loadWordSapce(@NonNull List<WorkspaceModel> list);

        void getDisposable(@NonNull Disposable disposable);

        void getMapModelList(@NonNull List<MapModel> list);
    }

    interface Model extends BaseModel {
        Observable<List<WorkspaceModel>> loadWordSapce();

        Observable<List<MapModel>> getMapModelList(@NonNull String workSpaceIdentifier);
    }
}
