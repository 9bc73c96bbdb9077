/*
 * Shows one team's schedule as a pull-to-refresh list split into preseason, regular season and
 * postseason sections, and opens a game screen when a game row is tapped. onCreate adds the list
 * under a loading message in the root layout. onStart, a pull gesture and doRefresh all go through
 * onRefresh, which loads the schedule for the team field off the main thread and hands the result
 * to refreshData. refreshData rebuilds the section adapter from the three game buckets on every
 * load and sets the message text for a failure or an empty schedule.
 */
package com.zaldedex.sportacular.component.team;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.zaldedex.sportacular.data.webdao.TeamWebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.AppStateException;
import com.yahoo.citizen.android.core.adapter.GamesListAdapter;
import com.yahoo.citizen.android.core.adapter.SeparatedListAdapter;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.ui.adapter.SectionHeaderTitleAdapter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.SeasonPhaseId;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.view.IRefreshableView;
import com.yahoo.mobile.ysports.view.RefreshingListView;

import java.util.List;
import java.util.Map;

public class TeamScheduleComp extends TeamBasedComponent implements AdapterView.OnItemClickListener, IRefreshableView {

    private RefreshingListView refreshingListView;
    private SeparatedListAdapter<String> adapter;
	private TextView loadingText;
	private ViewGroup layout;
	
	/**
	 * Dependencies are resolved on demand through Lazy; the three GamesListAdapter fields are the
	 * buckets that refreshData clears and refills on every load.
	 */
	private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
	private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
	private final Lazy<TeamWebDao> teamWebDao = Lazy.attain(this, TeamWebDao.class);
	private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<GamesListAdapter> preseasonGames = Lazy.attain(this, GamesListAdapter.class);
    private final Lazy<GamesListAdapter> regularSeasonGames = Lazy.attain(this, GamesListAdapter.class);
    private final Lazy<GamesListAdapter> playoffGames = Lazy.attain(this, GamesListAdapter.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);

	public TeamScheduleComp(SportacularActivity sActivity) {
		super(sActivity, R.layout.default_linearlayout_vertical_ff_loading);
	}

