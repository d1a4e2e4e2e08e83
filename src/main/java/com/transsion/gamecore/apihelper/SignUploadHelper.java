/*
 * Uploads the app key, the app's SHA-256 signing digest and its package name, and stores a success
 * marker in encrypted storage. sSync moves from WILL to DOING when a request starts, then returns
 * to WILL on failure or moves to DONE on success. nonSync blocks new attempts while one is in
 * flight or after a success. After a failed attempt a network-state observer is registered on the
 * main thread, and it starts another attempt on the executor when the state is not -1. A success
 * removes that observer. doUpload returns the stored marker, or starts an upload and returns the
 * empty value when nothing is stored.
 */
package com.transsion.gamecore.apihelper;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.api.SignApi;
import com.transsion.gamecore.bean.EncryptCB;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.bean.UploadSignInfo;
import com.transsion.gamecore.httprequest.RetrofitHelper;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.GameSDKUtils;
import com.transsion.gamecore.util.SignUtils;

import app.core.context.AppContext;

@Keep
public class SignUploadHelper {

    private static final String TAG = "SignUploadHelper";
    private static final boolean DEBUG = false;

    private static final String SP_KEY_CHANNEL = "sp.key.signupload";
    /**
     * Retries chained from end stop once sSyncCount reaches this count.
     */
    private static final int RETYR_TIMES = 5;

    private static final int WILL = 0;
    private static final int DOING = 1;
    private static final int DONE = 2;

    private static volatile int sSync;
    /**
     * Counts finished attempts, failed or not, and is never reset.
     */
    private static int sSyncCount;
    private static volatile Observer<Integer> sNetStateObserver;

    /**
     * In-memory copy of the stored marker, loaded lazily by readCacheUploadSign.
     */
    private static String cacheUploadSign;

    /**
     * Throws IllegalStateException when the current thread already holds the
     * SignUploadHelper.class monitor. writeUploadSign and readOrCreateUploadSignSafely call it
     * before they take that monitor.
     */
    private static void lockSafeCheck() {
        if (Thread.holdsLock(SignUploadHelper.class)) {
            throw new IllegalStateException("即将进入堆栈溢出啦");
        }
    }

    /**
     * True while an upload is running (DOING) or after one has succeeded (DONE).
     */
    private static boolean nonSync() {
        return sSync != WILL;
    }

    private static void addNetStateObserver() {
        // The null check keeps a single observer. The field is set at once, so a second caller
        // sees it before the post runs, and the post is needed because observeForever must be
        // called on the main thread.
        synchronized (TAG) {
            if (sNetStateObserver == null) {
                final Observer observer = sNetStateObserver = createNetStateObserver();

                GameCoreInitializer.get().mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NetStateSync.getNetStateLiveData().observeForever(observer);
                    }
                });
            }
        }
    }

    private static void removeNetStateObserver() {
        // The field is cleared immediately and the removal is posted to the main thread, which
        // mirrors addNetStateObserver.
        synchronized (TAG) {
            final Observer observer = sNetStateObserver;

            if (observer != null) {
                sNetStateObserver = null;

                GameCoreInitializer.get().mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NetStateSync.getNetStateLiveData().removeObserver(observer);
                    }
                });
            }
        }
    }

    private static Observer<Integer> createNetStateObserver() {
        return new Observer<Integer>() {

            @Override
            public void onChanged(Integer state) {
                // -1 is the state that end also treats as no network. A change to any other state
                // while idle starts a resync off the main thread.
                if (state != -1 && !nonSync()) {
                    GameCoreInitializer.get().executor.execute(new ResyncRunnable(this));
                }
            }
        };
    }

    public static void syncUploadSign() {
        if (nonSync()) {
            return;
        }
        // DOING is set before the request is built so that callers arriving later return early. A
        // null encrypted payload resets the state to WILL without counting an attempt or adding
        // the observer.
        sSync = DOING;
        final GameCoreInitializer sdk = GameCoreInitializer.get();
        UploadSignInfo info = new UploadSignInfo();
        info.appKey = sdk.appKey;
        info.sha256 = SignUtils.getSha256(AppContext.getContext());
        info.packageName = AppContext.getContext().getPackageName();

        GcmEncryptResult log = DataParse.requestFormat(info);

        if (log == null) {
            sSync = WILL;
            return;
        }

        GameSDKUtils.LOG.v("sha256 " + info.sha256);

        RetrofitHelper.create(SignApi.class).uploadSign(log.requestFormat).enqueue(new EncryptCB<String>() {
            private boolean succeeded;

            @Override
            public void successful(boolean success, int response, @Nullable String content) {
                if (success && content != null) {
                    succeeded = true;
                    // only a marker is stored once the upload went through
                    writeUploadSign("success");
                    GameSDKUtils.LOG.v("sync channel successfully, new channel is " + content);
                }
            }

            @Override
            public void end(int error, boolean success) {
                // Example: after the first failure sSyncCount is 1 and sSync is WILL, so with a
                // usable network a new attempt starts at once. After the fifth failure 5 < 5 is
                // false, and only the observer can start another attempt.
                sSyncCount++;
                sSync = succeeded ? DONE : WILL;

                if (succeeded) {
                    removeNetStateObserver();
                } else {
                    addNetStateObserver();
                }

                if (sSyncCount < RETYR_TIMES && NetStateSync.getNetState() != -1) {
                    syncUploadSign();
                }
                GameSDKUtils.LOG.v("sync channel result is " + success);
            }
        });
    }

    private static synchronized void writeUploadSignSafely(String sign) {
        EncryptSP.putString(SP_KEY_CHANNEL, sign);
    }

    private static void writeUploadSign(String sign) {
        lockSafeCheck();
        writeUploadSignSafely(sign);
    }

    private static synchronized String readCacheUploadSign() {
        // Storage is read only while the cache is null or empty, so once a marker exists it is
        // served from memory.
        if (TextUtils.isEmpty(cacheUploadSign)) {
            cacheUploadSign = EncryptSP.getString(SP_KEY_CHANNEL, null);
        }
        return cacheUploadSign;
    }

    private static synchronized String readOrCreateUploadSign() {
        String sign = readCacheUploadSign();

        // When nothing is stored, that null or empty value is returned at once. The upload runs
        // asynchronously, and only a later call sees its marker.
        if (TextUtils.isEmpty(sign)) {
            syncUploadSign();
        } else {
            GameSDKUtils.LOG.v("Get UploadSign from storage is " + sign);
        }

        return sign;
    }

    private static String readOrCreateUploadSignSafely() {
        lockSafeCheck();
        return readOrCreateUploadSign();
    }

    private static String getDefaultUploadSign() {
        return GameCoreInitializer.get().channel;
    }

    public static String doUpload() {
        return readOrCreateUploadSignSafely();
    }

}
