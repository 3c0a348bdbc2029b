/*
 * Checks DynamicHeightImageView's measuring: with an exact width and an unspecified height, the
 * measured height comes out as the width times the ratio that was set.
 */
package com.midevex.changephotobackground;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DynamicHeightImageViewTest {

    // Made as a layout's inflation makes it: its height is its width times the ratio.
    @Test
    public void heightFollowsTheWidthTimesTheRatio() {
        DynamicHeightImageView v = new DynamicHeightImageView(RuntimeEnvironment.getApplication(), null);
        v.setHeightRatio(1.5);
        // The width is exactly 300 and the height is unspecified, so only the ratio decides the
        // height: 300 × 1.5 = 450.
        v.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(450, v.getMeasuredHeight());
    }
}
