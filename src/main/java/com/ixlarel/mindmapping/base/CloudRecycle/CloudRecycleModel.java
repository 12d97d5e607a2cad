/*
 * Turns each recycle request body into a network call. Every method gets the shared instance from
 * RetrofitUtils, creates the Api interface, calls the endpoint with the same name, and applies
 * DefaultTransformer to the resulting Observable. The model keeps no state, so its methods may be
 * called in any order.
 */
package com.ixlarel.mindmapping.base.CloudRecycle;

import com.ixlarel.mindmapping.net.Api;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.net.transformer.DefaultTransformer;
import com.ixlarel.mindmapping.web.response.DataRecycleDownloadResponse;
import com.ixlarel.mindmapping.web.response.DataRecycleListResponse;
import com.ixlarel.mindmapping.web.response.DeleteRecycleResponse;
import com.ixlarel.mindmapping.web.response.RestoreDataRecycleResponse;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import okhttp3.RequestBody;

public class CloudRecycleModel  implements CloudRecycleContract.Model {
    @Override
    public Observable<DataRecycleListResponse> dataRecycleList(@NonNull RequestBody body) {
        // A new Api proxy is built on every call rather than cached.
        return RetrofitUtils.getSingleton().create(Api.class)
                .dataRecycleList(body)
                .compose(new DefaultTransformer<>());
    }

    @Override
    public Observable<DataRecycleDownloadResponse> dataRecycleDownload(@NonNull RequestBody body) {
        return RetrofitUtils.getSingleton().create(Api.class)
                .dataRecycleDownload(body)
                .compose(new DefaultTransformer<>());
    }

    @Override
    public Observable<RestoreDataRecycleResponse> restoreDataRecycle(@NonNull RequestBody body) {
        return RetrofitUtils.getSingleton().create(Api.class)
                .restoreDataRecycle(body)
                .compose(new DefaultTransformer<>());
    }

    @Override
    public Observable<DeleteRecycleResponse> deleteRecycle(@NonNull RequestBody body) {
        // Same pattern as the other three methods; only the Api method and the response type
        // differ.
        return RetrofitUtils.getSingleton().create(Api.class)
                .deleteRecycle(body)
                .compose(new DefaultTransformer<>());
    }
}
