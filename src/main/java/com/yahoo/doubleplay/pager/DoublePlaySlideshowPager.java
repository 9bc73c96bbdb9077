/*
 * ViewPager for slideshows that splits touch events between page swiping and the zoomable image on
 * the current slide. Without a GestureDetector it acts as a plain ViewPager. With one, the pager
 * may take a touch for swiping only while the current image reports that it sits on its bound;
 * every other event goes to the detector.
 */
package com.yahoo.doubleplay.pager;

import android.content.Context;
import android.support.v4.app.DoublePlaySlideshowPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.yahoo.doubleplay.fragment.SlideshowFragment;
import com.yahoo.doubleplay.view.content.TouchImageView;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

public class DoublePlaySlideshowPager extends ViewPager {

    private GestureDetector mGestureDetector;

    public DoublePlaySlideshowPager(Context context) {
        super(context);
    }

    public DoublePlaySlideshowPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.mGestureDetector = gestureDetector;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(null == mGestureDetector){
            return super.onInterceptTouchEvent(event);
        }else{
            // Requires the adapter to be a DoublePlaySlideshowPagerAdapter whose items are
            // SlideshowFragments; otherwise these casts throw. instantiateItem at the current
            // position yields that page's fragment.
            DoublePlaySlideshowPagerAdapter adapter = (DoublePlaySlideshowPagerAdapter) getAdapter();
            SlideshowFragment ssf = (SlideshowFragment) adapter.instantiateItem(this, getCurrentItem());
            TouchImageView ivSlide = ssf.getCurrentView();
            boolean isImageOnBound = ivSlide.getImageOnBound();
            if(isImageOnBound) {
                // An IllegalArgumentException from the pager's own intercept is logged, and the
                // event then falls through to the gesture detector instead of crashing.
                try {
                    boolean isPagerScrolling = super.onInterceptTouchEvent(event);
                    if (isPagerScrolling) {
                        return true;
                    }
                } catch (IllegalArgumentException e) {
                    YCrashManager.logHandledException(e);
                }
            }

            // When the pager has not claimed the event, the detector's result alone decides
            // whether the touch is intercepted.
            return mGestureDetector.onTouchEvent(event);
        }
    }
}
