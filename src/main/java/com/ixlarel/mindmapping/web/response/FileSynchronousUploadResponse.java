package com.ixlarel.mindmapping.web.response;

/**
 * Reply to a single map upload; uploadTime is the time the server stored it.
 */
public class FileSynchronousUploadResponse extends BaseResponse {
    private String token;
    private String uploadTime;

    public String getToken() {
        return token;
    }

    /**
     * This is kept as the server's string, not parsed here.
     */
    public String getUploadTime() {
        return uploadTime;
    }
}
