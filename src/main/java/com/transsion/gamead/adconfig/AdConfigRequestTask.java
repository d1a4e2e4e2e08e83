/*
 * Builds and sends one cloud ad-config request. It marks syncState as in flight, fills an
 * AdConfigRequest with app, device, locale and advertising-ID fields plus the stored local-config
 * version, encrypts it, and hands the encrypted body to RequestApi with an AdConfigSyncCallback
 * that later settles syncState.
 */
package com.transsion.gamead.adconfig;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.transsion.core.CoreUtil;
import com.transsion.core.utils.AppUtil;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.bean.AdConfigRequest;
import com.transsion.gamead.proguard.AdTracker;
import com.transsion.gamead.proguard.GadLogger;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.httprequest.HostEnv;
import com.transsion.gamecore.httprequest.RequestApi;
import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.EncryptSP;

import java.util.Locale;

import org.json.JSONObject;

class AdConfigRequestTask implements Runnable {

    /**
     * May be null, in which case every analytics event for this request and its retries is
     * skipped.
     */
    final AdTracker tracker;

    AdConfigRequestTask(AdTracker tracker) {
        this.tracker = tracker;
    }

    public void run() {
        // Set before any work so requestAdConfig and ConfigObserver see the sync as busy while
        // this request is built and sent.
        AdConfigHelper.syncState = 1;
        GameCoreInitializer initializer = GameCoreInitializer.get();

        AdConfigRequest request = new AdConfigRequest();
        request.app_key = initializer.appKey;
        request.model = Build.MODEL;
        request.brand = Build.BRAND;
        request.app_ver = AppUtil.getVersionName() + "";
        request.app_pkg = AppUtil.getPkgName();
        request.android_ver = Build.VERSION.SDK_INT + "";
        request.mcc = initializer.application.getResources().getConfiguration().mcc + "";
        request.lang = Locale.getDefault().getLanguage();
        request.version_name = "6.4.0.0";
        request.country_code = Locale.getDefault().getCountry();
        String gaid4cn = "";
        // The advertising-ID lookup can throw; the value then stays empty and the request is still
        // sent.
        try {
            gaid4cn = AdvertisingIdClient.getAdvertisingIdInfo(CoreUtil.getContext()).getId();
        } catch (Exception ignored) {
        }
        String gaid = "";
        try {
            gaid = AdvertisingIdClient.getAdvertisingIdInfo(CoreUtil.getContext()).getId();
        } catch (Exception ignored) {
        }
        request.gaid = gaid;
        request.version_type = 1;
        if (!TextUtils.isEmpty(gaid4cn)) {
            GadLogger.info("GAD_Info","Get the device gaid = " + gaid4cn);
        } else {
            GadLogger.warn("GAD_Info","Can not get the device gaid");
        }
        // -1 means no usable local config version; it stays -1 when the stored JSON lacks version
        // or cannot be parsed.
        request.offVersion = -1;
        String adConfig = EncryptSP.getString("LocalAdConfigInfo", "");
        if (!TextUtils.isEmpty(adConfig)) {
            try {
                request.offVersion = new JSONObject(adConfig).optInt("version", -1);
            } catch (Exception e) {
                GadLogger.error("GAD_Info","Can not get local ad conifg version.");
            }
        }
        String requestInfo = "Request info = " +new Gson().toJson(request);
        // The full request, including the advertising ID, is only logged when debug logging is on.
        if (GadLogger.debugEnabled) {
            Log.i("GAD_SECRET", requestInfo);
        }
        GcmEncryptResult result = DataParse.requestFormat(request);
        // With no encrypted payload no callback will run, so the state is reset here to let a
        // later requestAdConfig try again.
        if (result == null){
            AdConfigHelper.syncState = 0; // 加解密失败，请求失败的逻辑都置0
            return;
        }
        if (tracker != null) {
            GameAnalytics.tracker(tracker.event("start","").value);
        }
        GadLogger.info("GAD_Process", "Request sync service config. The base url = " + HostEnv.getHost());
        RequestApi.syncAdConfig(result.requestFormat, new AdConfigSyncCallback(this));
    }
}
