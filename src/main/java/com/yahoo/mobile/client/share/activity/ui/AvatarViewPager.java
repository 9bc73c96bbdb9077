package com.yahoo.mobile.client.share.activity.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The avatar strip of the manage accounts screen. Touches outside the current page reach the
 * pages beside it (the pager is narrower than the view because of its padding).
 */
public class AvatarViewPager extends ViewPager {

    public AvatarViewPager(Context context) {
        super(context);
    }

    public AvatarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A pointer index gone stale while pages move: nothing to do with this event.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Public so the accounts pager can drive this pager's scroll animation in step with its own. */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
    }
}
