package com.transsion.gamead.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;

import org.cocos2dx.javascript.Launch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent deeplink(String cmd, String url) {
        // The link carries cmd, name, pkg and an encoded url. Resolving it first checks that the
        // manifest sends this link to DeeplinkActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gamead://deeplink?cmd=" + cmd + "&name=Bubble&pkg=com.example.game&url=" + Uri.encode(url)));
        assertEquals(DeeplinkActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        return link;
    }

    private Intent open(String cmd, String url) {
        Activity activity = Robolectric.buildActivity(DeeplinkActivity.class, deeplink(cmd, url)).setup().get();
        // Returns whatever the activity started, or null if it started nothing.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loadOpensTheWebViewPageForScreen1AndTheTrustedWebActivityOtherwise() {
        Intent gma = open("load", "https://game.example/h5?screen=1");
        // Only screen=1 goes to GmaActivity. screen=2 and a url with no screen parameter both go
        // to TwaActivity, and the url is passed along in the gamesdk_url extra.
        Intent twa = open("load", "https://game.example/h5?screen=2");
        Intent noScreen = open("load", "https://game.example/h5");

        assertEquals(GmaActivity.class.getName(), gma.getComponent().getClassName());
        assertEquals("https://game.example/h5?screen=1", gma.getStringExtra("gamesdk_url"));
        assertEquals(TwaActivity.class.getName(), twa.getComponent().getClassName());
        assertEquals("https://game.example/h5?screen=2", twa.getStringExtra("gamesdk_url"));
        assertEquals(TwaActivity.class.getName(), noScreen.getComponent().getClassName());
    }

    @Test
    public void clickOpensNothingWithOrWithoutItsParameters() {
        // click starts no activity, and a link without name, pkg or url still finishes without
        // error.
        assertNull(open("click", "https://game.example/h5"));
        Activity bare = Robolectric.buildActivity(DeeplinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("gamead://deeplink?cmd=click"))).setup().get();
        assertTrue(bare.isFinishing());
    }

    @Test
    public void shortcutIsPinnedOnceAndItsCallbackToasts() {
        String url = "https://game.example/h5?orientation=1";
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);

        // The shortcut's id is the url and its label is the name parameter. This url, which has
        // orientation=1, opens GmaActivity with the url in shortcut_url, while the bare url at the
        // end opens TwaActivity.
        open("shortcut", url);
        List<ShortcutInfo> pinned = shortcuts.getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(url, pinned.get(0).getId());
        assertEquals("Bubble", pinned.get(0).getShortLabel());
        assertEquals(GmaActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        assertEquals(url, pinned.get(0).getIntent().getStringExtra("shortcut_url"));

        // A second request for the same id pins nothing new and shows the already-exists toast.
        // The track log records both the new case and the exist case as category, action, label
        // and url.
        open("shortcut", url);
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        assertEquals("Shortcut already exists!", ShadowToast.getTextOfLatestToast());
        assertTrue(Launch.logs("GAD_Track").containsAll(List.of("shortcut,add,new," + url, "shortcut,add,exist," + url)));

        // Sending the package's SHORTCUT_CREATE action by hand makes its receiver show the success
        // toast.
        app.sendBroadcast(new Intent(app.getPackageName() + ".action.SHORTCUT_CREATE").setPackage(app.getPackageName()));
        Launch.idle();
        assertEquals("Shortcut added successfully!", ShadowToast.getTextOfLatestToast());

        open("shortcut", "https://game.example/h5");
        assertTrue(shortcuts.getPinnedShortcuts().stream().anyMatch(s -> s.getId().equals("https://game.example/h5")
                && s.getIntent().getComponent().getClassName().equals(TwaActivity.class.getName())));
    }
}
