/*
 * Shows per-player MLB stats for one team, switchable between the most recent game and the season,
 * under a header with the team's last and next games. The team id and name come from the launching
 * intent through parseIntent, which buildTitleBar calls. onStartup builds the header, buttons and
 * list in that order, then starts two independent background jobs: one for the header's games and
 * one for the stats. The viewingGameStats flag, flipped by the two buttons, decides which stats
 * loadStats fetches and lets a late result for the other mode be dropped.
 */
package com.zaldedex.sportacular.activities.mlb.stats;

import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.entity.ImmediateGames;
import com.zaldedex.android.core.data.entity.SportTeamKey;
import com.zaldedex.android.core.handler.Worker;
import com.zaldedex.android.core.lang.YCSIntent;
import com.zaldedex.android.core.util.LayoutUtl;
import com.zaldedex.android.core.util.StrUtl;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.adapter.baseball.MLBStatsListAdapter;
import com.zaldedex.sportacular.controller.view.LastNextGameHeader;
import com.zaldedex.sportacular.data.MLBPlayerStats;
import com.zaldedex.sportacular.data.WebDao;
import com.zaldedex.sportacular.titlebar.SimpleTextTitleBar;
import com.zaldedex.sportacular.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * View of MLB stats for each player
 * 
 */
public class MLBTeamRosters extends SportacularActivity {

	/**
	 * Lets the anonymous worker pass the activity, where this would mean the delegate.
	 */
	private final MLBTeamRosters		thisActivity		= this;

	/**
	 * Stays -1 when the intent supplies no id; parseIntent only logs that case, so later fetches
	 * run with -1.
	 */
	private long						teamId				= -1;
	private String						teamName			= "";

	private List<MLBPlayerStats>		playerStats;
	private MLBStatsListAdapter			adapter;
	private ListView					listView;
	private LastNextGameHeader			header;
	private LinearLayout				layout;

	private Button						gameStatsButton;
	private Button						seasonStatsButton;

	/**
	 * Starts on game stats, matching the initial button highlight in prepareButtons.
	 */
	private boolean						viewingGameStats	= true;

	/**
	 * Set by the header worker and read by populateHeader when that job finishes; null if the
	 * fetch fails.
	 */
	private ImmediateGames				games;

	@Override
	public short getRootMenuId() {
		return 7;
	}

	@Override
	public ViewGroup buildContentView() {
		layout = (LinearLayout) getLayoutInflater().inflate(R.layout.mlb_team_stats, null);
		return layout;
	}

	@Override
	protected TitleBar buildTitleBar() {
		// Fills teamId and teamName, which the title text and the later fetches both use.
		parseIntent();
		return new SimpleTextTitleBar(this).updateText(teamName);
	}

	@Override
	public void onStartup(Message dataToRetain) {
		super.onStartup(dataToRetain);
		prepareHeader();
		prepareButtons();
		prepareListView();

		Worker.execInProgress(this, new Worker.WorkerDelegate() {
			public void run() throws Exception {
				games = new ImmediateGames(WebDao.sendGetMostRecentAndNextGame(app(), new SportTeamKey(
						Sport.MLB, teamId)));
			}
		}, new Worker.FinishedDelegate() {
			public void finished(boolean success) {
				// Runs on failure too, so the header may get null games; populateHeader logs any
				// exception this causes.
				populateHeader();
			}
		});

		// Load Stats.
		loadStats();
	}

