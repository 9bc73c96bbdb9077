/*
 * A pull-to-refresh header that steps through a numbered sequence of globe drawables as the user
 * pulls, picking the frame from pull progress. While refreshing, it swaps the image for the
 * progress indicator, and resetImpl undoes that swap. The constructor also prepares a pair of flip
 * rotations whose direction depends on the pull mode.
 */
package com.yahoo.mobile.common.views.pulltorefresh.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.yahoo.doubleplay.R;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshBase;

@SuppressLint("ViewConstructor")
public class FlipLoadingLayout extends LoadingLayout {

    /**
     * Duration in milliseconds of each flip rotation.
     */
    static final int FLIP_ANIMATION_DURATION = 150;

	private final Animation mRotateAnimation, mResetRotateAnimation;

    /**
     * Inclusive frame numbers of the pull sequence, 53 through 83, which makes 31 frames.
     */
    private final int mPullRefreshImageIndexStart = 53;

    private final int mPullRefreshImageIndexEnd = 83;

    private Context context;

	@SuppressWarnings("deprecation")
	public FlipLoadingLayout(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
        // Pulling from the start rotates to -180 and any other mode to 180; the reset animation
        // runs from that angle back to 0.
        int rotateAngle = mode == PullToRefreshBase.Mode.PULL_FROM_START ? -180 : 180;

        this.context = context;

		mRotateAnimation = new RotateAnimation(0, rotateAngle, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		mRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
		// Holds the final angle after the rotation ends instead of snapping back.
		mRotateAnimation.setFillAfter(true);

		mResetRotateAnimation = new RotateAnimation(rotateAngle, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		mResetRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
		mResetRotateAnimation.setFillAfter(true);
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
	}

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        // Pick the globe frame matching the pull progress, clamped to the frame range
        int diff1 = (int) ((mPullRefreshImageIndexEnd - mPullRefreshImageIndexStart + 1) * scaleOfLayout);
        int diff = diff1 + mPullRefreshImageIndexStart;
        if (diff < mPullRefreshImageIndexStart) {
            diff = mPullRefreshImageIndexStart;
        }
        if (diff > mPullRefreshImageIndexEnd){
            diff = mPullRefreshImageIndexEnd;
        }

        StringBuilder resourceName = new StringBuilder("ptr_globe_");
        if (diff < 10) {
            resourceName.append("0");
        }
        resourceName.append(diff);

        // Resolves the drawable by name in the app package on every pull update.
        int id = context.getResources().getIdentifier(resourceName.toString(), "drawable",
                context.getPackageName());

        Drawable drawable = context.getResources().getDrawable(id);
        mHeaderImage.setImageDrawable(drawable);
    }

	@Override
	protected void pullToRefreshImpl() {
	}

	@Override
	protected void refreshingImpl() {
		// INVISIBLE keeps the image's space while the progress view shows.
		mHeaderImage.setVisibility(View.INVISIBLE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderProgressAnimation.start();
	}

	@Override
	protected void releaseToRefreshImpl() {
	}

	@Override
	protected void resetImpl() {
		// Reverses refreshingImpl: the progress view is hidden and its animation stopped before
		// the image returns.
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderProgressAnimation.stop();
		mHeaderImage.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.ptr_globe_00;
	}

}
