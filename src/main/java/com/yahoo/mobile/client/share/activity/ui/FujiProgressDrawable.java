/*
 * Draws an animated loading spinner made of two stroked arcs 180° apart. Each is drawn at
 * mBaseRotation + its own starting angle + mAngleOffset with sweep mSweep, and draw keeps
 * invalidating itself so animator updates show up. A linear, endlessly repeating base rotation
 * turns the whole figure, while an AnimatorSet first shrinks the sweep while advancing the offset,
 * then grows it again. At the end of the set the offset is folded into both starting angles and
 * the set is re-posted on the main-looper handler unless stop has marked it cancelled. start and
 * stop also post to that handler, so all animator state changes run on the main thread in call
 * order.
 */
package com.yahoo.mobile.client.share.activity.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.yahoo.mobile.client.android.libs.account.R;

public class FujiProgressDrawable extends Drawable implements Animatable {

    // Resources needed for setup
    Resources mResources;
    View mParent;

    private Paint mPaint;

    // Bounds
    private RectF mBounds;

    // Sizes
    private int mStrokeMinWidth;
    /**
     * Stroke thickness range; the stroke is thinnest at full sweep and thickest at the smallest
     * sweep.
     */
    private int mStrokeMaxWidth;

    // Animation angles
    private float mBaseRotation = 0;
    /**
     * The two arcs start 180° apart and both advance by 160° per cycle, so they stay opposite.
     */
    private float mArcOneStartingAngle = -180.f;
    private float mArcTwoStartingAngle = 0.f;
    /**
     * Extra rotation added during the shrink phase, 0 to 160, reset to 0 once folded into the
     * starting angles.
     */
    private float mAngleOffset;
    /**
     * Current arc length in degrees, between 1 and 160.
     */
    private float mSweep;

    // Animators
    private ValueAnimator mBaseRotationAnimator;
    /**
     * One shrink-then-grow cycle, restarted repeatedly through restartRunnable.
     */
    private AnimatorSet mArcSet;

    // Interpolators
    private static final Interpolator sArcInterpolator;
    private static final Interpolator sLinearInterpolator;
    static {
        sArcInterpolator = new AccelerateDecelerateInterpolator();
        sLinearInterpolator = new LinearInterpolator();
    }

