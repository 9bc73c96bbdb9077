/*
 * Shows a pull-to-refresh list of player stat rows for one sport, team and stat, loads them off
 * the UI thread, and opens a player page when a row is tapped. The owner sets the context through
 * the constructor or updateContext, and both onResume and onRefresh run doRefresh. doRefresh picks
 * one of three paths: the loading overlay, a pick-a-team message, or a background fetch. The fetch
 * records a key built from team and stat. When it completes, it drops its result if that key has
 * changed; otherwise it builds a fresh adapter and swaps it in. The show methods set the overlay,
 * message text and list to one of four screen states.
 */
package com.yahoo.citizen.android.ui.player;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.android.core.data.webdao.CoreWebDao;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.citizen.vdata.data.PlayerMVO;
import com.yahoo.citizen.vdata.data.PlayerStatMVO;
import com.yahoo.citizen.vdata.data.PlayerStatType;
import com.yahoo.citizen.vdata.data.TeamGroupMVO;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.mobile.ysports.activity.PlayerPageActivity;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;
import com.yahoo.mobile.ysports.view.RefreshingListView;

import java.util.ArrayList;
import java.util.List;

public class PlayerStatsListComp extends UIViewComponent2 implements AbsListView.OnScrollListener {
    private Sport sport;
    private RefreshingListView refreshingListView;
    private PlayerStatType stat;
    private List<PlayerStatMVO> stats;
    private ConferenceMVO conf;
    private TeamGroupMVO teamGroup;
    private TeamMVO team;
    /**
     * Index of the first visible row. onScroll updates it and it is reapplied after each new
     * adapter is set, so a refresh keeps the scroll position.
     */
    protected int firstVisibleItem = 0;
    private final Lazy<CoreWebDao> webDao = Lazy.attain(this, CoreWebDao.class);
    private final Lazy<ScreenEventManager> screenEventManager = Lazy.attain(this, ScreenEventManager.class);
    /**
     * Written in onPostExecute with the key of the result last shown.
     */
    private String contextKey = null;
    /**
     * Shared by every row renderer built in createNewAdapter.
     */
    private final Formatter fmt;

