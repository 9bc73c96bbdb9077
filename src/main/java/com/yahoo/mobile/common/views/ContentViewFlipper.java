package com.yahoo.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * A ViewFlipper that switches between loading, content and error children. It survives being
 * detached while a flip is running: the framework's flipper can throw when its receiver was
 * already unregistered.
 */
public class ContentViewFlipper extends ViewFlipper {

    public ContentViewFlipper(Context context) {
        super(context);
    }

    public ContentViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            stopFlipping();
        }
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        if (whichChild >= 0 && whichChild < getChildCount() && whichChild != getDisplayedChild()) {
            super.setDisplayedChild(whichChild);
        }
    }
}
