package com.ixlarel.mindmapping.web.response;

import com.ixlarel.mindmapping.entity.RecycleListData;

import java.util.List;

/**
 * The token and the entries of the cloud recycle bin.
 */
public class DataRecycleListResponse extends BaseResponse {
    private String token;
    /**
     * Each reply carries a token, which the caller keeps for its next request.
     */
    private List<RecycleListData> datas;

    public String getToken() {
        return token;
    }

    public List<RecycleListData> getDatas() {
        return datas;
    }
}
