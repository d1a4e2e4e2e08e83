/*
 * Drives CoreManager.commandG2N, which takes an action name and JSON text from the game, and
 * checks that each action reaches its handler and that the replies come back as a JSON array. It
 * also checks the banner's view and container after each displayBanner, and which params a
 * listener receives for empty or broken text.
 */
package com.belvalin.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.belvalin.lib.observer.Observer;
import com.zaldenex.sgsdkcommon.R;
import com.zaldenex.sgsdkcommon.ad.ADManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Launch;
import org.cocos2dx.javascript.core.CoreData;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreManagerTest {
    private final CoreManager core = CoreManager.getInstance();

    @Test
    public void gameCommandsReachTheHandlersAndGetTheirReplies() {
        AppActivity activity = Launch.start();

        // Asked before any ad has loaded, the interstitial check replies not ready, even though
        // the value is empty.
        assertEquals("[{\"isReady\":false}]", core.commandG2N("isIntertitialReady", ""));
        assertEquals("[]", core.commandG2N("jsReady", "{}"));
        assertTrue(CoreData.engineIsReady);
        // An action with no handler gives an empty array rather than an error.
        assertEquals("[]", core.commandG2N("noSuchAction", "{}"));

        // Waits until the SDK's banner and reward video have both loaded before asking whether the
        // reward is ready.
        Launch.await(() -> ADManager.getInstance().isBannerReady() && ADManager.getInstance().isRewardVideoReady());
        assertEquals("[{\"isReady\":true}]", core.commandG2N("isRewardReady", "{}"));

        // The banner is the frame layout's first child. Showing it also puts one child into
        // bannerContainer, and hiding it takes that child out again.
        View bannerView = activity.getmFrameLayout().getChildAt(0);
        FrameLayout container = activity.findViewById(R.id.bannerContainer);
        assertEquals("[{}]", core.commandG2N("displayBanner", "{\"isShow\":true}"));
        // The view changes land on the main thread, so the queued work runs before the checks.
        Launch.idle();
        assertEquals(View.VISIBLE, bannerView.getVisibility());
        assertEquals(1, container.getChildCount());

        assertEquals("[{}]", core.commandG2N("displayBanner", "{\"isShow\":false}"));
        Launch.idle();
        assertEquals(View.GONE, bannerView.getVisibility());
        assertEquals(0, container.getChildCount());

        // Text that is not valid JSON leaves the banner hidden, as it already was.
        core.commandG2N("displayBanner", "{broken");
        Launch.idle();
        assertEquals(View.GONE, bannerView.getVisibility());
    }

    @Test
    public void emptyOrBrokenValuesGiveNullParams() {
        // A listener registered under an action name answers that action. This one echoes its
        // params so the test can see what it was given.
        Subject.getInstance().addListener("probe", new Observer() {
            @Override
            public void init() {
            }

            @Override
            public JSONObject onNotify(String event, JSONObject paramer) {
                return new JSONObject(java.util.Map.of("params", String.valueOf(paramer)));
            }
        });

        // Both empty and unparsable values reach the listener as null params, and the reply wraps
        // the listener's single result in an array.
        assertEquals("[{\"params\":\"null\"}]", core.commandG2N("probe", ""));
        assertEquals("[{\"params\":\"null\"}]", core.commandG2N("probe", "{broken"));
        assertEquals("[{\"params\":\"{\\\"a\\\":1}\"}]", core.commandG2N("probe", "{\"a\":1}"));
    }
}
