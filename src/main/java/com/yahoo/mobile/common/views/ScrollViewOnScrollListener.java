/*
 * Callback given an observable scroll view's new and old scroll positions.
 */
package com.yahoo.mobile.common.views;

public interface ScrollViewOnScrollListener {

    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
