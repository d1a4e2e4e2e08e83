/*
 * Stand-in for the WELREVIO sign-in and billing SDK (com.welrevio.client.api), which is not
 * served. It logs each lifecycle call under the tag "WELREVIO", reports init success once an
 * activity is created, signs in a guest user, and answers every payment unpaid unless a test's own
 * call to setPaid says otherwise. Callbacks come on the main looper, as the SDK's would.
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

import com.welrevio.client.api.callback.PayCallBack;
import com.welrevio.client.api.callback.UserCallBack;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.PayResult;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import org.json.JSONObject;

public class WELREVIO {
    private static final String TAG = "WELREVIO";
    private static final WELREVIO instance = new WELREVIO();

    private UserCallBack userCallBack;
    private boolean paid = false;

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
}
