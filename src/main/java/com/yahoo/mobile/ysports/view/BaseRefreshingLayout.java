package com.yahoo.mobile.ysports.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.yahoo.android.fuel.FuelInjector;

public class BaseRefreshingLayout extends SwipeRefreshLayout {

    private final AnimationDurationHelper mAnimationDurationHelper;

    public BaseRefreshingLayout(Context context) {
        this(context, null);
    }

    public BaseRefreshingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        FuelInjector.ignite(getContext(), this);
        mAnimationDurationHelper = new AnimationDurationHelper();
    }

    public void onRefreshCycleComplete() {
        // Only complete the refresh animation if one is running.
        if (isRefreshing()) {
            getAnimationDurationHelper().completeRefreshAfterOneCycle(this);
        }
    }

    /**
     * Simple convenience method for setting the visibility of this layout to {@link android.view.View#VISIBLE}.
     */
    public void setVisible() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Simple convenience method for setting the visibility of this layout to {@link android.view.View#INVISIBLE}.
     */
    public void setInvisible() {
        setVisibility(View.INVISIBLE);
    }

    /**
     * Simple convenience method for setting the visibility of this layout to {@link android.view.View#GONE}.
     */
    public void setGone() {
        setVisibility(View.GONE);
    }

    /**
     * @return a LayoutInflater. Do not cache and always use this method rather than a member variable!
     */
    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }

    protected AnimationDurationHelper getAnimationDurationHelper() {
        return mAnimationDurationHelper;
    }

}
