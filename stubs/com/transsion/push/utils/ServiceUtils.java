/*
 * Stand-in for the push SDK's service starter (com.transsion.push.utils), which is not served: the
 * target service's work, handing a message to the app's push receiver, is done by a broadcast.
 */
package com.transsion.push.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.transsion.json.JsonUtils;
import com.transsion.push.bean.PushMessage;
import com.transsion.push.broadcast.IPushBroadcastReceiver;

public class ServiceUtils {

    public static void startTargetIntentService(Context context, Bundle bundle) {
        String message = bundle.getString("message");
        Intent intent = new Intent(IPushBroadcastReceiver.ACTION_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra(IPushBroadcastReceiver.EXTRA_MESSAGE_ID, JsonUtils.fromJson(message, PushMessage.class).messageId);
        intent.putExtra(IPushBroadcastReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
