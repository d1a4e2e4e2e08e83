/*
 * Stand-in for the WELREVIO sign-in, billing and ad SDK (com.welrevio.client.api), which is not
 * served. It logs each lifecycle call under the tag "WELREVIO", reports init success once an
 * activity is created, signs in a guest user, and answers every payment unpaid unless a test's own
 * call to setPaid says otherwise. Its ads load at once; an interstitial or reward video shows at once
 * and is then used up, a reward video granting its reward before it closes; a banner is a plain
 * placeholder view in the container it is given. Callbacks come on the main looper, as the SDK's would.
 */
package com.welrevio.client.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrevio.client.api.callback.IAdShowListener;
import com.welrevio.client.api.callback.PayCallBack;
import com.welrevio.client.api.callback.UserCallBack;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.PayResult;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class WELREVIO {
    private static final String TAG = "WELREVIO";
    private static final String SOURCE = "WELREVIO";
    private static final WELREVIO instance = new WELREVIO();

    private UserCallBack userCallBack;
    private boolean paid = false;
    private IAdShowListener bannerCallback;
    private IAdShowListener interstitialCallback;
    private IAdShowListener rewardCallback;
    /** The ad units that are loaded and not yet shown. */
    private final Set<String> loaded = new HashSet<>();
    private TextView bannerView;

    public static WELREVIO getInstance() {
        return instance;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void log(String event, Context context) {
        Log.d(TAG, event + " " + context.getClass().getSimpleName());
    }

    public void onApplicationCreate(Application application) {
        log("onApplicationCreate", application);
    }

    public void onApplicationAttachBaseContext(Application application) {
        log("onApplicationAttachBaseContext", application);
    }

    public void onApplicationTerminate(Application application) {
        log("onApplicationTerminate", application);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        log("onCreate", activity);
        post(() -> {
            if (userCallBack != null) {
                userCallBack.onInitSuccess(0, "init success", "guest");
            }
        });
    }

    public void onStart(Activity activity) {
        log("onStart", activity);
    }

    public void onResume(Activity activity) {
        log("onResume", activity);
    }

    public void onPause(Activity activity) {
        log("onPause", activity);
    }

    public void onStop(Activity activity) {
        log("onStop", activity);
    }

    public void onRestart(Activity activity) {
        log("onRestart", activity);
    }

    public void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public void onBackPressed(Activity activity) {
        log("onBackPressed", activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent", activity);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged", activity);
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        log("onRestoreInstanceState", activity);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        log("onSaveInstanceState", activity);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", activity);
    }

    public void setUserCallBack(UserCallBack callBack) {
        userCallBack = callBack;
    }

    /**
     * Signs in the device's guest user, made once and kept in the SDK's preferences. The user info
     * is JSON with the uid, base64-encoded.
     */
    public void login(Activity activity, String customParams) {
        log("login", activity);
        SharedPreferences preferences = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String uid = preferences.getString("guest_uid", null);
        if (uid == null) {
            uid = "guest_" + UUID.randomUUID();
            preferences.edit().putString("guest_uid", uid).apply();
        }
        String userInfo = new JSONObject(Collections.singletonMap("uid", uid)).toString();
        String data = Base64.encodeToString(userInfo.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        post(() -> {
            if (userCallBack != null) {
                userCallBack.onLoginSuccess(0, data);
            }
        });
    }

    /**
     * There is no billing service here: a payment fails as unpaid, unless setPaid(true) was called.
     */
    public void pay(Activity activity, PayInfo info, PayCallBack callBack) {
        log("pay " + info.getProductId(), activity);
        post(() -> {
            if (paid) {
                callBack.onPaySuccess(info, new PayResult(0, "paid"));
            } else {
                callBack.onPayFail(info, new PayResult(-1, "unpaid"));
            }
        });
    }

    /**
     * For a test's own call only: whether the next payments answer paid.
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setBannerAdCallback(IAdShowListener callback) {
        bannerCallback = callback;
    }

    public void setIntersitalAdCallback(IAdShowListener callback) {
        interstitialCallback = callback;
    }

    public void setRewardAdCallback(IAdShowListener callback) {
        rewardCallback = callback;
    }

    private void load(IAdShowListener callback, String unitId) {
        post(() -> {
            loaded.add(unitId);
            callback.onAdLoaded(unitId, SOURCE);
        });
    }

    public void loadBannerAd(Activity activity, String unitId) {
        load(bannerCallback, unitId);
    }

    public void loadIntersitalAd(Activity activity, String unitId) {
        load(interstitialCallback, unitId);
    }

    public void loadRewardAd(Activity activity, String unitId) {
        load(rewardCallback, unitId);
    }

    public boolean isBannerAdReady(String unitId) {
        return loaded.contains(unitId);
    }

    public boolean isIntersitalAdReady(String unitId, String scene, String sceneName) {
        return loaded.contains(unitId);
    }

    public boolean isRewardAdReady(String unitId, String scene, String sceneName) {
        return loaded.contains(unitId);
    }

    /**
     * Shows the loaded banner as a placeholder view in the container, at the given gravity.
     */
    public void showBannerAd(Activity activity, String unitId, int gravity, FrameLayout container) {
        if (!loaded.contains(unitId)) {
            post(() -> bannerCallback.onAdShowFailed(unitId, SOURCE, "not loaded"));
            return;
        }
        hideBanner(activity, unitId);
        bannerView = new TextView(activity);
        bannerView.setText("AD");
        bannerView.setGravity(Gravity.CENTER);
        bannerView.setTextColor(0xffffffff);
        bannerView.setBackgroundColor(0xff2e7d32);
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        container.addView(bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
        post(() -> bannerCallback.onAdShown(unitId, SOURCE));
    }

    public void hideBanner(Activity activity, String unitId) {
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }

    public void showIntersitalAd(String unitId) {
        post(() -> {
            if (!loaded.remove(unitId)) {
                interstitialCallback.onAdShowFailed(unitId, SOURCE, "not loaded");
                return;
            }
            interstitialCallback.onAdShown(unitId, SOURCE);
            interstitialCallback.onAdClosed(unitId, SOURCE);
        });
    }

    public void showRewardAd(Activity activity, String unitId) {
        post(() -> {
            if (!loaded.remove(unitId)) {
                rewardCallback.onAdShowFailed(unitId, SOURCE, "not loaded");
                return;
            }
            rewardCallback.onAdShown(unitId, SOURCE);
            rewardCallback.onAdHadRewared(unitId, SOURCE, "reward");
            rewardCallback.onAdClosed(unitId, SOURCE);
        });
    }

    public void callSGMethod(String method, String params, Object extra, Object callback) {
        Log.d(TAG, "callSGMethod " + method + " " + params);
    }
}
