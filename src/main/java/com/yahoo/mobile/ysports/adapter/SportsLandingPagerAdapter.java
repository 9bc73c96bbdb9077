/*
 * Supplies the pages of a sport landing ViewPager, one per sport context item read from the
 * current sport's config when the adapter is built. instantiateItem maps each item's id to a
 * ViewProvider that builds that tab's view. getRenderDelay decides whether the build runs at once
 * or is deferred 1000 ms inside an empty wrapper, so the first pages shown are built first. The
 * news tab instead polls until DoublePlayHelper reports it is initialized and then adds a fragment
 * into its container. The built components are kept in fields so that fireRefresh, destroyItem and
 * notifyDoublePlayWithPageId can act on them later, matched by the same item ids.
 */
package com.yahoo.mobile.ysports.adapter;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.actionbar.SportacularActionBarContextItem;
import com.zaldedex.sportacular.activities.team.TeamActivity;
import com.zaldedex.sportacular.activities.tennis.TennisScheduleView;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.android.comp.MgrComponent;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.Constants;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.frag.SportacularDoublePlayFragment;
import com.yahoo.citizen.android.ui.player.PlayerStatsComp;
import com.yahoo.citizen.android.ui.team.TeamStandingsComp;
import com.yahoo.citizen.android.ui.team.TeamStandingsListBaseComp;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.HasTeamInfo;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.comp.LiveGamesView;
import com.yahoo.mobile.ysports.comp.TrendingGamesView;
import com.yahoo.mobile.ysports.extern.doubleplay.DoublePlayHelper;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;
import com.yahoo.mobile.ysports.view.IRefreshableView;
import com.yahoo.mobile.ysports.view.fantasy.FantasyHome320w;
import com.yahoo.mobile.ysports.view.leaderboard.GolfLeaderboardView;
import com.yahoo.mobile.ysports.view.leaderboard.LeaderboardView;
import com.yahoo.mobile.ysports.view.leaderboard.RacingLeaderboardView;
import com.yahoo.mobile.ysports.view.schedule.GolfScheduleContainerView;
import com.yahoo.mobile.ysports.view.schedule.NascarScheduleContainerView;
import com.yahoo.mobile.ysports.view.scores.ScoresView;
import com.yahoo.mobile.ysports.view.standings.NascarStandingsView;
import com.yahoo.mobile.ysports.view.standings.PlayoffsLink320w;
import com.yahoo.mobile.ysports.view.tourney.TourneyTabView;
import com.yahoo.mobile.ysports.view.video.VideoStream320w;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;

