package com.transsion.gamead;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Brings the monitor it was given up to date on each network change broadcast.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    private final NetworkStateMonitor monitor;

    NetworkChangeReceiver(NetworkStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkStateMonitor.updateNetworkState(monitor, context);
    }
}
