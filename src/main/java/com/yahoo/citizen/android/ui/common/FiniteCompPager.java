/*
 * Wraps a ViewPager and an InfinityCompPagerAdapter so subclasses supply components by page number
 * instead of by position. The adapter's positions are translated into pages before
 * instantiateComponent is called. All page-change events are routed to the adapter first and then
 * to an optional external listener. initPager attaches the adapter and turns instantiation on, and
 * the position helpers delegate to the adapter.
 */
package com.yahoo.citizen.android.ui.common;

import android.support.v4.view.ViewPager;

import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.android.ui.adapter.InfinityCompPagerAdapter;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Shell for creating a view-pager-index container for multiple view components.
 */
public abstract class FiniteCompPager extends BaseObject {
    protected InfinityCompPagerAdapter adapter;
    protected ViewPager.OnPageChangeListener pageChangeListener;
    protected UIViewComponent2 parent;
    protected int numPages;
    protected int startPosition;
    protected ViewPager pager;

    /**
     * @param parent    The view component who owns this pager
     * @param pager     The viewpager_index in which this pager is being housed
     * @param numPages  The number of pages
     */
    public FiniteCompPager(UIViewComponent2 parent, ViewPager pager, int numPages, int startPosition) {
        this.parent = parent;
        this.pager = pager;
        this.numPages = numPages;
        this.startPosition = startPosition;
        // The anonymous adapter converts the pager position into a page before delegating, so page
        // 0 is startPosition. The offset is passed through unchanged.
        this.adapter = new InfinityCompPagerAdapter(parent, numPages, startPosition) {
            public UIViewComponent2 instantiateComponent(UIViewComponent2 parent, int position, int offset) {
                if (SLog.isDebug()) SLog.v("WTF: instantiateComponent page#=%s, offset=%s", position, offset);
                return FiniteCompPager.this.instantiateComponent(parent, positionToPage(position), offset);
            }
        };
        // This replaces any listener already set on the pager. Extra listeners must go through
        // setOnPageChangeListener, which is consulted on every event.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
                // The adapter is updated first, so an external listener sees the adapter's new
                // current and previous positions.
                adapter.onPageScrollStateChanged(state);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }

            public void onPageScrolled(int pos, float posOffset, int posOffsetPix) {
                adapter.onPageScrolled(pos, posOffset, posOffsetPix);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(pos, posOffset, posOffsetPix);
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


    public abstract UIViewComponent2 instantiateComponent(UIViewComponent2 parent, int page, int offset);

    public void initPager() {
        setAdapter(adapter);
    }

    public void moveToPosition(int position) {
        if (SLog.isDebug()) SLog.v("WTF: moveToPosition %s", position);
        // Instantiation is enabled only after the jump. If it was still off, pages are created at
        // the target position rather than at the ones passed through.
        pager.setCurrentItem(position, false);//move without animation
        adapter.setReadyForInstantiate(true);
    }

    protected void setAdapter(InfinityCompPagerAdapter adapter) {
        if (SLog.isDebug()) SLog.v("WTF: setAdapter");
        this.adapter = adapter;
        // Positions are reset and instantiation enabled before the adapter is attached, so the
        // pager's first instantiateItem calls create real components measured from startPosition.
        this.adapter.resetPositions();
        this.adapter.setReadyForInstantiate(true);
        this.pager.setAdapter(adapter);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public int pageToPosition(int page) {
        return this.adapter.pageToPosition(page);
    }

    public int positionToPage(int position) {
        return this.adapter.positionToPage(position);
    }

    public ConcurrentHashMap<Integer, UIViewComponent2> getPositionToCompMap() {
        return this.adapter.getPositionToCompMap();
    }

    /**
     * This is the value passed at construction, and it matches the adapter's start position.
     */
    public int getStartPosition() {
        return startPosition;
    }

    public int getCurrentPosition() {
        return this.adapter.getCurrentPosition();
    }

    public int getPreviousPosition() {
        return this.adapter.getPreviousPosition();
    }
}
