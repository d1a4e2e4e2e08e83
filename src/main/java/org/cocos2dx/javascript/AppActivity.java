package org.cocos2dx.javascript;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.belvalin.lib.core.CoreManager;
import com.belvalin.lib.core.ICore;
import com.belvalin.lib.utils.LogUtils;
import com.zaldenex.sgsdkcommon.core.SGActivity;
import com.zaldenex.sgsdkcommon.logIn.LoginManager;

import org.cocos2dx.javascript.core.AppCore;
import org.cocos2dx.javascript.core.CoreData;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * The launcher activity: the engine's activity, the container that banners go into, and the
 * bridge that hands the lib framework's commandN2G calls to the engine.
 */
public class AppActivity extends SGActivity implements ICore {

    private RelativeLayout mFrameLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new RelativeLayout(this);
        setContentView(mFrameLayout);

        CoreData.appActivity = this;
        CoreManager.getInstance().init(this);
        CoreManager.getInstance().setContext(this);
        AppCore.getInstance().init();
    }

    @Override
    public void Cocos2dThreadSync(final String methodName, final String value) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'" + methodName + "', value:" + value + "})");
            }
        });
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
