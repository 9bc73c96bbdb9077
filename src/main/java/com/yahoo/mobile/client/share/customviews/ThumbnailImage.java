package com.yahoo.mobile.client.share.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yahoo.mobile.client.share.utilities.AnimationPool;

/**
 * Animates into view when the image has finished loading,
 * assuming that an animation pool is provided.
 *
 */
public class ThumbnailImage extends ImageView {

    /**
     * This is null unless supplied by the constructor or setAnimationPool; null means images
     * appear without animating.
     */
    private AnimationPool mAnimationPool;

    public ThumbnailImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ThumbnailImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbnailImage(Context context) {
        super(context);
    }

    /**
     * Only this constructor applies center-crop and the default layout params.
     */
    public ThumbnailImage(Context pContext, AnimationPool pAnimationPool) {
        super(pContext);
        mAnimationPool = pAnimationPool;

        setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Set default layout params
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, not density-scaled: left 0, top 2, right 4, bottom 2.
        lp.setMargins(0, 2, 4, 2);
        // These are LinearLayout params, so they only apply inside a LinearLayout parent.
        setLayoutParams(lp);
    }

    public void setAnimationPool(AnimationPool pool) {
        mAnimationPool = pool;
    }

    @Override
    protected void onAnimationEnd() {
        // Reset the animation state
        clearAnimation();
        // The animation is cleared before super so no finished animation stays attached.
        super.onAnimationEnd();
    }

    @Override
    public void setImageDrawable(Drawable pDrawable) {
        // Always animate when a drawable is set
        setImageDrawable(pDrawable, true);
    }

    /**
     * A null drawable makes the view INVISIBLE, keeping its space in the layout, and never starts
     * an animation.
     */
    public void setImageDrawable(Drawable pDrawable, boolean pPerformAnimation) {
        super.setImageDrawable(pDrawable);

        // Switch to invisible instead of gone until the image is loaded
        setVisibility(pDrawable == null
                ? View.INVISIBLE
                : View.VISIBLE);

        // An animation runs only when requested, a drawable exists and a pool is set.
        if (pPerformAnimation &&
                pDrawable != null &&
                mAnimationPool != null) {
            mAnimationPool.startAnimation(this);
        }
    }
}
