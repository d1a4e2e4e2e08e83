/*
 * Stand-in for androidbrowserhelper's TwaLauncher (com.google.androidbrowserhelper.trusted), which
 * is not served: launching opens the builder's URI with a view intent, then runs the completion
 * callback.
 */
package com.google.androidbrowserhelper.trusted;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

public class TwaLauncher {
    private final Context context;

    public TwaLauncher(Context context, String url, int requestCode, SharedPreferencesTokenStore tokenStore) {
        this.context = context;
    }

    public void launch(TrustedWebActivityIntentBuilder builder, CustomTabsCallback callback,
                       Object splashScreenStrategy, Runnable completionCallback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.getUri());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (completionCallback != null) {
            completionCallback.run();
        }
    }
}
