/*
 * Wraps a ListView as the view PullToRefreshBase pulls on, and fixes the pull direction as
 * vertical. It creates the list, forwards the adapter, empty view and item click listener to it,
 * and answers the two base-class hooks that say whether the list is scrolled to its top or its
 * end. Both hooks treat a missing or empty adapter as ready, so an empty list can always be
 * pulled.
 */
package com.yahoo.mobile.common.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.yahoo.mobile.common.views.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * A ListView that can be pulled down from its top (or up from its end) to refresh.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new InternalListView(context, attrs);
        // Code that looks the list up by the platform id android.R.id.list finds this one.
        lv.setId(android.R.id.list);
        return lv;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public final void setEmptyView(View newEmptyView) {
        getRefreshableView().setEmptyView(newEmptyView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        Adapter adapter = lv.getAdapter();
        // With no adapter or no rows there is nothing to scroll, so a pull may start at once.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // Only position 0 or 1 may be the first visible row. Its child must then sit at or below
        // the top padding, not partly scrolled off. For example, with paddingTop 8, a child top of
        // 8 is ready and a top of 3 is not.
        if (lv.getFirstVisiblePosition() <= 1) {
            View first = lv.getChildAt(0);
            if (first != null) {
                return first.getTop() >= lv.getPaddingTop();
            }
        }
        // Reached when a later row is first, or when no child is laid out yet.
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        Adapter adapter = lv.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastItemPosition = lv.getCount() - 1;
        int lastVisiblePosition = lv.getLastVisiblePosition();
        // The last or second-to-last item must be visible. For example, with 20 items the last
        // index is 19, so a last visible position of 18 or 19 passes.
        if (lastVisiblePosition >= lastItemPosition - 1) {
            // getChildAt counts only visible children, so the adapter position is offset by the
            // first visible position. For example, 18 minus 10 gives child 8.
            View last = lv.getChildAt(lastVisiblePosition - lv.getFirstVisiblePosition());
            if (last != null) {
                // The row's bottom must sit inside the bottom padding. For example, with height
                // 800 and paddingBottom 16, a bottom of 784 is ready and a bottom of 790 is not.
                return last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
            }
        }
        return false;
    }

    /**
     * The EmptyViewMethodAccessor hook routes to ListView's own setEmptyView.
     */
    private static class InternalListView extends ListView implements EmptyViewMethodAccessor {

        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
