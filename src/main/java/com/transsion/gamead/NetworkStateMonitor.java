/*
 * Tracks whether a Wi-Fi or mobile connection is active. StartTask reads the current state into
 * networkConnected and registers a NetworkChangeReceiver for Wi-Fi and connectivity broadcasts,
 * then leaves later updates to it.
 */
package com.transsion.gamead;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkStateMonitor {
    public NetworkChangeReceiver receiver;
    /**
     * Reads as connected until the first update, so code checking it before StartTask runs sees
     * true.
     */
    public boolean networkConnected = true;

    public static void updateNetworkState(NetworkStateMonitor networkStateMonitor, Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        // Only a connected Wi-Fi or mobile network counts. No active network, or any other type,
        // gives false.
        networkStateMonitor.networkConnected = info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    static class StartTask implements Runnable {
        final NetworkStateMonitor monitor;
        final Context context;

        StartTask(NetworkStateMonitor networkStateMonitor, Context context) {
            this.monitor = networkStateMonitor;
            this.context = context;
        }

        /**
         * The state is refreshed on every run. The receiver is registered only on the first run,
         * because the null check stops repeat registration.
         */
        public void run() {
            NetworkStateMonitor.updateNetworkState(this.monitor, this.context);
            if (this.monitor.receiver == null) {
                this.monitor.receiver = new NetworkChangeReceiver(this.monitor);
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                filter.addAction("android.net.wifi.STATE_CHANGE");
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // Registering on the application context ties the receiver to the app rather than
                // to the lifetime of the context that was passed in.
                this.context.getApplicationContext().registerReceiver(this.monitor.receiver, filter);
            }
        }
    }
}
