/*
 * Runs the ad SDK's start-up configuration on whatever thread executes it. It first reads the
 * stored offline-ad settings into AdConfigHelper. It then reads the bundled game_sdk_config.json
 * asset, picks the section for the current environment and applies it to the shared GmManager. Any
 * cloud ad unit ids for the current ad source are merged into the manager's unit ids. Next it
 * sends the init analytics events and starts the ad network chosen by
 * AdConfigHelper.getAdSource(), then queues the offline-state check and flushes any pending
 * deeplink event. A failure is reported once through GmManager.notifyInitStatus with status 400.
 * Success is reported with 200 only when the ad source is 3 or GmManager.adSourceLoaded was
 * already set.
 */
package com.transsion.gamead;

import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.transsion.core.CoreUtil;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.AdSourceEvent;
import com.transsion.gamead.proguard.AdTracker;
import com.transsion.gamead.proguard.DeepLinkEvent;
import com.transsion.gamead.proguard.DeepLinkState;
import com.transsion.gamead.proguard.GadLogger;
import com.transsion.gamead.proguard.SdkInfoEvent;
import com.transsion.gamead.proguard.TaskExecutor;
import com.transsion.gamead.proguard.TrackEvent;
import com.transsion.gamead.proguard.TrackerData;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.apihelper.ChannelHelper;
import com.transsion.gamecore.track.TrackerChannel;
import com.transsion.gamecore.track.TrackerHelper;
import com.transsion.gamecore.util.EncryptSP;

import java.io.IOException;
import java.io.DataInputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

class GmManager$2 implements Runnable {
    /**
     * The manager whose config fields this task fills in and whose statusCode it reports.
     */
    final GmManager manager;

    GmManager$2(GmManager gmManager) {
        this.manager = gmManager;
    }

