/*
 * Shows a top-anchored, non-focusable notice over the activity held in ActivityHolder when the
 * device reports no network, and hides it once connectivity returns. showIfNoNetwork keeps one
 * instance in sInstance and replaces any earlier one. show starts a Timer that polls the network
 * type, and the first poll that sees a network dismisses the dialog and sets networkChecked. From
 * then on showIfNoNetwork does nothing for the rest of the process. dismiss always stops the
 * timer, but it reaches Dialog.dismiss only while the window is attached.
 */
package com.transsion.gamead.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.transsion.gamead.AppConfig;
import com.transsion.gamead.R;
import com.transsion.gamead.Utils;
import com.transsion.gamead.logging.GadLog;

import app.core.context.AppContext;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class NoNetDialog extends Dialog {
    private static final String TAG = "GAD_Dialog";
    /**
     * The dialog last shown by showIfNoNetwork; each new show replaces it rather than reusing it.
     */
    static NoNetDialog sInstance;
    /**
     * Written from the Timer thread and read by showIfNoNetwork; nothing sets it back to false.
     */
    static boolean networkChecked;
    /**
     * Created in show and cancelled in dismiss; it is null when no polling is pending.
     */
    Timer dismissTimer;

    public static void showIfNoNetwork() {
        // A missing holder and a collected activity both end the call silently, because the dialog
        // needs an activity to attach to.
        WeakReference<Activity> activityRef = ActivityHolder.activityRef;
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (networkChecked) {
            // 当前进程已经检测过网络正常，所以不处理该事件
            return;
        }
        if (AppConfig.getNetworkType(AppContext.getContext()) == Utils.NetworkType.NETWORK_UNKNOWN) {
            // 网络不通
            GadLog.log(TAG, "Network is not work,try to show.");
            // The earlier dialog is dismissed before a new one is made, so repeated calls while
            // offline leave only the newest one referenced.
            if (sInstance != null) {
                GadLog.log(TAG, "Request close no net dialog.");
                sInstance.dismiss();
                GadLog.log(TAG, "Close no net dialog finish.");
            }
            sInstance = null;
            sInstance = new NoNetDialog(activity);
            sInstance.show();
        }
    }

    public NoNetDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    public void dismiss() {
        GadLog.log(TAG,"Not net dialog dismiss callback.");
        // The timer is cancelled before the attachment check, so polling stops even when the
        // window was never added or is already gone. Dialog.dismiss runs only while the decor view
        // still has a parent.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        if (dismissTimer != null) {
            dismissTimer.cancel();
            dismissTimer = null;
        }
        View decorView = window.getDecorView();
        if (decorView == null || decorView.getParent() == null)
            return;
        GadLog.log(TAG,"Call dismiss.");
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GadLog.log(TAG,"Create no net dialog.");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background and zero dim, together with FLAG_NOT_FOCUSABLE, leave key focus
        // with the activity underneath. Assigning flags directly replaces any flags the window
        // already had.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setDimAmount(0);
        getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        getWindow().setGravity(Gravity.TOP);
        setContentView(R.layout.dialog_no_net);
        setCanceledOnTouchOutside(false);
        // Clicks on the container go to ContainerClickListener, which is handed this dialog.
        findViewById(R.id.container).setOnClickListener(new ContainerClickListener(this));
    }

    @Override
    public void show() {
        super.show();
        GadLog.log(TAG,"Create not net dialog timer.");
        // Polls once a second after a one-second delay, on the Timer's own thread rather than the
        // main thread. The first poll that finds a network dismisses the dialog, sets
        // networkChecked, which stops any later showIfNoNetwork in this process, and stops polling.
        dismissTimer = new Timer();
        dismissTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Only NETWORK_UNKNOWN counts as offline; any other type ends the polling.
                if (AppConfig.getNetworkType(AppContext.getContext()) != Utils.NetworkType.NETWORK_UNKNOWN) {

                    if (NoNetDialog.this.isShowing()) {
                        // getContext() is cast to ContextWrapper, and its base context is checked
                        // to see whether the host activity is still alive.
                        Context context = ((ContextWrapper) getContext()).getBaseContext();
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            // 如果启动dialog的activity已经销毁或即将关闭，不需要再取消dialog
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                GadLog.log(TAG,"Dismiss while activity is exist.");
                                dismiss();
                            }
                        } else {
                            GadLog.log(TAG,"Dismiss dialog too.");
                            dismiss();
                        }
                    }
                    // 标记当前进程已经检测过网络联通
                    networkChecked = true;
                    // Polling ends here, whether or not the dialog could be dismissed.
                    cancel();
                }
            }
        }, 1000, 1000);
    }
}
