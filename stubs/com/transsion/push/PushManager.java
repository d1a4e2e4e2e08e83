/*
 * Stand-in for the push SDK (com.transsion.push), which is not served: its init completes at once,
 * with a client id made once and kept in its preferences, and tells the app's push receiver so.
 */
package com.transsion.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.transsion.push.broadcast.IPushBroadcastReceiver;

import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private boolean initialized = false;

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        SharedPreferences preferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        String clientId = preferences.getString("client_id", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            preferences.edit().putString("client_id", clientId).apply();
        }
        Intent intent = new Intent(IPushBroadcastReceiver.ACTION_INIT_COMPLETE).setPackage(context.getPackageName());
        intent.putExtra(IPushBroadcastReceiver.EXTRA_CLIENT_ID, clientId);
        intent.putExtra(IPushBroadcastReceiver.EXTRA_TOKEN, clientId);
        context.sendBroadcast(intent);
    }
}
