/*
 * Measures BackInterceptBanner with exact specs and checks that its height comes from the width
 * alone.
 */
package com.transsion.gamead.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackInterceptBannerTest {

    @Test
    public void heightFollowsTheWidth() {
        BackInterceptBanner banner = new BackInterceptBanner(RuntimeEnvironment.getApplication());

        // Both specs are EXACTLY, yet the 10 px height is not kept: a 616 px width must give a 344
        // px measured height.
        banner.measure(View.MeasureSpec.makeMeasureSpec(616, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));

        assertEquals(344, banner.getMeasuredHeight());
    }
}
