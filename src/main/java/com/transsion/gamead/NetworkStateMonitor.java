package com.transsion.gamead;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkStateMonitor {
    public NetworkChangeReceiver receiver;
    /**
     * Counts as connected until the first update.
     */
    public boolean networkConnected = true;

    public static void updateNetworkState(NetworkStateMonitor networkStateMonitor, Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        // Only a connected Wi-Fi (1) or mobile (0) network counts. No active network, or any other
        // type, gives false.
        networkStateMonitor.networkConnected = info != null && info.isConnected() && (info.getType() == 1 || info.getType() == 0);
    }
}
