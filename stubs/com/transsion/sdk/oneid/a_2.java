/*
 * Stand-in for the OneID SDK's id accessor (com.transsion.sdk.oneid), which is not served: the
 * device's id is made once, at random, and kept in the SDK's preferences.
 */
package com.transsion.sdk.oneid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import app.core.context.AppContext;

public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 e() {
        return instance;
    }

    /**
     * The device's id, for the given app id.
     */
    public synchronized String b(int appId) {
        SharedPreferences preferences = AppContext.getContext().getSharedPreferences("oneid", Context.MODE_PRIVATE);
        String id = preferences.getString("one_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("one_id", id).apply();
        }
        return id;
    }
}
