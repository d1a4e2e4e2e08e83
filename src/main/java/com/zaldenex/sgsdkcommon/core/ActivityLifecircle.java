/*
 * Each method passes its activity and arguments unchanged to the WELREVIO method of the same name
 * and keeps no state of its own. The host must call each method from the matching lifecycle
 * override of its own activity. WELREVIO never sees a callback that the host does not forward.
 */
package com.zaldenex.sgsdkcommon.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welrevio.client.api.WELREVIO;

/**
 * Singleton that forwards lifecycle events to WELREVIO for a host activity that does not extend
 * SGActivity. It only forwards, so the host decides the order relative to its own super calls.
 * Using it alongside SGActivity for the same activity would forward each event twice.
 */
public class ActivityLifecircle {
    /**
     * Private, so the holder's instance is the only one.
     */
    private ActivityLifecircle(){}

    private static class SingletonHolder {
        private static ActivityLifecircle instance = new ActivityLifecircle();
    }

    public static ActivityLifecircle getInstance() { return SingletonHolder.instance; }

    /**
     * Unlike SGActivity, this does not register UserCallBackAdapter. The host must set the user
     * callback itself for SDKCore init state and LoginManager to be updated.
     */
    public void onCreate(Activity activity, Bundle bundle){
        WELREVIO.getInstance().onCreate(activity, bundle);
    }
    public void onResume(Activity activity){
        WELREVIO.getInstance().onResume(activity);
    }
    public void onPause(Activity activity){
        WELREVIO.getInstance().onPause(activity);
    }
    public void onDestroy(Activity activity){
        WELREVIO.getInstance().onDestroy(activity);
    }
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        WELREVIO.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
    public void onNewIntent(Activity activity,Intent intent){
        WELREVIO.getInstance().onNewIntent(activity, intent);
    }
    public void onRestart(Activity activity){
        WELREVIO.getInstance().onRestart(activity);
    }
    public void onStop(Activity activity){
        WELREVIO.getInstance().onStop(activity);
    }
    /**
     * SGActivity makes this call before super.onBackPressed, which may finish the activity.
     */
    public void onBackPressed(Activity activity){
        WELREVIO.getInstance().onBackPressed(activity);
    }
    public void onConfigurationChanged(Activity activity,Configuration newConfig){
        WELREVIO.getInstance().onConfigurationChanged(activity, newConfig);
    }
    public void onRestoreInstanceState(Activity activity,Bundle savedInstanceState){
        WELREVIO.getInstance().onRestoreInstanceState(activity, savedInstanceState);
    }
    /**
     * SGActivity calls this before super.onSaveInstanceState, so WELREVIO writes into outState
     * before it is saved.
     */
    public void onSaveInstanceState(Activity activity,Bundle outState){
        WELREVIO.getInstance().onSaveInstanceState(activity, outState);
    }
    /**
     * SGActivity calls this before super.onStart, while calls such as onResume come after super.
     */
    public void onStart(Activity activity){
        WELREVIO.getInstance().onStart(activity);
    }
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        WELREVIO.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
