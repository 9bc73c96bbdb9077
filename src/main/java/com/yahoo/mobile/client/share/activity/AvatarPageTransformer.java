/*
 * Scales pages of a ViewPager so the page at position 1 is full size and neighbours shrink
 * linearly; pages outside 0..2 stay at 0.68.
 */
package com.yahoo.mobile.client.share.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

public class AvatarPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(final View view, final float position) {
        float scaleFactor;
        if (position < 0 || position > 2) {
            scaleFactor = 0.68f;
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.invalidate();
        } else {
            // For example, position 0.5 gives 1 − 0.5 × 0.32 = 0.84; positions 0 and 2 both give
            // 0.68, matching the outside value.
            scaleFactor = 1 - Math.abs(position - 1) * 0.32f;
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.invalidate();
        }
    }
}
