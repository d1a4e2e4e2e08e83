/*
 * Stand-in for androidbrowserhelper's SharedPreferencesTokenStore
 * (com.google.androidbrowserhelper.trusted), which is not served: the store TwaLauncher is given.
 */
package com.google.androidbrowserhelper.trusted;

import android.content.Context;

public class SharedPreferencesTokenStore {

    public SharedPreferencesTokenStore(Context context) {
    }
}
