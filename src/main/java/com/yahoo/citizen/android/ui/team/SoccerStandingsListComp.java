package com.yahoo.citizen.android.ui.team;

import android.content.res.Configuration;
import android.widget.ListView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.webdao.CoreWebDao;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.android.ui.team.renderer.TeamStandingsAdapter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.LeagueStandingMVO;
import com.yahoo.citizen.vdata.data.LeagueTeamStandingMVO;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.kiwi.collect.Sets;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Soccer-specific implementation of {@link TeamStandingsListBaseComp}.
 */
public class SoccerStandingsListComp extends TeamStandingsListBaseComp {

	/*****************************************************************************************************************
	 * MEMBERS
	 *****************************************************************************************************************/
	// data/providers
	private final Lazy<CoreWebDao> mWebDao = Lazy.attain(this, CoreWebDao.class);
	private final Lazy<FavoriteTeamsService> mFaveService = Lazy.attain(this, FavoriteTeamsService.class);

	// encapsulation vars
	private boolean mFavoriteShown = false;
	private TeamStandingsAdapter mTeamStandingsAdapter = null;
	private SoccerStandingsListener mListener = null;

	/*****************************************************************************************************************
	 * PUBLIC INTERFACE
	 *****************************************************************************************************************/
	public interface SoccerStandingsListener {
		/**
		 * @param soccerSportStandings
		 *            The results of the web dao call.
		 * @param favoriteCsnIds
		 *            The IDs of teams marked as "favorites"
		 */
		public void onResults(List<LeagueStandingMVO> soccerSportStandings, Set<String> favoriteCsnIds);

		/**
		 * Called when a failure occurs while fetching data.
		 * 
		 * @param exception
		 *            The exception that occurred.
		 */
		public void onFailure(final Exception exception);
	}

	/**
	 * @param context
	 *            The activity context
	 * @param sport
	 *            The Sport for which to show standings
	 */
	public SoccerStandingsListComp(SportacularActivity context, Sport sport) {
		super(context, sport);
	}

	/**
	 * @param context
	 *            The activity context
	 * @param sport
	 *            The Sport for which to show standings
	 * @param rootViewGroupResId
	 *            The root view group res ID.
	 */
	public SoccerStandingsListComp(SportacularActivity context, Sport sport, int rootViewGroupResId) {
		super(context, sport, rootViewGroupResId);
	}

	/*****************************************************************************************************************
	 * UIVIEWCOMPONENT
	 *****************************************************************************************************************/
	@Override
	protected void onCreate() {
		super.onCreate();

		// initialize adapter and listener
		mTeamStandingsAdapter = getCompFactory(getSport()).getTeamStandingsAdapter(getContext());
		mListener = new DefaultSoccerStandingsListener(mTeamStandingsAdapter);
	}

