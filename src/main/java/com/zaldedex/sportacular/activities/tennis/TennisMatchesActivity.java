/*
 * Shows the tennis matches for the current scores date as a sectioned list, with one section per
 * TennisMatches entry and each section headed by sport and name. performUpdate fetches the matches
 * into allMatches, and render builds the adapter from that field. The DAO is created in onStartup,
 * so onStartup has to run before performUpdate.
 */
package com.zaldedex.sportacular.activities.tennis;

import android.os.Message;

import com.zaldedex.android.core.data.entity.TennisMatches;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.scores.ScoresListActivity;
import com.zaldedex.sportacular.adapter.StringSeparatedListAdapter;
import com.zaldedex.sportacular.adapter.tennis.TennisMatchListAdapter;
import com.zaldedex.sportacular.data.TennisWebDao;

import java.util.Date;
import java.util.List;

public class TennisMatchesActivity extends ScoresListActivity {

	private List<TennisMatches> allMatches;
	private TennisWebDao tennisWebDao;
	private StringSeparatedListAdapter adapter;
	
	@Override
	public void onStartup(Message msg) {
		super.onStartup(msg);
		
		tennisWebDao = new TennisWebDao();
	}
	
	@Override
	protected void performUpdate() {		
		try {
			Date dateToUse = state().getScoresContextDate(new Date());
			allMatches = tennisWebDao.getMatches(state().getSport(), dateToUse);
			// Auto refresh starts only after a fetch succeeds. On failure allMatches keeps its
			// earlier value, so render shows the last list again.
			startAutoRefresh();
		} catch (Exception e) {
			log().error(e, "Unable to retrieve matches, just redisplay them");
		}
	}

	@Override
	protected void render() {
		// A null list (never fetched) and an empty list both fall through to the no-matches text.
		if (allMatches != null && !allMatches.isEmpty()){
		adapter = new StringSeparatedListAdapter(this);
		
		for (TennisMatches tennisMatches : allMatches) {
			final TennisMatchListAdapter tournamentAdapter = new TennisMatchListAdapter(
					app(), tennisMatches.getMatches());
			
			// Sport X and tournament Y give the header "X - Y". Headers are map keys in
			// SeparatedListAdapter, so each header text needs to be unique.
			adapter.addSection(String.format("%s - %s", state().getSport(), tennisMatches.getName()), tournamentAdapter);
		}
		
		
		getMatchupsList().setAdapter(adapter);
		
		showListView();
	}
	else 
		showTextView(R.string.noMatchesScheduledText);
	}

	@Override
	protected int getLoadingText() {
		return R.string.loadingMatchesText;
	}


	/**
	 * Long presses and item clicks do nothing on this screen.
	 */
	@Override
	protected void myOnLongPress(int position) {}

	@Override
	protected void myOnItemClick(int position) {}

	
}
