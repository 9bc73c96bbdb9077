/*
 * Shows adapter items side by side in a strip that scrolls sideways, and creates child views only
 * for items that overlap the view. Gesture callbacks and the data observer only move the target
 * offset mNextX or set a flag, then request layout. onLayout does the real work: it clamps the
 * target, drops children that moved out of sight, adds items at either end from the adapter and
 * places the children in a row. Flings run on a Scroller that onLayout reads, posting layout
 * requests until the fling ends.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its items out side by side and scrolls sideways, with flings; a tap on an item
 * reaches the item click listener. Only the items in sight are kept as child views.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Adapter position just left of the first child; -1 when position 0 is the first child. The
     * children hold positions mLeftViewIndex + 1 through mRightViewIndex - 1.
     */
    private int mLeftViewIndex = -1;
    /**
     * Adapter position of the next item to add on the right.
     */
    private int mRightViewIndex = 0;
    /**
     * Scroll offset, in pixels from the content's start, at which the children were last laid out.
     */
    private int mCurrentX;
    /**
     * Scroll offset wanted at the next layout; gestures move it freely and onLayout clamps it to
     * 0..mMaxX.
     */
    private int mNextX;
    /**
     * Stays MAX_VALUE until fillListRight adds the last adapter item and can work out where the
     * content ends.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child in view coordinates, zero or negative; it changes by a child's
     * width whenever a child is added or removed at the left.
     */
    private int mDisplayOffset = 0;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /**
     * Tells the next onLayout to rebuild the children at the current offset instead of going back
     * to the start.
     */
    private boolean mDataChanged = false;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            synchronized (HorizontalListView.this) {
                mDataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling; returning true lets the detector go on to
                // report scrolls and flings for this gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                synchronized (HorizontalListView.this) {
                    // Velocity is negated because a swipe to the left must raise the offset;
                    // onLayout reads the fling's progress back.
                    mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                }
                requestLayout();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                synchronized (HorizontalListView.this) {
                    // distanceX is positive when the finger moves left, which moves the content
                    // forward.
                    mNextX += (int) distanceX;
                }
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // Child 0 holds position mLeftViewIndex + 1; with mLeftViewIndex 4, the
                        // child at i = 2 is position 7.
                        int position = mLeftViewIndex + 1 + i;
                        OnItemClickListener listener = getOnItemClickListener();
                        if (listener != null) {
                            listener.onItemClick(HorizontalListView.this, child, position, mAdapter.getItemId(position));
                        }
                        OnItemSelectedListener selected = getOnItemSelectedListener();
                        if (selected != null) {
                            selected.onItemSelected(HorizontalListView.this, child, position, mAdapter.getItemId(position));
                        }
                        break;
                    }
                }
                return true;
            }
        });
    }

    private synchronized void reset() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unhooks the old adapter so its later changes no longer lay out this view.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
    }

    @Override
    public void setSelection(int position) {
    }

    private void addAndMeasureChild(final View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Suppresses layout requests because this runs inside onLayout; each child is measured no
        // larger than this view.
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // Rebuilds from position 0 but keeps the old offset as the target; since reset zeroes
        // mCurrentX, dx becomes minus the old offset and fillListRight adds items until they cover
        // the view at that offset.
        if (mDataChanged) {
            int oldCurrentX = mCurrentX;
            reset();
            mNextX = oldCurrentX;
            mDataChanged = false;
        }
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        // Clamping at either end also stops the fling.
        if (mNextX <= 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX >= mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }
        // Negative when scrolling forward; mCurrentX 100 and mNextX 130 give dx -30, which shifts
        // every child 30 px left.
        int dx = mCurrentX - mNextX;

        // Children are dropped and added using their old places plus dx, and only positionItems
        // actually moves them.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);

        mCurrentX = mNextX;
        // A running fling advances by asking for another layout, which calls onLayout again.
        if (!mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private void fillList(final int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, final int dx) {
        while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
            View child = mAdapter.getView(mRightViewIndex, null, this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (mRightViewIndex == mAdapter.getCount() - 1) {
                // The content's end lies at mCurrentX + rightEdge, so with offset 0, width 500 and
                // items totalling 800 px, mMaxX is 300; content narrower than the view gives 0.
                mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
            }
            mRightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, final int dx) {
        // Stops at position 0; each added child moves mDisplayOffset left by its width.
        while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
            View child = mAdapter.getView(mLeftViewIndex, null, this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(final int dx) {
        View child = getChildAt(0);
        // A child whose shifted right edge is at or left of 0 is out of sight; mDisplayOffset
        // moves on to the next child's left edge.
        while (child != null && child.getRight() + dx <= 0) {
            mDisplayOffset += child.getMeasuredWidth();
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            mDisplayOffset += dx;
            int left = mDisplayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector sees every event whatever the children return, so the strip scrolls
        // even over touchable items.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }
}
