/*
 * A view that follows a ViewPager through its inner PageChangeListener, which stores the current
 * page position and scroll offset, requests a redraw and forwards events to an optional delegate
 * listener. The constructor reads the indicator color from styled attributes and falls back to
 * opaque blue. onDraw uses that color, the stored position and the tab count, and returns early in
 * edit mode or when there are no tabs.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.yahoo.doubleplay.R;

public class ViewPagerIndicator extends View {

    /**
     * Writes the state that onDraw reads; invalidate after each update schedules the redraw.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;

            invalidate();

            // Notify the delegate listener, should he be subscribed.
            if (mDelegatePageChangeListener != null) {
                mDelegatePageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Only the idle state triggers a redraw, and only that state reaches the delegate, so
            // dragging and settling are not forwarded.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                invalidate();

                // Notify the delegate listener, should he be subscribed.
                if (mDelegatePageChangeListener != null) {
                    mDelegatePageChangeListener.onPageScrollStateChanged(state);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {

            if (mDelegatePageChangeListener != null) {
                mDelegatePageChangeListener.onPageSelected(position);
            }
        }

    }

    private final PageChangeListener mPageChangeListener = new PageChangeListener();

    /**
     * Optional; when it is null, events are handled here only.
     */
    private ViewPager.OnPageChangeListener mDelegatePageChangeListener;

    private int mCurrentPosition = 0;
    /**
     * Fraction of the way from mCurrentPosition to the following page, as reported by ViewPager.
     */
    private float mCurrentPositionOffset = 0f;

    private Paint mRectPaint;
    /**
     * Opaque blue in ARGB, used when the styled attribute is absent.
     */
    private int mIndicatorColor = 0xFF0000FF;
    private TextView recentTab;
    private int mTabCount;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Clears the will-not-draw flag so that onDraw is called.
        setWillNotDraw(false);
        final int layoutAttrs[] = new int[] { android.R.attr.background,
                // (0)
                android.R.attr.layout_height,
                // (1)
                android.R.attr.layout_width,
                // (2)
        };
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);

        mIndicatorColor = a.getColor(R.styleable.ViewPagerIndicator_PagerIndicatorColor, mIndicatorColor);

        // The color is already copied, so the TypedArray can be recycled.
        a.recycle();

        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mRectPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Removes any background set in XML once inflation finishes.
        setBackgroundResource(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        final boolean isInEditMode = isInEditMode();

        if (isInEditMode || mTabCount == 0) {
            return;
        }

        final int height = getHeight();
        mRectPaint.setColor(mIndicatorColor);

        // Applies only mid-scroll and when a following tab exists.
        if (mCurrentPositionOffset > 0.f && mCurrentPosition < mTabCount - 1) {
            float startLineX = recentTab.getLeft();
            float endLineX = recentTab.getRight();
        }
    }
}
