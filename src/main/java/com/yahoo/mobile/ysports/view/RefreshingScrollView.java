/*
 * Pull-to-refresh scroll view that uses a SportacularLoadingLayout as its pull indicator and
 * forwards a pull to the hosting activity's refresh. After initActivityRefreshListener has been
 * called, a pull sets the refreshing state and calls the activity; onRefreshCycleComplete then
 * hands the view to a shared AnimationDurationHelper to end the refresh.
 */
package com.yahoo.mobile.ysports.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.doubleplay.R;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshBase;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshScrollView;
import com.yahoo.mobile.common.views.pulltorefresh.internal.RefreshLayout;

/**
 * Implementation of PullToRefreshScrollView that uses a custom loading layout for pull-to-refresh.
 */
public class RefreshingScrollView extends PullToRefreshScrollView {

    /**
     * Static, so one helper serves every instance; it is built lazily from the context of the
     * first view that asks for it.
     */
    private static AnimationDurationHelper sAnimationDurationHelper;

    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);

    public RefreshingScrollView(Context context) {
        super(context);
    }

    public RefreshingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshingScrollView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public RefreshingScrollView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    protected RefreshLayout createLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        // The layout is also given this view's scroll direction from
        // getPullToRefreshScrollDirection.
        return new SportacularLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
    }

    public void initActivityRefreshListener() {
        setOnRefreshListener(new OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                try {
                    // The refreshing state is set before the activity is told, and an exception
                    // from either step is logged instead of escaping the listener.
                    setRefreshing();
                    mActivity.get().onRefresh(null);
                } catch (Exception ex) {
                    SLog.e(ex);
                }
            }
        });
    }

    public void onRefreshCycleComplete() {
        // Has no effect when no refresh is in progress.
        if (isRefreshing()) {
            getAnimationDurationHelper().completeRefreshAfterOneCycle(this);
        }
    }

    private AnimationDurationHelper getAnimationDurationHelper() {
        if (sAnimationDurationHelper == null) {
            sAnimationDurationHelper = new AnimationDurationHelper(getContext(), R.drawable.pull_to_refresh_animation);
        }
        return sAnimationDurationHelper;
    }
}
