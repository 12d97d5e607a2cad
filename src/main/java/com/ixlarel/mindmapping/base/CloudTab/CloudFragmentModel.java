/*
 * Sends sync requests by creating the Api interface from the RetrofitUtils singleton and composing
 * DefaultTransformer onto each returned Observable; it holds no state.
 */
package com.ixlarel.mindmapping.base.CloudTab;

import android.support.annotation.NonNull;

import com.ixlarel.mindmapping.net.Api;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.net.transformer.DefaultTransformer;
import com.ixlarel.mindmapping.web.response.DataInfoListResponse;
import com.ixlarel.mindmapping.web.response.DownloadResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class CloudFragmentModel  implements CloudFragmentContract.Model {
    @Override
    public Observable<DataInfoListResponse> dataSynchronousList(@NonNull RequestBody body) {
        // The list request uses the Api method dataInfoList, whose name differs from this model
        // method's name.
        return RetrofitUtils.getSingleton().create(Api.class)
                .dataInfoList(body)
                .compose(new DefaultTransformer<>());
    }

    @Override
    public Observable<DownloadResponse> dataSynchronousDownload(@NonNull RequestBody body) {
        // Download follows the same pattern with the dataSynchronousDownload endpoint.
        return RetrofitUtils.getSingleton().create(Api.class)
                .dataSynchronousDownload(body)
                .compose(new DefaultTransformer<>());
    }
}
