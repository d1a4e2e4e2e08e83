/*
 * Tests the outcomes of IapManager.iap. After Launch.start, a purchase with WELREVIO's paid flag
 * set ends in an iap script with result true and a payResult log, and an unpaid one logs errorcode
 * -1 and sends no script. The recorder delegate collects successes and failures as strings, so one
 * list captures refusals and their order. The @After method clears the paid flag set on the
 * WELREVIO instance.
 */
package com.zaldenex.sgsdkcommon.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrevio.client.api.WELREVIO;
import com.zaldenex.sgsdkcommon.core.SDKCore;
import com.zaldenex.sgsdkcommon.delegate.IPurchaseDelegate;

import org.cocos2dx.javascript.Launch;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IapManagerTest {

    /** The purchase results, as "ok pid" or "fail pid code msg". */
    private final List<String> results = new ArrayList<>();
    /**
     * Records successes as "ok pid" and failures as "fail pid code msg", so the expected list
     * below shows code and message together.
     */
    private final IPurchaseDelegate recorder = new IPurchaseDelegate() {
        @Override
        public void iapSuccess(String pid) {
            results.add("ok " + pid);
        }

        @Override
        public void iapFail(String pid, int code, String msg) {
            results.add("fail " + pid + " " + code + " " + msg);
        }
    };

    @After
    public void unpaid() {
        // Clears the paid flag set on WELREVIO.getInstance() so that it does not carry into later
        // tests.
        WELREVIO.getInstance().setPaid(false);
    }

    @Test
    public void paidPurchaseReachesTheScript() {
        Launch.start();
        WELREVIO.getInstance().setPaid(true);

        IapManager.getInstance().iap("coins_50");
        Launch.idle();

        // The script carries key 'invalid' even though coins_50 was bought, and the test pins that
        // exact text.
        assertTrue(Launch.scripts().contains("window['androidCallBack']({type:'iap', result:true,key:'invalid'})"));
        assertTrue(Launch.logs("belvalin").contains("AppActivity payResult"));
    }

    @Test
    public void unpaidPurchaseFailsWithoutScript() {
        Launch.start();

        IapManager.getInstance().iap("coins_20");
        Launch.idle();

        assertTrue(Launch.logs("belvalin").stream().anyMatch(l -> l.contains("errorcode=-1 error=unpaid productId=coins_20")));
        assertTrue(Launch.scripts().stream().noneMatch(s -> s.contains("type:'iap'")));
    }

    @Test
    public void refusedBeforeInitWhilePayingAndForUnknownIds() {
        IapManager.getInstance().registePurchaseDelegate(recorder);
        // Before Launch.start, sdkInitFail leaves the SDK uninitialised, so this purchase fails at
        // once with code 0 and "sdk init fail".
        SDKCore.getInstance().sdkInitFail();
        IapManager.getInstance().iap("coins_20");

        Launch.start();
        // The delegate is registered again after Launch.start and before the purchases whose
        // results the list expects.
        IapManager.getInstance().registePurchaseDelegate(recorder);
        // Trace: no_such_item is refused with code 0; coins_20 starts paying; coins_100 is refused
        // with "ispaying"; idle finishes coins_20 as unpaid -1; the second coins_100 then proceeds
        // and also fails unpaid -1.
        IapManager.getInstance().iap("no_such_item");
        IapManager.getInstance().iap("coins_20");
        IapManager.getInstance().iap("coins_100");
        Launch.idle();
        IapManager.getInstance().iap("coins_100");
        Launch.idle();

        assertEquals(List.of(
                "fail coins_20 0 sdk init fail",
                "fail no_such_item 0 id is not exit id=no_such_item",
                "fail coins_100 0 ispaying",
                "fail coins_20 -1 unpaid",
                "fail coins_100 -1 unpaid"), results);
    }
}
