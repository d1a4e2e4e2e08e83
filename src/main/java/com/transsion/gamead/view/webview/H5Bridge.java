/*
 * Exposes two objects to page JavaScript. One reads and writes per-activity state in encrypted
 * preferences and passes start requests to a registered start interface. The other gives the page
 * request headers, the advertising id and deep-link navigation, and relays page events to
 * listeners set from native code. Calls marked @JavascriptInterface arrive from the page, while
 * the listener fields are set later by the hosting view, so each relay checks for null and drops
 * the event when nothing is set.
 */
package com.transsion.gamead.view.webview;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.transsion.gamead.bean.BaseRequestBody;
import com.transsion.gamead.deeplink.DeepLinkUtil;
import com.transsion.gamead.policy.activity.ActivityPolicy;
import com.transsion.gamead.policy.activity.CPActivityInterface;
import com.transsion.gamead.proguard.PrivacyReporter;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.util.DeviceParams;
import com.transsion.gamecore.util.EncryptSP;

import java.util.HashMap;

/**
 *  h5中android交互桥
 */
public class H5Bridge {
    private static final boolean DEBUG = false;
    private static final String TAG = "H5Bridge";

    /**
     * Names under which H5WebView registers the two bridges; page scripts reach each bridge as a
     * window global with this name.
     */
    public static final String H5_ACTIVITY_BRIDGE_KEY = "activityBridge";
    public static final String COMMON_BRIDGE_KEY = "commonBridge";

    public static class H5ActivityBridge {
        @JavascriptInterface
        public int obtainActivityResult(String activityName, int activityType) {
            ActivityPolicy.getInstance();
            String key = ActivityPolicy.keyFor(activityType, activityName);
            return EncryptSP.getInt(key, 1);
        }

        @JavascriptInterface
        public int startActivity(String activityName, int activityType, String jsonExtra) {
            ActivityPolicy policy = ActivityPolicy.getInstance();
            if (policy.startActivityInterface != null) {
                String key = ActivityPolicy.keyFor(activityType, activityName);
                EncryptSP.putInt(key, 2);
                CPActivityInterface.StartActivityInterface startInterface = policy.startActivityInterface;
                if(startInterface != null) {
                    startInterface.startActivity(activityName, activityType, jsonExtra);
                }
            }
            // 1 when a start interface is registered, -1 otherwise
            return policy.startActivityInterface != null ? 1 : -1;
        }
    }

    public static class CommonBridge {
        private final Context context;
        private final Gson gson;
        private Listener  listener;
        private UIListener uiListener;

        public CommonBridge(Context context) {
            this.context = context;
            gson = new Gson();
        }

        @JavascriptInterface
        public String obtainHttpHeader() {
            return gson.toJson(new BaseRequestBody(GameCoreInitializer.get().appKey));
        }

        @JavascriptInterface
        public String obtainGAID() {
            return DeviceParams.gAId();
        }

        @JavascriptInterface
        public boolean goByUrl(String gotoUrl) {
            return DeepLinkUtil.goByUrl(gotoUrl, context);
        }

        @JavascriptInterface
        public void receiverPageLoadFinish() {
            if (listener != null) {
                listener.receiverPageLoadFinish();
            }
        }

        @JavascriptInterface
        public void receiverRedDotsNumber(int red_dots_number) {
            if (listener != null) {
                listener.receiverRedDotsNumber(red_dots_number);
            }
        }

        @JavascriptInterface
        public void finish() {
            if (uiListener != null) {
                uiListener.finish();
            }
        }

        @JavascriptInterface
        public void trace(String jsonStr) {
            if (!TextUtils.isEmpty(jsonStr)) {
                HashMap<String, String> map = null;
                try {
                    map = gson.fromJson(jsonStr, new TypeToken<HashMap<String, String>>() {}.getType());
                } catch (Exception ignore) {}
                if (map != null) {
                    PrivacyReporter.report(mapValueHasDefault(map, "target", ""), mapValueHasDefault(map, "action", ""),
                            mapValueHasDefault(map, "result", ""), mapValueHasDefault(map, "value", ""));
                }
            }
        }

        @JavascriptInterface
        public void titleStyle(int modelStatus) {
            if (uiListener != null) {
                uiListener.titleStyle(modelStatus);
            }
        }

        /**
         * Returns def when the key is absent or maps to null.
         */
        private String mapValueHasDefault(HashMap<String, String> map, String key, String def) {
            return map.get(key) != null ? map.get(key) : def;
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }

        public void setUiListener(UIListener uiListener) {
            this.uiListener = uiListener;
        }

        public interface Listener {
            void receiverPageLoadFinish();

            void receiverRedDotsNumber(int red_dots_number);
        }

        public interface UIListener {
            /**
             * Values the page may pass to titleStyle; the bridge forwards any int without checking
             * it against these.
             */
            int TITLE_SHOW_ALL = 0;
            int TITLE_SHOW_NO_SHARED = 1;
            int TITLE_NO_SHOW = 2;

            void finish();
            void titleStyle(int modelStatus);
        }
    }
}
