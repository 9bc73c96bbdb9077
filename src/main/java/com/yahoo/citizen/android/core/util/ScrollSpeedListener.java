package com.yahoo.citizen.android.core.util;

import android.widget.AbsListView;

import com.yahoo.citizen.common.SLog;

/**
 * List scroll listener that measures how fast the list scrolls, in rows per second.
 */
public class ScrollSpeedListener implements AbsListView.OnScrollListener {
    private int previousFirstVisibleItem = 0;
    private long previousEventTime = 0;
    private double speed = 0;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            speed = 0;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (previousFirstVisibleItem != firstVisibleItem) {
            long currTime = System.currentTimeMillis();
            long timeToScrollOneElement = currTime - previousEventTime;
            if (timeToScrollOneElement > 0) {
                speed = ((double) 1 / timeToScrollOneElement) * 1000;
            }
            previousFirstVisibleItem = firstVisibleItem;
            previousEventTime = currTime;
            SLog.v("scroll speed: %.1f rows/s", speed);
        }
    }

    /**
     * Rows per second at the last row change; 0 once the list is idle.
     */
    public double getSpeed() {
        return speed;
    }
}
