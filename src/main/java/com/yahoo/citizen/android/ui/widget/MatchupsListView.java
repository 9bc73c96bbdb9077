package com.yahoo.citizen.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.yahoo.mobile.ysports.view.RefreshingListView;

/**
 * Pull-to-refresh list of game matchups.
 */
public class MatchupsListView extends RefreshingListView {

    public MatchupsListView(Context context) {
        super(context);
    }

    public MatchupsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Brings the first row into view, as after new games were set.
     */
    public void setFirstVisible() {
        if (getRefreshableView().getCount() > 0) {
            getRefreshableView().setSelection(0);
        }
    }
}
