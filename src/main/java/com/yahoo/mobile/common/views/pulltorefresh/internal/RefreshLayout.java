package com.yahoo.mobile.common.views.pulltorefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yahoo.doubleplay.model.content.Image;
import com.yahoo.mobile.common.views.pulltorefresh.ILoadingLayout;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshBase;

/**
 * The view shown above (header) or below (footer) the content while the user pulls it. The pull
 * view sizes it by its inner layout and tells it how far it has been pulled and which state the
 * pull is in.
 */
public abstract class RefreshLayout extends FrameLayout implements ILoadingLayout {

    protected ViewGroup mInnerLayout;
    protected final PullToRefreshBase.Mode mMode;
    protected final PullToRefreshBase.Orientation mScrollDirection;

    private int mWidthPixels;
    private float mDensity = 1f;

    public RefreshLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
            TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * The size of the layout along the pull direction: how far the user has to pull to refresh.
     */
    public int getContentSize() {
        ViewGroup measured = mInnerLayout != null ? mInnerLayout : this;
        int size = mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL ? measured.getWidth() : measured.getHeight();
        if (size <= 0) {
            measured.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            size = mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL ? measured.getMeasuredWidth()
                    : measured.getMeasuredHeight();
        }
        return size;
    }

    public final void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            requestLayout();
        }
    }

    public final void setWidth(int width) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            requestLayout();
        }
    }

    public void setWidthPixels(int widthPixels) {
        mWidthPixels = widthPixels;
    }

    public int getWidthPixels() {
        return mWidthPixels;
    }

    public void setDensity(float density) {
        mDensity = density;
    }

    public float getDensity() {
        return mDensity;
    }

    /**
     * The title of the content that a pull here leads to; layouts without one ignore it.
     */
    public void setTitle(String title) {
    }

    /**
     * The picture of the content that a pull here leads to; layouts without one ignore it.
     */
    public void setImage(Image largeImage, Drawable drawable) {
    }

    /**
     * Hides the layout for good, for content that has nothing to pull to.
     */
    public void disablePullToRefresh() {
        hideAllViews();
    }
}
