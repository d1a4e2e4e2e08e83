/*
 * Static entry point. initAsync hands CryptoInitializer's init to a small thread pool and returns,
 * while saveString and decrypt call CryptoHelper directly on the caller's thread.
 */
package com.transsion.crypto;

import android.content.Context;

import com.transsion.crypto.init.CryptoInitializer;
import com.transsion.crypto.helper.CryptoHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The entry interface for external calls.
 */
public class TCrypterSdk {
    private static ExecutorService executor;

    static {
        // The pool has zero core threads and at most four, and each thread ends after 2 seconds
        // idle. The SynchronousQueue holds no backlog, so a fifth concurrent task is run by
        // CallerRunsPolicy on the calling thread, which makes initAsync block in that case.
        executor = new ThreadPoolExecutor(0, 4,
                2, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public static void initAsync(final Context context) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CryptoInitializer.getInstance().init(context);
            }
        });
    }

    public static void saveString(Context context, String key, String value) throws Exception {
        CryptoHelper.getInstance(context).save(key, value);
    }

    public static String decrypt(Context context, String key) {
        return CryptoHelper.getInstance(context).decrypt(key);
    }

}
