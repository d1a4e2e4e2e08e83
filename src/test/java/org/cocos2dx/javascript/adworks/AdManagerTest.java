/*
 * Tests the game-ad AdManager. Before Launch.start, every show and readiness call is false. After
 * start, the loaded scripts appear, the shows succeed with close, reward and open-ad results, and
 * the banner is added as the last child of the content view, then detached by hideBanner. A
 * separate case checks that only an earned reward sends rewardComplete.
 */
package org.cocos2dx.javascript.adworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.transsion.gamead.impl.TGBannerView;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Launch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final AdManager ads = AdManager.getInstance();

    @Test
    public void gameAdApiAdsLoadAndShowOnceTheApiIsUp() {
        assertFalse(ads.showIntertitial("win"));
        assertFalse(ads.showReward("coins"));
        assertFalse(ads.showOpenAd());
        // The API is not up before Launch.start, so every show and readiness call is refused.
        assertFalse(ads.isRewardReady("coins"));

        AppActivity activity = Launch.start();
        assertTrue(Launch.scripts().containsAll(List.of("window['androidCallBack']({type:'intertitialLoaded'})",
                "window['androidCallBack']({type:'rewardLoaded'})")));

        assertTrue(ads.showIntertitial("win"));
        assertTrue(ads.showReward("coins"));
        assertTrue(ads.showOpenAd());
        ads.showBanner();
        Launch.idle();

        List<String> scripts = Launch.scripts();
        assertTrue(scripts.contains("window['androidCallBack']({type:'InterstitialClose', key:'win'})"));
        assertTrue(scripts.contains("window['androidCallBack']({type:'rewardComplete', key:'coins'})"));
        assertTrue(Launch.logs("GAD_Open").contains("开屏广告展示成功"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is expected as the last child added to the content view.
        TGBannerView banner = (TGBannerView) content.getChildAt(content.getChildCount() - 1);
        assertNotNull(banner.getParent());

        ads.hideBanner();
        Launch.idle();
        // After idle, hideBanner must have removed the banner from its parent.
        assertNull(banner.getParent());
    }

    @Test
    public void onlyAnEarnedRewardCompletes() {
        // A fresh AdListener is registered without Launch.start, so scripts hold only what
        // rewardClosed sends.
        ads.registeListener(new AdListener());

        ads.rewardClosed(false);
        Launch.idle();
        assertTrue(Launch.scripts().isEmpty());

        ads.rewardClosed(true);
        Launch.idle();
        // The key is whatever getRewardType returns, so the test reads it rather than fixing it.
        assertEquals(List.of("window['androidCallBack']({type:'rewardComplete', key:'" + ads.getRewardType() + "'})"),
                Launch.scripts());
    }
}
