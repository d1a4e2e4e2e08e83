/*
 * Opens TransparentActivity with different intents and requires that it finish every time. A
 * message extra is logged under GAD_Process, and push init logs a client id under GAD_Info. The
 * extra_noti_click flag starts AppActivity, while an empty intent starts nothing and logs nothing
 * under GAD_Process.
 */
package com.transsion.pushui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Launch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransparentActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity open(Intent intent) {
        Activity activity = Robolectric.buildActivity(TransparentActivity.class, intent).setup().get();
        // Drains the main looper so that work posted from onCreate runs before the finish check
        // and before the tests read the log.
        Launch.idle();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void forwardsAMessageToThePushReceiver() {
        String message = "{\"messageId\":7,\"title\":\"Daily bonus\",\"content\":\"Come back\"}";

        open(new Intent(app, TransparentActivity.class).putExtra("message", message));

        assertTrue(Launch.logs("GAD_Process").contains("Receive a transmit message, " + message));
        // Only the prefix is checked, because the client id is not fixed by the test.
        assertTrue(Launch.logs("GAD_Info").stream().anyMatch(l -> l.startsWith("Push adk init complete, the client id = ")));
    }

    @Test
    public void aClickOpensTheAppAndEveryPathFinishes() {
        Activity clicked = open(new Intent(app, TransparentActivity.class).putExtra("extra_noti_click", true));
        assertEquals(AppActivity.class.getName(), shadowOf(clicked).getNextStartedActivity().getComponent().getClassName());

        Activity empty = open(new Intent(app, TransparentActivity.class));
        assertNull(shadowOf(empty).getNextStartedActivity());
        // Neither the click intent nor the empty intent carries a message, so GAD_Process must
        // hold no line at all.
        assertTrue(Launch.logs("GAD_Process").isEmpty());
    }
}
