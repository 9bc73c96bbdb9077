/*
 * Builds a header or footer as a padded vertical column of an image, a hidden progress image and a
 * label. It places that column in the RefreshLayout frame and keeps it in mInnerLayout, which
 * getContentSize measures. Each public state method first sets the label for its state and then
 * calls the matching abstract Impl hook, so subclasses handle only the visuals. Label setters only
 * store text, and the new text appears on the next state call.
 */
package com.yahoo.mobile.common.views.pulltorefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshBase;

/**
 * A header or footer with an image that follows the pull, a progress animation shown while
 * refreshing, and a label that tells the user what letting go will do.
 */
public abstract class LoadingLayout extends RefreshLayout {

    /**
     * One shared linear interpolator for subclass animations.
     */
    protected static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    private static final int PADDING_DIPS = 12;

    protected final ImageView mHeaderImage;
    protected final ImageView mHeaderProgress;
    protected final AnimationDrawable mHeaderProgressAnimation;
    private final TextView mHeaderText;

    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
            TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        // Converts 12 dp to pixels, truncating. At density 2 this gives 24 px, and at 1.5 it gives
        // 18 px.
        int padding = (int) (PADDING_DIPS * context.getResources().getDisplayMetrics().density);

        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.VERTICAL);
        inner.setGravity(Gravity.CENTER_HORIZONTAL);
        inner.setPadding(padding, padding, padding, padding);
        // getContentSize in RefreshLayout measures this inner column instead of the whole frame.
        mInnerLayout = inner;

        mHeaderImage = new ImageView(context);
        inner.addView(mHeaderImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mHeaderProgress = new ImageView(context);
        // The progress image starts GONE, so it takes no space until a subclass shows it.
        mHeaderProgress.setVisibility(View.GONE);
        inner.addView(mHeaderProgress, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        inner.addView(mHeaderText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // A start-side header pins its column to the frame's bottom, next to the content. Any
        // other mode pins it to the top.
        addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                mode == PullToRefreshBase.Mode.PULL_FROM_START ? Gravity.BOTTOM : Gravity.TOP));

        mHeaderProgressAnimation = new AnimationDrawable();
        // The progress animation loops rather than stopping after one pass.
        mHeaderProgressAnimation.setOneShot(false);

        int defaultDrawableResId = getDefaultDrawableResId();
        Drawable defaultDrawable = null;
        // A bad resource id makes getDrawable throw, and defaultDrawable then stays null.
        try {
            defaultDrawable = context.getResources().getDrawable(defaultDrawableResId);
        } catch (Exception e) {
            // no picture: the label alone shows the state
        }
        if (defaultDrawable != null) {
            // The default picture becomes both a single 100 ms progress frame and the pull image.
            mHeaderProgressAnimation.addFrame(defaultDrawable, 100);
            setLoadingDrawable(defaultDrawable);
        }
        mHeaderProgress.setImageDrawable(mHeaderProgressAnimation);
        // The labels are still null here, so the text starts empty. resetImpl runs from this
        // constructor before any subclass field initializer has run.
        reset();
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();

    @Override
    public final void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    @Override
    public final void pullToRefresh() {
        // The label changes before the subclass hook runs, in this and the other state methods.
        mHeaderText.setText(mPullLabel);
        pullToRefreshImpl();
    }

    @Override
    public final void refreshing() {
        mHeaderText.setText(mRefreshingLabel);
        refreshingImpl();
    }

    @Override
    public final void releaseToRefresh() {
        mHeaderText.setText(mReleaseLabel);
        releaseToRefreshImpl();
    }

    @Override
    public final void reset() {
        mHeaderText.setText(mPullLabel);
        resetImpl();
    }

    @Override
    public void hideAllViews() {
        // INVISIBLE keeps each view's space, so the layout's size and content size do not change.
        mHeaderText.setVisibility(View.INVISIBLE);
        mHeaderImage.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showInvisibleViews() {
        // Only views that hideAllViews made INVISIBLE come back. The progress image is never
        // restored here, and GONE views stay GONE.
        if (mHeaderText.getVisibility() == View.INVISIBLE) {
            mHeaderText.setVisibility(View.VISIBLE);
        }
        if (mHeaderImage.getVisibility() == View.INVISIBLE) {
            mHeaderImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Has no effect in this layout.
     */
    public void setLastUpdatedLabel(CharSequence label) {
    }

    public final void setLoadingDrawable(Drawable imageDrawable) {
        mHeaderImage.setImageDrawable(imageDrawable);
        // The image is set before subclasses are told, so they see it already applied.
        onLoadingDrawableSet(imageDrawable);
    }

    public void setPullLabel(CharSequence pullLabel) {
        // Takes effect at the next pullToRefresh or reset call.
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    public void setTextTypeface(Typeface tf) {
        mHeaderText.setTypeface(tf);
    }
}
