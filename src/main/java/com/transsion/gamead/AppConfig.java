package com.transsion.gamead;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import com.transsion.gamead.logging.GadLog;

import app.core.context.AppContext;

public class AppConfig {

    /**
     * Whether a pinned shortcut with this id exists; before Android 7.1 pinned shortcuts can't be
     * read, so it is false there.
     */
    public static boolean isShortcutAdded(String shortcutId, String name) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return false;
        }
        ShortcutManager manager = AppContext.getContext().getSystemService(ShortcutManager.class);
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            if (info.getId().equals(shortcutId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records one event of the SDK's own tracking.
     */
    public static void track(String category, String action, String label, String value) {
        GadLog.info("GAD_Track", category + "," + action + "," + label + "," + value);
    }
}
