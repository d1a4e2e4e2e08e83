/*
 * Shows short toasts through a stored static context and can also echo them to LogUtils. Both
 * flags start as false, so nothing appears until setActive(true) and setContext have been called.
 */
package com.belvalin.lib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    static private boolean isActive;
    static private boolean isWithLog;
    static private Context context;

    public static void setActive(Boolean active) {
        isActive = active;
    }

    public static void setWithLog(Boolean flag) {
        isWithLog = flag;
    }

    public static void setContext(Context context) {
        ToastUtil.context = context;
    }

    public static void show(String content) {

        if (!isActive) {
            return;
        }

        if (context == null) {
            return;
        }

        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();

        if (isWithLog) {
            LogUtils.Log(content);
        }
    }
}
