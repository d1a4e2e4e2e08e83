/*
 * Handles an incoming deep link with no UI of its own and dispatches on its cmd query parameter,
 * then finishes. "shortcut" asks the launcher to pin a home-screen shortcut that later reopens the
 * url target in GmaActivity or TwaActivity. "load" opens the target in one of those activities at
 * once, and "click" only decodes a pkg parameter. The url parameter is URL-decoded before any
 * branch reads it, and the shortcut and load outcomes are reported through AppConfig.track.
 */
package com.transsion.gamead.deeplink;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.transsion.core.utils.ToastUtil;
import com.transsion.gamead.AdVisibility;
import com.transsion.gamead.AppConfig;
import com.transsion.gamead.R;
import com.transsion.gamecore.util.GameSDKUtils;

import app.core.context.AppContext;

import java.net.URLDecoder;

public class DeeplinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdVisibility.setHidden(false);
        Intent intent = getIntent();
        if(intent!=null && intent.getData()!=null)
        {
            // The data URI is rebuilt from its string form; getQueryParameter works only on
            // hierarchical URIs and returns null for absent keys.
            Uri uri = Uri.parse(intent.getData().toString());
            String cmd = uri.getQueryParameter("cmd");
            String target = uri.getQueryParameter("url");
            // Query values are decoded a second time, so a target sent double-encoded such as
            // "a%253Db" ends up as "a=b". The one-argument decode uses the platform default
            // charset and turns "+" into a space.
            if(target!=null){
                target= URLDecoder.decode(target);
            }
            GameSDKUtils.LOG.info("Receive deeplink: "+uri.toString());

            if(!TextUtils.isEmpty(cmd)){
                if(cmd.equals("shortcut")){
                    // The cast requires the game_shortcut resource to be a bitmap image; a vector
                    // or other drawable type would throw ClassCastException here.
                    BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.game_shortcut);
                    Bitmap b = d.getBitmap();

                    // The decoded target URL is the lookup key, so a second request for the same
                    // target takes the "exist" branch and only shows a toast.
                    if(!AppConfig.isShortcutAdded(target,"")){//create a shortcut
                        String name = uri.getQueryParameter("name");
                        if(TextUtils.isEmpty(name)){
                            name="game";
                        }
                        else{
                            name=URLDecoder.decode(name);
                        }

                        Context context = AppContext.getContext();
                        // Using the target as the shortcut id makes the launcher treat repeated
                        // requests for one URL as the same shortcut.
                        String shortcutId = target;
                        // On launchers that cannot pin shortcuts nothing happens: no shortcut, no
                        // toast and no track event.
                        if(ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                            AppConfig.track("shortcut","add","new",target);
                            if (!TextUtils.isEmpty(name)) {
                                Uri tUri = Uri.parse(target);
                                String v = tUri.getQueryParameter("orientation");
                                Intent launchIntent;
                                // Only orientation=1 inside the target URL selects the WebView
                                // host; any other value, or none, selects TwaActivity.
                                if ("1".equals(v)) {
                                    launchIntent = new Intent(context, GmaActivity.class);
                                }
                                else
                                    {
                                    launchIntent = new Intent(context, TwaActivity.class);
                                }
                                // Shortcut intents must carry an action or the shortcut builder
                                // rejects them; the value itself is not read by either target
                                // activity.
                                launchIntent.setAction("test");
                                // Both target activities fall back to this shortcut_url extra when
                                // no gamesdk_url extra is present, and they load it unchanged.
                                launchIntent.putExtra("shortcut_url", target);
                                IconCompat icon = IconCompat.createWithBitmap(b);
                                ShortcutInfoCompat pinShortcutInfo =
                                        new ShortcutInfoCompat.Builder(context, shortcutId)
                                                .setShortLabel(name)
                                                .setIcon(icon)
                                                .setIntent(launchIntent)
                                                .build();
                                // The confirmation broadcast uses an action built from this app's
                                // package name and is limited to this package by setPackage.
                                Intent callbackIntent = new Intent(AppContext.getContext().getPackageName() + ".action.SHORTCUT_CREATE");
                                callbackIntent.setPackage(AppContext.getContext().getPackageName());
                                // The request code comes from the label's hash, so two shortcuts
                                // with the same name share one PendingIntent slot, and
                                // FLAG_UPDATE_CURRENT replaces its extras. FLAG_IMMUTABLE is
                                // required for PendingIntents on newer Android releases.
                                PendingIntent shortcutCallbackIntent =
                                        PendingIntent.getBroadcast(context, name.hashCode(), callbackIntent,
                                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                // The launcher fires the callback sender only after the user
                                // confirms the pin dialog.
                                ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo,
                                        shortcutCallbackIntent.getIntentSender());
                            }
                        }
                    }
                    else{
                        AppConfig.track("shortcut","add","exist",target);
                        ToastUtil.h("Shortcut already exists!");
                    }
                }
                else if(cmd.equals("load")){
                    // The load command requires a url parameter; a missing one leaves target null
                    // and Uri.parse throws.
                    Uri tUri = Uri.parse(target);
                    String v = tUri.getQueryParameter("screen");

                    // screen=1 in the target opens it in the in-app WebView activity; any other
                    // value opens it through the TWA path.
                    if("1".equals(v)){//直接GMA打开H5
                        Intent launchIntent = new Intent(this, GmaActivity.class);
                        launchIntent.putExtra("gamesdk_url",target);
                        // NEW_TASK lets the game keep running as its own task after this
                        // trampoline activity finishes.
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launchIntent);
                        AppConfig.track("float_h5","load","webview",target);
                    }
                    else{//直接打开H5
                        Intent launchIntent = new Intent(this, TwaActivity.class);
                        launchIntent.putExtra("gamesdk_url",target);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launchIntent);
                        AppConfig.track("float_h5","load","twa",target);
                    }
                }
                else if(cmd.equals("click")){
                    String pkg = uri.getQueryParameter("pkg");
                    if(pkg!=null){
                        pkg= URLDecoder.decode(pkg);
                    }
                }
            }
        }
        // Finishing in onCreate keeps the activity invisible, so every branch only starts other
        // work and returns.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
