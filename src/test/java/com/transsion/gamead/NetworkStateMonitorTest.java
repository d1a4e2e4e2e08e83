/*
 * Checks that NetworkStateMonitor takes its connected flag from the active network. StartTask
 * reads the network and registers a receiver, a connectivity broadcast refreshes the flag through
 * that receiver, and a direct updateNetworkState call refreshes it as well.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.javascript.Launch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateMonitorTest {

    @Test
    public void followsTheActiveNetworkThroughItsReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkStateMonitor monitor = new NetworkStateMonitor();

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Running StartTask directly reads the Wi-Fi network as connected and leaves a receiver
        // registered.
        new NetworkStateMonitor.StartTask(monitor, app).run();
        assertTrue(monitor.networkConnected);
        assertNotNull(monitor.receiver);

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network, the broadcast reaches the receiver once the main looper has run,
        // and the flag drops to false.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Launch.idle();
        assertFalse(monitor.networkConnected);

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_BLUETOOTH, 0, true, NetworkInfo.State.CONNECTED));
        // A Bluetooth network, even though it reports connected, leaves the flag false.
        NetworkStateMonitor.updateNetworkState(monitor, app);
        assertFalse(monitor.networkConnected);
    }
}
