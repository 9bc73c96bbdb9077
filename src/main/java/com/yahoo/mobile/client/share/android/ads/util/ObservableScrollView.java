package com.yahoo.mobile.client.share.android.ads.util;

import android.view.View.OnTouchListener;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    public int getScrollY() {
        return 0;
    }
    public Object setOnTouchListener(OnTouchListener p0) {
        return null;
    }
    public void setScrollListener(FullPageAdView p0) {
    }
    public void smoothScrollTo(int p0, int p1) {
    }
    public static class FullPageAdView {
    }
    public static class ScrollViewListener {
        public static class ObservableScrollView {
        }
    }
}
