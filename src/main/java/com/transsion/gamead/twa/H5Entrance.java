/*
 * Opens http and https links in a Trusted Web Activity. openUrl checks that the string parses to a
 * hierarchical URI with an http-prefixed scheme, wraps it in an intent builder and calls launch,
 * which moves the work to a background executor. There launchTwa builds a TwaLauncher with a
 * shared-preferences token store and launches with a TwaCallback. The caller's runnable runs when
 * the launcher reports completion or when launching throws. TwaCallback logs navigation events and
 * extra callbacks, and answers crash reports.
 */
package com.transsion.gamead.twa;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.androidbrowserhelper.trusted.QualityEnforcer;
import com.google.androidbrowserhelper.trusted.SharedPreferencesTokenStore;
import com.google.androidbrowserhelper.trusted.TwaLauncher;

import com.transsion.gamead.thread.BackgroundExecutor;

import app.core.context.AppContext;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * Opens http(s) links in a Trusted Web Activity.
 */
public class H5Entrance {

  static class LifecycleTWAWrapper implements LifecycleEventObserver {

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
      if (event.equals(Lifecycle.Event.ON_DESTROY)) {
        throw null;
      }
    }
  }

  /**
   * Any exception from the launcher is caught and the runnable is run anyway, so it is reached
   * whether or not the tab opened.
   */
  private static void launchTwa(Context context, String url, int requestCode, TrustedWebActivityIntentBuilder tabsBuilder, Runnable runnable) {
    TwaLauncher launcher = new TwaLauncher(
        context, url, requestCode, new SharedPreferencesTokenStore(AppContext.getContext()));
    try {
      launcher.launch(tabsBuilder, new TwaCallback(context, tabsBuilder.getUri()),
          null, new Runnable() {
            @Override
            public void run() {
              Log.d("H5Entrance", "url-> " + tabsBuilder.getUri() + " is already open.");
              if (runnable != null) {
                runnable.run();
              }
            }
          });
    } catch (Exception e) {
      if (runnable != null) {
        runnable.run();
      }
    }
  }

  public static void launch(@NonNull final TrustedWebActivityIntentBuilder tabsBuilder, @Nullable String fallbackUrl
      , final int requestCode
      , final @NonNull Context context
      , final @Nullable Runnable runnable
  ) {
    // The launch runs on the executor, so when launching throws, the runnable runs on the
    // executor's thread rather than the caller's.
    BackgroundExecutor.execute(() -> launchTwa(context, null, requestCode, tabsBuilder, runnable));
  }

  public static void openUrl(@NonNull String url,
                             @NonNull Activity activity, @Nullable Runnable runnable) {
    // Null or empty input returns without launching and without running the runnable.
    if (TextUtils.isEmpty(url)) return;

    Uri uri = Uri.parse(url);
    boolean isHttpUrl = false;
    if (uri != null) {
      String scheme = uri.getScheme();
      // An https scheme also starts with http, so the prefix test admits both; opaque URIs such as
      // mailto:x are rejected because they are not hierarchical.
      if (uri.isHierarchical() &&
          !TextUtils.isEmpty(scheme) && (
          scheme.startsWith("http") ||
              scheme.startsWith("https"))) {
        isHttpUrl = true;
      }
    }
    // Links that fail the check are ignored and the runnable is not called.
    if (isHttpUrl) {
      launch(new TrustedWebActivityIntentBuilder(uri), null, 96375, activity, runnable);
    }
  }

  /**
   * Logs extra callbacks and navigation events of the opened tab.
   */
  static class TwaCallback extends QualityEnforcer {

    /**
     * Held weakly so the callback does not keep the launching activity alive.
     */
    private final WeakReference<Context> contextRef;

    public TwaCallback(Context context, Uri uri) {
      contextRef = new WeakReference<>(context);
    }

    /**
     * Example: a bundle holding a=1 and b=x gives {a: 1, b: x} in the bundle's key order; a null
     * or empty bundle gives {}.
     */
    private static String bundleToString(Bundle bundle) {
      StringBuilder out = new StringBuilder("{");
      if (bundle != null) {
        boolean isFirst = true;
        Set<String> keySet = bundle.keySet();
        for (String key : keySet) {
          if (!isFirst) {
            out.append(", ");
          }
          isFirst = false;
          out.append(key).append(": ").append(bundle.get(key));
        }
      }
      out.append("}");
      return out.toString();
    }

    @Nullable
    @Override
    public Bundle extraCallbackWithResult(@NonNull String callbackName, @Nullable Bundle args) {
      Log.d("H5Entrance", " extraCallbackWithResult  Bundle info is " + bundleToString(args));
      // Without a crash_reason the shared empty bundle is returned; with one, a new bundle holds
      // success=true only for the quality_enforcement.crash callback and is empty for any other
      // name.
      String crashMessage = (args != null) ? args.getString("crash_reason") : null;
      if (crashMessage == null) {
        return Bundle.EMPTY;
      }
      Bundle result = new Bundle();
      if (callbackName.equals("quality_enforcement.crash")) {
        result.putBoolean("success", true);
        Log.d("H5Entrance", " CRASH  message is -> " + crashMessage);
      }
      return result;
    }

    @Override
    public void onNavigationEvent(int navigationEvent, @Nullable Bundle extras) {
      Context context = contextRef.get();
      // Events other than the six listed constants are not logged.
      switch (navigationEvent) {
        case NAVIGATION_STARTED:
          Log.d("H5Entrance", " NAVIGATION_STARTED  bundle info is -> " + bundleToString(extras));
          break;
        case NAVIGATION_FINISHED:
          Log.d("H5Entrance", " NAVIGATION_FINISHED  bundle info is -> " + bundleToString(extras));
          break;
        case NAVIGATION_FAILED:
          Log.d("H5Entrance", " NAVIGATION_FAILED  bundle info is -> " + bundleToString(extras));
          break;
        case NAVIGATION_ABORTED:
          Log.d("H5Entrance", " NAVIGATION_ABORTED  bundle info is -> " + bundleToString(extras));
          break;
        case TAB_SHOWN:
          Log.d("H5Entrance", " TAB_SHOWN  bundle info is -> " + bundleToString(extras));
          break;
        case TAB_HIDDEN:
          Log.d("H5Entrance", " TAB_HIDDEN  bundle info is -> " + bundleToString(extras));
          break;
      }
    }
  }
}