    public void run() {
        InputStream inputStream = null;
        // Stays false unless the asset parse reaches its last step, and gates everything after the
        // try block.
        boolean configLoaded = false;
        GadLogger.debug("GAD_Info", "Check and config sdk.");
        AdConfigHelper.updateLocalAdConfig();
        // Stored values are read before getAdConfig runs: the delay defaults to 60 and offline ads
        // default to disabled when nothing is stored.
        AdConfigHelper.offlineDelayTime = EncryptSP.getInt("offline_ad_delay_time", 60);
        GadLogger.verbose("GAD_Info", "The offline ad delay time is " + AdConfigHelper.offlineDelayTime);
        AdConfigHelper.adLoaded = EncryptSP.getBoolean("offline_ad_enable", false);
        GadLogger.verbose("GAD_Info", "Enable offline ad state = " + AdConfigHelper.adLoaded);
        AdConfigHelper.getAdConfig(new AdTracker());
        try {
            inputStream = CoreUtil.getContext().getAssets().open("game_sdk_config.json");
            // available() sizes the buffer to the whole asset, and readFully either fills it
            // completely or throws EOFException, which lands in the catch below.
            byte[] buffer = new byte[inputStream.available()];
            new DataInputStream(inputStream).readFully(buffer);
            // Closes the stream on the normal path; the finally block also closes it when an
            // exception is thrown before this line.
            inputStream.close();
            String env = GameCoreInitializer.get().env;
            // The release environment reads the "online" section of the config file.
            if ("release".equals(env)) {
                env = "online";
            }
            // The text is decoded with the platform default charset. getJSONObject throws when the
            // file has no section for env, and that also ends in the 400 path. Example: env
            // "release" reads the "online" section, while env "test" reads a section named "test".
            JSONObject item = new JSONObject(new String(buffer)).getJSONObject(env);
            this.manager.applyGlobalConfig(item);
            if ("online".equals(env)) {
                // Only the first "channel" entry whose name is "aha" is applied; null entries are
                // skipped. A missing "channel" array throws and fails init.
                JSONArray ja = item.getJSONArray("channel");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject json = ja.getJSONObject(i);
                    if (json != null && json.optString("name").equals("aha")) {
                        this.manager.applyChannelConfig(json);
                        break;
                    }
                }
                // If appKey is still empty after the scan, an error is logged, but init carries
                // on.
                if (TextUtils.isEmpty(GameCoreInitializer.get().appKey)) {
                    GadLogger.error("GAD_Info", "Can not find channel data, please check config file.");
                }
            } else {
                // Outside the online section, the environment's section itself is used as the
                // channel config.
                this.manager.applyChannelConfig(item);
            }
            if (!"release".equals(GameCoreInitializer.get().env)) {
                GadLogger.warn("GAD_Info", "Please ensure that the online version uses the 'release' environment configuration!");
            }
            configLoaded = true;
        } catch (Exception e) {
            GadLogger.error("GAD_Info", "The game_sdk_config.json file cannot be found in \\src\\main\\assets in the Android project");
            GadLogger.error("GAD_Process", "Error info = " + e.getMessage());
            GmManager.initErrorMsg = "The game_sdk_config.json file cannot be found in \\src\\main\\assets in the Android project";
            this.manager.statusCode = 400;
            GmManager.notifyInitStatus(this.manager.statusCode);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // On failure the task returns early: no tracking events, ad network init, deeplink flush
        // or adSourceLoaded update happen.
        if (!configLoaded) {
            GadLogger.error("GAD_Info", "Init failed.Please check game_sdk_config.json file.");
            return;
        }
        // Each cloud "channel" entry named "aha" is merged in list order, since the loop does not
        // stop at the first match. The ad source picks the key prefix: 1 reads "HS_" keys, 2 reads
        // unprefixed keys and 3 reads "TopOn_" keys. Any other source leaves the unit ids as they
        // are. A missing key reaches mergeUnitId as "" through optString.
        String adUnitConfig = AdConfigHelper.getAdUnitConfig();
        try {
            if (TextUtils.isEmpty(adUnitConfig)) {
                GadLogger.debug("GAD_Process", "Empty cloud config data.");
            } else {
                JSONArray array = new JSONObject(adUnitConfig).getJSONArray("channel");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (jsonObject.optString("name").equals("aha")) {
                        GadLogger.debug("GAD_Process", "Get the config from cloud = " + jsonObject.toString());
                        switch (AdConfigHelper.getAdSource()) {
                            case 1:
                                this.manager.bannerUnitId = GmManager.mergeUnitId(this.manager.bannerUnitId, jsonObject.optString("HS_BannerUnitId"));
                                this.manager.interstitialUnitId = GmManager.mergeUnitId(this.manager.interstitialUnitId, jsonObject.optString("HS_InterstitialUnitId"));
                                this.manager.rewardUnitId = GmManager.mergeUnitId(this.manager.rewardUnitId, jsonObject.optString("HS_RewardUnitId"));
                                this.manager.nativeUnitId = GmManager.mergeUnitId(this.manager.nativeUnitId, jsonObject.optString("HS_NativeUnitId"));
                                this.manager.appOpenUnitId = GmManager.mergeUnitId(this.manager.appOpenUnitId, jsonObject.optString("HS_AppOpenUnitId"));
                                this.manager.rewardInterstitialUnitId = GmManager.mergeUnitId(this.manager.rewardInterstitialUnitId, jsonObject.optString("HS_RewardInterstitialUnitId"));
                                break;
                            case 2:
                                this.manager.bannerUnitId = GmManager.mergeUnitId(this.manager.bannerUnitId, jsonObject.optString("BannerUnitId"));
                                this.manager.interstitialUnitId = GmManager.mergeUnitId(this.manager.interstitialUnitId, jsonObject.optString("InterstitialUnitId"));
                                this.manager.rewardUnitId = GmManager.mergeUnitId(this.manager.rewardUnitId, jsonObject.optString("RewardUnitId"));
                                this.manager.nativeUnitId = GmManager.mergeUnitId(this.manager.nativeUnitId, jsonObject.optString("NativeUnitId"));
                                this.manager.appOpenUnitId = GmManager.mergeUnitId(this.manager.appOpenUnitId, jsonObject.optString("AppOpenUnitId"));
                                this.manager.rewardInterstitialUnitId = GmManager.mergeUnitId(this.manager.rewardInterstitialUnitId, jsonObject.optString("RewardInterstitialUnitId"));
                                break;
                            case 3:
                                this.manager.bannerUnitId = GmManager.mergeUnitId(this.manager.bannerUnitId, jsonObject.optString("TopOn_BannerUnitId"));
                                this.manager.interstitialUnitId = GmManager.mergeUnitId(this.manager.interstitialUnitId, jsonObject.optString("TopOn_InterstitialUnitId"));
                                this.manager.rewardUnitId = GmManager.mergeUnitId(this.manager.rewardUnitId, jsonObject.optString("TopOn_RewardUnitId"));
                                this.manager.nativeUnitId = GmManager.mergeUnitId(this.manager.nativeUnitId, jsonObject.optString("TopOn_NativeUnitId"));
                                this.manager.appOpenUnitId = GmManager.mergeUnitId(this.manager.appOpenUnitId, jsonObject.optString("TopOn_AppOpenUnitId"));
                                this.manager.rewardInterstitialUnitId = GmManager.mergeUnitId(this.manager.rewardInterstitialUnitId, jsonObject.optString("TopOn_RewardInterstitialUnitId"));
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The "init" action event and the SDK info event are sent on every run that got past the
        // asset step, including one about to fail on a missing appId.
        TrackEvent initEvent = new AdTracker();
        initEvent.bundle.putString("action", "init");
        GameAnalytics.tracker(initEvent.bundle);
        GameAnalytics.tracker(new SdkInfoEvent(TrackerData.get()).bundle);
        // An empty appId reports 400 and skips both ad network init and the offline-state task.
        // Execution still continues to the deeplink and completion steps below.
        if (TextUtils.isEmpty(this.manager.appId)) {
            GadLogger.error("GAD_Info", "Can not get appid, please check if the parameters in the game_sdk_config.json file are complete, such as google_app_id,HS_app_id or TopOn_app_id.");
            GmManager.initErrorMsg = "Can not get appid, please check if the parameters in the game_sdk_config.json file are complete, such as google_app_id,HS_app_id or TopOn_app_id.";
            this.manager.statusCode = 400;
            GmManager.notifyInitStatus(this.manager.statusCode);
        } else {
            int adSource = AdConfigHelper.getAdSource();
            GameAnalytics.tracker(new AdSourceEvent(adSource).bundle);
            GadLogger.info("GAD_Info", "Init ad source , current use ad source = " + adSource);
            // Source 3 starts ATSDK directly on this thread with the manager's appId and appKey.
            // Source 1 posts GmManager$3 to the manager's handler. Any other value initializes
            // MobileAds.
            if (adSource == 3) {
                GadLogger.debug("GAD_Info", "Init top on sdk. The appid = " + this.manager.appId);
                ATSDK.setNetworkLogDebug(this.manager.networkLogDebug);
                ATSDK.init(CoreUtil.getContext(), this.manager.appId, this.manager.appKey);
            } else if (adSource == 1) {
                this.manager.handler.post(new GmManager$3(this.manager));
            } else {
                GadLogger.info("GAD_Info", "Prepare to init admob.");
                // Test device ids are set only when the list is non-empty. They are applied before
                // MobileAds.initialize so the first requests already use them.
                if (this.manager.testDeviceIds != null && this.manager.testDeviceIds.size() > 0) {
                    GadLogger.error("GAD_Info", "Add test device to request ad. Please remember to remove it when going online!");
                    RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(this.manager.testDeviceIds).build();
                    MobileAds.setRequestConfiguration(requestConfiguration);
                }
                // The start time goes to the init listener along with the manager.
                final long currentTimeMillis = System.currentTimeMillis();
                MobileAds.initialize(CoreUtil.getContext(), new AdMobInitListener(this.manager, currentTimeMillis));
            }
            // Queued after any of the three ad source branches, so the offline ad state check runs
            // on TaskExecutor's executor, off this thread.
            GmManager$5 offlineStateTask = new GmManager$5(this.manager);
            TaskExecutor.executor.execute(offlineStateTask);
        }
        // Marks init as reached. A pending state of 20 sends the stored pendingData once;
        // resetting it to 10 and clearing the data keeps a later run from sending it again.
        DeepLinkState.initState = 10;
        if (DeepLinkState.pendingState == 20) {
            GadLogger.info("GAD_DLink", "Report deeplink event when init.");
            GameAnalytics.tracker(new DeepLinkEvent(DeepLinkState.pendingData).bundle);
            DeepLinkState.pendingState = 10;
            DeepLinkState.pendingData = null;
        }
        ChannelHelper.getChannel(TrackerHelper.getTracker(TrackerChannel.class));
        // With source 3, or when adSourceLoaded is already true, config completion and status 200
        // are reported here. Otherwise only a wait message is logged.
        if (AdConfigHelper.getAdSource() == 3 || GmManager.adSourceLoaded) {
            GmManager.onConfigComplete(this.manager);
            GadLogger.debug("GAD_Info", "Init sdk config complete.");
            this.manager.statusCode = 200;
            GmManager.notifyInitStatus(this.manager.statusCode);
        } else {
            GadLogger.debug("GAD_Info", "Wait ad source load complete.");
        }
        // Set on every path that reaches this point, whichever branch ran above.
        GmManager.adSourceLoaded = true;
    }
}