    public PlayerStatsListComp(SportacularActivity activity, Sport sport, ConferenceMVO conf,
            TeamGroupMVO teamGroup, TeamMVO team, PlayerStatType stat) {
        super(activity, R.layout.refreshing_listview_with_text);
        // Only stores the context; no view exists yet, and nothing loads until onResume.
        updateContext(sport, conf, teamGroup, team, stat);

        fmt = new Formatter(activity);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        refreshingListView = (RefreshingListView) findViewById(R.id.refreshing_listview);
        // Exceptions from a swipe refresh are logged and stop there rather than leaving the
        // listener.
        refreshingListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    PlayerStatsListComp.this.onRefresh();
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        });

        final ListView listView = refreshingListView.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
        listView.setDividerHeight(1);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        // Registers this component so onScroll can track firstVisibleItem.
        listView.setOnScrollListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
                try {
                    // The tapped row's player supplies the CSN id for the builder, plus the Yahoo
                    // id and a formatted full name; any failure, such as a missing player, is
                    // logged and no page opens.
                    PlayerStatMVO stat = (PlayerStatMVO) listView.getAdapter().getItem(position);
                    PlayerMVO player = stat.getPlayer();

                    Formatter fmt = new Formatter(getContext());
                    PlayerPageActivity.PlayerPageActivityIntent intent = new PlayerPageActivity.PlayerPageActivityIntent.Builder(sport, player
                            .getPlayerCsnId())
                            .yahooPlayerId(player.getYahooIdFull()).playerName(fmt.getPlayerFullName(player))
                            .build();
                    screenEventManager.get().firePlayerPageOpen(intent);
                } catch (Exception e) {
                    SLog.e("failed to create player card", e);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the component resumes, so the first load happens here rather than in
        // onCreate.
        doRefresh();
    }

    /**
     * Only stores the values; callers must start a refresh themselves to load data for the new
     * context.
     */
    public void updateContext(Sport sport, ConferenceMVO conf, TeamGroupMVO teamGroup, TeamMVO team,
            PlayerStatType stat) {
        this.sport = sport;
        this.conf = conf;
        this.teamGroup = teamGroup;
        this.team = team;
        this.stat = stat;
    }

    private String getContextKey() {
        // Only team and stat form the key. An in-flight result is discarded if either changes, but
        // not if only sport, conference or group change; with no team, the key starts with
        // "null_".
        return (team == null ? "null" : team.getCsnid()) + "_" + (stat == null ? "null" : stat.getStatType());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    protected void onRefresh() {
        doRefresh();
    }

    private void doRefresh() {
        try {
            // Captured before the task starts, so onPostExecute can tell whether the context moved
            // on during the load.
            final String taskContextKey = getContextKey();

            if (stat == null) { // no stat selected yet
                showLoading();
            } else if ((teamGroup != null || conf != null) && team == null) { // no team selected yet
                resetRefreshingListView();
                showMessage(getResources().getString(R.string.pick_a_team));
            } else { // we are ready to go
                new SimpleProgressTask(getContext()) {
                    private List<PlayerStatMVO> taskStats;

                    @Override
                    protected void onPreExecute() {
                        // Null before onCreate; in that case onPreExecute changes nothing on
                        // screen.
                        if (refreshingListView != null) {
                            ListView listView = refreshingListView.getRefreshableView();
                            if (listView.getCount() > 0) { // there are already stats being displayed
                                showResults();
                            } else { // no stats loaded yet for this context
                                showLoading();
                            }
                        }
                    }

                    @Override
                    protected void doInBackground() throws Exception {
                        // smaller limit when no team is selected
                        int limit = team == null ? 20 : 100;

                        // The result is kept by this task and only copied to the stats field and
                        // handed to an adapter in onPostExecute.
                        List<PlayerStatMVO> tmp = webDao.get().getPlayerStats(sport, team, stat, limit);

                        // remove PlayerStatMVO which have no stats
                        final List<PlayerStatMVO> loaded = new ArrayList<PlayerStatMVO>();
                        // Keeps only entries with a non-null stats object that holds at least one
                        // data item, logging a warning for each one dropped. If the fetch returns
                        // nothing, or every entry is dropped, the empty list shows as no results.
                        // A null list throws here and ends in the failure state.
                        for (PlayerStatMVO stat : tmp) {
                            if (stat != null && stat.getStats() != null && stat.getStats().getData() != null
                                    && stat.getStats().getData().size() > 0) {
                                loaded.add(stat);
                            } else {
                                SLog.w("Got a PlayerStatMVO with no stats");
                            }
                        }
                        taskStats = loaded;
                    }

                    @Override
                    protected void onPostExecute(Exception exception) {
                        try {
                            // A stale result is dropped without touching the views, which are left
                            // to whichever refresh matches the current context.
                            if (!taskContextKey.equals(getContextKey())) {
                                return;
                            }
                            if (exception != null) {
                                // Rethrown so a failed fetch takes the same catch path as a
                                // display error: an emptied list and the failure message.
                                throw exception;
                            }
                            stats = taskStats;

                            // create new adapter
                            SimpleListAdapter<PlayerStatMVO> adapter = createNewAdapter();
                            // The adapter is built after the key check, so its captured sport and
                            // stat match the context this result was accepted for.
                            contextKey = taskContextKey;
                            adapter.addAll(stats);

                            // display result
                            if (stats.size() == 0) {
                                showNoResults();
                            } else {
                                showResults();
                            }
                            if (refreshingListView != null) {
                                refreshingListView.setAdapter(adapter);
                                // Restores the scroll position recorded by onScroll, then tells
                                // the list the pull-to-refresh cycle is done.
                                refreshingListView.getRefreshableView().setSelection(firstVisibleItem);
                                refreshingListView.onRefreshCycleComplete();
                            }
                        } catch (Exception e) {
                            SLog.e(e);
                            resetRefreshingListView();
                            showFailure();
                        }
                    }

                }.execute();
            }
        } catch (Exception e) {
            // Errors while choosing a path or starting the task are only logged, and the screen
            // keeps its previous state.
            SLog.e(e);
        }
    }

    private void resetRefreshingListView() {
        try {
            // Swaps in an empty adapter and stops the refresh indicator; if the list view is still
            // null, the exception is only logged.
            refreshingListView.setAdapter(createNewAdapter());
            refreshingListView.setRefreshing(false);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Rows render with the sport and stat fields as they were when the adapter was created.
     */
    private SimpleListAdapter<PlayerStatMVO> createNewAdapter() throws Exception {
        // A new renderer for each adapter, sharing the component's formatter.
        final PlayerStatsRowCtrl renderer = new PlayerStatsRowCtrl(fmt);
        final Sport adapterSport = sport;
        final PlayerStatType adapterStat = stat;
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        SimpleListAdapter<PlayerStatMVO> adapter = new SimpleListAdapter<PlayerStatMVO>(getContext()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view;
                try {
                    // A failed render is logged and returns a null view for that row.
                    view = renderer.render(convertView, adapterSport, getItem(position), position, adapterStat, inflater);
                } catch (Exception e) {
                    SLog.e(e);
                    view = null;
                }
                return view;
            }
        };
        return adapter;
    }
    
    private void showLoading() {
        // Loading state: only the overlay is visible.
        vtk().setVisible(R.id.loadingOverlay);
        vtk().setGone(R.id.text);
        vtk().setGone(R.id.refreshing_listview);
    }
    
    private void showMessage(String message) {
        vtk().setGone(R.id.loadingOverlay);
        // The message shows above the list, which stays visible, emptied by the caller.
        vtk().setVisible(R.id.text);
        vtk().findTextViewById(R.id.text).setText(message);
        vtk().setVisible(R.id.refreshing_listview);
    }
    
    private void showNoResults() {
        vtk().setGone(R.id.loadingOverlay);
        // No-results state: the fixed no_stats_yet text over an empty list.
        vtk().setVisible(R.id.text);
        vtk().findTextViewById(R.id.text).setText(R.string.no_stats_yet);
        vtk().setVisible(R.id.refreshing_listview);
    }
    
    private void showResults() {
        vtk().setGone(R.id.loadingOverlay);
        vtk().setGone(R.id.text);
        vtk().setVisible(R.id.refreshing_listview);
    }
    
    private void showFailure() {
        vtk().setGone(R.id.loadingOverlay);
        // Failure state: the def_no_data text over the list the caller has just reset.
        vtk().setVisible(R.id.text);
        vtk().findTextViewById(R.id.text).setText(R.string.def_no_data);
        vtk().setVisible(R.id.refreshing_listview);
    }

}
