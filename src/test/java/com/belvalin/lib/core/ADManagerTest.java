/*
 * Checks on Robolectric how ADManager moves an AdUnit through its states and which SDK calls it
 * makes, and that ADLoader holds a unit only once and drops it on removal. Each fake unit records
 * every call as "name action" in a shared list, so the tests can compare the exact order of calls.
 */
package com.belvalin.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.Launch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {
    /**
     * The first test compares this whole list, and the second expects it to stay empty.
     */
    private final List<String> calls = new ArrayList<>();
    private final ADManager ads = ADManager.getInstance();

    private AdUnit unit(String name) {
        return new AdUnit() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public void load() {
                calls.add(name + " load");
            }

            @Override
            public void show() {
                calls.add(name + " show");
            }

            @Override
            public void display() {
                calls.add(name + " display");
            }
        };
    }

    @Test
    public void unitsLoadShowAndGoBackToIdle() {
        // Sets CoreManager's context to the launched activity before any ad call is made.
        CoreManager.getInstance().setContext(Launch.start());
        AdUnit interstitial = unit("interstitial");
        ads.setInterstitialAd(interstitial, false);
        // Showing a unit that is still idle asks it to load instead of showing it, so the unit
        // leaves idle and canLoad turns false.
        ads.showAd(ADManager.ADType.intertitial);
        assertFalse(interstitial.canLoad());

        ads.onAdLoaded(ADManager.ADType.intertitial);
        // Once onAdLoaded has marked the unit loaded, showAd calls show, and the unit is then no
        // longer in the loaded state, so a second show is refused.
        ads.showAd(ADManager.ADType.intertitial);
        assertFalse(interstitial.canShow());
        // Closing the ad puts the unit back to idle, so it can load again.
        ads.onAdClosed(ADManager.ADType.intertitial);
        assertTrue(interstitial.canLoad());

        ads.setBannerAd(unit("banner"), false);
        ads.showBanner(ADManager.ADType.banner);
        // A reward unit set with true makes no call of its own, as the expected list below shows.
        ads.setRewardVideoAd(unit("reward"), true);
        // Runs the queued main-thread work, which is where the banner's display call lands.
        Launch.idle();

        // The list has no reward entry, and the banner's display comes only after its load.
        assertEquals(List.of("interstitial load", "interstitial show", "banner load", "banner display"), calls);
    }

    @Test
    public void loaderHoldsEachUnitOnce() throws Exception {
        // ADLoader keeps its units in a private list field, which is read here by reflection so
        // the entries can be counted.
        Field held = ADLoader.class.getDeclaredField("ads");
        held.setAccessible(true);
        List<?> units = (List<?>) held.get(ADLoader.getInstance());
        AdUnit reward = unit("reward");

        ADLoader.getInstance().addAd(reward);
        // Adding the same unit a second time still leaves one entry.
        ADLoader.getInstance().addAd(reward);
        assertEquals(1, units.stream().filter(u -> u == reward).count());

        ADLoader.getInstance().removeAd(reward);
        // After removal, preloading must not call load on this unit, so the call list stays empty.
        ads.startPreloading();
        assertFalse(units.contains(reward));
        assertTrue(calls.isEmpty());
    }
}
