/*
 * Launch.start runs SDK init, which must sign in with a "guest_" uid and send exactly one
 * loginKSSeverSuccess script. After sdkInitFail, AppActivity.login must neither reach the WELREVIO
 * login log nor notify the script.
 */
package com.zaldenex.sgsdkcommon.logIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldenex.sgsdkcommon.core.SDKCore;
import com.zaldenex.sgsdkcommon.core.UserCore;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Launch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void initSuccessSignsInAndTellsTheScript() {
        Launch.start();

        assertTrue(UserCore.getInstance().getUid().startsWith("guest_"));
        // A count of exactly 1 catches a duplicated login notification.
        assertEquals(1, Launch.scripts().stream().filter(s -> s.contains("type:'loginKSSeverSuccess'")).count());
    }

    @Test
    public void loginBeforeInitIsRefused() {
        SDKCore.getInstance().sdkInitFail();

        AppActivity.login();
        Launch.idle();

        // No WELREVIO line starting with "login" means the refusal happens before the SDK call.
        assertFalse(Launch.logs("WELREVIO").stream().anyMatch(l -> l.startsWith("login")));
        assertFalse(Launch.scripts().stream().anyMatch(s -> s.contains("loginKSSeverSuccess")));
    }
}
