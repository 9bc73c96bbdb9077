/*
 * An ImageView whose measured height is its measured width times a ratio, read from the
 * aspectRatio attribute or set in code, with 1 as the default.
 */
package com.yahoo.mobile.client.share.android.ads.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yahoo.mobile.client.share.android.ads.ui.R;

public class YMAdAspectRatioImageView extends ImageView {

    /**
     * Built with only a Context, the view never reads attributes, so this takes the default of 1
     * until setAspectRatio is called.
     */
    private float aspectRatio;
    private float ASPECT_RATIO_DEFAULT = 1f;

    public YMAdAspectRatioImageView(Context context) {
        super(context);
        aspectRatio = ASPECT_RATIO_DEFAULT;
    }

    public YMAdAspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAspectRatio(context, attrs);
    }

    public YMAdAspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAspectRatio(context, attrs);
    }

    /**
     * Reads the aspectRatio attribute from the provided AttributeSet.
     */
    private void readAspectRatio(Context context, AttributeSet attrs) {
        // The attribute falls back to 1 when absent; the typed array is recycled once the value is
        // read.
        TypedArray viewAttributes = context.obtainStyledAttributes(attrs,
                R.styleable.YMAdAspectRatioImageView);
        aspectRatio = viewAttributes.getFloat(R.styleable.YMAdAspectRatioImageView_aspectRatio,
                ASPECT_RATIO_DEFAULT);
        viewAttributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measurement fixes the width; the height it chose is then replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int measuredWidth = getMeasuredWidth();
        // Ratio is height over width; example: width 400 and ratio 0.5625 give a height of 225.
        final int resultingHeight = Math.round(measuredWidth * aspectRatio);
        setMeasuredDimension(measuredWidth, resultingHeight);
    }

    /**
     * Does not request a layout; the new ratio applies at the next measure pass.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

}
