package com.yahoo.mobile.tourneypickem.util;

import android.view.MotionEvent;

/**
 * Receives the scroll offsets and touch events of an ObservableScrollView.
 */
public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

    void onTouchEvent(ObservableScrollView scrollView, MotionEvent event);
}