	@Override
	protected void doRefresh() {
		try {
			// A new task runs for each refresh, and all of them report to the one listener built
			// in onCreate.
			new LoadStandingsAndFavoritesTask(mListener).execute();
		} catch (Exception e) {
			SLog.e(e);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// doRefresh will refresh the adapter for the current context
		doRefresh();
	}

	/*****************************************************************************************************************
	 * PRIVATE
	 *****************************************************************************************************************/
	/**
	 * Fetches soccer standings ({@link LeagueStandingMVO}) and favorite
	 * {@link TeamMVO} entities in the background and calls the passed
	 * {@link SoccerStandingsListener} callback.
	 */
	private class LoadStandingsAndFavoritesTask extends AsyncTaskSimple<Void> {
		private final SoccerStandingsListener mListener;

		//intermediate data storage
		private List<LeagueStandingMVO> mSoccerSportStandings;
		private Set<String> mFavoriteCsnIds;

		public LoadStandingsAndFavoritesTask(SoccerStandingsListener listener) {
			mListener = listener;
		}

		@Override
		protected void onPreExecute() {
			// During pull-to-refresh the current rows stay visible; otherwise the loading overlay
			// covers the list.
			if (refreshingListView.isRefreshing()) {
				showResults();
			} else {
				showLoading();
			}
		}

		@Override
		protected Void doInBackground(Map<String, Object> inIntermediates) throws Exception {
			mSoccerSportStandings = mWebDao.get().getStandings(getSport());
			Set<TeamMVO> favorites = mFaveService.get().getFavorites();
			// Only the IDs are kept. With no favorites the set is empty and no favorite row is
			// drawn.
			mFavoriteCsnIds = Sets.newHashSet();

			for (TeamMVO team : favorites) {
				mFavoriteCsnIds.add(team.getCsnid());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Map<String, Object> intermediates, AsyncPayload<Void> payload) {
			try {
				Exception exception = payload.getException();
				if (exception == null) {
					// Exceptions thrown by the listener are only logged and never reach onFailure.
					mListener.onResults(mSoccerSportStandings, mFavoriteCsnIds);
				} else {
					mListener.onFailure(exception);
				}
			} catch (Exception e) {
				SLog.e(e);
			}
		}
	}

	/**
	 * Implementation of {@link SoccerStandingsListener}. This object is
	 * responsible for updating the list view based on the current standings and
	 * encapsulates some state about which favorite team entry has already been
	 * displayed.
	 */
	private class DefaultSoccerStandingsListener implements SoccerStandingsListener {
		private final TeamStandingsAdapter mAdapter;
		private final ListView mListView;
		private final int mFirstVisiblePosition;
		/**
		 * Set by the first favorite row drawn and reset at the start of each refresh, so only one
		 * favorite row is drawn per refresh handled by this listener.
		 */
		private boolean mFirstFavoriteTeamSet = false;

		/**
		 * @param adapter
		 *            The adapter to update with standings
		 */
		public DefaultSoccerStandingsListener(TeamStandingsAdapter adapter) {
			mAdapter = adapter;
			mListView = refreshingListView.getRefreshableView();
			// Captured once at construction, so every later refresh without a favorite jump
			// returns to this same position.
			mFirstVisiblePosition = mListView.getFirstVisiblePosition();
		}

		@Override
		public void onResults(List<LeagueStandingMVO> leagueStandings, Set<String> favoriteCsnIds) {
			// add renderers based on standings
			synchronized (mAdapter) {
				// Cleared first so that a refresh replaces rows rather than appending to them.
				mAdapter.removeAll();
				mFirstFavoriteTeamSet = false;
				// A single table gets an empty divider. With 2 groups there are two named dividers
				// and, for the World Cup, a group panel after each group's teams.
				boolean hasMultipleDivisions = leagueStandings.size() > 1;
				for (LeagueStandingMVO group : leagueStandings) {
					if (hasMultipleDivisions) {
						mAdapter.addDivision(group.getName());
					} else {
						// Set the divider to empty to hide it
						mAdapter.addDivision("");
					}

					for (LeagueTeamStandingMVO team : group.getTeams()) {
						if (shouldAddFirstFavoriteTeam(team, favoriteCsnIds)) {
							mAdapter.addFavoriteSoccerTeam(team);
							mFirstFavoriteTeamSet = true;
						} else {
							mAdapter.addTeam(team, true);
						}
					}

					// Add the group panel header for group standings
					if (hasMultipleDivisions && getSport().equals(Sport.Y_FB_WCUP)) {
						mAdapter.addGroupPanel(group.getGroupId());
					}
				}

				if (mAdapter.hasExtraIndicators()) {
					mAdapter.addFooter();
				}
			}

			// update the list view
			if (mAdapter.getCount() > 0) {
				mListView.setAdapter(mAdapter);
				int favoriteTeamPosition = mAdapter.getFirstFavoriteTeamPosition();
				// Jumps to the favorite team only once per component; later results go back to the
				// captured scroll position.
				if (!mFavoriteShown && favoriteTeamPosition != -1) {
					mListView.setSelection(favoriteTeamPosition);
					mFavoriteShown = true;
				} else {
					mListView.setSelection(mFirstVisiblePosition);
				}
				showResults();
			} else {
				showNoResults();
			}

			refreshingListView.onRefreshCycleComplete();
		}

		@Override
		public void onFailure(Exception exception) {
			showFailure();
			resetRefreshingListView(getSport());
		}

		/**
		 * @return True if the specified team is the first not-yet-rendered
		 *         favorite team.
		 */
		private boolean shouldAddFirstFavoriteTeam(LeagueTeamStandingMVO team, Set<String> favoriteCsnIds) {
			// Only World Cup standings get a favorite row; for other sports, favorites are drawn
			// as plain team rows.
			return getSport().equals(Sport.Y_FB_WCUP) && !mFirstFavoriteTeamSet && favoriteCsnIds.contains(team.getCsnId());
		}
	}
}
