package com.yahoo.mobile.ysports.screen;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.analytics.telemetry.StartupTimerService;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.BaseRefreshingLayout;

/**
 * A layout for containing a screen's components.
 * This is just a special concrete type of LinearLayout that handles refreshing
 * (the nested SwipeRefreshLayout) in a consistent manner.
 */
public abstract class BaseScreenLinearLayout extends BaseDataLinearLayout {

    private BaseRefreshingLayout mBaseRefreshingLayout;
    private final Lazy<StartupTimerService> startupTimer = Lazy.attain(this, StartupTimerService.class);

    public BaseScreenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean doGetData(boolean silently) {
        // The base fetch runs first, and its result is returned unchanged. The refresher is told
        // the cycle is complete whether or not the fetch succeeded.
        boolean rv = super.doGetData(silently);

        // Notify the refresher that we're done refreshing
        if (mBaseRefreshingLayout != null) {
            // A refresher failure is logged and swallowed so it cannot hide the fetch result from
            // the caller.
            try {
                mBaseRefreshingLayout.onRefreshCycleComplete();
            } catch (Exception e) {
                SLog.e(e);
            }
        }

        return rv;
    }


    protected void initRefreshingLayout(int refreshingLayoutId) {
        // If the id is missing or is not a BaseRefreshingLayout, the exception is logged and no
        // listener is attached. doGetData then skips the completion notice.
        try {
            mBaseRefreshingLayout = (BaseRefreshingLayout) findViewById(refreshingLayoutId);
            mBaseRefreshingLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Startup timing is marked before the screen's own refresh runs, and failures
                    // in either are logged rather than thrown.
                    try {
                        // Indicate that we're doing a refresh (for startup time accounting)
                        startupTimer.get().refreshStarted();

                        // Allow screen-specific logic to occur
                        BaseScreenLinearLayout.this.onRefresh();
                    } catch (Exception e) {
                        SLog.e(e);
                    }
                }
            });
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * The specific handler for refreshing a screen
     */
    public abstract void onRefresh();

    /**
     * When called, the data context should be set on this screen.  The doGetData will do the
     * rest of the work.
     */
    public abstract void setDataContext(String dataContext);
}
