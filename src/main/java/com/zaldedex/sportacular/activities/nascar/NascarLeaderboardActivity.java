package com.zaldedex.sportacular.activities.nascar;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.component.MoreBlueComponent;
import com.zaldedex.sportacular.component.nascar.NascarLeaderboardModuleComponent;
import com.zaldedex.sportacular.component.nascar.RaceDetailsNoDriversModuleComponent;
import com.zaldedex.sportacular.data.webdao.NascarWebDao;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.RaceDetailsMVO;

public class NascarLeaderboardActivity extends LeaderboardActivity {
	/**
	 * Sentinel for "no event id given"; both the intent's sport-only constructor and its getter
	 * default to it.
	 */
	private static final long MOST_USEFUL_EVENT = -1;
	private static final String EVENTID_PARAM_KEY = "eventId";
	private LinearLayout mainBody;
	private MoreBlueComponent titleComponent;
    private RaceDetailsNoDriversModuleComponent raceInfoComponent;
    private NascarLeaderboardModuleComponent leaderboardController;
	@Inject private NascarWebDao nascarWebDao;
	
	/**
	 * Written by the background worker and read by Finisher once the worker reports completion.
	 */
	private RaceDetailsMVO eventDetails;
	
	/**
	 * Overwritten from the intent on every refresh, so changes made elsewhere last only until the
	 * next refresh.
	 */
	private long eventId = MOST_USEFUL_EVENT;
	

	@Override
	public void onStart() {
	    super.onStart();
	    // onStart runs again each time the activity restarts; this guard keeps the components from
	    // being created and added twice.
	    if( mainBody == null) {	 // one-time setup
	        mainBody = (LinearLayout) getContentLayout().findViewById(R.id.mainBody);

	        titleComponent = new MoreBlueComponent(this);
	        raceInfoComponent = new RaceDetailsNoDriversModuleComponent(this);
	        leaderboardController = new NascarLeaderboardModuleComponent(this);

	        // The addView order sets the vertical order: title, then race info, then leaderboard.
	        mainBody.addView(titleComponent.getView());
	        mainBody.addView(raceInfoComponent.getView());
	        mainBody.addView(leaderboardController.getView());
	    }
	}
	

	/**
	 * Takes the event id from the intent, falling back to the negated sport id
	 * when none was given, then loads that event.
	 */
	@Override
	protected void retrieveAndUpdate() {
	    NascarLeaderboardIntent intent = new NascarLeaderboardIntent(getIntent());
	    eventId = intent.getNascarTournamentId();
	    if( eventId == MOST_USEFUL_EVENT ) {
	        // For example, a sport whose id is 7 gives eventId -7, which is passed as is to
	        // getRaceDetails.
	        eventId = -getSport().getSportId();
	    }
	    workWithEventId();
	}
	
	/**
	 * Loads the race details for the current event id in the background.
	 */
	protected void workWithEventId() {			    	    
        // The fetch runs off the UI thread; if it fails or exceeds 15000 ms, Finisher receives
        // success=false.
        Worker.execAsyncWithTimeout(new Worker.WorkerDelegate() {
            @Override
            public void run() throws Exception {
                // Reads the eventId field when the worker runs rather than capturing it when the
                // task is queued.
                eventDetails = nascarWebDao.getRaceDetails(eventId, getSport());
            }
        }, 15000L, new Finisher(false));
	}

    /**
     * to build all the subcomponents based on our eventDetails data
     */
    private final class Finisher implements Worker.FinishedDelegate {
        /**
         * When true, a successful load replaces eventId with the loaded event's csnid and fetches
         * again through workWithEventId.
         */
        private final boolean shouldGetDetails;

        public Finisher(boolean shouldGetDetails) {
            this.shouldGetDetails = shouldGetDetails;
        }
        
        @Override
        public void finished(boolean success) {
            // Reached on a failed or timed-out worker: the else branch shows the leaderboard's
            // error state.
            if (success) {
                try {
                    // A successful call that returned no details hides the title and hands null to
                    // both other components so they can show an empty state.
                    if (eventDetails == null) {
                        titleComponent.hide();
                        raceInfoComponent.udpateRaceDetails(null);
                        leaderboardController.updateEventDetails(null);
                    } else {
                        titleComponent.show();
                        // Tapping the event title shows the loading indicator, then opens the
                        // schedule for the sport in this screen's intent.
                        titleComponent.init(eventDetails.getEventName(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getTitleBar().showLoadingSymbol();
                                app().startActivity(NascarLeaderboardActivity.this, new NascarScheduleActivity.NascarScheduleIntent(getSIntent().getSport()));
                            }});

                        leaderboardController.updateEventDetails(eventDetails);
                        raceInfoComponent.udpateRaceDetails(eventDetails);
                        
                        if( shouldGetDetails ) {
                            eventId = eventDetails.getEventCsnid();
                            workWithEventId();
                        }
                    }
                } catch (Exception e) {
                    log().warn(e, "No schedule - error or no data?");
                    lch().sendErrorResults(e);
                    leaderboardController.renderNoResults();
                }
            } else {
                leaderboardController.renderError();
            }
        }
    }


    public static class NascarLeaderboardIntent extends SportacularIntent {

        protected NascarLeaderboardIntent(Intent intent) {
            super(intent);
        }

        public NascarLeaderboardIntent(Sport sport) {
            // A sport-only intent stores the sentinel, so retrieveAndUpdate derives the id from
            // the sport.
            this(MOST_USEFUL_EVENT, sport);
        }

        /**
         * @param nascarTournamentId the particular nascar tournament id
         */
        public NascarLeaderboardIntent(long nascarTournamentId, Sport sport) {
            super(NascarLeaderboardActivity.class, sport);
            putLong(EVENTID_PARAM_KEY, nascarTournamentId);

        }

        public long getNascarTournamentId() {
            // A missing extra also reads as the sentinel.
            return getLong(EVENTID_PARAM_KEY, MOST_USEFUL_EVENT);
        }

    }
}
