/*
 * Stand-in for androidbrowserhelper's QualityEnforcer (com.google.androidbrowserhelper.trusted),
 * which is not served: a plain Custom Tabs callback.
 */
package com.google.androidbrowserhelper.trusted;

import androidx.browser.customtabs.CustomTabsCallback;

public class QualityEnforcer extends CustomTabsCallback {
}
