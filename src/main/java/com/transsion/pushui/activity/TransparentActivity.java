/*
 * Runs as a short-lived invisible activity that initializes the push manager and tracker and makes
 * the status and navigation bars transparent. It then either handles a notification click or
 * forwards a push message to the target service. The boolean extra "extra_noti_click" picks the
 * branch, so a click intent never forwards its message. On every path the activity finishes itself
 * within this same onCreate call.
 */
package com.transsion.pushui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.transsion.json.JsonUtils;
import com.transsion.push.PushManager;
import com.transsion.push.bean.PushMessage;
import com.transsion.push.tracker.Tracker;
import com.transsion.push.utils.NotificationClickUtils;
import com.transsion.push.utils.PushLogUtils;
import com.transsion.push.utils.ServiceUtils;
import com.transsion.push.utils.StatusBarUtils;

import app.core.context.AppContext;

/**
 * @descrip 透明页面，用于统计通知点击并转发推送消息
 */
public class TransparentActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            PushLogUtils.LOG.info("Transparent pages onCreate");
            PushManager.getInstance().init(getApplicationContext());
            Tracker.getInstance().init();
            StatusBarUtils.setStatusBarColor(this, android.R.color.transparent);
            StatusBarUtils.setStatusBarLightMode(getWindow(), true);
            StatusBarUtils.setNavigationBarColor(this, android.R.color.transparent);
            StatusBarUtils.setNavigationBarLightMode(this, true);
            // 通知点击
            if (getIntent().getBooleanExtra("extra_noti_click", false)) {
                NotificationClickUtils.handleClick(getApplicationContext(), getIntent());
                // Returning here still runs the finally block, so the activity is finished once
                // the click is handled.
                return;
            }
            // 将消息转交给目标服务处理
            String messageStr = getIntent().getStringExtra("message");
            if (!TextUtils.isEmpty(messageStr)) {
                // The JSON is parsed into a PushMessage and serialized again before it is
                // forwarded. If that throws, the catch below logs it and nothing is sent.
                PushMessage pushMessage = JsonUtils.fromJson(messageStr, PushMessage.class);
                Bundle bundle = new Bundle();
                bundle.putString("message", JsonUtils.toJson(pushMessage));
                bundle.putString("service_type", "message");
                ServiceUtils.startTargetIntentService(AppContext.getContext(), bundle);
            }
        } catch (Exception e) {
            PushLogUtils.LOG.error("Transparent page exception，e:" + e.getMessage());
        } finally {
            finish();
        }
    }
}
