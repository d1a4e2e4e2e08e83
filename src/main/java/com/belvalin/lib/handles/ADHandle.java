/*
 * Handles ad events from the dispatch hub. init registers this singleton with Subject for five ad
 * events, and onNotify forwards each one to the ad manager singleton. Readiness queries put a
 * boolean under the isReady key of the reply. The show commands start an interstitial or a reward
 * video, and displayBanner shows or hides the banner according to the parameter's isShow flag.
 * Every branch returns a non-null JSON object, which is empty for commands, so each call adds one
 * entry to the dispatch result array.
 */
package com.belvalin.lib.handles;

import com.belvalin.lib.core.Subject;
import com.belvalin.lib.data.EventCode;
import com.belvalin.lib.data.ValueKey;
import com.belvalin.lib.observer.Observer;
import com.zaldenex.sgsdkcommon.ad.ADManager;

import org.json.JSONObject;

public class ADHandle implements Observer {

    private static class SingletonHolder {
        private static ADHandle instance = new ADHandle();
    }

    public static ADHandle getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Each call adds another registration for all five events, so calling it twice makes every ad
     * event notify this handler twice.
     */
    @Override
    public void init() {
        Subject.getInstance().addListener(EventCode.isIntertitialReady, this);
        Subject.getInstance().addListener(EventCode.isRewardReady, this);
        Subject.getInstance().addListener(EventCode.showIntertitial, this);
        Subject.getInstance().addListener(EventCode.showRewardVideo, this);
        Subject.getInstance().addListener(EventCode.displayBanner, this);

    }

    @Override
    public JSONObject onNotify(String event, JSONObject paramer) {

        JSONObject retJson = new JSONObject();

        switch (event) {
            case EventCode.isIntertitialReady: {

                try {
                    retJson.put(ValueKey.adIsReady, ADManager.getInstance().getIntertitial().isReady(true));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case EventCode.isRewardReady: {
                try {
                    retJson.put(ValueKey.adIsReady, ADManager.getInstance().getRewardVideo().isReady(true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case EventCode.showIntertitial: {
                ADManager.getInstance().showIntertitial("");
                break;
            }
            case EventCode.showRewardVideo: {
                ADManager.getInstance().showRewardVideo("");
                break;
            }
            case EventCode.displayBanner:
                try {
                    // A null parameter, a missing key or a non-Boolean value throws here and is
                    // caught below, and the banner state is left unchanged.
                    Boolean isShow = (Boolean) paramer.get(ValueKey.adIsShow);
                    if(isShow){
                        ADManager.getInstance().showBanner();
                    }else{
                        ADManager.getInstance().hideBanner();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

        return retJson;
    }


}
