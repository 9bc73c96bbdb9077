/*
 * Feeds a list of games to a list view. Each row's rendering and view type come from one
 * GameViewPicker, so the list can recycle rows of different layouts by type.
 */
package com.zaldedex.sportacular.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.view.game.GameViewPicker;

import java.util.Collections;
import java.util.List;

public class GamesListAdapter extends android.widget.BaseAdapter {
	
	/**
	 * Static, so every instance shares one picker built on the application instance.
	 */
	private static final GameViewPicker viewPicker = new GameViewPicker(Sportacular.getInstance());

	private List<Game> games;

	public GamesListAdapter() {
		this.games = Collections.emptyList();
	}

	public GamesListAdapter(List<Game> games) {
		this.games = games;
		// A null list becomes an empty list, so getCount returns 0 rather than failing.
		if (null == this.games) {
			this.games = Collections.emptyList();
		}
	}

	public void updateGames(List<Game> games) {
		// Swaps the backing list without notifying observers, so callers must call
		// notifyDataSetChanged themselves, as SeparatedGamesListAdapter does.
		this.games = games;
	}
	
	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give a null item and an id of -1 instead of throwing.
		return (position >= games.size() ? null : games.get(position));
	}

	@Override
	public long getItemId(int position) {
		return (position >= games.size() ? -1 : position);
	}

	@Override
	public View getView(final int position, final View viewToPopulate, final ViewGroup parent) {
		final Game g = games.get(position);
		return viewPicker.getRenderer(g).renderGameView(g, viewToPopulate, parent);
	}

	@Override
	public int getItemViewType(int position) {
		return viewPicker.getItemViewType(games.get(position));
	}

	@Override
	public int getViewTypeCount() {
		return viewPicker.getViewTypeCount();
	}

}
