/*
 * WebView preset for the H5 pages. Construction enables JavaScript, DOM storage, multiple windows
 * and third-party cookies, tags the user agent, and installs the client and chrome client that
 * forward page events. Bridges are not added at construction. addJsInterface must be called before
 * the listener setters, because setCommonBridgeListener and setCommonBridgeUIListener do nothing
 * while the common bridge is still null. setEventListener routes both the client and the chrome
 * client to one listener.
 */
package com.transsion.gamead.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.MobileAds;
import com.transsion.gamead.proguard.TaskExecutor;

/**
 *  h5加载webView
 */
public class H5WebView extends WebView {
    private H5WebViewClient client;
    private H5WebChromeClient chromeClient;
    private H5Bridge.CommonBridge commonBridge;

    public H5WebView(@NonNull Context context) {
        super(context);
        init();
    }

    public H5WebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public H5WebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);

        String userAgent = webSettings.getUserAgentString();
        // Appends the marker with no separator, so a user agent ending in "Safari/537.36" becomes
        // "Safari/537.36GameSDK".
        userAgent = userAgent + "GameSDK";
        webSettings.setUserAgentString(userAgent);

        client = new H5WebViewClient();
        setWebViewClient(client);
        chromeClient = new H5WebChromeClient();
        setWebChromeClient(chromeClient);

        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);

        //设置Google广告认证
        MobileAds.registerWebView(this);
    }

    public void addJsInterface() {
        // Reuses the existing common bridge on repeated calls so listeners already set on it are
        // kept, while a new activity bridge is created each time. Under the WebView API, injected
        // objects become visible to the page from the next load.
        if (commonBridge == null) {
            commonBridge = new H5Bridge.CommonBridge(getContext());
        }
        addJavascriptInterface(commonBridge, H5Bridge.COMMON_BRIDGE_KEY);
        addJavascriptInterface(new H5Bridge.H5ActivityBridge(), H5Bridge.H5_ACTIVITY_BRIDGE_KEY);
    }

    public void setCommonBridgeListener(H5Bridge.CommonBridge.Listener listener) {
        if (commonBridge != null) {
            commonBridge.setListener(listener);
        }
    }

    public void setCommonBridgeUIListener(final H5Bridge.CommonBridge.UIListener listener) {
        if (commonBridge != null) {
            // The UI listener is stored by a task handed to TaskExecutor rather than directly on
            // the calling thread.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    commonBridge.setUiListener(listener);
                }
            });
        }
    }

    public void setEventListener(H5WebViewEventListener listener) {
        if (client != null) {
            client.setListener(listener);
        }
        if (chromeClient != null) {
            chromeClient.setListener(listener);
        }
    }
}
