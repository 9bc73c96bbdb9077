/*
 * Shows a soccer game's per-player box score as a table, one team at a time, picked with an
 * away/home tab menu. Setting the game builds a key for the player-stat service, onGetData fetches
 * into playerStats, and onRender filters that collection by the selected team's id, splits it into
 * starters and substitutes, and rebuilds the one shared table. Tapping a tab updates awayHome and
 * re-renders from the stats already fetched, without a new fetch. When the view is hidden or the
 * game or stats are missing or empty, an unavailable message shows instead.
 */
package com.yahoo.mobile.ysports.view.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.PlayerCardComponent;
import com.zaldedex.sportacular.component.tabs.DefaultTabbedMenu;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.PlayerStatYVO;
import com.yahoo.citizen.vdata.data.SoccerPlayerGameStatType;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.PlayerStatYVODataSvc;
import com.yahoo.mobile.ysports.data.player.PlayerPosition;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

import java.util.Collection;
import java.util.List;

public class SoccerGameStats320w extends BaseDataLinearLayout {
	/**
	 * One table inflated once in initMenu and reused; each render clears it and attaches it to
	 * statsLayout again.
	 */
	private TableLayout tableLayout;
	private DefaultTabbedMenu menu;
	private final LinearLayout awayHomeLayout, statsLayout;
	private final TextView emptyText;
	private final Formatter fmt;
	/**
	 * Starts on the away side, matching tab index 0, and decides which team's players onRender
	 * lists.
	 */
	private AwayHome awayHome = AwayHome.AWAY;
	// data vars
	private GameYVO game;
	private Collection<PlayerStatYVO> playerStats;
	private DataKey playerStatsDataKey;
	// data sources
	private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
	private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
	private final Lazy<PlayerStatYVODataSvc> playerStatSvc = Lazy.attain(this, PlayerStatYVODataSvc.class);
	


	// //////////////////////
	// Boilerplate Methods
	// //////////////////////

	public SoccerGameStats320w(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);

		LayoutInflater.from(getContext()).inflate(
				R.layout.game_details_stats, this, true);

		awayHomeLayout = (LinearLayout) this.findViewById(R.id.LayoutAwayHome);
		emptyText = (TextView) this.findViewById(R.id.emptyText);
		this.statsLayout = (LinearLayout) this.findViewById(R.id.statsLayout);
		this.fmt = new Formatter(ctx);

