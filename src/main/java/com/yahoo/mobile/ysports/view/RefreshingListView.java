/*
 * Wraps a ListView inside a refreshing container and forwards the common list calls to it, so
 * callers can treat the whole widget as a list. The inner ListView is built in the constructor
 * from the same Context and AttributeSet, so list attributes written on the XML tag apply to it.
 * Swipe handling is opt-in: this class sets no refresh listener until initActivityRefreshListener
 * is called. After that call, each swipe asks the hosting activity to refresh.
 */
package com.yahoo.mobile.ysports.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;

@SuppressWarnings("PMD.LocalVariableCouldBeFinal")
public class RefreshingListView extends BaseRefreshingLayout {

    private ListView mRefreshableView;
    /**
     * Obtained through Lazy; get() is called only inside the refresh callback, not during
     * construction.
     */
    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);

    public RefreshingListView(Context context) {
        this(context, null);
    }

    public RefreshingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    /**
     * Passes swipe refreshes on to the hosting SportacularActivity.
     */
    public void initActivityRefreshListener() {
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                try {
                    mActivity.get().onRefresh(null);

                    // keep the refresh indicator showing
                    setRefreshing(true);
                } catch (Exception e) {
                    // If the activity's refresh throws, setRefreshing(true) is skipped because it
                    // comes after that call; the error is only logged.
                    SLog.e(
                            e
                            );
                }
            }

        });
    }

    private void init(Context context, AttributeSet attrs) {
        // Passing attrs gives the inner list the same XML attributes as this container, for
        // example a divider set on the tag.
        mRefreshableView = new ListView(context, attrs);
        // Every forwarding method below uses this field, so it must be set here in the constructor
        // before any of them can run.
        addView(mRefreshableView);
    }

    /**
     * Final, so subclasses always get the inner list created in init.
     */
    public final ListView getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * Not final: subclasses override it to inspect the adapter and must call super so the list
     * still receives it.
     */
    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public final void setEmptyView(View newEmptyView) {
        mRefreshableView.setEmptyView(newEmptyView);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mRefreshableView.setOnScrollListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void addHeaderView(View headerView) {
        mRefreshableView.addHeaderView(headerView);
    }

    public void setHeaderDividersEnabled(boolean enabled) {
        mRefreshableView.setHeaderDividersEnabled(enabled);
    }

    public void setFooterDividersEnabled(boolean enabled) {
        mRefreshableView.setFooterDividersEnabled(enabled);
    }

}
