/*
 * Checks how FloatAdView lays out its children for each show type: the ad view first, an overlay
 * second and the close bar third. The overlay's label follows AdInfo's adType, showing download
 * for types 0 and 3 and play for type 1.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.transsion.gamead.bean.AdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatAdViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static AdInfo ad(int adType) {
        AdInfo info = new AdInfo();
        info.adType = adType;
        return info;
    }

    @Test
    public void closeBarIsAnIconForType4AndTextWithAnIconOtherwise() {
        // Type 4's close bar holds a single child.
        assertEquals(1, new FloatAdView(context, 4).getCloseLayout().getChildCount());

        LinearLayout close = new FloatAdView(context, 1).getCloseLayout();
        assertEquals(2, close.getChildCount());
        // The other types put the Close text first, with a second child after it.
        assertEquals("Close", ((TextView) close.getChildAt(0)).getText().toString());
    }

    @Test
    public void eachShowTypeGetsItsOverlayBetweenTheImageAndTheCloseBar() {
        FloatAdView strip = new FloatAdView(context, 1);
        strip.setFloatAdInfo(1, ad(0));
        assertEquals("AD Download", ((TextView) ((LinearLayout) strip.getChildAt(1)).getChildAt(1)).getText().toString());
        // Setting the info again on the same view replaces the overlay in place, so there are
        // still three children and the label now reads play.
        strip.setFloatAdInfo(3, ad(1));
        assertEquals(3, strip.getChildCount());
        assertEquals("AD Play", ((TextView) ((LinearLayout) strip.getChildAt(1)).getChildAt(1)).getText().toString());

        FloatAdView column = new FloatAdView(context, 2);
        column.setFloatAdInfo(2, ad(3));
        // Type 2 uses a FrameLayout overlay, and its close bar's background has color 0, which is
        // fully transparent.
        assertTrue(column.getChildAt(1) instanceof FrameLayout);
        assertEquals(0, ((ColorDrawable) column.getCloseLayout().getBackground()).getColor());

        FloatAdView badge = new FloatAdView(context, 4);
        badge.setFloatAdInfo(4, ad(1));
        // Type 4's overlay holds a single child, with the ad view and the close bar at either end.
        assertEquals(1, ((LinearLayout) badge.getChildAt(1)).getChildCount());
        assertSame(badge.getAdView(), badge.getChildAt(0));
        assertSame(badge.getCloseLayout(), badge.getChildAt(2));
    }
}
