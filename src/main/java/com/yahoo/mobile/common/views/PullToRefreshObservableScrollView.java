/*
 * Pull-to-refresh container whose refreshable view is an ObservableScrollView. The caller sets the
 * maximum pull distance, and the refresh listener fires once the pull reaches 95% of the layout
 * scale. The remaining setters pass width, density, titles and images on to the header and footer
 * refresh layouts, skipping whichever is absent.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.yahoo.doubleplay.model.content.Image;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshScrollView;
import com.yahoo.mobile.common.views.pulltorefresh.internal.RefreshLayout;

public class PullToRefreshObservableScrollView extends PullToRefreshScrollView {

    /**
     * Zero until setMaximumPullScroll is called. It is handed to the base class as the pull limit.
     */
    private int maximumPullScroll;

    public PullToRefreshObservableScrollView(Context context) {
        super(context);
    }

    public PullToRefreshObservableScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ObservableScrollView createRefreshableView(
            final Context context, final AttributeSet attrs) {
        ObservableScrollView ScrollView;
        ScrollView = new ObservableScrollView(context, attrs);
        return ScrollView;
    }

    @Override
    protected int getMaximumPullScroll() {
        return maximumPullScroll;
    }

    @Override
    protected void onPull(final float scaleOfLayout) {
        // Any pull callback at or above 0.95 invokes callRefreshListener; this method keeps no
        // state of its own between calls.
        if (scaleOfLayout >= 0.95f) {
            callRefreshListener();
        }
    }

    public void setMaximumPullScroll(final int maximumPullScroll) {
        this.maximumPullScroll = maximumPullScroll;
    }

    public void setWidthPixels(final int widthPixels) {
        // Footer and header are each null-checked, since either layout may not exist; the same
        // pattern applies to setDensity.
        RefreshLayout layout = getFooterLayout();
        if (layout != null) {
            layout.setWidthPixels(widthPixels);
        }
        layout = getHeaderLayout();
        if (layout != null) {
            layout.setWidthPixels(widthPixels);
        }
    }

    public void setDensity(final float density) {
        RefreshLayout layout = getFooterLayout();
        if (layout != null) {
            layout.setDensity(density);
        }
        layout = getHeaderLayout();
        if (layout != null) {
            layout.setDensity(density);
        }
    }

    public void setFooterTitle(final String title) {
        // Only the footer is updated; setHeaderTitle handles the header separately.
        RefreshLayout layout = getFooterLayout();
        if (layout != null) {
            layout.setTitle(title);
        }
    }

    public void setFooterImage(final Image largeImage, final Drawable drawable) {
        RefreshLayout layout = getFooterLayout();
        if (layout != null) {
            layout.setImage(largeImage, drawable);
        }
    }

    public void setHeaderTitle(final String title) {
        RefreshLayout layout = getHeaderLayout();
        if (layout != null) {
            layout.setTitle(title);
        }
    }

    public void setHeaderImage(final Image largeImage, final Drawable drawable) {
        RefreshLayout layout = getHeaderLayout();
        if (layout != null) {
            layout.setImage(largeImage, drawable);
        }
    }

}
