/*
 * Sorts a day's games into favorites, live, final, scheduled and suspended sections of one
 * sectioned list. The five game lists and their GamesListAdapters are created once and reused.
 * populateAdapter clears the lists and refills them. It then re-adds only the non-empty sections,
 * in a fixed order, and notifies the list. Each child adapter holds the same list object it was
 * built with, so refilling the lists updates the adapters directly.
 */
package com.zaldedex.sportacular.adapter;

import android.content.Context;

import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.android.core.data.entity.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class SeparatedGamesListAdapter extends StringSeparatedListAdapter {

	/**
	 * When false, games with a favorite team are sorted by status like any other game.
	 */
	private final boolean useFavoriteSection;
	private final List<Game> favoriteGames;
	private final List<Game> liveGames;
	private final List<Game> finishedGames;
	private final List<Game> scheduledGames;
	private final List<Game> delayedGames;

	private final GamesListAdapter favAdapter;
	private final GamesListAdapter liveAdapter;
	private final GamesListAdapter finishedAdapter;
	private final GamesListAdapter scheduledAdapter;
	private final GamesListAdapter delayedAdapter;

	private final Context context;

	public SeparatedGamesListAdapter(Context context, final boolean useFavoritesSection) {
		super(context);

		this.context = context;
		this.useFavoriteSection = useFavoritesSection;

		// data holders
		this.favoriteGames = new ArrayList<Game>();
		this.liveGames = new ArrayList<Game>();
		this.scheduledGames = new ArrayList<Game>();
		this.finishedGames = new ArrayList<Game>();
		this.delayedGames = new ArrayList<Game>();

		// list adapters
		this.favAdapter = new GamesListAdapter(favoriteGames);
		this.liveAdapter = new GamesListAdapter(liveGames);
		this.finishedAdapter = new GamesListAdapter(finishedGames);
		this.scheduledAdapter = new GamesListAdapter(scheduledGames);
		this.delayedAdapter = new GamesListAdapter(delayedGames);
	}

	/**
	 * allGames must be mutable, because it is sorted in place and the caller's list order changes.
	 */
	public void populateAdapter(final List<Game> allGames, final Set<Team> teams) {
		// clear lists
		favoriteGames.clear();
		liveGames.clear();
		scheduledGames.clear();
		finishedGames.clear();
		delayedGames.clear();

		// sort games
		Collections.sort(allGames, new Game.GameStartComparator());
		// allGames is already in start order here, so each bucket fills in start order.
		for (Game game : allGames) {
			if (this.useFavoriteSection) {
				// check to see if game has a favTeam
				if (Team.isFavoriteTeamInGame(game, teams)) {
					favoriteGames.add(game);
				} else {
					sortNonFavs(game);
				}
			} else {
				sortNonFavs(game);
			}
		}

		// clear existing sections
		removeAllViews();

		// add favs
		if (favoriteGames.size() > 0) {
			Collections.sort(favoriteGames, new Game.GameStartComparator());
			// This passes the same list object the adapter already holds.
			favAdapter.updateGames(favoriteGames);
			// Sections go in the order favorites, live, final, scheduled, suspended. For example,
			// one live game and two scheduled games give the rows header, game, header, game,
			// game.
			this.addSection(ScoresListTitleAdapter.TITLE_FAVORITES, favAdapter);
		}

		// add live
		if (liveGames.size() > 0) {
			Collections.sort(liveGames, new Game.GameStartComparator());
			liveAdapter.updateGames(liveGames);
			this.addSection(ScoresListTitleAdapter.TITLE_LIVE, liveAdapter);
		}

		// add finished
		if (finishedGames.size() > 0) {
			Collections.sort(finishedGames, new Game.GameStartComparator());
			finishedAdapter.updateGames(finishedGames);
			this.addSection(ScoresListTitleAdapter.TITLE_FINAL, finishedAdapter);
		}

		// add scheduled
		if (scheduledGames.size() > 0) {
			Collections.sort(scheduledGames, new Game.GameStartComparator());
			scheduledAdapter.updateGames(scheduledGames);
			this.addSection(ScoresListTitleAdapter.TITLE_SCHEDULED, scheduledAdapter);
		}

		if (delayedGames.size() > 0) {
			Collections.sort(delayedGames, new Game.GameStartComparator());
			delayedAdapter.updateGames(delayedGames);
			this.addSection(ScoresListTitleAdapter.TITLE_DELAYED, delayedAdapter);
		}

		// Tells the list that the sections and row counts changed.
		notifyDataSetChanged();
	}

	/**
	 * Counts all five sections, shown or not, so the count a list takes when it gets this adapter
	 * still holds after populateAdapter changes the sections.
	 */
	@Override
	public int getViewTypeCount() {
		// Each GamesListAdapter reports the picker's type count, so the total is 1 plus five times
		// that count. For example, a picker with 3 types gives 16.
		return 1 + favAdapter.getViewTypeCount() + liveAdapter.getViewTypeCount() + finishedAdapter.getViewTypeCount()
				+ scheduledAdapter.getViewTypeCount() + delayedAdapter.getViewTypeCount();
	}

	/**
	 * The status checks run in this order, so the first match decides the bucket. A game that
	 * matches none of them counts as scheduled.
	 */
	protected void sortNonFavs(final Game game) {

		if (game.getStatus().isInGame()) {
			liveGames.add(game);
		} else if (game.getStatus().isPostGame()) {
			finishedGames.add(game);
		} else if (game.getStatus().isNoGame()) {
			delayedGames.add(game);
		} else {
			scheduledGames.add(game);
		}

	}

}
