/*
 * Hosts a full-screen WebView that loads either a game URL decorated by TwaActivity.buildUrl or a
 * raw shortcut URL. It clears the AdVisibility hidden flag on create and resume and sets it again
 * on destroy. On Lollipop and later it also accepts third-party cookies and registers the WebView
 * with the Google Mobile Ads SDK so that web content can show ads.
 */
package com.transsion.gamead.deeplink;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.android.gms.ads.MobileAds;
import com.transsion.gamead.AdVisibility;
import com.transsion.gamead.AppConfig;
import com.transsion.gamead.R;

public class GmaActivity extends Activity {

    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gma);

        // Any value other than the default 2 locks landscape. Launches from DeeplinkActivity put
        // no orientation extra, so they keep the default and stay unlocked.
        int orientation = getIntent().getIntExtra("orientation",2);
        if(orientation!=2){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        AdVisibility.setHidden(false);
        webView = findViewById(R.id.webView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            MobileAds.registerWebView(webView);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // A gamesdk_url extra wins over shortcut_url; only the gamesdk_url path gets the uuid,
        // package and other parameters appended.
        if(getIntent().getStringExtra("gamesdk_url")!=null){
            String gameUrl = getIntent().getStringExtra("gamesdk_url");
            String appId = getIntent().getStringExtra("appId");
            String url = TwaActivity.buildUrl(gameUrl, getIntent().getIntExtra("orientation",2), appId);
            webView.loadUrl(url);
        }else if(getIntent().getStringExtra("shortcut_url")!=null){
            String url = getIntent().getStringExtra("shortcut_url");
            webView.loadUrl(url);
            // Only shortcut launches are tracked here, tagged as opened in the webview.
            AppConfig.track("shortcut","click","webview",url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdVisibility.setHidden(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdVisibility.setHidden(false);
    }
}
