/*
 * Works out the offline ("ps") ad state and records how long that took. It asks a content provider
 * for a version string through getType on a fixed URI. A non-empty version gives state 1. Without
 * one, the state is 10 if ad info is available in memory or in encrypted storage, and 0 if it is
 * not. A queued offline config request is then served, and the state and elapsed time are sent as
 * analytics events.
 */
package com.transsion.gamead;

import android.net.Uri;
import android.text.TextUtils;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.impl.ps.PsAdState;
import com.transsion.gamead.impl.ps.PsConfig;
import com.transsion.gamead.proguard.GadLogger;
import com.transsion.gamead.proguard.OfflineAdStateEvent;
import com.transsion.gamead.proguard.PsAdHolder;
import com.transsion.gamead.proguard.TimeCostEvent;
import com.transsion.gamecore.util.EncryptSP;

class GmManager$5 implements Runnable {
    final GmManager manager;

    GmManager$5(GmManager gmManager) {
        this.manager = gmManager;
    }

    public void run() {
        final long currentTimeMillis = System.currentTimeMillis();
        PsAdState psAdState = PsAdHolder.instance;
        PsConfig psConfig = psAdState.config;
        // The provider's answer is stored in psConfig.version before the check. TextUtils.isEmpty
        // treats null, as returned when no type is known, the same as "".
        if (TextUtils.isEmpty(psConfig.version = psConfig.context.getContentResolver()
                .getType(Uri.parse("content://com.common.bgainfo.provider/getAdVersion")))) {
            psConfig.version = "";
            GadLogger.verbose("GAD_Interstitial", "Can not get ps version or version is empty.");
            PsConfig cachedConfig = psAdState.config;
            // Falls back to the locally cached ad info when the provider reports no version.
            if (TextUtils.isEmpty(cachedConfig.adInfo) && TextUtils.isEmpty(cachedConfig.adInfo = EncryptSP.getString("adInfo", ""))) {
                PsAdState.offlineAdState = 0;
            } else {
                PsAdState.offlineAdState = 10;
            }
        } else {
            GadLogger.verbose("GAD_Interstitial", "Ps offline version = " + psConfig.version);
            PsAdState.offlineAdState = 1;
        }
        // Runs after offlineAdState has been set by this check.
        if (psAdState.pendingRequest) {
            GadLogger.debug("GAD_Process", "Handle request offline config task.");
            psAdState.requestOfflineConfig();
        }
        // The measured time covers the provider query, the fallback and any pending request
        // handling.
        final long endTime = System.currentTimeMillis();
        GadLogger.debug("GAD_Interstitial", "Ps offline ad state = " + PsAdState.offlineAdState);
        GameAnalytics.tracker(new OfflineAdStateEvent(PsAdState.offlineAdState).bundle);
        GameAnalytics.tracker(new TimeCostEvent(PsAdState.offlineAdState, endTime - currentTimeMillis, "getAdVer").bundle);
    }
}
