/*
 * Keeps a horizontally scrolling row of text tabs in step with a ViewPager. setViewPager builds
 * one equally weighted tab per adapter page and puts its own listener on the pager. As the pager
 * scrolls, that listener moves the underline drawn by the inner TabStrip and scrolls the row so
 * the current tab stays visible, then passes each event on to the listener set through
 * setOnPageChangeListener. The tabs are built only when setViewPager is called, so later changes
 * to the adapter are not reflected until it is called again.
 */
package com.yahoo.mobile.ysports.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles. Tapping a tab
 * shows its page; the selected tab is underlined and scrolled into view as the pager moves.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Dip values are multiplied by the display density, so 16 dips becomes 32 px at density 2.
     */
    private static final int TAB_PADDING_DIPS = 16;
    private static final int TEXT_SIZE_SP = 12;
    private static final int INDICATOR_HEIGHT_DIPS = 3;
    /**
     * ARGB value with full alpha, so the underline is opaque.
     */
    private static final int INDICATOR_COLOR = 0xFF7B0099;

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    /**
     * Optional outside listener; null means pager events are handled here and not passed on.
     */
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport makes the strip at least as wide as this view, so a few weighted tabs
        // spread across the full width instead of bunching at the left.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Told of the pager's page changes, after the tabs have followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Builds the tabs from the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first, so calling this again rebuilds rather than appends, and
        // passing null leaves an empty row.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            // This replaces any page-change listener already set on the pager; outside code should
            // listen through setOnPageChangeListener instead.
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        // With no adapter the row stays empty until setViewPager is called again.
        if (adapter == null) {
            return;
        }
        final float density = getResources().getDisplayMetrics().density;
        final int padding = (int) (TAB_PADDING_DIPS * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = new TextView(getContext());
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
            tabView.setAllCaps(true);
            tabView.setPadding(padding, padding, padding, padding);
            CharSequence title = adapter.getPageTitle(i);
            tabView.setText(title == null ? "" : title);
            // Copied to a final local so each click handler keeps its own page index.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 shares the strip's width equally among the tabs when they fit.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            mTabStrip.addView(tabView, lp);
        }
        // Marks the pager's current page as selected and places the underline under it with no
        // offset.
        mTabStrip.onViewPagerPageChanged(mViewPager.getCurrentItem(), 0f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViewPager != null) {
            // Brings the current tab into view when the row joins a window.
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls so the tab at tabIndex, shifted by positionOffset pixels, sits at the left edge,
     * less half a tab. For example, a tab at left 400 and width 200 with offset 0 gives a target
     * of 300. Only the first tab at rest is aligned flush at 0.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        // Out-of-range indexes, including any index on an empty strip, are ignored rather than
        // throwing.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                // keep part of the previous tab in sight
                targetScrollX -= selectedChild.getWidth() / 2;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Latest scroll state from the pager; it starts at 0, which is SCROLL_STATE_IDLE.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            // The pager can report pages the strip has no tab for, for example before the tabs are
            // built, so those events are dropped and not forwarded.
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = mTabStrip.getChildAt(position);
            // Turns the fraction into pixels: offset 0.5 on a 200 px tab scrolls the row 100 px
            // further, so it tracks a drag smoothly.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag or settle, onPageScrolled already moves the underline, so this only
            // jumps it when the page changed with no scroll animation.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Selection states are set on every tab here, even while scrolling, so tab text can
            // reflect selection at once.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(position == i);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * The tabs in a row, with the underline under the selected one.
     */
    private static class TabStrip extends LinearLayout {
        /**
         * Paint for the underline, colored once in the constructor.
         */
        private final Paint mIndicatorPaint;
        private final int mIndicatorHeight;
        private int mSelectedPosition;
        /**
         * Fraction from 0 to 1 of the way from the selected tab toward the next one.
         */
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; this is needed for the underline to be
            // painted.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            mIndicatorHeight = (int) (INDICATOR_HEIGHT_DIPS * getResources().getDisplayMetrics().density);
            mIndicatorPaint = new Paint();
            mIndicatorPaint.setColor(INDICATOR_COLOR);
        }

        /**
         * Stores the position for the next draw and requests a redraw; the underline moves only
         * through this method.
         */
        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(position == i);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final int height = getHeight();
            final int childCount = getChildCount();
            // Guards against a position left over from a larger tab set.
            if (childCount > 0 && mSelectedPosition < childCount) {
                View selectedTitle = getChildAt(mSelectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                // Interpolates both edges toward the next tab. With offset 0.25, the current tab
                // at 0..200 and the next at 200..400, the underline spans 50..250. The last tab
                // has no next tab, so it is drawn alone.
                if (mSelectionOffset > 0f && mSelectedPosition < (childCount - 1)) {
                    View nextTitle = getChildAt(mSelectedPosition + 1);
                    left = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * left);
                    right = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * right);
                }
                // Drawn along the bottom edge, mIndicatorHeight pixels tall.
                canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
            }
        }
    }
}
