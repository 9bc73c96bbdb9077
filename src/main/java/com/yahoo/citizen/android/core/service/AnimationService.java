package com.yahoo.citizen.android.core.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import java.util.Collection;

/**
 * Alpha changes use ViewPropertyAnimator on API 12 and up. On older releases visibility or
 * drawable alpha is set immediately instead.
 */
public class AnimationService {

    /**
     * Animates crossfading between newly-visible and invisible views.
     * @param fadingOutViews One or more views to begin hiding.
     * @param fadingInView   A view to show.
     * @param iAnimationDuration The time taken to show/hide the view.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void crossfade(Collection<View> fadingOutViews, final View fadingInView, int iAnimationDuration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            // Starts fully transparent before becoming visible, so the view does not flash at full
            // opacity before the fade begins.
            fadingInView.setAlpha(0f);
            fadingInView.setVisibility(View.VISIBLE);

            // Clearing the listener drops any end listener left on this view's shared animator by
            // an earlier fade-out. Otherwise that listener would set the view GONE once this
            // fade-in ends.
            fadingInView.animate()
                .alpha(1f)
                .setDuration(iAnimationDuration)
                .setListener(null);

            for (final View fadingOutView : fadingOutViews) {
                fadingOutView.animate()
                    .alpha(0f)
                    .setDuration(iAnimationDuration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The view is hidden only when its fade ends, so it keeps its layout
                            // space while it is still visible.
                            fadingOutView.setVisibility(View.GONE);
                        }
                    });

            }
        }
        else {
            for (View fadingOutView : fadingOutViews) {
                fadingOutView.setVisibility(View.GONE);
                fadingInView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Animates fading a view to a particular opacity.
     * @param view       An view to fade in or out.
     * @param fAlpha     The final alpha of a view from 0f to 1f.
     * @param iAnimationDuration The time taken to show/hide the view.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void fadeToAlpha(View view, float fAlpha, int iAnimationDuration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            view.animate()
                .alpha(fAlpha)
                .setDuration(iAnimationDuration);
        }
        else {
            // Maps 0..1 onto Drawable's 0..255 range, so 0.5f becomes 127. Before API 12 only
            // ImageViews are faded, and other views are left unchanged.
            int fiAlpha = (int) (fAlpha * 255);

            if (view instanceof ImageView){
                if (((ImageView) view).getDrawable() != null) {
                    ((ImageView) view).getDrawable().setAlpha(fiAlpha);
                }
                if (((ImageView) view).getBackground() != null) {
                    ((ImageView) view).getBackground().setAlpha(fiAlpha);
                }
            }
        }
    }

}
