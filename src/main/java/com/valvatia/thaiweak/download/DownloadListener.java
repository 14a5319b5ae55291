/*
 * Callback set that reports a download's lifecycle: the start, progress updates, completion, or
 * failure with a status string.
 */
package com.valvatia.thaiweak.download;

public interface DownloadListener {

    /**
     * 开始下载
     */
    void onStartDownload();

    /**
     * 更新下载进度
     */
    void onProgress(int progress);

    /***
     * 下载完成
     */
    void onFinishDownload();

    /***
     * 下载失败
     */
    void onFail(String state);

}