	private void loadStats() {
		// Snapshot of the mode at request time, compared against the current mode when the request
		// finishes.
		final boolean forGameStats = viewingGameStats;
		// Single-slot holder that passes the worker's list to the finished callback; it stays
		// empty if the worker throws.
		final List<List<MLBPlayerStats>> result = new ArrayList<List<MLBPlayerStats>>();
		getTitleBar().showLoadingSymbol();
		Worker.exec(new Worker.WorkerDelegate() {
			public void run() throws Exception {
				if (forGameStats) {
					List<MLBPlayerStats> players = WebDao.sendGetMostRecentGameStatsByTeamMLB(thisActivity, teamId);
					List<MLBPlayerStats> playerStats = new ArrayList<MLBPlayerStats>();
					for (MLBPlayerStats mlbPlayerStats : players) {
						// Only players who took part in that game are listed.
						if (mlbPlayerStats.played) {
							playerStats.add(mlbPlayerStats);
						}
					}
					result.add(playerStats);
				} else {
					result.add(WebDao.sendGetRosterSeasonStatsMLB(MLBTeamRosters.this, teamId));
				}
			}
		}, new Worker.FinishedDelegate() {
			public void finished(boolean success) {
				// A result for a mode the user has since left is dropped, and the newer request
				// hides the loading symbol. For example, tap Season then Game quickly: the season
				// request finishes with forGameStats false while viewingGameStats is true, so it
				// is ignored.
				if (forGameStats != viewingGameStats) {
					return;
				}
				getTitleBar().hideLoadingSymbol();
				// An empty holder means the worker failed, and the null then triggers the no-data
				// dialog, which also closes the activity.
				MLBTeamRosters.this.playerStats = result.isEmpty() ? null : result.get(0);
				if (!success || playerStats == null) {
					Sportacular.showNoDataDialogAndFinish(MLBTeamRosters.this);
					return;
				}
				adapter.updateEvents(MLBTeamRosters.this.playerStats);
			}
		});
	}

	public void prepareButtons() {
		gameStatsButton = (Button) getContentLayout().findViewById(R.id.game_stats_button);
		seasonStatsButton = (Button) getContentLayout().findViewById(R.id.season_stats_button);
		// Game stats starts highlighted, matching viewingGameStats.
		toggleButtons(gameStatsButton, seasonStatsButton);

		gameStatsButton.setText("Game Stats");
		gameStatsButton.setWidth(LayoutUtl.dipToPixel(this, 100));
		gameStatsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				viewingGameStats = true;
				toggleButtons(gameStatsButton, seasonStatsButton);
				loadStats();
			}
		});

		seasonStatsButton.setText("Season Stats");
		seasonStatsButton.setWidth(LayoutUtl.dipToPixel(this, 100));
		seasonStatsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				viewingGameStats = false;
				toggleButtons(seasonStatsButton, gameStatsButton);
				loadStats();
			}
		});

	}

	/**
	 * Black marks the active mode and grey the inactive one.
	 */
	private void toggleButtons(Button toHi, Button toLow) {
		toHi.setTextColor(Color.BLACK);
		toLow.setTextColor(Color.GRAY);
	}

	/**
	 * Creates the header.
	 */
	public void prepareHeader() {
		header = new LastNextGameHeader(app(), getContentLayout());
		// Index 0 places the header above the inflated content.
		layout.addView(header.getView(), 0);
	}

	/**
	 * Initializes the ListView for this activity.
	 */
	public void prepareListView() {
		adapter = new MLBStatsListAdapter(getLayoutInflater());
		listView = (ListView) layout.findViewById(R.id.list);
		listView.setAdapter(adapter);
	}

	/**
	 * Retrieves parameter values from the intent and stores them locally.
	 */
	public void parseIntent() {
		try {
			YCSIntent intent = YCSIntent.newIntent(getIntent());
			// Missing values leave -1 and an empty name; the exceptions below are only logged, so
			// startup continues with them.
			teamId = intent.getLong("teamId", -1);
			teamName = intent.getString("teamName", "");

			((SimpleTextTitleBar) getTitleBar()).updateText(String.format("%s Stats", teamName));

			if (teamId == -1) {
				throw new Exception("Unable to parse teamId");
			} else if (StrUtl.isEmpty(teamName)) {
				throw new Exception("Unable to parse teamName");
			}
		} catch (Exception e) {
			log().error(e);
		}
	}

	/**
	 * Updates elements of the header.
	 */
	public void populateHeader() {
		try {
			// The team id is set before the games and redraw so the header knows which team to
			// draw them for.
			header.setTeamId(teamId);
			header.setMLBGames(games);
			header.redraw();
		} catch (Exception e) {
			log().error(e);
		}
	}
}
