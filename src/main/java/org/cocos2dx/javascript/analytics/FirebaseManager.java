package org.cocos2dx.javascript.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Firebase analytics, with an anonymous Firebase user whose uid identifies the player.
 * init must run before the other calls.
 */
public class FirebaseManager {
    public static FirebaseManager instance = new FirebaseManager();

    private FirebaseAnalytics firebaseAnalytics = null;
    private FirebaseAuth firebaseAuth = null;

    private FirebaseManager() {
    }

    public void init(Activity activity) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAuth = FirebaseAuth.getInstance();
        firebaseAuth.signInAnonymously();
    }

    /**
     * params is "key,value,key,value" text; each pair becomes an event parameter, and a key
     * without a value is dropped.
     */
    public void logEvent(String name, String params) {
        Bundle bundle = new Bundle();
        String[] parts = params.split(",");
        for (int i = 0; i + 1 < parts.length; i += 2) {
            bundle.putString(parts[i], parts[i + 1]);
        }
        firebaseAnalytics.logEvent(name, bundle);
    }

    /**
     * The signed-in Firebase user's uid, or "" while there is none.
     */
    public String getUID() {
        FirebaseUser user = firebaseAuth.getCurrentUser();
        return user == null ? "" : user.getUid();
    }
}
