/*
 * Receives callbacks from the push library and only logs them: the SDK init result with its client
 * id, and each transmitted message. Both go to the Android log and to GadLog.
 */
package com.transsion.gamead;

import android.content.Context;
import android.util.Log;

import com.transsion.gamead.logging.GadLog;
import com.transsion.push.broadcast.IPushBroadcastReceiver;

public class PushBroadcastReceiver extends IPushBroadcastReceiver {


    @Override
    public void onSdkInitSuccess(Context context, String clientId, String token) {
        Log.d("PUSH_",context.getPackageName() + " init complete clientId:" + clientId);
        GadLog.info("GAD_Info", "Push adk init complete, the client id = " + clientId);
    }

    /**
     * The message id is not used; the payload is logged as-is and is not parsed or acted on.
     */
    @Override
    public void onMessageReceive(Context context, long id, String message) {
        Log.d("PUSH_",context.getPackageName() + " receive a transmit message, " + message);
        GadLog.info("GAD_Process", "Receive a transmit message, " + message);
    }
}
