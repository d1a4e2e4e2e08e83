/*
 * Shows a success toast for every broadcast it receives, whatever the intent's action or extras.
 */
package com.transsion.gamead.deeplink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.transsion.core.utils.ToastUtil;

public class ShortcutBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ToastUtil.h("Shortcut added successfully!");
    }
}
