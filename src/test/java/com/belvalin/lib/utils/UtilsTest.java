/*
 * Checks the lib utilities through their outputs: time and date text, JSON to Bundle conversion,
 * properties read from assets, and the switches that turn toasts and logging on and off.
 */
package com.belvalin.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.cocos2dx.javascript.Launch;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void timeFormatWithAndWithoutHours() {
        // 3723999 ms is 1 h 2 min 3.999 s. The fraction is dropped, giving 01:02:03.
        assertEquals("01:02:03", TimeUtils.timeFormat(3723999));
        // With both flags false, 3723 comes out as 02:03, which is 1 h 2 min 3 s with the hour
        // left off.
        assertEquals("02:03", TimeUtils.timeFormat(3723, false, false));
        // Date(124, 2, 5) is 5 March 2024, because Date counts years from 1900 and months from 0.
        // Without the flag, neither the month nor the day is padded to two digits.
        assertEquals("2024-3-5", TimeUtils.dateFormat(new Date(124, 2, 5)));
        assertEquals("2024-03-05", TimeUtils.dateFormat(new Date(124, 2, 5), true));
    }

    @Test
    public void jsonTextAndBundles() throws Exception {
        // Empty text gives an empty object.
        assertEquals(0, JsonUtils.stringToJsonObject("").length());

        // Every value lands in the Bundle as a string: a number as its digits, a nested object as
        // its JSON text, and JSON null as the text "null".
        Bundle bundle = JsonUtils.JsonObjectToBundle(new JSONObject("{\"level\":5,\"team\":{\"id\":7},\"tag\":null}"));

        assertEquals("5", bundle.getString("level"));
        assertEquals("{\"id\":7}", bundle.getString("team"));
        assertEquals("null", bundle.getString("tag"));
    }

    @Test
    public void propertiesFromTheAssets() {
        assertEquals("sunit", PropertiesUtils.getProperties(context, "game.properties", "channel"));
        // A missing key gives null, but a missing file gives an empty string.
        assertNull(PropertiesUtils.getProperties(context, "game.properties", "missing"));
        assertEquals("", PropertiesUtils.getProperties(context, "missing.properties", "channel"));
    }

    @Test
    public void toastsOnlyOnceActiveWithAContext() {
        // Toasts stay off until they are made active and given a context, so nothing is shown
        // here.
        ToastUtil.show("hidden");
        assertNull(ShadowToast.getTextOfLatestToast());

        ToastUtil.setActive(true);
        ToastUtil.setContext(context);
        // With this flag on and logging active, a shown toast is also written to the log under the
        // current log tag.
        ToastUtil.setWithLog(true);
        LogUtils.setActive(true);
        LogUtils.setLogTag("belvalin");
        ToastUtil.show("shown");

        assertEquals("shown", ShadowToast.getTextOfLatestToast());
        assertTrue(Launch.logs("belvalin").contains("shown"));
    }

    @Test
    public void logsOnlyWhileActive() {
        // Expects logging to be on already, since "one" must reach the log.
        LogUtils.setLogTag("game");
        LogUtils.Log("one");
        // Once logging is inactive, Log drops its message, so only the first line appears under
        // the game tag.
        LogUtils.setActive(false);
        LogUtils.Log("two");

        assertEquals(java.util.List.of("one"), Launch.logs("game"));
    }
}
