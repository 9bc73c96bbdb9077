/*
 * Animates a content view between its recorded on-screen windowed bounds and full-screen bounds by
 * changing its translation and layout size. applyBoundsFromContentView must run first to record
 * both end states. setContentViewBounds then jumps straight to either state, and startAnimation
 * interpolates between them over 200 ms. Only one animator exists at a time: a request for the
 * opposite state while it runs reverses it, and the end listener clears the animator and the
 * isAnimating flag. Each applied size is also passed to an optional ContentViewUpdatedListener.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.widget.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;

public class YFullScreenAnimation {

    int fromX;
    int fromY;
    int fromWidth;
    int fromHeight;

    int toX;
    int toY;
    int toWidth;
    int toHeight;

    boolean isAnimating;

    private Animator.AnimatorListener animatorListener;

    /**
     * Bound to the looper of the thread that constructs this object, so interpolated bounds are
     * applied on that thread. The object therefore has to be built on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Target state of the latest startAnimation call. The next request is compared with it to
     * decide whether to reverse.
     */
    YVideoPlayer.WindowState toWindowState;
    public interface ContentViewUpdatedListener {
        public void onContentViewUpdated(int newWidth, int newHeight);
    }

    private ContentViewUpdatedListener contentViewUpdatedListener;
    private CustomAnimationListener customAnimationListener = new CustomAnimationListener();
    ValueAnimator contentViewAnimator;

    public YFullScreenAnimation() {
    }

    public void applyBoundsFromContentView(View contentView, int screenWidth, int screenHeight, int statusBar) {

        int location[] = new int[2];

        contentView.getLocationOnScreen(location);
        fromX = location[0];
        // Y is measured from below the status bar. For example, a view at screen y 300 with a 75
        // px status bar gives fromY 225.
        fromY = location[1] - statusBar;

        fromWidth = contentView.getMeasuredWidth();
        fromHeight = contentView.getMeasuredHeight();

        // translation coords
        toX = 0;
        toY = 0;
        // full coords
        toWidth = screenWidth;
        // The full-screen target fills the screen below the status bar, for example 1920 - 75 =
        // 1845.
        toHeight = screenHeight - statusBar;
    }

    public void setContentViewBounds(View contentView, YVideoPlayer.WindowState windowState) {
        switch (windowState) {
            case WINDOWED:
                setContentViewBounds(contentView, fromX, fromY, fromWidth, fromHeight);
                break;
            case FULLSCREEN:
                setContentViewBounds(contentView, toX, toY, toWidth, toHeight);
                break;
        }
    }

    private void setContentViewBounds(View contentView, int translationX, int translationY, int width, int height) {
        contentView.setTranslationX(translationX);
        contentView.setTranslationY(translationY);

        ViewGroup.LayoutParams lp = contentView.getLayoutParams();

        // A view without layout params gets new plain ones. Otherwise the existing params are
        // edited in place, which keeps their subclass type.
        if (lp == null) {
            contentView.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        } else {
            lp.width = width;
            lp.height = height;
        }


        // The width and height edits only take effect on the next layout pass.
        contentView.requestLayout();

        if (contentViewUpdatedListener != null) {
            contentViewUpdatedListener.onContentViewUpdated(width, height);
        }
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        animatorListener = listener;
    }

    public void startAnimation(final View contentView, YVideoPlayer.WindowState state) {

        final float fromX = this.fromX;
        final float fromY = this.fromY;
        final float fromWidth = this.fromWidth;
        final float fromHeight = this.fromHeight;

        final float diffLeft = toX - fromX;
        final float diffTop = toY - fromY;
        final float diffWidth = toWidth - fromWidth;
        final float diffHeight = toHeight - fromHeight;

        // The values computed above are only used when a new animator is built. A reversed
        // animator keeps the bounds it captured when it was created.
        if (contentViewAnimator != null) {
            // Only do stuff if a reverse, and not a new animation
            if (!state.equals(toWindowState)) {
                contentViewAnimator.reverse();
            }
        } else {
            // Fraction 0 means the windowed bounds and fraction 1 the full-screen bounds, so the
            // direction comes from the start and end values.
            if (state.equals(YVideoPlayer.WindowState.FULLSCREEN)) {
                contentViewAnimator = ValueAnimator.ofFloat(0f, 1f);
            } else {
                contentViewAnimator = ValueAnimator.ofFloat(1f, 0f);
            }

            contentViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentInterpolatedTime = (Float) animation.getAnimatedValue();

                    // Linear blend by fraction: fromX 100, toX 0 and fraction 0.5 give 50, and a
                    // width going from 400 to 1080 gives 740.
                    final float interpX = fromX + diffLeft * currentInterpolatedTime;
                    final float interpY = fromY + diffTop * currentInterpolatedTime;
                    final float interpWidth = fromWidth + diffWidth * currentInterpolatedTime;
                    final float interpHeight = fromHeight + diffHeight * currentInterpolatedTime;

                    // Posted as a separate message on the handler's thread rather than applied
                    // inside the update callback. The int casts truncate toward zero.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setContentViewBounds(contentView, (int) interpX, (int) interpY, (int) interpWidth, (int) interpHeight);
                        }
                    });
                }
            });

            contentViewAnimator.setDuration(200);
            contentViewAnimator.addListener(customAnimationListener);
            contentViewAnimator.setInterpolator(new LinearInterpolator());

            contentViewAnimator.start();
        }

        toWindowState = state;
    }

    public void setContentViewUpdatedListener(ContentViewUpdatedListener contentViewUpdatedListener) {
        this.contentViewUpdatedListener = contentViewUpdatedListener;
    }

    /**
     * Tracks the animation state and forwards events to the registered listener.
     */
    class CustomAnimationListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animator) {
            isAnimating = true;

            if (animatorListener != null) {
                animatorListener.onAnimationStart(animator);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            isAnimating = false;

            // Drops the listeners and the animator, so the next startAnimation builds a fresh one
            // from the currently recorded bounds.
            contentViewAnimator.removeAllListeners();
            contentViewAnimator = null;

            if (animatorListener != null) {
                animatorListener.onAnimationEnd(animator);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
            if (animatorListener != null) {
                animatorListener.onAnimationRepeat(animator);
            }
        }
    }
}