	@Override
	public void onCreate() {
		// Any failure while building the view goes to CoreExceptionHandler instead of propagating
		// out of the lifecycle call.
		try {
    	    // Must run first: the base onCreate reads the team from the activity, and onRefresh
    	    // later loads the schedule for that team.
    	    super.onCreate();
    	    
    		layout = vtk().getRootViewGroup();    		

    		loadingText = (TextView) layout.findViewById(R.id.loading);
    		loadingText.setText(getResources().getString(R.string.loading_schedule));
    		// The message stays visible until a non-empty schedule arrives; refreshData hides it
    		// only in that case.
    		loadingText.setVisibility(View.VISIBLE);

			refreshingListView = new RefreshingListView(getActivity());
            refreshingListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            refreshingListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Errors from a pull-to-refresh are only logged, so the gesture callback never
                    // throws.
                    try {
                        TeamScheduleComp.this.onRefresh();
                    } catch (Exception e) {
                        SLog.e(e);
                    }
                }
            });
            refreshingListView.setOnItemClickListener(this);

            ListView listView = refreshingListView.getRefreshableView();
            listView.setHeaderDividersEnabled(false);
            listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
            listView.setDividerHeight(1);

            layout.addView(refreshingListView);
		} catch (Exception e) {
		    CoreExceptionHandler.handleError(getActivity(), e);
		}
	}

	@Override
	public void onStart() {
	    super.onStart();
	    // Loads the schedule each time the component starts, so a returning screen reloads its
	    // data.
	    onRefresh();
	}

	@Override
    protected void onRefresh() {
	    super.onRefresh();

        try {
            // The network call runs in doInBackground; onPostExecute receives either the list or
            // the thrown exception inside the payload.
            new AsyncTaskSafe<List<GameMVO>>() {
                @Override
                protected List<GameMVO> doInBackground(Map<String, Object> keyvals) throws Exception {
                    return teamWebDao.get().getTeamSchedule(team);
                }
                
                @Override
                protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<List<GameMVO>> payload) {
                    try {
                        // Refresh the data
                        refreshData(payload);
                    } catch (Exception e) {
                        SLog.e(e);
                        
                        // Any failure in refreshData, including a load error rethrown from the
                        // payload, replaces the message with the failure text.
                        loadingText.setVisibility(View.VISIBLE);
                        loadingText.setText(TeamScheduleComp.this.getResources().getString(R.string.load_schedule_fail));
                    }
                }
            }.execute();
        } catch (Exception e) {
            SLog.e(e);
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parentView, View v, int position, long id) {
	    try {
	        sActivity.get().lch().clearAllMessages();
	        
            // Positions come from the current section adapter, which also holds header rows; a tap
            // on anything that is not a GameMVO raises AppStateException, which the catch below
            // logs and reports through the activity.
            Object childObj = adapter.getItem(position);
            GameMVO game = childObj instanceof GameMVO ? (GameMVO) childObj : null;
            if (game == null) {
                throw new AppStateException("Game is invalid");
            } else {
                tracker.get().logEventUserAction("TeamScheduleComp#gameClick", "game", game.getGameId());

                DefaultGameTabActivity.DefaultGameTabIntent intent = new DefaultGameTabActivity.DefaultGameTabIntent(
                        game, sportFactory.get());
                app.get().startActivity(getActivity(), intent);
            }
	    } catch (Exception e) {
	        SLog.e(e);
	        sActivity.get().lch().sendErrorResults(e);
	    }
	}

	@Override
	public void doRefresh() {
		onRefresh();
	}
    
    /**
     * Sorts one bucket by start time before handing it to the parent with its section title, so
     * games within each section read in date order.
     */
    public static void addIfNotEmpty(GamesListAdapter games, String title, SeparatedListAdapter<String> parent) {
        games.sort(GameMVO.ORDERING_StartTime);
        parent.addSectionIfNotEmpty(title, games);
    }

    /**
     * Synchronized so two overlapping loads cannot interleave their clearing and filling of the
     * shared buckets.
     */
    private synchronized void refreshData(AsyncPayload<List<GameMVO>> payload) throws Exception {
        // Ends the refresh indicator first, so it stops even when the load failed and an exception
        // is thrown below.
        refreshingListView.onRefreshCycleComplete();
        
        preseasonGames.get().clear();
        regularSeasonGames.get().clear();
        playoffGames.get().clear();

        // The buckets are reset and configured before the payload is checked, so a failed load
        // leaves an empty list behind the failure message.
        preseasonGames.get().setTeam(team);
        regularSeasonGames.get().setTeam(team);
        playoffGames.get().setTeam(team);

        preseasonGames.get().setShowDate(true);
        regularSeasonGames.get().setShowDate(true);
        playoffGames.get().setShowDate(true);

        // A new adapter on each load keeps sections from earlier loads from piling up. It is set
        // on the list at once, so the cleared buckets are never shown through the old one.
        adapter = new SeparatedListAdapter<String>(new SectionHeaderTitleAdapter(sActivity.get()));
        refreshingListView.setAdapter(adapter);

        Exception exception = payload.getException();
        if (exception != null) {
            // Rethrown so the catch in onPostExecute shows the load-failure message.
            throw exception;
        }
        List<GameMVO> games = payload.getData();
        
        // Counts finished games; after the sections are built the list selects that position, so
        // with 3 final games position 3 is selected.
        int initialCount = 0;
        // With no games, the message is shown over the empty list.
        if (games.isEmpty()) {
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(getResources().getString(R.string.no_games_scheduled));
        } else {
            // Filter the games into the associated buckets
            Sport sport = sActivity.get().getSport();
            for (GameMVO g : games) {
                if (g.isFinal()) {
                    initialCount++;
                }
                
                // Soccer schedules are not split by season phase: every game goes to the
                // regular-season bucket and section headers are hidden.
                if (sport.isSoccer()) {
                    regularSeasonGames.get().add(g);
                    adapter.setHeadersHidden(true);
                } else {
                    SeasonPhaseId seasonType = g.getSeasonPhaseId();
        			
                    switch (seasonType) {
                        case PRE:
                            preseasonGames.get().add(g);
                            break;
                        case REGULAR:
                            regularSeasonGames.get().add(g);
                            break;
                        case POST:
                            playoffGames.get().add(g);
                            break;
                        // Games with any other season phase are shown with the regular season.
                        default:
                            regularSeasonGames.get().add(g);
                            break;
                    }
                }
            }
            
            // Sections are added in preseason, regular season, postseason order.
            addIfNotEmpty(preseasonGames.get(), getResources().getString(R.string.preseason), adapter);
            addIfNotEmpty(regularSeasonGames.get(), getResources().getString(R.string.regular_season), adapter);
            addIfNotEmpty(playoffGames.get(), getResources().getString(R.string.postseason), adapter);
    
            refreshingListView.setAdapter(adapter);
            refreshingListView.getRefreshableView().setSelection(initialCount);
            loadingText.setVisibility(View.GONE);
        }
    }
}
