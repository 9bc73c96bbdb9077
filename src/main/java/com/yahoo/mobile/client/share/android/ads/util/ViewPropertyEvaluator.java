/*
 * Animates an integer view property: each frame's interpolated value is handed to a subclass to
 * apply, and the view is then asked for a new layout. Subclasses either set one margin or set the
 * height, releasing the height to wrap content on the last frame.
 */
package com.yahoo.mobile.client.share.android.ads.util;

import android.animation.IntEvaluator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Integer evaluator that assigns each evaluated value to a property of a view
 * and requests a new layout.
 */
public abstract class ViewPropertyEvaluator extends IntEvaluator
{
    protected final View view;

    public ViewPropertyEvaluator(View view)
    {
        this.view = view;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue)
    {
        // Linear interpolation; example: fraction 0.25 from 100 to 300 gives 150.
        final Integer val = super.evaluate(fraction, startValue, endValue);
        assignProperty(fraction, val);
        // Changed layout values take effect only after a new layout pass, so this runs on every
        // frame.
        view.requestLayout();
        return val;
    }

    protected abstract void assignProperty(float fraction, int propertyValue);

    /* Actual Evaluators */

    public static class MarginEvaluator extends ViewPropertyEvaluator
    {
        /**
         * Passed unchanged to DisplayUtils.setMargin to choose the margin being animated.
         */
        private final int marginDirection;

        public MarginEvaluator(View view, int marginDirection)
        {
            super(view);
            this.marginDirection = marginDirection;
        }

        @Override
        protected void assignProperty(float fraction, int propertyValue)
        {
            DisplayUtils.setMargin(view, marginDirection, propertyValue);
        }
    }

    public static class HeightEvaluator extends ViewPropertyEvaluator
    {
        public HeightEvaluator(View view)
        {
            super(view);
        }

        @Override
        protected void assignProperty(float fraction, int propertyValue)
        {
            final ViewGroup.LayoutParams params = view.getLayoutParams();
            // On the final frame the end value is dropped, so the view can again resize with its
            // content.
            if (fraction == 1.0f)
            {
                // Scrap the pinned height on the container view, switch
                // back to wrapping content.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            else
            {
                params.height = propertyValue;
            }
        }
    }
}
