/*
 * Upload callbacks: start, progress as bytesWritten of contentLength with a done flag, finish, and
 * failure.
 */
package com.ixlarel.mindmapping.manager.callBack;

/**
 * 上传资源回调
 */
public interface UploadListener {
    void onStartUpload();

    void onProgress(long bytesWritten, long contentLength, boolean done);

    void onFinishUpload();

    void onFail(String errorInfo);
}
