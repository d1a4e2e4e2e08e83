/*
 * Drives TwaActivity under Robolectric through the opened helper, which builds the activity with a
 * URL extra, requires that it is already finishing, waits on BackgroundExecutor, and then reads
 * the next activity it started. An http URL must open as an ACTION_VIEW intent whose query carries
 * the appId, and a non-http URL must start nothing. H5Entrance.openUrl is tested separately by
 * whether it runs the caller's runnable within five seconds.
 */
package com.transsion.gamead.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.transsion.gamead.thread.BackgroundExecutor;
import com.transsion.gamead.twa.H5Entrance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TwaActivityTest {
    /**
     * Robolectric's application, used as the context for every test intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts TwaActivity, waits for its background launch, and gives the view intent it opened. */
    private Intent opened(Intent intent) throws InterruptedException {
        // setup() runs the activity up to resumed, so a finishing activity here means it decided
        // to close from onCreate or onResume.
        Activity activity = Robolectric.buildActivity(TwaActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        CountDownLatch done = new CountDownLatch(1);
        // The latch counts down only when BackgroundExecutor reaches this task, and the helper
        // relies on that happening after the launch the activity queued.
        BackgroundExecutor.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // This is null when nothing was started, which the last test asserts for a non-http URL.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensAnHttpUrlInTheBrowserAndFinishes() throws InterruptedException {
        Intent view = opened(new Intent(app, TwaActivity.class)
                .putExtra("gamesdk_url", "https://game.example/h5").putExtra("appId", "app1"));

        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("game.example", view.getData().getHost());
        // The appId extra "app1" comes back as the utm_source query parameter of the opened URL.
        assertEquals("app1", view.getData().getQueryParameter("utm_source"));
    }

    @Test
    public void theEntranceRunsTheCallersRunnableOnceTheUrlIsLaunched() throws InterruptedException {
        CountDownLatch ran = new CountDownLatch(1);
        // A plain resumed Activity serves as the host, and the latch is the completion runnable
        // that openUrl must call.
        H5Entrance.openUrl("https://game.example/h5", Robolectric.buildActivity(Activity.class).setup().get(), ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void opensNothingButHttpUrls() throws InterruptedException {
        // A market: URL under the shortcut_url extra starts no activity, yet the activity still
        // finishes, as opened asserts.
        assertNull(opened(new Intent(app, TwaActivity.class).putExtra("shortcut_url", "market://details?id=game")));
    }
}
