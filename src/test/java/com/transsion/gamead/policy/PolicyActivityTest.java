/*
 * Builds PolicyActivity and checks, in order, that it loads the English policy page into the
 * WebView that is the first child of the content view, sets its title, shows the up affordance and
 * logs a read event under GAD_Track. It then clicks the home item and checks that this finishes
 * the activity.
 */
package com.transsion.gamead.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.cocos2dx.javascript.Launch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {

    @Test
    public void showsThePolicyPageAndTheUpButtonFinishes() {
        PolicyActivity activity = Robolectric.buildActivity(PolicyActivity.class).setup().get();

        WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.policy-host.example/static/h5sdk_policy/en.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("User Privacy Policy", activity.getTitle());
        // DISPLAY_HOME_AS_UP is one bit among the display options, so it is masked out rather than
        // compared as a whole.
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // contains matches the whole message, so any change to the fields of the track line fails
        // here.
        assertTrue(Launch.logs("GAD_Track").contains("privacy,read,,"));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
