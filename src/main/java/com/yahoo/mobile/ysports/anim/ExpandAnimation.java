package com.yahoo.mobile.ysports.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Animates the layout weight of a view inside a LinearLayout from one value to another, so the
 * view grows or shrinks against its siblings.
 */
public class ExpandAnimation extends Animation {

    private final float mStartWeight;
    private final float mDeltaWeight;
    private final View mView;

    public ExpandAnimation(float startWeight, float endWeight, View view) {
        mStartWeight = startWeight;
        mDeltaWeight = endWeight - startWeight;
        mView = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mView.getLayoutParams();
        lp.weight = mStartWeight + (mDeltaWeight * interpolatedTime);
        mView.setLayoutParams(lp);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
