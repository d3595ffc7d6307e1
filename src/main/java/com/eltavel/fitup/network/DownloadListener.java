/*
 * Callback for a download's start, its integer progress, the finished path and the failure text.
 */
package com.eltavel.fitup.network;

public interface DownloadListener {
    void onStart();

    void onProgress(int progress);

    void onFinish(String path);

    void onFail(String errorInfo);

}
