/*
 * mDragPosition marks the drag state: INVALID_POSITION means idle, and any other value is the list
 * position being dragged. A drag starts in startDrag, called from the long-press listener or from
 * the handle check in onInterceptTouchEvent. While dragging, every touch is intercepted and routed
 * to onTouchEvent, which swaps items as the finger crosses rows, and stopDrag resets the state on
 * up or cancel. The list given to setItemList must be the one the adapter shows and must support
 * element replacement.
 */
package com.yahoo.mobile.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;

/**
 * A ListView whose rows the user can reorder by dragging: a drag starts on the row's drag handle
 * (when a handle id is set) or on a long press (when enabled). While the finger moves, the dragged
 * item swaps places with the row under it, in the item list the adapter shows.
 */
public class DynamicListView extends ListView {

    /**
     * Indexed by list position minus header count, so with one header, list position 3 is item 2.
     */
    private List<?> mItemList;
    private boolean mDragOnLongPress = true;
    private int mDragHandleId;

    /**
     * While this holds a real position, onInterceptTouchEvent claims every event and onTouchEvent
     * handles it as drag movement.
     */
    private int mDragPosition = INVALID_POSITION;
    /**
     * The visible row drawn as pressed; it is cleared when a drag stops or when the drag moves to
     * another row.
     */
    private View mDragView;

    public DynamicListView(Context context) {
        super(context);
        init();
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Returning false when long-press dragging is off or the row is a header or footer leaves
        // the normal long-click handling to others.
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mDragOnLongPress || !isItemPosition(position)) {
                    return false;
                }
                startDrag(position);
                return true;
            }
        });
    }

    /**
     * The list the adapter shows; reordering changes it in place.
     */
    public void setItemList(List<?> itemList) {
        mItemList = itemList;
    }

    public void setDragOnLongPress(boolean dragOnLongPress) {
        mDragOnLongPress = dragOnLongPress;
    }

    public void setDragHandleId(int dragHandleId) {
        mDragHandleId = dragHandleId;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A handle id of 0 means no handle is configured, so a touch-down never starts a drag
        // here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mDragHandleId != 0) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (isItemPosition(position)) {
                // getChildAt takes an index among visible children, hence the offset by the first
                // visible position.
                View row = getChildAt(position - getFirstVisiblePosition());
                View handle = row == null ? null : row.findViewById(mDragHandleId);
                if (handle != null && handle.getVisibility() == VISIBLE && isInside(handle, row, ev)) {
                    startDrag(position);
                    return true;
                }
            }
        }
        // Once a drag is running, every following event is intercepted, including those after a
        // long-press drag started.
        return mDragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Dragging item 2 (position 3, one header) over position 4 swaps items 2 and 3 and
                // moves the drag to position 4. Jumping straight from 3 to 6 swaps items 2 and 5
                // only.
                if (isItemPosition(position) && position != mDragPosition) {
                    swapItems(mDragPosition, position);
                    mDragPosition = position;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                return true;
            // Other actions are consumed so they don't reach the list's own scrolling while a drag
            // runs.
            default:
                return true;
        }
    }

    /**
     * The hit rect is relative to the handle's parent. It is shifted by each ancestor's offset up
     * to the row, then by the row's offset in the list, so it can be compared with the event's
     * list-relative coordinates.
     */
    private boolean isInside(View handle, View row, MotionEvent ev) {
        Rect rect = new Rect();
        handle.getHitRect(rect);
        View parent = (View) handle.getParent();
        while (parent != null && parent != row) {
            rect.offset(parent.getLeft(), parent.getTop());
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        rect.offset(row.getLeft(), row.getTop());
        return rect.contains((int) ev.getX(), (int) ev.getY());
    }

    private boolean isItemPosition(int position) {
        // Rejects headers, footers and any position past the end of the item list.
        return position != INVALID_POSITION && mItemList != null && position >= getHeaderViewsCount()
                && position - getHeaderViewsCount() < mItemList.size();
    }

    private void startDrag(int position) {
        mDragPosition = position;
        mDragView = getChildAt(position - getFirstVisiblePosition());
        if (mDragView != null) {
            mDragView.setPressed(true);
        }
        // Keeps ancestor views from taking over the gesture while the drag runs.
        requestDisallowInterceptTouchEvent(true);
    }

    private void stopDrag() {
        if (mDragView != null) {
            mDragView.setPressed(false);
        }
        mDragView = null;
        mDragPosition = INVALID_POSITION;
        // Lets ancestors intercept touches again once the drag has ended.
        requestDisallowInterceptTouchEvent(false);
    }

    private void swapItems(int fromPosition, int toPosition) {
        int headers = getHeaderViewsCount();
        // Changes the caller's list in place; a list that can't replace elements makes this throw.
        Collections.swap(mItemList, fromPosition - headers, toPosition - headers);
        ListAdapter adapter = getAdapter();
        // When headers or footers are present, the list wraps the real adapter, so that adapter is
        // the one notified.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
        if (mDragView != null) {
            mDragView.setPressed(false);
        }
        // The row now shown at the target position becomes the pressed, dragged view.
        mDragView = getChildAt(toPosition - getFirstVisiblePosition());
        if (mDragView != null) {
            mDragView.setPressed(true);
        }
    }
}
