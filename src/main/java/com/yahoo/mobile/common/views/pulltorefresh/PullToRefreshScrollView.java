/*
 * Wraps a ScrollView as the vertically pulled view of PullToRefreshBase. It creates the scroll
 * view with a generated id and derives both readiness hooks from its vertical scroll offset.
 */
package com.yahoo.mobile.common.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that can be pulled down from its top (or up from its end) to refresh.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshScrollView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        // A generated id keeps the view distinct from other views in the hierarchy.
        scrollView.setId(View.generateViewId());
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the start is allowed only with no scroll offset at all.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = getRefreshableView().getChildAt(0);
        if (scrollViewChild != null) {
            // The offset is compared with the child's height minus this wrapper's height, not the
            // scroll view's. For example, with a child of 2000 and a height of 800, the offset
            // must reach 1200.
            return getRefreshableView().getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        // With no child laid out, a pull from the end never starts.
        return false;
    }
}
