/*
 * Base class for standings lists. onCreate wires the RefreshingListView's swipe-to-refresh and
 * item clicks, and scroll callbacks track the first visible row. Data loading is left to
 * subclasses through doRefresh, which runs on every resume and every refresh. Subclasses move
 * among the loading, empty, results and failure states with the show helpers, and
 * resetRefreshingListView installs a fresh adapter from the sport's factory and ends the refresh
 * indicator. A tap on a row of type "TeamSection" passes that row's standing to the listener.
 */
package com.yahoo.citizen.android.ui.team;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.adapter.SimpleSectionAdapter;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.HasTeamInfo;
import com.yahoo.citizen.vdata.data.LeagueTeamStandingMVO;
import com.yahoo.mobile.ysports.view.RefreshingListView;

/**
 * Abstract class for displaying team standings in a list form
 */
public abstract class TeamStandingsListBaseComp extends UIViewComponent2 implements AbsListView.OnScrollListener {
    protected RefreshingListView refreshingListView;
    /**
     * Holds the index last reported by onScroll, and starts at 0.
     */
    protected int firstVisibleItem = 0;
    /**
     * Stays null when built with the one-argument constructor, until setSport is called.
     */
    private Sport sport;
    private TeamStandingsItemClickListener clickListener;

    public TeamStandingsListBaseComp(SportacularActivity activity) {
        super(activity, R.layout.refreshing_listview_with_text);
    }

    public TeamStandingsListBaseComp(SportacularActivity activity, Sport sport, int layout) {
        super(activity, layout);
        this.sport = sport;
    }

    /**
     * Uses the default refreshing-list layout, then records the sport.
     */
    public TeamStandingsListBaseComp(SportacularActivity activity, Sport sport) {
        this(activity);
        this.sport = sport;
    }

    protected void setSport(Sport newSport) {
        this.sport = newSport;
    }

    protected Sport getSport() {
        return sport;
    }
    
    public void setListener(TeamStandingsItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        refreshingListView = (RefreshingListView) findViewById(R.id.refreshing_listview);
        refreshingListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Routes the swipe gesture to this component's onRefresh, and so to doRefresh;
                    // errors are logged instead of being thrown back to the view.
                    TeamStandingsListBaseComp.this.onRefresh();
                }
                catch (Exception e) {
                    SLog.e(e);
                }
            }
        });

        final ListView listView = refreshingListView.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
        listView.setDividerHeight(1);
        listView.setVerticalScrollBarEnabled(false); 
        listView.setHorizontalScrollBarEnabled(false);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    if (clickListener != null) {
                        // Each item is cast to SimpleSectionAdapter.RowItem; a failed cast or
                        // lookup is logged by the catch below. Rows of other types, such as
                        // section headers, are ignored.
                        final SimpleSectionAdapter.RowItem item = (SimpleSectionAdapter.RowItem)parent.getItemAtPosition(position); 
                        if (item.getType() == "TeamSection") {
                            final LeagueTeamStandingMVO team = (LeagueTeamStandingMVO)item.getData();
                            clickListener.onClick(team);
                        }
                    }
                } catch (Exception ex) {
                    SLog.e(ex);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subclasses reload their data on every resume.
        doRefresh();
    }

    @Override
    protected void onRefresh() {
        doRefresh();
    }

    protected abstract void doRefresh();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Ignore
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    protected void showLoading() {
        vtk().setVisible(R.id.loadingOverlay);
        vtk().setGone(R.id.text);
        // Only the loading state hides the list; the empty and failure states keep it visible
        // beneath the message text.
        vtk().setGone(R.id.refreshing_listview);
    }

    protected void showNoResults() {
        vtk().setGone(R.id.loadingOverlay);
        vtk().setVisible(R.id.text);
        vtk().findTextViewById(R.id.text).setText(R.string.no_stats_yet);
        vtk().setVisible(R.id.refreshing_listview);
    }

    protected void showResults() {
        vtk().setGone(R.id.loadingOverlay);
        vtk().setGone(R.id.text);
        vtk().setVisible(R.id.refreshing_listview);
    }

    protected void showFailure() {
        vtk().setGone(R.id.loadingOverlay);
        vtk().setVisible(R.id.text);
        vtk().findTextViewById(R.id.text).setText(R.string.def_no_data);
        vtk().setVisible(R.id.refreshing_listview);
    }

    /**
     * Replaces the adapter with a new one from the sport's factory, which drops any existing rows,
     * then marks the refresh cycle complete. A failure is only logged.
     */
    protected void resetRefreshingListView(Sport sport) {
        try {
            refreshingListView.setAdapter(getCompFactory(sport).getTeamStandingsAdapter(getContext()));
            refreshingListView.onRefreshCycleComplete();
        }
        catch (Exception e) {
            SLog.e(e);
        }
    }
    
    public interface TeamStandingsItemClickListener {
        /**
         * Receives the standing of the tapped team row.
         */
        public void onClick(final HasTeamInfo team);
    }
}
