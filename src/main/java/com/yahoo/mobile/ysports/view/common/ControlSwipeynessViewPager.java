/*
 * A ViewPager whose canScrollHorizontally answers with a single flag for both directions; the flag
 * starts true and is changed through setSwipeable.
 */
package com.yahoo.mobile.ysports.view.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ControlSwipeynessViewPager extends ViewPager {

    private boolean swipeable = true;

    public ControlSwipeynessViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return swipeable;
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }
}