    // Animation processing
    private Handler mHandler;
    /**
     * Kept as a field so stop can remove a queued restart with removeCallbacks.
     */
    private Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {
            mArcSet.start();
        }
    };
    /**
     * Tells the set's end listener whether to queue another cycle or reset the stroke width.
     */
    private boolean mIsCanceled;

    public FujiProgressDrawable(final Context context, final View parent) {
        // Resources required for inflation
        mResources = context.getResources();

        // Parent view
        mParent = parent;

        init();
    }

    /**
     * Relies on mBounds, which is only assigned in onBoundsChange.
     */
    @Override
    public void draw(Canvas canvas) {

        // First arc
        canvas.drawArc(mBounds, mBaseRotation + mArcOneStartingAngle + mAngleOffset, mSweep, false, mPaint);

        // Second arc
        canvas.drawArc(mBounds, mBaseRotation + mArcTwoStartingAngle + mAngleOffset, mSweep, false, mPaint);

        // Requests the next frame on every draw, which keeps redrawing even when no animator is
        // running.
        invalidateSelf();
    }

    @Override
    public void setAlpha(int i) {
        mPaint.setAlpha(i);
    }

    @Override
    public int getAlpha() {
        return mPaint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported translucent because the arcs cover only part of the bounds and anti-aliased
        // edges are partially transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return mResources.getDimensionPixelOffset(R.dimen.yahoo_account_spinner_default_size);
    }

    @Override
    public int getIntrinsicHeight() {
        return mResources.getDimensionPixelOffset(R.dimen.yahoo_account_spinner_default_size);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        int width = bounds.width();
        int height = bounds.height();

        // Stroke widths scale with the drawn width relative to the intrinsic size, e.g. at twice
        // the intrinsic width a 3px minimum becomes 6px.
        mStrokeMinWidth = (int)(mResources.getDimensionPixelOffset(R.dimen.yahoo_account_spinner_min_stroke_width) * ((float)width / (float)getIntrinsicWidth()));
        mStrokeMaxWidth = (int)(mResources.getDimensionPixelOffset(R.dimen.yahoo_account_spinner_max_stroke_width) * ((float)width / (float)getIntrinsicWidth()));

        // We need to subtract out a buffer around the bounds rect in order to accommodate the
        // round stroke caps for any view sizes.
        final int strokeBuffer = (mStrokeMaxWidth + 1) / 2;
        // The buffer is half the maximum stroke rounded up, e.g. a 7px stroke gives 4px, inset on
        // every side so the round caps are not clipped.
        mBounds = new RectF(strokeBuffer, strokeBuffer, width - strokeBuffer, height - strokeBuffer);
    }

    private void init() {
        // Main-looper handler so start, stop and restarts all run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());

        mStrokeMinWidth = mResources.getDimensionPixelOffset(R.dimen.yahoo_account_spinner_min_stroke_width);
        mStrokeMaxWidth = mResources.getDimensionPixelOffset(R.dimen.yahoo_account_spinner_max_stroke_width);

        // Base paint we use to draw the spinner
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mResources.getColor(R.color.yahoo_account_fuji_spinner_blue));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Starts at the minimum width, matching the full 160° sweep the first grow phase ends on.
        mPaint.setStrokeWidth(mStrokeMinWidth);

        // Define & animate the sweep of the arc
        ValueAnimator sweepShrinkAnimator = ValueAnimator.ofFloat(160.f, 1.f);
        sweepShrinkAnimator.setInterpolator(sArcInterpolator);
        sweepShrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // As the sweep runs from 160 to 1, the width moves from the minimum up to the
                // maximum.
                mSweep = ((Float) animation.getAnimatedValue()).floatValue();

                // We also need to increase the strokeWidth as the sweep decreases
                mPaint.setStrokeWidth(mStrokeMinWidth + sArcInterpolator.getInterpolation(animation.getAnimatedFraction()) *
                        (mStrokeMaxWidth - mStrokeMinWidth));
            }
        });
        ValueAnimator sweepGrowAnimator = ValueAnimator.ofFloat(1.f, 160.f);
        sweepGrowAnimator.setInterpolator(sArcInterpolator);
        sweepGrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSweep = ((Float) animation.getAnimatedValue()).floatValue();

                // We also need to decrease the strokeWidth as the sweep increases
                mPaint.setStrokeWidth(mStrokeMaxWidth - sArcInterpolator.getInterpolation(animation.getAnimatedFraction()) *
                        (mStrokeMaxWidth - mStrokeMinWidth));
            }
        });

        // Angle that we can offset the start position of the arc in case we just resumed
        // the animator mid-rotation
        ValueAnimator angleOffsetAnimator = new ValueAnimator();
        angleOffsetAnimator = ValueAnimator.ofFloat(0.f, 160.f);
        angleOffsetAnimator.setInterpolator(sArcInterpolator);
        angleOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Advancing the offset by 160 while the sweep shrinks by 159 keeps the leading end
                // nearly still; for arc one it moves from -20 to -19 while the tail catches up.
                mAngleOffset = ((Float) animation.getAnimatedValue()).floatValue();
            }
        });

        // The base rotation is always running - it determines the starting "resting" point for our
        // arc sweep.
        ValueAnimator baseRotationAnimator = new ValueAnimator();
        baseRotationAnimator = ValueAnimator.ofFloat(0.f, 360.f);
        baseRotationAnimator.setInterpolator(sLinearInterpolator);
        // One full turn every 3.5 s, repeating from 0 without end.
        baseRotationAnimator.setDuration(3500l);
        baseRotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        baseRotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        baseRotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBaseRotation = ((Float) animation.getAnimatedValue()).floatValue();
            }
        });
        mBaseRotationAnimator = baseRotationAnimator;

        mArcSet = new AnimatorSet();
        // Shrink and offset both run first, together, and grow starts after both finish.
        mArcSet.play(sweepGrowAnimator).after(sweepShrinkAnimator).after(angleOffsetAnimator);
        // On an AnimatorSet this sets each child's duration, so each phase lasts 625 ms and a full
        // cycle 1250 ms.
        mArcSet.setDuration(625);
        mArcSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Update the starting angle & sweep for both arcs
                mArcOneStartingAngle += 160.f;
                // Folding the 160° offset into the starting angles while resetting it to 0 leaves
                // the arcs where they were, e.g. arc one goes from -180 + 160 to -20 + 0.
                mArcTwoStartingAngle += 160.f;
                mAngleOffset = 0.f;

                // The restart is posted rather than started here, so stop can cancel it with
                // removeCallbacks.
                if (!mIsCanceled) {
                    // Queue the next iteration
                    mHandler.post(restartRunnable);
                } else {
                    // Reset min stroke width
                    mPaint.setStrokeWidth(mStrokeMinWidth);
                }
            }
        });
    }

    public void start() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Calling start while a cycle is already running does nothing, so the cycle is not
                // restarted partway.
                if (!mArcSet.isStarted()) {
                    mIsCanceled = false;
                    // Mid-rotation, so we want the arc to continue where it left off
                    mArcOneStartingAngle += mAngleOffset;
                    mArcTwoStartingAngle += mAngleOffset;
                    mAngleOffset = 0;

                    // Start the arc growth/shrink animation
                    mArcSet.start();

                    // Initiate the base rotation
                    mBaseRotationAnimator.start();
                }
            }
        });
    }

    public void stop() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Set before end() so that if the set's end listener runs, it takes the reset
                // branch instead of queuing another cycle.
                mIsCanceled = true;
                // Removes any restart already queued by the end listener.
                mHandler.removeCallbacks(restartRunnable);

                mArcSet.end();
                mBaseRotationAnimator.end();
            }
        });
    }

    @Override
    public boolean isRunning() {
        // Only the arc set is checked, so this briefly reports false between a cycle ending and
        // its posted restart running.
        return mArcSet.isRunning();
    }
}
