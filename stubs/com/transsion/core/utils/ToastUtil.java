/*
 * Stand-in for the SDK's toast helper (com.transsion.core.utils), which is not served: shows a
 * short toast in the application.
 */
package com.transsion.core.utils;

import android.widget.Toast;

import app.core.context.AppContext;

public class ToastUtil {

    public static void h(String text) {
        Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
