/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not served:
 * registering a WebView only logs it.
 */
package com.google.android.gms.ads;

import android.util.Log;
import android.webkit.WebView;

public class MobileAds {

    public static void registerWebView(WebView webView) {
        Log.i("MobileAds", "registerWebView");
    }
}
