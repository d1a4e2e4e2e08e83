/*
 * Converts a response body to text for onStringSuccess or onStringFailure. Both paths run their
 * runnable on the calling thread in sync or inline mode and on a new thread otherwise, so failures
 * here are not sent through postRunnable.
 */
package com.transsion.http.impl;

import android.os.Looper;

import java.io.UnsupportedEncodingException;

public abstract class StringCallback extends ResponseHandler{
    public StringCallback() {
    }

    public StringCallback(Looper looper) {
        super(looper);
    }

    public StringCallback(boolean sync) {
        super(sync);
    }

    public abstract void onStringFailure(int statusCode, String response, Throwable error);

    public abstract void onStringSuccess(int statusCode, String response);

    @Override
    public void onSuccess(final int statusCode, final byte[] responseBody) {
        Runnable runnable = new StringSuccessRunnable(this, responseBody, statusCode);
        if(this.isSynchronous() || this.isInlineMode()) {
            runnable.run();
        } else {
            (new Thread(runnable)).start();
        }
    }

    @Override
    public void onFailure(final int statusCode, final byte[] responseBody, final Throwable error) {
        Runnable runnable = new StringFailureRunnable(this, responseBody, statusCode, error);
        if(this.isSynchronous() || this.isInlineMode()) {
            runnable.run();
        } else {
            (new Thread(runnable)).start();
        }
    }

    public static String decodeBody(byte[] data, String encode) throws UnsupportedEncodingException {
        String result = null;
        if(data != null) {
            result = new String(data, encode);
        }

        // drop a leading byte order mark
        if(result != null && result.startsWith("\ufeff")) {
            result = result.substring(1);
        }

        return result;
    }
}
