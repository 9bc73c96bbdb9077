/*
 * Callback receiving an ObservableScrollView's new and previous scroll offsets.
 */
package com.yahoo.mobile.ysports.bracket.activity;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, 
                         int x, int y, int oldx, int oldy);
}
