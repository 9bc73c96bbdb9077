package com.yahoo.citizen.android.ui.scores;

import com.google.inject.Inject;
import com.yahoo.citizen.android.core.adapter.SeparatedListAdapter;
import com.yahoo.citizen.android.core.data.webdao.TennisWebDao;
import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.adapter.ScoresListTitleAdapter;
import com.yahoo.citizen.android.ui.adapter.TennisMatchListAdapter;
import com.yahoo.citizen.vdata.data.ScoresContext;
import com.yahoo.citizen.vdata.data.TennisMatches;

import java.util.Collection;

public abstract class TennisMatchListComp extends ScoresListComp {

	private static int SECONDARY_CACHE_TIME = 3600;
	@Inject
	private TennisWebDao tennisWebDao;
	private Collection<TennisMatches> allGames;
	private SeparatedListAdapter<String> adapter = new SeparatedListAdapter<String>(new ScoresListTitleAdapter(getActivity()));
	private ScoresContext lastContextCopy;
	
	public TennisMatchListComp(SportacularActivity activity, ScoresContext scoresContext, int offset) {
		super(activity, scoresContext, offset);
		// A copy is kept as the baseline for the describe() comparison made after each update.
		lastContextCopy = scoresContext.copy();
	}

	@Override
	protected void performUpdate(ScoresContext scoresContext) throws Exception {
		Collection<TennisMatches> tmpMatches = null;
		
		// attempt to load the games for the given sport
		try {
			// The primary fetch passes no cache time; any exception here falls through to the
			// secondary attempt.
			tmpMatches = tennisWebDao.getMatches(scoresContext.getSport(), scoresContext.getGameDate(), null);
		} catch (Exception ex) {
			log().error(ex);
			
			// if we do not have a list of games cached, check the secondary
			try {
				// The secondary cache (3600) is only tried when nothing is held yet or the held list
				// belongs to another sport or date; otherwise tmpMatches stays null and the existing
				// list is kept below.
				if (allGames == null || allGames.size() == 0 || !lastContextCopy.describe().equals(scoresContext.describe())) {
					tmpMatches = tennisWebDao.getMatches(scoresContext.getSport(), scoresContext.getGameDate(), SECONDARY_CACHE_TIME);
				}
			} catch (Exception ex2) {
				log().error(ex2);
			}
		}
		
		// A different describe() string means the held list belongs to another sport or date, so
		// it is replaced even by null rather than kept.
		if (!lastContextCopy.describe().equals(scoresContext.describe())) {
			//The context has changed, so just go ahead and use this new list.
			allGames = tmpMatches;
		} else if (allGames == null) {
			//The context is the same as last time but there was no list previously loaded
			allGames = tmpMatches;
		} else {
			//The context is the same.
			if (tmpMatches == null) {
				//The primary cache failed and there was no secondary cached data to try to grab.
				//We already had a list.
			} else {
				//There was an update. Just grab it.
				allGames = tmpMatches;
			}
		}
		
		//Take a snapshot of the current context for comparing against next time.
		lastContextCopy = scoresContext.copy();
	}

	@Override
	protected void render(ScoresContext scoresContext) throws Exception {
		// nothing could be loaded at all
		if (allGames == null) {
			showResultMessage(R.string.defNoData);
		}
		
		// handle rendering the given data
		else {
			
			// if we have a valid set of games to pull data from
			if (!allGames.isEmpty()) {
				adapter = new SeparatedListAdapter<String>(new ScoresListTitleAdapter(getActivity()));
				for(TennisMatches tennisMatches : allGames) {
					TennisMatchListAdapter tournamentAdapter = new TennisMatchListAdapter(getActivity(), getLayoutInflater(), tennisMatches.getMatches());
					// Section title example: sport "X" with tournament "Y" gives "X - Y".
					adapter.addSection(String.format("%s - %s", scoresContext.getSport(), tennisMatches.getName()), tournamentAdapter);
				}
				getMatchupsList().setAdapter(adapter);
				showScoresList();
			}
			// game data was loaded successfully, but they don't have any games today for this category
			else {
				showResultMessage(R.string.noMatchesScheduledText);
			}
		}
	}
}
