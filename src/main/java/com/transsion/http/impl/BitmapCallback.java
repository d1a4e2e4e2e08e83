/*
 * Turns a response body into a Bitmap for onBitmapSuccess. The decode runs on the calling thread
 * in sync or inline mode and on a new thread otherwise. Failures are posted through postRunnable
 * with the status and error but without the body.
 */
package com.transsion.http.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.transsion.http.util.BufferStreams;

import java.nio.ByteBuffer;

public abstract class BitmapCallback extends ResponseHandler{
    public BitmapCallback() {
    }

    public BitmapCallback(Looper looper) {
        super(looper);
    }

    public BitmapCallback(boolean sync) {
        super(sync);
    }

    public abstract void onBitmapFailure(int statusCode, Bitmap bitmap, Throwable error);

    public abstract void onBitmapSuccess(int statusCode, Bitmap bitmap);

    @Override
    public void onFailure(final int statusCode, final byte[] responseBody, final Throwable error) {
        this.postRunnable(new BitmapFailureRunnable(this, statusCode, error));
    }

    @Override
    public void onSuccess(final int statusCode, final byte[] responseBody) {
        Runnable runnable = new BitmapSuccessRunnable(this, responseBody, statusCode);
        if (this.isSynchronous() || this.isInlineMode()) {
            runnable.run();
        } else {
            new Thread(runnable).start();
        }
    }

    /**
     * The array is wrapped as a stream without being copied. decodeStream returns null for data it
     * cannot decode, and a null array makes ByteBuffer.wrap throw.
     */
    final Bitmap decodeBitmap(byte[] responseBody) {
        return BitmapFactory.decodeStream(BufferStreams.toInputStream(ByteBuffer.wrap(responseBody)));
    }
}
