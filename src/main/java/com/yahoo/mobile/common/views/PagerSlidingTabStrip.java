/*
 * Builds one text tab per ViewPager page from the adapter's titles, in a row that scrolls
 * sideways, and draws an underline under the current tab. setViewPager installs its own
 * page-change listener on the pager. That listener keeps mCurrentPosition and
 * mCurrentPositionOffset in step with the pager, scrolls the row to keep the tab in sight and
 * forwards each callback to the optional OnEventsPageChangeListener. onDraw moves the underline
 * between the current tab and the next by the page offset. When the adapter's pages change,
 * notifyDataSetChanged has to rebuild the tabs.
 */
package com.yahoo.mobile.common.views;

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
 * Tabs for the pages of a ViewPager, titled by the adapter's page titles, with a line under the
 * selected tab that follows the pager. Tapping the tab already shown asks the listener to reset.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnEventsPageChangeListener extends ViewPager.OnPageChangeListener {
        /**
         * The selected tab was tapped again.
         */
        void resetListener();
    }

    private static final int INDICATOR_HEIGHT_DIPS = 3;
    private static final int TAB_PADDING_DIPS = 12;
    private static final int INDICATOR_COLOR = 0xFF188FFF;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private final int mTabPadding;
    private ViewPager mPager;
    private OnEventsPageChangeListener mListener;
    private boolean mShouldExpand;
    private int mCurrentPosition;
    private float mCurrentPositionOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Filling the viewport lets the row stretch to full width, which the weighted tabs of
        // setShouldExpand need; setWillNotDraw(false) lets onDraw run and paint the underline.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // Dip sizes are turned into pixels once and truncated; at density 2 the underline is 6 px
        // high and the tab padding 24 px.
        mIndicatorHeight = (int) (INDICATOR_HEIGHT_DIPS * density);
        mTabPadding = (int) (TAB_PADDING_DIPS * density);
        mIndicatorPaint.setColor(INDICATOR_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // This replaces any listener already on the pager, so other code gets page events through
        // setOnEventsPageChangeListener.
        pager.setOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnEventsPageChangeListener(OnEventsPageChangeListener listener) {
        mListener = listener;
    }

    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        if (mPager == null) {
            return;
        }
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title gives an empty tab.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the tab already shown calls resetListener before setCurrentItem.
                    if (mPager.getCurrentItem() == position && mListener != null) {
                        mListener.resetListener();
                    }
                    mPager.setCurrentItem(position);
                }
            });
            // When expanding, every tab gets width 0 and weight 1, so the tabs share the row
            // equally; otherwise each is as wide as its text plus padding.
            LinearLayout.LayoutParams lp = mShouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTabsContainer.addView(tab, position, lp);
        }
        mCurrentPosition = mPager.getCurrentItem();
        updateSelection();
        invalidate();
    }

    private void updateSelection() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setSelected(i == mCurrentPosition);
        }
    }

    private void scrollToChild(int position, int offset) {
        // Nothing to scroll to before the tabs exist, or for a position past them.
        if (mTabsContainer.getChildCount() == 0 || position >= mTabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = mTabsContainer.getChildAt(position).getLeft() + offset;
        // Except at the very start, keeps the tab a quarter of the strip's width in from the left;
        // in a 400 px strip, a tab at left 600 scrolls the row to 500.
        if (position > 0 || offset > 0) {
            newScrollX -= getWidth() / 4;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Also skips a position the tabs don't cover yet, such as after an adapter change but
        // before notifyDataSetChanged.
        if (isInEditMode() || mTabsContainer.getChildCount() == 0 || mCurrentPosition >= mTabsContainer.getChildCount()) {
            return;
        }
        final int height = getHeight();
        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabsContainer.getChildCount() - 1) {
            View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            // Blends toward the next tab by the offset; offset 0.25 from a tab at 0..100 to one at
            // 100..250 gives a line from 25 to 137.5.
            lineLeft = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * lineLeft;
            lineRight = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * lineRight;
        }
        canvas.drawRect(lineLeft, height - mIndicatorHeight, lineRight, height, mIndicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            if (position < mTabsContainer.getChildCount()) {
                // The scroll target follows the drag by the same fraction of the current tab's
                // width.
                scrollToChild(position, (int) (positionOffset * mTabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (mListener != null) {
                mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once the pager settles, the row snaps to the final page's tab with no offset.
                scrollToChild(mPager.getCurrentItem(), 0);
            }
            if (mListener != null) {
                mListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only a selection changes the tabs' selected state; scrolling moves just the
            // underline.
            mCurrentPosition = position;
            updateSelection();
            if (mListener != null) {
                mListener.onPageSelected(position);
            }
        }
    }
}
