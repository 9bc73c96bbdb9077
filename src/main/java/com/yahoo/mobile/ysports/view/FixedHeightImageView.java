package com.yahoo.mobile.ysports.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.yahoo.citizen.common.SLog;

/**
 * An ImageView whose height comes from its layout params or height hint, with the width
 * scaled to keep the drawable's aspect ratio.
 */
public class FixedHeightImageView extends ImageView {

    public FixedHeightImageView(Context context) {
        super(context);
    }

    public FixedHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedHeightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Falls back to the default measurement if anything goes wrong.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // With no drawable there is nothing to size, so measure to zero
            Drawable d = getDrawable();
            if (d != null) {
                int newHeight = getNewHeight(heightMeasureSpec);
                int aspectRatio = d.getIntrinsicWidth();
                int aspectHeight = d.getIntrinsicHeight();
                int newWidth = newHeight * aspectRatio / aspectHeight;

                // Make sure new dimensions are within specified hints
                newWidth = clamp(widthMeasureSpec, newWidth);
                newHeight = clamp(heightMeasureSpec, newHeight);
                setMeasuredDimension(newWidth, newHeight);
            } else {
                setMeasuredDimension(0, 0);
            }
        } catch (Exception e) {
            SLog.e(e);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * returns the most preferred height of the ImageView, given the observed height hint
     */
    private int getNewHeight(int heightMeasureSpec) {
        // Get the layout param height and see if we have some kind of static value
        int layoutHeight = getLayoutParams().height;
        boolean hasConcreteSize = layoutHeight >= 0;

        // If we don't have a concrete size, use the catch-all hint
        if (!hasConcreteSize) {
            layoutHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        }

        return layoutHeight;
    }

    /**
     * returns the desired size limited by the mode and size of the given measure spec
     */
    private int clamp(int measureSpec, int desiredSize) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            desiredSize = View.MeasureSpec.getSize(measureSpec);
        } else if (mode == View.MeasureSpec.AT_MOST) {
            desiredSize = Math.min(desiredSize, View.MeasureSpec.getSize(measureSpec));
        }
        return desiredSize;
    }
}
