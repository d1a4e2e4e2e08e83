/*
 * Starts the app from its launcher intent and checks its wiring: the application class, CoreData
 * and SDKCore holding the activity, LogEvent as the log delegate, the frame layout as the root of
 * the content view, and the logged SDK lifecycle hooks. A second test sends commandN2G and, after
 * idle, expects the engine script built from it.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.belvalin.lib.core.CoreManager;
import com.zaldenex.sgsdkcommon.core.SDKCore;
import com.zaldenex.sgsdkcommon.core.WELREVIOApplication;

import org.cocos2dx.javascript.analytics.LogEvent;
import org.cocos2dx.javascript.core.CoreData;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launcherActivityStartsAndTellsTheSdk() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is resolved from the manifest, so this also checks that AppActivity is the
        // launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());

        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();

        assertTrue(app instanceof WELREVIOApplication);
        assertSame(activity, CoreData.appActivity);
        assertSame(activity, SDKCore.getInstance().getActivity());
        assertSame(LogEvent.getInstance(), SDKCore.getInstance().getLogEventDelegate());
        assertSame(activity.getmFrameLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        List<String> sdk = Launch.logs("WELREVIO");
        // The whole log list is the failure message, so a failed check shows every WELREVIO line.
        assertTrue(sdk.toString(), sdk.contains("onApplicationCreate WELREVIOApplication"));
        assertTrue(sdk.toString(), sdk.containsAll(List.of("onCreate AppActivity", "onStart AppActivity", "onResume AppActivity")));
    }

    @Test
    public void commandN2GReachesTheEngine() throws Exception {
        Launch.start();

        CoreManager.getInstance().commandN2G("payResult", new JSONObject("{\"ok\":true}"));
        Launch.idle();

        // The JSON value is inlined as given into the androidCallBack script, under value, with
        // the action as type.
        assertTrue(Launch.scripts().contains("window['androidCallBack']({type:'payResult', value:{\"ok\":true}})"));
    }
}
