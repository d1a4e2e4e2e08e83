/*
 * Receives the cloud ad-config reply for one AdConfigRequestTask and settles the shared sync
 * state. successful records whether data arrived, stores offline and A/B settings, reports
 * analytics, saves the raw reply and pushes a merged float-ball config; end sets syncState to 2 or
 * 0, releases or registers the network observer, and retries while fewer than five attempts have
 * finished and a network is present.
 */
package com.transsion.gamead.adconfig;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.bean.FloatBallConfig;
import com.transsion.gamead.proguard.ConfigHolder;
import com.transsion.gamead.proguard.GadLogger;
import com.transsion.gamead.proguard.OfflineConfig;
import com.transsion.gamead.proguard.PrivacyReporter;
import com.transsion.gamead.proguard.TaskExecutor;
import com.transsion.gamecore.bean.EncryptCB;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.EncryptSP;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdConfigSyncCallback extends EncryptCB {

    /**
     * Set only by successful; end uses it to choose between done (2) and retry (0).
     */
    public boolean hasData;
    public final AdConfigRequestTask syncTask;

    public AdConfigSyncCallback(AdConfigRequestTask syncTask) {
        this.syncTask = syncTask;
    }

    public final void end(int code, boolean dataValid) {
        AdConfigHelper.incrementRetry();
        AdConfigHelper.syncState = this.hasData ? 2 : 0;
        if (this.hasData) {
            AdConfigHelper.releaseObserver();
            if (!dataValid && syncTask.tracker != null) {
                GameAnalytics.tracker(this.syncTask.tracker.event("data_error", "").value);
            }
        }else{
            AdConfigHelper.registerObserver();
            if(syncTask.tracker != null) {
                GameAnalytics.tracker(syncTask.tracker.event("net_error","").value);
            }
            AdConfigHelper.requestLocalConfig();
        }

        // requestAdConfig only starts at syncState 0, so after a reply with data this does
        // nothing; after failures it retries until retryCount reaches 5, so with the first attempt
        // counted as 1 at most four retries follow this way.
        if (AdConfigHelper.retryCount < 5 && NetStateSync.getNetState() != -1){
            AdConfigHelper.requestAdConfig(syncTask.tracker);
        }
    }

    public final void successful(boolean success, int code, String data) {
        GadLogger.info("GAD_Process", "Service data = " + data);
        if (success){
            this.hasData = true;
        }
        // hasData is already set when data is null, so end treats such a reply as received.
        if (!success || data == null) {
            return;
        }
        // Offline settings, the A/B id and analytics are only processed when a tracker exists;
        // ConfigObserver always supplies one.
        if (syncTask.tracker != null) {
            try {
                JSONObject response = new JSONObject(data);
                String abHit = response.optString("abHit");
                // The literal string "null" is treated as absent.
                if (!TextUtils.isEmpty(abHit) && !abHit.equals("null")) {
                    EncryptSP.putString("key_var_id", abHit);
                }
                AdConfigHelper.saveOfflineConfig(response);
                JSONObject offline = response.optJSONObject("offline");
                if (offline == null) {
                    GadLogger.warn("GAD_Info","Can not get offline config.");
                } else {
                    OfflineConfig.instance.save(offline);
                }
                String targetValue = "";
                int sourceType = response.optInt("sourceType",-1);
                // Code 1 triggers initHsSdk, which itself only proceeds if no cloud config has
                // been cached yet.
                if (sourceType == 1){ // tornetra，开启预拉取hs
                    AdConfigHelper.initHsSdk();
                }
                GadLogger.debug("GAD_Process","Get the ad source from cloud is = " + sourceType);
                // -1 is the default when sourceType is absent.
                if(sourceType == 2){
                    targetValue = "admob";
                } else if (sourceType == 3) {
                    targetValue = "topon";
                }else if (sourceType == -1){
                    targetValue = "unknown";
                }else {
                    // Every other value, including 0, reports as tornetra.
                    targetValue = "tornetra";
                }
                GameAnalytics.tracker(syncTask.tracker.event("success", targetValue).value);
                // getInt throws if privacySwitch is missing; the success event above has already
                // been sent by then.
                PrivacyReporter.report("privacy","request","success",String.valueOf(response.getInt("privacySwitch")));
            } catch (Exception e) {
                GadLogger.error("GAD_Info","Can not parse data from service. Error message = "+ e.getMessage());
            }
        }

        // The raw reply is stored even if parsing above failed, replacing the previous config in
        // storage.
        AdConfigHelper.saveAdConfig(data);
        try {
            JSONObject json = new JSONObject(data);
            JSONObject configs = null;
            if (json.has("configs")){
                configs = json.getJSONObject("configs");
            }
            JSONObject htmlObj = null;
            if (json.has("htmls")){
                htmlObj = json.getJSONObject("htmls");
            }
            // Both objects are required; without either, the float-ball config is neither pushed
            // nor stored.
            if (configs ==null || htmlObj == null){
                return;
            }
            // Keys from htmls overwrite same-named keys in configs, so a key present in both ends
            // up with the htmls value.
            Iterator<String> keys = htmlObj.keys();
            while (keys.hasNext()){
                String key = keys.next();
                configs.put(key, htmlObj.get(key));
            }
            FloatBallConfig newConfig = new Gson().fromJson(configs.toString(), FloatBallConfig.class);
            synchronized (ConfigHolder.lock){
                // Pushed to the sync task now and persisted for readFloatBallConfig, which feeds
                // it in on the next getAdConfig.
                TaskExecutor.submit(new ConfigSyncTask(ConfigHolder.lock, 200, newConfig));
            }
            EncryptSP.putString("sp.key.float_ball_config",configs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public final void unsuccessful(int code, String message, String body) {
        // Only reports and logs; hasData is not set here.
        super.unsuccessful(code, message, body);
        GadLogger.warn("GAD_Process", "Request cloud config error, the message = " + message + " body = " + body);
        PrivacyReporter.report("privacy", "request", "fail", message);
    }
}
