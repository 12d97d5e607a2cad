/*
 * Reads workspaces and maps from the local database rather than the network. Each read is wrapped
 * in Observable.create, so the query runs on subscription, and DefaultTransformer is then composed
 * onto it. Workspaces come from the Converter singleton and get a file count before they are
 * emitted.
 */
package com.ixlarel.mindmapping.base.gallery;

import android.text.TextUtils;

import com.ixlarel.mindmapping.DB.MapDBDao;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.net.transformer.DefaultTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.List;

public class GalleryFragmentModel implements GalleryFragmentContract.Model {
    @Override
    public Observable<List<WorkspaceModel>> loadWordSapce() {

        return Observable.create(new ObservableOnSubscribe<List<WorkspaceModel>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<WorkspaceModel>> e) throws Exception {
                List<WorkspaceModel> list = Converter.getSingleton().findAllWorkSpace();


                // For each workspace, counts the MapDBDao rows whose WorkSpaceIdentifier equals
                // its identifier and stores that count minus one as a string. A workspace with a
                // null or empty identifier gets "0". Example: five matching rows give "4".
                for(WorkspaceModel wm : list){
                long tfileCount = 0;
                if (!TextUtils.isEmpty(wm.getIdentifier())) {
                    tfileCount = Converter.getMapDBDao().queryBuilder().where(MapDBDao.Properties.WorkSpaceIdentifier.eq(wm.getIdentifier())).count() - 1;
                }
                wm.setTfileCount(""+tfileCount);

                }


                // The whole list is emitted once, after every workspace has its count set.
                e.onNext(list);
            }

        }).compose(new DefaultTransformer<List<WorkspaceModel>>());
    }

    @Override
    public Observable<List<MapModel>> getMapModelList(String workSpaceIdentifier) {
        return Observable.create(new ObservableOnSubscribe<List<MapModel>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<MapModel>> e) throws Exception {
                List<MapModel> mapModelList = Converter.getSingleton().getMapsByWrokSapace4Grid(workSpaceIdentifier);
                e.onNext(mapModelList);
            }

        }).compose(new DefaultTransformer<List<MapModel>>());
    }
}
