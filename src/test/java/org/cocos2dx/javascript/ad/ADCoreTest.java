/*
 * Tests ADManager and ADCore with the engine ready and not ready. After jsReady, ads load on
 * timers, so Launch.await runs the main looper until the banner script appears and both ads report
 * ready; the shows must then yield close and reward scripts, a visible banner and two ad_view
 * events. With engineIsReady false, no ADCore callback produces a script. Other cases check
 * unready shows, readiness delegates and the sunit report, which is forwarded only on the sunit
 * channel.
 */
package org.cocos2dx.javascript.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.belvalin.lib.core.CoreManager;
import com.belvalin.lib.data.ConstData;
import com.zaldenex.sgsdkcommon.R;
import com.zaldenex.sgsdkcommon.ad.ADManager;
import com.zaldenex.sgsdkcommon.core.SDKCore;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Launch;
import org.cocos2dx.javascript.core.CoreData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ADCoreTest {
    /**
     * ADManager is a singleton, so the field is the same instance in every test.
     */
    private final ADManager ads = ADManager.getInstance();

    @Test
    public void sdkAdsLoadShowAndReachTheScriptOnceTheEngineIsReady() {
        AppActivity activity = Launch.start();
        // jsReady is what marks the engine ready; before it, the loaded callbacks would send no
        // script, as the second test shows.
        CoreManager.getInstance().commandG2N("jsReady", "");
        Launch.await(() -> Launch.scripts().contains("window['androidCallBack']({type:'bannerLoaded'})"));
        Launch.await(() -> ads.isIntertitialReady() && ads.isRewardVideoReady());

        assertTrue(ads.showIntertitial("win"));
        assertTrue(ads.showRewardVideo("coins"));
        ads.showBanner();
        Launch.idle();

        List<String> scripts = Launch.scripts();
        assertTrue(scripts.contains("window['androidCallBack']({type:'InterstitialClose', key:'win'})"));
        assertTrue(scripts.contains("window['androidCallBack']({type:'RewardVideoClose',isReward:true})"));
        assertTrue(scripts.contains("window['androidCallBack']({type:'rewardComplete', key:'coins'})"));
        FrameLayout container = activity.findViewById(R.id.bannerContainer);
        assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
        List<String> events = Launch.logs("FirebaseAnalytics");
        // The interstitial and the reward are each shown once, hence exactly two ad_view events.
        assertEquals(2, events.stream().filter("ad_view"::equals).count());
        // A request event of InterstitialAD must carry the "win" key as its type.
        assertTrue(events.stream().anyMatch(e -> e.startsWith("InterstitialAD") && e.contains("action=request") && e.contains("type=win")));
    }

    @Test
    public void nothingReachesTheScriptBeforeTheEngineIsReady() {
        // This is set directly without Launch.start, so every ADCore callback below must drop its
        // script.
        CoreData.engineIsReady = false;
        ADCore core = ADCore.getInstance();

        core.bannerLoaded();
        core.rewardedLoaded();
        core.intertitialLoaded();
        core.interstitialClosed("win", true);
        core.rewardVideoClosed("coins", true);
        core.getRewarded("coins");
        core.rewardChange(true);
        Launch.idle();

        assertTrue(Launch.scripts().isEmpty());
    }

    @Test
    public void showWhenNotReadyClosesAtOnceAndReadyDelegatesDecideReadiness() {
        Launch.start();
        CoreData.engineIsReady = true;
        // This is checked right after start, before the load timers fire, so the interstitial is
        // not ready yet.
        assertFalse(ads.isIntertitialReady());

        ads.showIntertitial("");
        ads.showRewardVideo("coins");
        Launch.idle();

        // Only the interstitial answers with a close script, reporting key 'loop' for the empty
        // key; the unready reward show sends no close script.
        assertEquals(List.of("window['androidCallBack']({type:'InterstitialClose', key:'loop'})"),
                Launch.scripts().stream().filter(s -> s.contains("Close")).collect(Collectors.toList()));

        // Once all three ads are loaded, registering IntertitialReady and RewardReady turns both
        // readiness checks false, so those delegates, not the load state, decide readiness.
        Launch.await(() -> ads.isIntertitialReady() && ads.isRewardVideoReady() && ads.isBannerReady());
        ads.intertitialRegisterDelegate(new IntertitialReady());
        ads.rewardVideoRegisterDelegate(new RewardReady());
        assertFalse(ads.isIntertitialReady());
        assertFalse(ads.isRewardVideoReady());
    }

    @Test
    public void sunitReportGoesToTheSdkOnTheSunitChannelOnly() {
        SDKCore.getInstance().setChannel(ConstData.channel.invalid);
        // On the invalid channel the report is dropped; only the later sunit-channel call reaches
        // callSGMethod.
        ads.sunitShowRewardedBageviewReport("shop", new ArrayList<>(List.of("coins")));
        SDKCore.getInstance().setChannel(ConstData.channel.sunit);
        ads.sunitShowRewardedBageviewReport("map", new ArrayList<>(List.of("life")));

        List<String> calls = Launch.logs("WELREVIO").stream().filter(l -> l.startsWith("callSGMethod")).collect(Collectors.toList());
        assertEquals(1, calls.size());
        // Scene and product list are sent as one JSON body under the "supprtal" key.
        assertEquals("callSGMethod showRewardedBadgeView {\"scene\":\"map\",\"supprtal\":[\"life\"]}", calls.get(0));
    }
}
