/*
 * Passes every scroll change and touch event of a ScrollView to one ScrollViewListener, so other
 * code can follow its scrolling as it happens.
 */
package com.yahoo.mobile.tourneypickem.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll changes and touch events to one listener.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * While this is null, nothing is reported.
     */
    private ScrollViewListener mScrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The scroll state is updated before the listener hears of the change.
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener sees each touch before the ScrollView handles it. Its answer cannot stop
        // the event.
        if (mScrollViewListener != null) {
            mScrollViewListener.onTouchEvent(this, event);
        }
        return super.onTouchEvent(event);
    }
}
