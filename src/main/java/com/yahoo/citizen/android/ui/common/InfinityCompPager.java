/*
 * Wraps a ViewPager and an InfinityCompPagerAdapter so that a subclass only has to supply the
 * component for each page. The constructor builds the adapter and installs a page change listener,
 * but the adapter is attached to the pager only when initPager runs. Each page event goes to the
 * adapter first, then to the optional listener from setOnPageChangeListener. When the adapter asks
 * for a component, its pager position is turned into a page before instantiateComponent is called.
 */
package com.yahoo.citizen.android.ui.common;

import android.support.v4.view.ViewPager;

import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.android.ui.adapter.InfinityCompPagerAdapter;
import com.yahoo.citizen.common.BaseObject;

import java.util.concurrent.ConcurrentHashMap;

public abstract class InfinityCompPager extends BaseObject{

    private InfinityCompPagerAdapter adapter;
    private ViewPager pager;
    private int numPages;
    private int startPosition;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private UIViewComponent2 parent;

    public InfinityCompPager(final UIViewComponent2 parent,
            ViewPager pager,
            int numPages,
            int startPosition) {
        super();
        this.parent = parent;
        this.pager = pager;
        this.numPages = numPages;
        this.startPosition = startPosition;

        // The adapter keeps numPages and startPosition. The mapping between positions and pages
        // further down is delegated to it rather than computed here.
        this.adapter = new InfinityCompPagerAdapter(parent, numPages, startPosition) {
            @Override
            public UIViewComponent2 instantiateComponent(UIViewComponent2 parent, int pos, int repeatSet) {
                // repeatSet is passed on unchanged while pos is converted to a page, so subclasses
                // see page numbers rather than raw pager positions.
                return InfinityCompPager.this.instantiateComponent(parent, positionToPage(pos), repeatSet);
            }
        };
        // The pageChangeListener field is read each time an event arrives, so a listener set after
        // construction still receives events.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
                adapter.onPageScrollStateChanged(state);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                adapter.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            public void onPageSelected(int position) {
                adapter.onPageSelected(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }
        });
    }

    /**
     * After setting page change listener
     * make sure you call initPager exactly once.
     */
    public void initPager() {
        // Passes the adapter made in the constructor, so setAdapter reassigns the field to the
        // same object before attaching it.
        setAdapter(adapter);
    }

    /**
     * Move to the given position without animation
     */
    public final void moveToPosition(final int pageIndex) {
        // The index goes straight to ViewPager.setCurrentItem as an item position, with smooth
        // scrolling off. Use pageToPosition to turn a page into such a position.
        pager.setCurrentItem(pageIndex, false);
    }

    /**
     * Override this method which lets you instantiate the component
     * for the given page; "repeat" is the offset passed on by the
     * underlying adapter.
     */
    public abstract UIViewComponent2 instantiateComponent(UIViewComponent2 parent, int page, int repeat);

    private void setAdapter(InfinityCompPagerAdapter adapter) {
        // For start positions other than 0 or 1, instantiation is
        // suspended while the adapter is attached to the pager.
        this.adapter = adapter;
        if (startPosition == 0 || startPosition == 1) {
            pager.setAdapter(adapter);
        } else {
            this.adapter.setReadyForInstantiate(false);
            pager.setAdapter(adapter);
            // Instantiation is switched back on right after attaching, so components the pager
            // asks for later are built normally.
            this.adapter.setReadyForInstantiate(true);
        }

    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public int pageToPosition(int page) {
        return adapter.pageToPosition(page);
    }

    public int positionToPage(int position) {
        return adapter.positionToPage(position);
    }

    public ConcurrentHashMap<Integer, UIViewComponent2> getPositionToCompMap() {
        return adapter.getPositionToCompMap();
    }

    public int getCurrentPosition() {
        return adapter.getCurrentPosition();
    }
}
