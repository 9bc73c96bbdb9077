// Stand-in for com.viewpagerindicator.PageIndicator (ViewPagerIndicator library), which no registry
// serves: a view that shows which page of a ViewPager is current.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    /**
     * The listener that the indicator passes the pager's page changes on to.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
