package com.yahoo.citizen.android.ui.common;

import android.support.v4.view.ViewPager;

import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.android.ui.adapter.InfinityCompPagerAdapter;
import com.yahoo.citizen.common.SLog;

/**
 * Shell for creating a view-pager-index container for multiple view components.
 */
public abstract class InfiniteCompPager extends FiniteCompPager {

    /**
     * @param parent    The view component who owns this pager
     * @param pager     The viewpager_index in which this pager is being housed
     * @param numPages  The number of pages
     */
    public InfiniteCompPager(UIViewComponent2 parent, ViewPager pager, int numPages, int startPosition) {
        super(parent, pager, numPages, startPosition);
    }

    /**
     * Final, and unlike the superclass it never changes the adapter's readiness flag.
     */
    public final void moveToPosition(int position) {
        if (SLog.isDebug()) SLog.v("WTF: moveToPosition %s", position);
        pager.setCurrentItem(position,false);//move without animation
    }

    @Override
    protected void setAdapter(InfinityCompPagerAdapter adapter) {
        if (SLog.isDebug()) SLog.v("WTF: setAdapter");
        this.adapter = adapter;
        this.adapter.resetPositions();
        // Unless the pager starts at position 0 or 1, hold off instantiation while the adapter is being set.
        boolean angleForPerformance=startPosition==0||startPosition==1;
        if (angleForPerformance) {
            pager.setAdapter(adapter);
        } else {
            adapter.setReadyForInstantiate(false);
            this.pager.setAdapter(adapter);
            adapter.setReadyForInstantiate(true);
        }
    }
}
