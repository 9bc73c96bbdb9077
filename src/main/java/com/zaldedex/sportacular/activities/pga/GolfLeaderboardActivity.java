/*
 * Fetches golf tournament results and shows them as a title row, tournament details and a
 * leaderboard stacked in mainBody. onStart builds these three components once. retrieveAndUpdate
 * takes the tournament id from the intent, or falls back to a value derived from the sport, and
 * starts a background fetch with a timeout. The fetch stores its result in the tournament field,
 * and Finisher then pushes that result into the components. Tapping the title opens the golf
 * schedule for the same sport, and a failed fetch shows an error in the leaderboard and hides the
 * title.
 */
package com.zaldedex.sportacular.activities.pga;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.activities.nascar.LeaderboardActivity;
import com.zaldedex.sportacular.component.MoreBlueComponent;
import com.zaldedex.sportacular.component.pga.GolfDetailsNoPlayersModuleComponent;
import com.zaldedex.sportacular.component.pga.GolfLeaderboardModuleComponent;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.GolfTournamentResults;

public class GolfLeaderboardActivity extends LeaderboardActivity {

	/**
	 * Sentinel meaning no particular tournament; it is the default for both the intent extra and
	 * the eventId field.
	 */
	private static final long MOST_USEFUL_EVENT = -1;
	
	@Inject private WebDao webDao;
	private LinearLayout mainBody;

	private MoreBlueComponent titleComponent;
	private GolfDetailsNoPlayersModuleComponent detailsComponent;
	private GolfLeaderboardModuleComponent leaderboardController;
	
	private long eventId = MOST_USEFUL_EVENT;
	private GolfTournamentResults tournament;
	
	@Override
	public void onStart() {
		super.onStart();
		// The null check makes setup run once, so a restart does not add the components to
		// mainBody again.
		if(mainBody == null) {
			mainBody = (LinearLayout) getContentLayout().findViewById(R.id.mainBody);
			
			titleComponent = new MoreBlueComponent(this);
			detailsComponent = new GolfDetailsNoPlayersModuleComponent(this);
			leaderboardController = new GolfLeaderboardModuleComponent(this);
			
			mainBody.addView(titleComponent.getView());
			mainBody.addView(detailsComponent.getView());
			mainBody.addView(leaderboardController.getView());
		}
	}

	@Override
	protected void retrieveAndUpdate() {
		GolfLeaderboardIntent intent = new GolfLeaderboardIntent(getIntent());
		eventId = intent.getGolfTournamentId();
		// no tournament given: fall back to the negated sport id
		if(eventId == -1) {
			// For example, a sport id of 7 turns an eventId of -1 into -7.
			eventId = -getSport().getSportId();
		}
		workWithEventId();
	}

	protected void workWithEventId() {
		Worker.execAsyncWithTimeout(new Worker.WorkerDelegate() {
			@Override
			public void run() throws Exception{
				// Runs off the UI thread and writes the shared tournament field that Finisher
				// reads afterwards; the worker gives up after 15000 ms (15 seconds).
				tournament = webDao.sendGetGolfTournamentResultsInline(eventId, 0, 249);
			}
		}, 15000L, new Finisher(false));
	}
	
	/**
	 * When shouldGetDetails is true, Finisher shows the results and then fetches again using the
	 * id the response carries, so a lookup by the fallback id is followed by one for that concrete
	 * tournament.
	 */
	private final class Finisher implements Worker.FinishedDelegate {
		private final boolean shouldGetDetails;
		
		public Finisher(boolean shouldGetDetails) {
			this.shouldGetDetails = shouldGetDetails;
		}

		@Override
		public void finished(boolean success) {
			if(success) {
				try {
					titleComponent.init(tournament.getName(), new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The loading symbol is shown before the schedule activity starts, for
							// the same sport as this activity's intent.
							getTitleBar().showLoadingSymbol();
							app().startActivity(
									getActivity(),
									new SportacularIntent(GolfScheduleActivity.class, getSIntent().getSport()));
						}
					});
					detailsComponent.udpateTournamentDetails(tournament);
					leaderboardController.updateEventDetails(tournament);
					if(shouldGetDetails) {
						eventId = tournament.getId();
						workWithEventId();
					}
				} catch (Exception e) {
					log().error(e);
					lch().sendErrorResults(e);
					// A failure while filling the components still leaves the leaderboard showing
					// its error state.
					leaderboardController.renderError();
				}
			} else {
				leaderboardController.renderError();
				// The title is hidden on failure because there is no tournament name to show.
				titleComponent.hide();
			}
		}
	}
	
	public static class GolfLeaderboardIntent extends SportacularIntent {
		protected GolfLeaderboardIntent(Intent intent) {
			super(intent);
		}
		
		public GolfLeaderboardIntent(Sport sport) {
			this(MOST_USEFUL_EVENT, sport);
		}

		public GolfLeaderboardIntent(long golfTournamentId, Sport sport) {
			super(GolfLeaderboardActivity.class, sport);
			// Stored under the "golfTournamentId" extra, which getGolfTournamentId reads back,
			// returning -1 when the extra is absent.
			putLong("golfTournamentId", golfTournamentId);
		}
		
		protected long getGolfTournamentId() {
			return getLong("golfTournamentId", MOST_USEFUL_EVENT);
		}
	}
}