		// Runs last because initMenu adds the menu to awayHomeLayout, which must already be looked
		// up.
		initMenu();
	}

	// //////////////////////
	// Setters
	// //////////////////////

	private void initMenu() {
		// A failure here is only logged, leaving menu or tableLayout null; onRender's own try
		// block then catches the resulting exception and shows the unavailable text.
		try {
			// Set up layout
			tableLayout = (TableLayout)LayoutInflater.from(getContext()).inflate(R.layout.default_stats_table, null);
			tableLayout.setStretchAllColumns(true);

			// Instantiate
			menu = new DefaultTabbedMenu(sActivity.get()) {
				@Override
				public void onClick(int index, View v) {
					super.onClick(index, v);
					// Index 1 is the second tab, labelled home; any other index selects away. For
					// example, tapping the second tab sets HOME and redraws from the cached
					// playerStats.
					awayHome = index == 1 ? AwayHome.HOME : AwayHome.AWAY;
					onRender();
				}
			};
			// Generic labels until onRender relabels the tabs with the game's teams.
			menu.render(getResources().getString(R.string.away_team), getResources().getString(R.string.home_team));
			awayHomeLayout.addView(menu.getView());
		} catch (Exception e) {
			SLog.e(e);
		}
	}
	
	public void setDataContext(GameYVO game) {
		this.game = game;
		// The key is built from the game id and the sport's modern symbol, then passed to the base
		// class's setDataContext for later loads.
		this.playerStatsDataKey = playerStatSvc.get().obtainKey(game.getGameId(), game.getSport().getSportacularSymbolModern());
		setDataContext(this.playerStatsDataKey);
	}
	
	@Override
	public boolean onGetData(boolean refresh) {
		// refresh passes straight through to the service. A null result reports failure, while an
		// empty collection still reports success and onRender then shows the unavailable text.
		playerStats = playerStatSvc.get().getData(playerStatsDataKey, refresh);
		return playerStats != null;
	}
	
	@Override
	protected RenderStatus onRender() {
		try {
			// All four conditions must hold, otherwise control falls through to the unavailable
			// message below.
			if (isShown() && game != null && playerStats != null && !playerStats.isEmpty()) {
				menu.render(game.getAwayTeam(), game.getHomeTeam());
				this.emptyText.setVisibility(View.GONE);
				// Clearing first detaches tableLayout left from a previous render, since Android
				// refuses to add a view that already has a parent.
				statsLayout.removeAllViews();
				this.statsLayout.addView(tableLayout);

				if (awayHome.equals(AwayHome.AWAY))
					this.renderStatTable(filterByTeamId(playerStats, game.getAwayTeamCsnId()));
				else
					this.renderStatTable(filterByTeamId(playerStats, game.getHomeTeamCsnId()));
				
				return RenderStatus.SUCCESS;
			}
		} catch(Exception e) { SLog.e(e); }
		
		// Reached both when a condition fails and when rendering throws.
		this.emptyText.setVisibility(View.VISIBLE);
		this.emptyText.setText(getResources().getString(R.string.gamestats_unavail));
		return RenderStatus.SUCCESS_WAIT;
	}

	// /////////////////////////////
	// Helper Methods
	// /////////////////////////////

	private List<PlayerStatYVO> filterByTeamId(Collection<PlayerStatYVO> stats, String teamCsnId) {
		// Keeps input order; an empty input or a team with no players gives an empty list.
		List<PlayerStatYVO> retval = Lists.newArrayList();
		for (PlayerStatYVO stat : stats)
			if (stat.getPlayer().getTeamCsnId().equals(teamCsnId))
				retval.add(stat);
		return retval;
	}
	

	private List<PlayerStatYVO> filterByPlayerPosition(List<PlayerStatYVO> stats, PlayerPosition pos) {
		List<PlayerStatYVO> retval = Lists.newArrayList();
		for (PlayerStatYVO stat : stats)
			if (stat.getPosition().equals(pos))
				retval.add(stat);
		return retval;
	}

	private void renderStatTable(List<PlayerStatYVO> stats) {
		tableLayout.removeAllViews();
		// Substitutes are picked by position. Starters are a copy of the list minus every entry
		// equal to one in subs, so any position other than SUBSTITUTE counts as a starter and the
		// caller's list is left untouched.
		List<PlayerStatYVO> subs = filterByPlayerPosition(stats, PlayerPosition.SUBSTITUTE);
		List<PlayerStatYVO> starters = Lists.newArrayList(stats);
		starters.removeAll(subs);
		
		// All first string players
		this.renderHeaderRows(getResources().getString(R.string.starters));
		this.renderStatRows(starters);
		
		// All the substitutes
		this.renderHeaderRows(getResources().getString(R.string.substitutes));
		// Runs even when subs is empty, leaving the substitutes headings with no rows beneath
		// them.
		this.renderStatRows(subs);
	}

	private void renderStatRows(List<PlayerStatYVO> stats) {
		// Resets on each call, so the first row of every group gets the medium-dark background.
		boolean primary = true;

		for (final PlayerStatYVO player : stats) {
			// Set up row
			TableRow row = (TableRow) LayoutInflater.from(getContext()).inflate(R.layout.dynamic_stat_row, null);
			this.tableLayout.addView(row);

			// Coloring row
			if (primary) row.setBackgroundColor(getResources().getColor(R.color.background_med_dark));
			else row.setBackgroundColor(getResources().getColor(R.color.background_dark));

			// Set up player name+position
			TextView name = (TextView) LayoutInflater.from(getContext()).inflate(getDataCellLayoutByAlignment(Gravity.LEFT), null);
			name.setText(fmt.getBoxScoreNameAndPosition(player));
			row.addView(name);

			// Set up stats
			List<SoccerPlayerGameStatType> types = SoccerPlayerGameStatType.getSoccerStatTypes();
			// Same type list and order as renderHeaderRows, so each value lines up under its
			// column name.
			for (SoccerPlayerGameStatType type : types) {
				TextView t = (TextView) LayoutInflater.from(getContext()).inflate(getDataCellLayoutByAlignment(Gravity.RIGHT), null);
				// A stat missing from the map shows the num_0 string. Both a missing value and an
				// explicit "0" get the secondary color below.
				String statValue = player.getStats().get(type.getStatKey());
				String stattag = getResources().getString(R.string.num_0);
				if (statValue != null) stattag = statValue;
				t.setText(stattag);

				// Missing or zero stats are shown in the secondary color
				if (statValue == null || statValue.equals("0"))
					t.setTextColor(getContext().getResources().getColor(R.color.secondary));

				row.addView(t);
			}

			// Open the player card when the row is clicked
			row.setOnClickListener(new PlayerCardComponent.PlayerCardOnClickListener(sActivity.get(), sportFactory.get(), sActivity.get().getSport(), game, player.getPlayer().getPlayerCsnId()));

			// Alternates per row: rows 1, 3, 5 are medium-dark and rows 2, 4 are dark.
			primary = !primary;
		}
	}

	/**
	 * Adds two rows to the table: a group title row, then a column row with the player-name
	 * heading and one label per stat type. Returns the stat types in column order.
	 */
	private List<SoccerPlayerGameStatType> renderHeaderRows(String groupString) {
		// Set up header row
		TableRow headerRow = (TableRow) LayoutInflater.from(getContext()).inflate(R.layout.dynamic_stat_header_row, null);

		// Group row
		TextView group = (TextView) LayoutInflater.from(getContext()).inflate(getHeaderCellLayoutByAlignment(Gravity.LEFT), null);
		group.setText(groupString);
		headerRow.addView(group);
		this.tableLayout.addView(headerRow);

		// Set up stat names row
		final TableRow headerStatRow = (TableRow) LayoutInflater.from(getContext()).inflate(R.layout.dynamic_stat_header_row, null);

		// Name column
		TextView name = (TextView)  LayoutInflater.from(getContext()).inflate(getHeaderCellLayoutByAlignment(Gravity.LEFT), null);
		name.setText(getResources().getString(R.string.player_name));
		headerStatRow.addView(name);

		// Stat columns
		List<SoccerPlayerGameStatType> types = SoccerPlayerGameStatType.getSoccerStatTypes();
		for (final SoccerPlayerGameStatType type : types) {
			TextView t = (TextView)  LayoutInflater.from(getContext()).inflate(getHeaderCellLayoutByAlignment(Gravity.RIGHT), null);
			t.setText(getResources().getString(type.getDisplayRes()));
			headerStatRow.addView(t);
		}

		this.tableLayout.addView(headerStatRow);

		return types;
	}


	// ///////////////////////////////////
	// Helper Methods
	// ///////////////////////////////////
	private static int getHeaderCellLayoutByAlignment(int gravity) {
		// Any gravity other than LEFT, RIGHT included, maps to the right-aligned header cell.
		int layoutRes = R.layout.dynamic_stat_header_cell_right;

		switch (gravity) {
		case Gravity.LEFT:
			layoutRes = R.layout.dynamic_stat_header_cell_left;
			break;
		}
		
		return layoutRes;
	}

	private static int getDataCellLayoutByAlignment(int gravity) {
		// As with header cells, every gravity but LEFT gives the right-aligned data cell.
		int layoutRes = R.layout.dynamic_stat_cell_right;

		switch (gravity) {
		case Gravity.LEFT:
			layoutRes = R.layout.dynamic_stat_cell_left;
			break;
		}

		return layoutRes;
	}
}
