package com.zaldenex.sgsdkcommon.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welrevio.client.api.WELREVIO;
import com.zaldenex.sgsdkcommon.adapter.UserCallBackAdapter;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Base activity that forwards every lifecycle event to WELREVIO. For create, resume, pause, stop,
 * destroy, result, new intent, restart and permissions, super runs first. For back press,
 * configuration change, state save and restore, and start, WELREVIO sees the event before super.
 */
public class SGActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WELREVIO.getInstance().onCreate(this, savedInstanceState);
        // Set after WELREVIO.onCreate. This adapter is what drives SDKCore init state and
        // LoginManager.
        WELREVIO.getInstance().setUserCallBack(new UserCallBackAdapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        WELREVIO.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WELREVIO.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WELREVIO.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WELREVIO.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WELREVIO.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WELREVIO.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WELREVIO.getInstance().onStop(this);
    }

    @Override
    public void onBackPressed() {
        // WELREVIO gets the back press before super, which may finish the activity.
        WELREVIO.getInstance().onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        WELREVIO.getInstance().onConfigurationChanged(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        WELREVIO.getInstance().onRestoreInstanceState(this, savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // WELREVIO writes into outState before super saves it.
        WELREVIO.getInstance().onSaveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        WELREVIO.getInstance().onStart(this);
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WELREVIO.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
