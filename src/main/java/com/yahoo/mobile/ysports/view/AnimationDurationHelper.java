package com.yahoo.mobile.ysports.view;

import android.support.v4.widget.SwipeRefreshLayout;

import com.yahoo.citizen.common.SLog;

/**
 * Helper class to ensure that a swipe refresh animation is given sufficient
 * time to complete a cycle before it is hidden.
 */
public class AnimationDurationHelper {
    /**
     * The duration of a SwipeRefreshLayout animation cycle.
     */
    private int                        mAnimationDuration;

    /**
     * Sets up a AnimationDurationHelper.
     */
    public AnimationDurationHelper() {
        mAnimationDuration = 1333;
    }

    /**
     * After allowing the animation to run for one cycle, hide it.
     * @param view The view containing the animation.
     */
    public void completeRefreshAfterOneCycle(final SwipeRefreshLayout view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    view.setRefreshing(false);
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        }, mAnimationDuration);
    }
}
