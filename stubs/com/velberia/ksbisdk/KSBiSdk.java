/*
 * Stand-in for the KS BI analytics SDK (com.velberia.ksbisdk), which is not served: it records each
 * role login and event it is given in the log, with its fields, under the tag "KSBiSdk".
 */
package com.velberia.ksbisdk;

import android.util.Log;

import com.fenredor.data.client.whalesdk.EventInfo;
import com.fenredor.data.client.whalesdk.RoleInfo;

public class KSBiSdk {
    private static final KSBiSdk instance = new KSBiSdk();

    public static KSBiSdk getInstance() {
        return instance;
    }

    public void roleLogin(RoleInfo roleInfo) {
        Log.i("KSBiSdk", "roleLogin " + roleInfo);
    }

    public void logCustomEventWithInfo(EventInfo eventInfo) {
        Log.i("KSBiSdk", "logCustomEvent " + eventInfo);
    }
}
