/*
 * Builds a 300 ms scale animation that either grows a view from zero to full size about its own
 * center or shrinks it back to zero; the constructor is private, so callers go through
 * buildAnimation.
 */
package com.yahoo.doubleplay.view.animation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

public class SaveForLaterBannerAnimation extends ScaleAnimation {

    /**
     * Growing decelerates so the view eases into full size; shrinking accelerates with factor 1.0
     * so it speeds away.
     */
    private SaveForLaterBannerAnimation(final boolean animateIn, float fromX, float toX, float fromY, float toY, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);

        // Set interpolator and duration appropriately
        if (animateIn) {
            setInterpolator(new DecelerateInterpolator());
        } else {
            setInterpolator(new AccelerateInterpolator(1.0f));
        }
        setDuration(300L);
    }

    public static SaveForLaterBannerAnimation buildAnimation(boolean animateIn) {
        float fromX, fromY, toX, toY;
        if (animateIn) {
            // Both axes share one range: animateIn=true gives 0→1 on X and Y. The 0.5
            // RELATIVE_TO_SELF pivots keep the center fixed.
            fromX = fromY = 0;
            toX = toY = 1;
        } else {
            fromX = fromY = 1;
            toX = toY = 0;
        }

        return new SaveForLaterBannerAnimation(animateIn, fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    }

}