public class SportsLandingPagerAdapter extends PagerAdapter {
	/**
	 * These Lazy fields are resolved through FuelInjector, so the constructor calls ignite before
	 * any of them is read with get().
	 */
	private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);
	private final Lazy<SportFactory> mSportFactory = Lazy.attain(this, SportFactory.class);
	private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
	private final Lazy<StartupValuesManager> mStartupValuesManager = Lazy.attain(this, StartupValuesManager.class);

	/**
	 * Fixed at construction; its order defines the page positions, and every position-based method
	 * indexes into it.
	 */
	private final List<SportacularActionBarContextItem> mSportContextItems;

	// Z: scores view
	private IRefreshableView mScoresView;

	// Z: team standings
	private TeamStandingsComp mTeamStandingsComp;

	// Z: players view
	private static final String NEWS_FRAGMENT_TAG = "news_frag";
	/**
	 * Set only when the players provider actually runs, so a deferred tab leaves it at its
	 * previous value until then.
	 */
	private PlayerStatsComp mPlayerStatsComp;

	// Z: news view
	private SportacularDoublePlayFragment mDoublePlayFrag;

	// Z: tourney stuff (NCAAFB tourney, NCAAMB tourney, etc)
	private LeaderboardView mLeaderboardView;
	private TourneyTabView mTourneyView;

	// attempts to decide how long to defer rendering of non-visible views
	private long mTimeFirstTabWasShown = 0;
	/**
	 * Zero in either field means that time has not yet been recorded. Both are set to 1 when the
	 * activity is forwarding, which makes every later delay zero.
	 */
	private long mTimeSecondTabWasShown = 0;


	public SportsLandingPagerAdapter(Activity activity) {
		FuelInjector.ignite(activity, this);
		// Passes null to getSportContextItems. Position i of the pager is item i of the returned
		// list.
		mSportContextItems = mSportFactory.get().getConfig(mActivity.get().getSport()).getSportContextItems(null);
	}

	/**
	 * For a particular position in this PagerAdapters range [0..count()], 
	 * return a non-changing unique ID that corresponds to that page.
	 * This is valuable when you're trying to deeplink something that's no
	 * longer at the position of interest.
	 * 
	 * @param position
	 * @return pageId
	 */
	public int getPageId(final int position) {
		// Ids stay with their item rather than their position, so a caller can find a page again
		// by id through getIndexOf.
		return mSportContextItems.get(position).getId();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String label;
		try {
			// Any failure here, such as an index out of range, is logged and the tab gets an empty
			// title instead of propagating.
			label = mSportContextItems.get(position).getLabel();
		} catch (Exception ex) {
			SLog.e(ex);
			label = "";
		}
		return label;
	}

	@Override
	public int getCount() {
		// The page count is fixed for the adapter's life because the list is never replaced.
		return mSportContextItems.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		try {
			// Must be computed before the switch, because each call also records the first and
			// second tab times that later pages are measured against.
			int renderDelay = getRenderDelay(position);

			// These ids must match the ones in destroyItem, fireRefresh and
			// notifyDoublePlayWithPageId.
			switch (mSportContextItems.get(position).getId()) {
			case Constants.MENU_SCORES_ID: // scores
				view = deferView(R.id.scores_tab_scores, renderDelay, addScoresView());
				break;
			case Constants.MENU_TEAMS_ID: // teams
				view = deferView(R.id.scores_tab_teams, renderDelay, addTeamStandingsTab());
				break;
			case Constants.MENU_PLAYERS_ID: // players
				SportTracker.leaveBreadCrumb("instantiateItem MENU_PLAYERS_ID");
				view = deferView(R.id.scores_tab_players, renderDelay, addPlayersTab());
				break;
			case Constants.MENU_SCHEDULE_ID: // schedule
				view = deferView(R.id.scores_tab_schedule, renderDelay, addScheduleTab());
				break;
			case Constants.MENU_LEADERBOARD_ID: // leaderboard
				view = deferView(R.id.scores_tab_leaderboard, renderDelay, addLeaderboardTab());
				break;
			case Constants.MENU_NEWS_ID: // news
				// The news tab polls on its own rather than using deferView; a zero delay means it
				// is treated as the first tab and built synchronously.
				view = addNewsFrag(renderDelay == 0);
				break;
			case Constants.MENU_VIDEO_ID: // video
				view = deferView(R.id.scores_tab_video, renderDelay, addVideoTab());
				break;
			case Constants.MENU_TOURNEY_ID: // tourney
				view = deferView(R.id.scores_tab_tourney, renderDelay, addTourneyTab());
				break;
			case Constants.MENU_FANTASY_ID: // fantasy
				view = deferView(R.id.scores_tab_fantasy, renderDelay, addFantasyTab());
				break;
			case Constants.MENU_BRACKET_ID: // brackets
				view = deferView(R.id.scores_tab_bracket, renderDelay, addBracketTab());
				break;
			case Constants.MENU_RANKINGS_ID: // rankings
				view = deferView(R.id.scores_tab_rankings, renderDelay, addRankingsTab());
				break;
			default:
				// use an empty view for unknown tabs
				view = new LinearLayout(mActivity.get());
				break;
			}

			((ViewPager) container).addView(view);
		} catch (Exception ex) {
			// On failure the method returns null and nothing is added to the container.
			SLog.e(ex, "Exception while instantiating item at position %s", position);
		}

		// The view itself is the page key, which is why isViewFromObject compares by identity.
		return view;
	}

	private int getRenderDelay(final int position) {
		final int HANDLER_DELAY_MS = 1000;

		int renderDelay;
		final long NO_DELAY_ALLOWANCE_MS = 500; // minimum delay time before applying handler delay
		long now = SystemClock.elapsedRealtime();

		// if first tab, record first tab time
		if (mTimeFirstTabWasShown == 0) {
			if (isForwardingToAnotherActivity()) {
				// mark all elapsedRealtime values to be incredibly small 
				//  + this will guarantee pending messages will ALWAYS run immediately
				mTimeFirstTabWasShown = 1;
				// With both times at 1, timeDiff is 0 and the threshold is 500 ms. renderDiff is
				// the whole uptime, so every page is built immediately.
				mTimeSecondTabWasShown = 1; // smart enough to realize no need to go further
			} else {
				mTimeFirstTabWasShown = now;
			}
		} else if (mTimeSecondTabWasShown == 0) {
			// if second tab viewed, record second tab time
			mTimeSecondTabWasShown = now;
		}

		// attempt to guesstimate how long to defer rendering of non-visible views
		long timeDiff = Math.max(0, (mTimeSecondTabWasShown - mTimeFirstTabWasShown)); 
		long topOrBottomDelay = NO_DELAY_ALLOWANCE_MS + timeDiff;

		// The second tab always lands under the threshold, because its renderDiff equals timeDiff
		// and the threshold is 500 ms more, so it is deferred.
		long renderDiff = now - mTimeFirstTabWasShown;
		if (renderDiff >= topOrBottomDelay) {
			renderDelay = 0;
		} else {
			renderDelay = HANDLER_DELAY_MS;
		}

		// for whatever case, if the diff is 0 then there's no initialization needed
		if (renderDiff == 0) {
			renderDelay = 0;
		}

		return renderDelay;
	}

	private boolean isForwardingToAnotherActivity() {
		boolean isForwarding = false; // assume false unless overridden

		try {
			// Bundle.getBoolean returns false when the extra is absent, so a plain launch counts
			// as not forwarding.
			isForwarding = mActivity.get().getSIntent().getExtras().getBoolean("ForwardingToOtherACTIVITY");
		} catch (JSONException ex) {
			// ignore exception
		}

		return isForwarding;
	}

	private View deferView(final int viewWrapperTabId, final int delayMillis, final ViewProvider viewProvider) {
		final View viewWrapper;

		// Without a delay the provider's view is returned unwrapped, and the tab id is not set on
		// it.
		if (delayMillis == 0) {
			// create the view right away
			viewWrapper = viewProvider.provideView();
		} else {
			// queue the delayed creation of the view inside an empty wrapper
			viewWrapper = new LinearLayout(mActivity.get());
			// The tab id goes on the wrapper so the deferred page can be looked up by id before
			// its content exists.
			viewWrapper.setId(viewWrapperTabId);
			Runnable deferredWrapper = new Runnable() {
				@Override
				public void run() {
					try {
						// the page was destroyed before this ran, so there is nothing to build
						if (viewWrapper.getParent() == null) {
							return;
						}
						View view = viewProvider.provideView();
						view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
						((ViewGroup) viewWrapper).addView(view);
					} catch (Exception ex) {
						SLog.e(ex, "failed to provide view");
					}
				}
			};
			// Scheduled through the activity's lch() helper with the activity passed along, rather
			// than on the wrapper view itself.
			mActivity.get().lch().postDelayed(mActivity.get(), deferredWrapper, delayMillis);
		}

		return viewWrapper;
	}

	/**
	 * private interface used for deferring creation of view instantitation
	 */
	private static interface ViewProvider {
		public View provideView();
	}

	/**
	 * The breadcrumbs record both when the provider is made and when it runs, since with a delay
	 * the two happen at different times.
	 */
	private ViewProvider addPlayersTab() {
		SportTracker.leaveBreadCrumb("addPlayersTab");
		ViewProvider out = new ViewProvider() {
			@Override
			public View provideView() {
				SportTracker.leaveBreadCrumb("addPlayersTab provideView");

				mPlayerStatsComp = new PlayerStatsComp(mActivity.get(), mActivity.get().getSport());
				MgrComponent manager = mActivity.get().getMgrComp();
				// The component is activated on the activity's manager; destroyItem later calls
				// destroy on the same field.
				manager.activate(mPlayerStatsComp);
				return mPlayerStatsComp.getViewWrapper();
			}
		};
		return out;
	}
	private ViewProvider addScheduleTab() {
		ViewProvider out = new ViewProvider() {
			@Override
			public View provideView() {
				View view;

				Sport sport = mActivity.get().getSport();
				// Only the tennis view needs an explicit render call here; the golf and racing
				// containers are used as constructed.
				if (sport.isTennis()) {
					TennisScheduleView schedView = new TennisScheduleView(mActivity.get(), null);
					schedView.render();
					view = schedView;
				} else if (sport.isGolf()) {
					view = new GolfScheduleContainerView(mActivity.get(), null);
				} else if (sport.isRacing()) {
					view = new NascarScheduleContainerView(mActivity.get(), null);
				} else {
					// the schedule context item should not be shown when a sport doesn't support it
					CoreExceptionHandler.handleError(mActivity.get(), new IllegalStateException("sport " + sport.getSportacularSymbolModern() + "does not support schedules"));
					view = new View(mActivity.get());
				}

				return view;
			}
		};
		return out;
	}

	private ViewProvider addTeamStandingsTab() {
		ViewProvider out = new ViewProvider() {
			@Override
			public View provideView() {
				TeamStandingsListBaseComp.TeamStandingsItemClickListener listener = new TeamStandingsListBaseComp.TeamStandingsItemClickListener() {
					@Override
					public void onClick(HasTeamInfo team) {
						Sport sport = mActivity.get().getSport();
						TeamActivity.TeamActivityIntent intent = new TeamActivity.TeamActivityIntent(sport, team.getCsnId(), team.getName());
						// Opening a standings row starts the team screen for the current sport,
						// using the team's csn id and name.
						mApp.get().startActivity(mActivity.get(), intent);
					}
				};

				mTeamStandingsComp = new TeamStandingsComp(mActivity.get(), mActivity.get().getSport(), listener);
				MgrComponent manager = mActivity.get().getMgrComp();
				manager.activate(mTeamStandingsComp);
				return mTeamStandingsComp.getViewWrapper();
			}
		};
		return out;
	}

	private ViewProvider addScoresView() {
		ViewProvider out = new ViewProvider() {
			@Override
			public View provideView() {
				Sport sport = mActivity.get().getSport();

				// TREND and LIVE sports get their own game lists. All three types are stored as
				// IRefreshableView so fireRefresh can call doRefresh without knowing which one was
				// built.
				if (sport.equals(Sport.TREND)) {
					mScoresView = new TrendingGamesView(mActivity.get(), null);
				} else if (sport.equals(Sport.LIVE)) {
					mScoresView = new LiveGamesView(mActivity.get(), null);
				} else {
					mScoresView = new ScoresView(mActivity.get(), null);
				}

				return (View)mScoresView;
			}
		};
		return out;
	}

	private ViewProvider addRankingsTab() {
		ViewProvider out = new ViewProvider() {
			@Override
			public View provideView() {
				return new NascarStandingsView(mActivity.get(), null);
			}
		};
		return out;
	}


	private ViewProvider addVideoTab() {
		ViewProvider out = new ViewProvider() {
			@Override
			public View provideView() {
				VideoStream320w videoStream = new VideoStream320w(mActivity.get(), null);
				videoStream.render();
				return videoStream;
			}
		};
		return out;
	}
	/**
	 * Declared to throw, so a failure making the provider is caught by instantiateItem's handler
	 * and the page is skipped.
	 */
	private ViewProvider addLeaderboardTab() throws Exception {
		ViewProvider out = new ViewProvider() {
			@Override
			public View provideView() {
				View view;

				Sport sport = mActivity.get().getSport();
				if (sport.isGolf()) {
					mLeaderboardView = new GolfLeaderboardView(mActivity.get(), null);
				} else if (sport.isRacing()) {
					mLeaderboardView = new RacingLeaderboardView(mActivity.get(), null);
				} else {
					// the leaderboard context item should not be shown when a sport doesn't support it
					CoreExceptionHandler.handleError(mActivity.get(), new IllegalStateException("sport " + sport.getSportacularSymbolModern() + "does not support leaderboards"));
					view = new View(mActivity.get());
					return view;
				}
				mLeaderboardView.render();
				view = mLeaderboardView;

				return view;
			}
		};
		return out;
	}

	private ViewProvider addBracketTab() {
		ViewProvider out = new ViewProvider() {
			@Override
			public View provideView() {
				return new PlayoffsLink320w(mActivity.get(), null);
			}
		};
		return out;
	}

	private ViewProvider addTourneyTab() {
		ViewProvider out = new ViewProvider() {
			@Override
			public View provideView() {
				mTourneyView = new TourneyTabView(mActivity.get(), null);
				// fireRefresh repeats this same render(true) call to refresh the tab.
				mTourneyView.render(true);
				return mTourneyView;
			}
		};
		return out;
	}

	private ViewProvider addFantasyTab() {
		ViewProvider out = new ViewProvider() {
			@Override
			public View provideView() {
				return new FantasyHome320w(mActivity.get(), null);
			}
		};
		return out;
	}

	private View addNewsFrag(boolean isFirstTab) {
		// polling for DoublePlay readiness starts from here
		final long timeStart = SystemClock.elapsedRealtime();

		final View view = new LinearLayout(mActivity.get());
		view.setId(R.id.news_frag_container);

		// Held weakly so a queued retry does not keep a finished activity alive; a gone or
		// finishing activity stops the polling.
		final WeakReference<SportacularActivity> activityRef = new WeakReference<SportacularActivity>(mActivity.get());

		// queue runnable
		Runnable run = new Runnable() {
			@Override
			public void run() {
				// the news fragment goes into the dynamic container created above
				if (DoublePlayHelper.isInitialized()) {
					try {
						SportacularActivity activity = activityRef.get();
						if ((activity == null) || activity.isFinishing()) {
							return;
						}

						String newsLeagueSymbol = getNewsLeagueSymbol();
						// The fragment is placed into the container by its id,
						// R.id.news_frag_container, which is set on the LinearLayout created
						// above.
						mDoublePlayFrag = SportacularDoublePlayFragment.createLeagueNewsDoublePlayFragment(mActivity.get(), 
								R.id.news_frag_container, NEWS_FRAGMENT_TAG, newsLeagueSymbol, false);
					} catch (Exception ex) {
						// failed to instantiate the fragment
						SLog.e(ex);
					}
				} else {
					// when DP is not ready, retry (only for a 1 second max)
					final long currentTime = SystemClock.elapsedRealtime();
					final long OLDEST_ALLOWANCE_MS = 1000;
					final long elapsedTime = currentTime - timeStart;
					// Retries run every 100 ms. For example, a check at 950 ms queues another,
					// while one at 1050 ms logs the failure and stops.
					if (elapsedTime <= OLDEST_ALLOWANCE_MS) {
						mApp.get().runOnUiThread(this, 100);
					} else {
						SLog.e(new Exception("DoublePlay was found unavailable after 1s of polling"));
					}
				}
			}
		};

		// run immediately or queue the runnable
		if (isFirstTab) {
			try {
				// Explicitly initialize DoublePlay before running
				DoublePlayHelper.initDoublePlay(mApp.get());
				run.run();
			} catch (Exception ex) {
				SLog.e(ex);
			}
		} else {
			// automatically runs on UI Thread
			mApp.get().runOnUiThread(run, 100);
		}

		return view;
	}


	private String getNewsLeagueSymbol() throws Exception {
		Sport sport = mActivity.get().getSport();
		String out;
		if (sport == Sport.TREND || sport == Sport.LIVE) {
			// TREND and LIVE have no league of their own, so they use a fixed feed symbol; other
			// sports look up their league id in the startup values.
			out = "top_mobile";
		} else {
			out = mStartupValuesManager.get().getSportMVO(sport).getNewsLeagueId();
		}
		return out;
	}

	/**
	 * Destroys a section that is no longer visible to the user.
	 */
	@Override
	public void destroyItem(ViewGroup collection, int position, Object obj) {
		try {
			View view = (View) obj;
			((ViewPager) collection).removeView(view);

			// Only the teams, players and news tabs have something to release. The other tabs are
			// simply removed from the pager.
			switch (mSportContextItems.get(position).getId()) {
			case Constants.MENU_TEAMS_ID: // teams
				mTeamStandingsComp.destroy();
				break;
			case Constants.MENU_PLAYERS_ID: // players
				SportTracker.leaveBreadCrumb("destroyItem playerStatsComp of sport: " + mActivity.get().getSport());
				mPlayerStatsComp.destroy();
				break;
			case Constants.MENU_NEWS_ID: // news
				// Explicitly remove the dynamic news Fragment
				FragmentManager fm = mActivity.get().getSupportFragmentManager();
				// Uses the fragment from the last successful creation; any exception in this
				// method is logged along with the position.
				fm.beginTransaction().remove(mDoublePlayFrag).commit();
				break;
			}

		} catch (Exception ex) {
			SLog.e(ex, "position: %s", position);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public SportacularActionBarContextItem getItemAt(int indexOf) {
		SportacularActionBarContextItem out = null;
		// Returns null for an empty list. A non-empty list with an out-of-range index still throws
		// from get.
		if (mSportContextItems != null && !mSportContextItems.isEmpty()) {
			out = mSportContextItems.get(indexOf);
		}
		return out;
	}

	public int getIndexOf(int id) {
		SportConfig sportConfig = mSportFactory.get().getConfig(mActivity.get().getSport());
		int defaultTabId = sportConfig.getDefaultTabId();
		int defaultIndex = 0;
		// Returns the first exact match. Otherwise it falls back to the last item matching the
		// sport's default tab, or 0. Example: ids [A, B, C] with default B and id X absent gives
		// 1.
		for (int i = 0; i < mSportContextItems.size(); i++) {
			int testId = mSportContextItems.get(i).getId();
			if (testId == id) {
				return i;
			} else if (testId == defaultTabId) {
				defaultIndex = i;
			}
		}
		// fall back to the sport's default tab, or the first tab
		return defaultIndex;
	}

	public void fireRefresh(int position) {
		try {
			switch (mSportContextItems.get(position).getId()) {
			case Constants.MENU_SCORES_ID: // scores
				mScoresView.doRefresh();
				break;
			case Constants.MENU_TEAMS_ID: // teams
				mTeamStandingsComp.fireRefreshEvent();
				break;
			case Constants.MENU_PLAYERS_ID: // players
				mPlayerStatsComp.fireRefreshEvent();
				break;
			case Constants.MENU_LEADERBOARD_ID: // leaderboard
				mLeaderboardView.render();
				break;
			case Constants.MENU_NEWS_ID: // news
				mDoublePlayFrag.refreshNewsFeedStream(true, false);
				break;
			case Constants.MENU_TOURNEY_ID: // tourney
				mTourneyView.render(true);
				break;
			default:
				// Tabs with nothing to refresh, such as schedule, video, fantasy, bracket and
				// rankings, end up here; like any other failure in the switch, the exception is
				// caught and logged below.
				throw new UnsupportedOperationException("Cannot refresh an unknown tab");
			}
		} catch (Exception ex) {
			SLog.e(ex, "Exception refreshing position %s", position);
		}
	}

	/**
	 * Tells the DoublePlay fragment whether the news page is the selected one.
	 */
	public void notifyDoublePlayWithPageId(int pageId) {
		// Nothing is sent until the news fragment has been created, so calls made before that are
		// ignored.
		if (mDoublePlayFrag != null) {
			final boolean tabIsDoublePlay = pageId == Constants.MENU_NEWS_ID;
			mDoublePlayFrag.onFragmentSelected(tabIsDoublePlay);
		}
	}

}
