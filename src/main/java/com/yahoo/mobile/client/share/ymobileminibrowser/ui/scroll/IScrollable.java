/*
 * Contract for a scrollable view that reports scroll begin, progress, end with release velocity,
 * and changes in whether it can scroll to a registered OnScrollListener; isScrollEnabled says
 * whether scrolling is currently possible.
 */
package com.yahoo.mobile.client.share.ymobileminibrowser.ui.scroll;

public interface IScrollable {

    public interface OnScrollListener {
        public void onScrollBegin(IScrollable scrollable, int x, int y);
        public void onScroll(IScrollable scrollable, int x, int y);
        public void onScrollEnd(IScrollable scrollable, int x, int y, float velocity);
        public void onScrollEnableChanged(IScrollable scrollable, boolean scrollEnable);
    }

    OnScrollListener getOnScrollListener();
    void setOnScrollListener(OnScrollListener onScrollListener);

    int getScrollY();

    public boolean isScrollEnabled();
}
