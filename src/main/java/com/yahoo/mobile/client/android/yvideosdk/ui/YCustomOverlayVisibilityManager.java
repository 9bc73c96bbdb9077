package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Fades one overlay's view in and out with a single reused alpha animator. The view is inflated
 * lazily on the first show if it does not exist yet.
 */
public class YCustomOverlayVisibilityManager {
    @NonNull
    private final Handler handler;
    @NonNull
    private final Runnable inflationRunnable;
    @NonNull
    private final YCustomOverlay customOverlay;
    @NonNull
    private final ObjectAnimator alphaAnimator;

    YCustomOverlayVisibilityManager(YCustomOverlayWrapper.YCustomOverlayInflater overlayInflater, YCustomOverlay customOverlay, YCustomOverlayType type) {
        this(customOverlay, new Handler(), new ObjectAnimator(), new YCustomOverlayInflationRunnable(overlayInflater, customOverlay, type));
    }

    /**
     * Lets the handler, animator and inflation runnable be supplied rather than created here.
     */
    YCustomOverlayVisibilityManager(@NonNull YCustomOverlay customOverlay,
                                    @NonNull Handler handler,
                                    @NonNull ObjectAnimator alphaAnimator,
                                    @NonNull Runnable inflationRunnable) {
        this.handler = handler;
        this.inflationRunnable = inflationRunnable;
        this.customOverlay = customOverlay;
        this.alphaAnimator = alphaAnimator;
    }

    /**
     * Show custom overlay view
     * showWithAnimation should be called on UI thread
     */
    public void show() {
        showWithAnimation(0);
    }

    /**
     * Show custom overlay view with animation
     * showWithAnimation should be called on UI thread
     */
    void showWithAnimation() {
        showWithAnimation(500);
    }

    /**
     * showWithAnimation method should be called on UI thread
     * Animates view showing with duration of the passed in animationDuration value.
     *
     * @param animationDuration Show animation duration in millis
     */
    private void showWithAnimation(int animationDuration) {
        View v = this.customOverlay.getView();
        // With no view yet, inflation is posted instead. This call does not fade the new view in.
        if (v == null) {
            // Removing first means repeated shows queue at most one inflation.
            handler.removeCallbacks(inflationRunnable);
            handler.post(inflationRunnable);
        } else {
            // Cancelling a running hide fires its onAnimationEnd, which sets INVISIBLE. Because of
            // that, VISIBLE has to be set after the cancel.
            this.alphaAnimator.cancel();
            v.setVisibility(View.VISIBLE);
            this.alphaAnimator.setTarget(v);
            this.alphaAnimator.setPropertyName("alpha");
            this.alphaAnimator.setDuration(animationDuration);
            // Drops the hide listener so the end of this fade does not make the view invisible.
            this.alphaAnimator.removeAllListeners();
            // Starting from the current alpha lets an interrupted fade carry on. With duration 0
            // the alpha jumps straight to 1.
            this.alphaAnimator.setFloatValues(v.getAlpha(), 1);
            this.alphaAnimator.start();
        }
    }

    /**
     * hide method should be called on UI thread
     * Hides view without any animation.
     */
    void hide() {
        hideWithAnimation(0);
    }

    /**
     * hideWithAnimation method should be called on UI thread
     * Animates view hiding with default 500 millis duration.
     */
    void hideWithAnimation() {
        hideWithAnimation( 500);
    }

    /**
     * hideWithAnimation method should be called on UI thread
     * Animates view hiding with duration of the passed in animationDuration value.
     * If the animationDuration is 0, the view hides without any animation.
     *
     * @param animationDuration Hide animation duration in millis
     */
    private void hideWithAnimation(int animationDuration) {
        // Dropping a pending inflation means a hide that comes before inflation runs keeps the
        // view from appearing.
        handler.removeCallbacks(inflationRunnable);
        final View v = this.customOverlay.getView();
        if ( v != null ) {
            this.alphaAnimator.cancel();
            this.alphaAnimator.setTarget(v);
            this.alphaAnimator.setPropertyName("alpha");
            this.alphaAnimator.setDuration(animationDuration);
            this.alphaAnimator.setFloatValues(v.getAlpha(), 0);
            this.alphaAnimator.removeAllListeners();
            this.alphaAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view stays VISIBLE until the fade ends or is cancelled, so isShowing()
                    // stays true during a hide fade.
                    v.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {


                }

                @Override
                public void onAnimationRepeat(Animator animation) {


                }

            });
            this.alphaAnimator.start();
        }
    }
}
