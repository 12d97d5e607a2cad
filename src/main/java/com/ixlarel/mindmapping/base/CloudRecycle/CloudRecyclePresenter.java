/*
 * Runs the recycle operations for an attached view and links two of them. Once a list arrives it
 * is shown; then, if it has entries, its identifiers are sorted by type and a download request is
 * sent through this same presenter. The view therefore sees getDataRecycleList first and
 * getDataRecycleDownload later. Restore and delete are single calls with no follow-up.
 */
package com.ixlarel.mindmapping.base.CloudRecycle;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlarel.mindmapping.entity.RecycleListData;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;
import com.ixlarel.mindmapping.web.request.DataRecycleDownloadRequest;
import com.ixlarel.mindmapping.web.response.DataRecycleDownloadResponse;
import com.ixlarel.mindmapping.web.response.DataRecycleListResponse;
import com.ixlarel.mindmapping.web.response.DeleteRecycleResponse;
import com.ixlarel.mindmapping.web.response.RestoreDataRecycleResponse;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Forwards each response to the attached view; errors go to showErrorWithStatus. The model must
 * be attached first; callbacks that arrive with no view attached are dropped.
 */
public class CloudRecyclePresenter extends CloudRecycleContract.Presenter {
    @Override
    public void dataRecycleList(@NonNull RequestBody body) {
        // The subscription is not kept, so a later detachView does not cancel the request; each
        // callback checks for a detached view before using it.
        mModel.dataRecycleList(body).subscribe(new RxOberver<DataRecycleListResponse>() {
            @Override
            public void onSuccess(@NonNull DataRecycleListResponse dataRecycleListResponse) {
                // Checked before any work, so a detached view also stops the chained download.
                if (!isViewBind()) return;
                mView.getDataRecycleList(dataRecycleListResponse);
                //获取到列表后，调用下载接口，列表里根据type分为文件work和map
                if(dataRecycleListResponse.getDatas()!=null&&dataRecycleListResponse.getDatas().size()>0){
                    // Reads the saved token from the "user" preferences; mContext must be set on
                    // this presenter before a non-empty list arrives, or this call throws.
                    SharedPreferences preferences =mContext.getSharedPreferences("user",Context.MODE_PRIVATE);
                    String token = preferences.getString("token", "");
                    if(token!=null&&dataRecycleListResponse.getDatas()!=null){
                        List<RecycleListData> recycleListDatas=dataRecycleListResponse.getDatas();
                        List<String> works=new ArrayList<>();
                        List<String> maps=new ArrayList<>();
                        // Type 1 identifiers go to works and type 2 identifiers go to maps; any
                        // other type is skipped, so types [1, 2, 3, 1] give two works and one map.
                        for (RecycleListData recycleListData:recycleListDatas) {
                            if(recycleListData.getType()==1){
                                works.add(recycleListData.getIdentifier());
                            }else  if(recycleListData.getType()==2){
                                maps.add(recycleListData.getIdentifier());
                            }
                        }
                        // Even when no entry has type 1 or 2, a request is still built and sent
                        // with two empty lists.
                        DataRecycleDownloadRequest dataRecycleDownloadRequest=new DataRecycleDownloadRequest();
                        dataRecycleDownloadRequest.setToken(token);
                        // works are sent as the workspaces field of the request and maps as its
                        // files field.
                        dataRecycleDownloadRequest.setTworkspaces(works);
                        dataRecycleDownloadRequest.setTfiles(maps);
                        // RetrofitUtils turns the request object into the RequestBody that the
                        // model method takes.
                        RequestBody requestBody=RetrofitUtils.getRequestBody(dataRecycleDownloadRequest);
                        // Calls this presenter's own download method, so its result and its errors
                        // reach the view through the same callbacks as a direct download call.
                        dataRecycleDownload(requestBody);
                    }
                }
            }

            @Override
            protected void onError(@NonNull ResponeThrowable ex) {
                // An error on the list request is reported alone; no download follows it.
                if (!isViewBind()) return;
                mView.showErrorWithStatus(ex.message);
            }
        });
    }

    @Override
    public void dataRecycleDownload(@NonNull RequestBody body) {
        mModel.dataRecycleDownload(body).subscribe(new RxOberver<DataRecycleDownloadResponse>() {
            @Override
            public void onSuccess(@NonNull DataRecycleDownloadResponse dataRecycleDownloadResponse) {
                if (!isViewBind()) return;
                mView.getDataRecycleDownload(dataRecycleDownloadResponse);
            }

            @Override
            protected void onError(@NonNull ResponeThrowable ex) {
                if (!isViewBind()) return;
                mView.showErrorWithStatus(ex.message);
            }
        });
    }

    @Override
    public void restoreDataRecycle(@NonNull RequestBody body) {
        // Restore only forwards the response; unlike dataRecycleList, it starts no follow-up
        // request.
        mModel.restoreDataRecycle(body).subscribe(new RxOberver<RestoreDataRecycleResponse>() {
            @Override
            public void onSuccess(@NonNull RestoreDataRecycleResponse restoreDataRecycleResponse) {
                if (!isViewBind()) return;
                mView.restoreDataRecycle(restoreDataRecycleResponse);
            }

            @Override
            protected void onError(@NonNull ResponeThrowable ex) {
                if (!isViewBind()) return;
                mView.showErrorWithStatus(ex.message);
            }
        });
    }

    @Override
    public void deleteRecycle(@NonNull RequestBody body) {
        mModel.deleteRecycle(body).subscribe(new RxOberver<DeleteRecycleResponse>() {
            @Override
            public void onSuccess(@NonNull DeleteRecycleResponse deleteRecycleResponse) {
                if (!isViewBind()) return;
                mView.deleteRecycle(deleteRecycleResponse);
            }

            @Override
            protected void onError(@NonNull ResponeThrowable ex) {
                if (!isViewBind()) return;
                mView.showErrorWithStatus(ex.message);
            }
        });
    }
}
