/*
 * A ThumbnailImage that is always measured as a square whose side equals its measured width. All
 * loading and animation behaviour is inherited.
 */
package com.yahoo.mobile.client.share.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.yahoo.mobile.client.share.utilities.AnimationPool;

public class SquareThumbnailImage extends ThumbnailImage {

    public SquareThumbnailImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareThumbnailImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareThumbnailImage(Context context) {
        super(context);
    }

    public SquareThumbnailImage(Context pContext, AnimationPool pAnimationPool) {
        super(pContext, pAnimationPool);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures first. Then the height is overridden with the width, so the height
        // spec is ignored. For example, a measured width of 120 gives 120 by 120.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //Snap to width
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
