package org.cocos2dx.javascript;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.belvalin.lib.utils.LogUtils;
import com.zaldenex.sgsdkcommon.core.SGActivity;
import com.zaldenex.sgsdkcommon.logIn.LoginManager;

import org.cocos2dx.javascript.core.AppCore;
import org.cocos2dx.javascript.core.CoreData;
import org.json.JSONObject;

/**
 * The launcher activity: the engine's activity, and the container that banners go into.
 */
public class AppActivity extends SGActivity {

    private RelativeLayout mFrameLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new RelativeLayout(this);
        setContentView(mFrameLayout);

        CoreData.appActivity = this;
        AppCore.getInstance().init();
    }

    public RelativeLayout getmFrameLayout() {
        return mFrameLayout;
    }

    /**
     * Called once the SDK's init has succeeded.
     */
    public static void login() {
        LoginManager.getInstance().login(new JSONObject());
    }

    /**
     * Called when a purchase has succeeded.
     */
    public static void payResult() {
        LogUtils.Log("AppActivity payResult");
    }
}
