/*
 * Opens a URL through H5Entrance and finishes at once. buildUrl, which GmaActivity also calls,
 * appends the device id, package, orientation, source app id and shortcut state to a game URL. A
 * gamesdk_url extra is decorated before opening, while a shortcut_url is opened unchanged and
 * tracked as a twa click.
 */
package com.transsion.gamead.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.transsion.gamead.AppConfig;
import com.transsion.gamead.twa.H5Entrance;

import app.core.context.AppContext;

public class TwaActivity extends Activity {
    public static String buildUrl(String url,int orientation, String appId) {
        String oneId="";
        // If the id lookup throws, the error is logged and uuid stays an empty string, so URL
        // building still goes on.
        try {
            oneId = com.transsion.sdk.oneid.a_2.e().b(3622);
            Log.i("GameSDK","oneID is "+oneId);
        }
        catch (Throwable throwable){
            Log.e("GameSDK","can not get one ID!");
            throwable.printStackTrace();
        }
        // shortcut=1 tells the page that a pinned shortcut already exists for this exact URL, as
        // keyed by DeeplinkActivity.
        int shortcutState = AppConfig.isShortcutAdded(url, "") ? 1 : 0;
        // Parameters are appended, not replaced, so a URL that already has a key such as
        // orientation ends up carrying it twice.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("uuid", oneId);
        builder.appendQueryParameter("pkg", AppContext.getContext().getPackageName());
        builder.appendQueryParameter("orientation",String.valueOf(orientation));
        builder.appendQueryParameter("t","twa");
        builder.appendQueryParameter("utm_source", appId);
        builder.appendQueryParameter("appKeyFrom", appId);
        builder.appendQueryParameter("shortcut", String.valueOf(shortcutState));

        return builder.build().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent().getStringExtra("gamesdk_url")!=null) {
            String gameUrl = getIntent().getStringExtra("gamesdk_url");
            // getExtras() cannot be null here because gamesdk_url was just found in them; a
            // missing appId becomes "".
            String appId = getIntent().getExtras().getString("appId", "");
            String url = buildUrl(gameUrl, getIntent().getIntExtra("orientation",2), appId);
            H5Entrance.openUrl(url,this,null);
            finish();
        }else if(getIntent().getStringExtra("shortcut_url")!=null){
            String url = getIntent().getStringExtra("shortcut_url");
            H5Entrance.openUrl(url,this,null);
            AppConfig.track("shortcut","click","twa",url);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
