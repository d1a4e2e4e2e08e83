/*
 * Starts GmaActivity and reads the URL its WebView loaded. A gamesdk_url gets the SDK's query
 * parameters added to it, while a shortcut_url is loaded exactly as given and recorded in the
 * track log.
 */
package com.transsion.gamead.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.cocos2dx.javascript.Launch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GmaActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String loaded(Intent intent) {
        GmaActivity activity = Robolectric.buildActivity(GmaActivity.class, intent).setup().get();
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void loadsTheGameUrlWithTheSdkParameters() {
        Uri url = Uri.parse(loaded(new Intent(app, GmaActivity.class)
                .putExtra("gamesdk_url", "https://game.example/h5?level=3").putExtra("appId", "app1")));

        // The page's own level parameter is kept. uuid is filled in, pkg is this app, orientation
        // is 2 when none is given, and t is twa. The appId extra fills both utm_source and
        // appKeyFrom, and shortcut is 0 for a launch that does not come from a shortcut.
        assertEquals("3", url.getQueryParameter("level"));
        assertFalse(url.getQueryParameter("uuid").isEmpty());
        assertEquals(app.getPackageName(), url.getQueryParameter("pkg"));
        assertEquals("2", url.getQueryParameter("orientation"));
        assertEquals("twa", url.getQueryParameter("t"));
        assertEquals("app1", url.getQueryParameter("utm_source"));
        assertEquals("app1", url.getQueryParameter("appKeyFrom"));
        assertEquals("0", url.getQueryParameter("shortcut"));
    }

    @Test
    public void loadsAShortcutUrlAsGiven() {
        String url = "https://game.example/h5?orientation=1";

        assertEquals(url, loaded(new Intent(app, GmaActivity.class).putExtra("shortcut_url", url)));
        // Opening from a shortcut records a click in the track log as shortcut,click,webview
        // followed by the url.
        assertTrue(Launch.logs("GAD_Track").contains("shortcut,click,webview," + url));
    }
}
