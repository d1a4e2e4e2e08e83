/*
 * Forwards download success, file and progress events through postRunnable to the abstract
 * callbacks. The generic onSuccess and onFailure do nothing, so results arrive only through the
 * post methods. Progress posts are throttled by progressInterval, which defaults to 300 ms in
 * every constructor.
 */
package com.transsion.http.impl;

import android.os.Looper;

import java.io.File;

public abstract class DownloadCallback extends ResponseHandler{
    /**
     * Time of the last progress post. It starts at 0, so the first progress call always posts.
     */
    private long lastProgressTime;
    private long progressInterval;

    public DownloadCallback() {
        this.progressInterval = 300L;
    }

    public DownloadCallback(Looper looper) {
        super(looper);
        this.progressInterval = 300L;
    }

    public DownloadCallback(boolean sync) {
        super(sync);
        this.progressInterval = 300L;
    }

    public abstract void onDownloadSuccess(String url, String filePath);

    public abstract void onProgress(String url, long currentSize, long totalSize);

    public abstract void onFileSuccess(String url, File file);

    public void postSuccess(final int statusCode, final String url, final String filePath) {
        this.postRunnable(new DownloadSuccessRunnable(this, url, filePath));
    }

    public void postProgress(final int statusCode, final String url, final long currentSize, final long totalSize) {
        long currentTime = System.currentTimeMillis();
        // Example at 300 ms, with the last post at t=1000: a call at 1120 is dropped (120 < 300),
        // a call at 1310 is posted, and a call at 1500 is dropped. A dropped update is not resent
        // later.
        if(currentTime - this.lastProgressTime >= this.progressInterval) {
            this.lastProgressTime = currentTime;
            this.postRunnable(new DownloadProgressRunnable(this, url, currentSize, totalSize));
        }
    }

    public void postFileSuccess(final int statusCode, final String url, final File file) {
        this.postRunnable(new DownloadFileRunnable(this, url, file));
    }

    /**
     * A value of 0 or less lets every progress update through.
     */
    public void setProgressInterval(long interval) {
        this.progressInterval = interval;
    }

    @Override
    public void onSuccess(int statusCode, byte[] responseBody) {
    }

    @Override
    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
    }
}
