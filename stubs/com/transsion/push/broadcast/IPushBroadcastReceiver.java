/*
 * Stand-in for the push SDK's receiver base (com.transsion.push.broadcast), which is not served:
 * it delivers the SDK's init-complete and message broadcasts to onSdkInitSuccess and
 * onMessageReceive.
 */
package com.transsion.push.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class IPushBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_INIT_COMPLETE = "com.transsion.push.action.INIT_COMPLETE";
    public static final String ACTION_MESSAGE = "com.transsion.push.action.MESSAGE";
    public static final String EXTRA_CLIENT_ID = "client_id";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_MESSAGE_ID = "message_id";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_INIT_COMPLETE.equals(intent.getAction())) {
            onSdkInitSuccess(context, intent.getStringExtra(EXTRA_CLIENT_ID), intent.getStringExtra(EXTRA_TOKEN));
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessageReceive(context, intent.getLongExtra(EXTRA_MESSAGE_ID, 0), intent.getStringExtra(EXTRA_MESSAGE));
        }
    }

    public abstract void onSdkInitSuccess(Context context, String clientId, String token);

    public abstract void onMessageReceive(Context context, long id, String message);
}
