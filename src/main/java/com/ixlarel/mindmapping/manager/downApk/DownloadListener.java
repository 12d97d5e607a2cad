/*
 * Download callbacks: start, integer progress, finish, and failure with a message.
 */
package com.ixlarel.mindmapping.manager.downApk;

/**
 * 下载apk回调
 */
public interface DownloadListener {
    void onStartDownload();

    void onProgress(int progress);

    void onFinishDownload();

    void onFail(String errorInfo);
}
