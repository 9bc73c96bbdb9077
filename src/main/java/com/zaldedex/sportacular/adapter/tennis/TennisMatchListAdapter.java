/*
 * Backs a list view with a list of tennis matches and hands each row's view to a renderer built
 * from the app's layout inflater. The adapter keeps the caller's list object itself, so changes to
 * that list show up in the count and the rows.
 */
package com.zaldedex.sportacular.adapter.tennis;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldedex.android.core.data.entity.TennisMatch;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.view.game.TennisMatchListRenderer;

import java.util.List;

public class TennisMatchListAdapter extends BaseAdapter {
	private final List<TennisMatch> matches;
	private final TennisMatchListRenderer renderer;
	private final Sportacular app;

	public TennisMatchListAdapter(Sportacular app, List<TennisMatch> games) {
		this.app = app;
		matches = games;
		renderer = new TennisMatchListRenderer(app.getLayoutInflater(), app);
	}

	@Override
	public int getCount() {
		return matches.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null here, and the id below is -1 for them; otherwise
		// the id is simply the position.
		return position >= matches.size() ? null : matches.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position >= matches.size() ? -1 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Unlike getItem, this reads the list directly, so the position must be inside it.
		TennisMatch match = matches.get(position);
		return renderer.renderMatchView(match, convertView, parent);
	}
}
