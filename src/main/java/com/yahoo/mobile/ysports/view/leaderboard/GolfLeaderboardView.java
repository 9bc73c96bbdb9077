/*
 * Loads a tournament leaderboard in the background and hands the result to a module component
 * whose view is added to the base class's container. The component is created on each attach and
 * its view is removed on detach. render, whether called directly or by the base class's
 * screen-event listeners, resolves the event id and starts the load.
 */
package com.yahoo.mobile.ysports.view.leaderboard;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.component.pga.GolfLeaderboardModuleComponent;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.GolfTournamentResultsMVO;

import java.util.Map;

public class GolfLeaderboardView extends LeaderboardView {

    /**
     * Both dependencies are lazily attained and read only when needed, on the background thread or
     * in render.
     */
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    
    private GolfLeaderboardModuleComponent leaderboardController;

    public GolfLeaderboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A new component is built on each attach, after super has subscribed the listeners.
        // render relies on this field being set before its result arrives.
        leaderboardController = new GolfLeaderboardModuleComponent(sActivity.get());
        mainBody.addView(leaderboardController.getView());
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the views are removed here. The component reference stays in place until the next
        // attach replaces it.
        mainBody.removeAllViews();
    }

    @Override
    public void render() {
        // Example: with sport id 5, the sentinel -1 becomes -5. The field itself is overwritten,
        // so later renders reuse -5 until setEventId sets a new id.
        if (eventId == MOST_USEFUL_EVENT) {
            // use the negated sport id in place of a specific event id
            eventId = -sActivity.get().getSport().getSportId();
        }
        workWithEventId();
    }

    protected void workWithEventId() {
        new AsyncTaskSafe<GolfTournamentResultsMVO>() {
            @Override
            protected GolfTournamentResultsMVO doInBackground(
                    Map<String, Object> keyvals) throws Exception {
                // The fixed arguments 0 and 249 are passed to the web DAO unchanged.
                return webDao.get().getGolfTournamentResults(eventId, 0, 249);
            }

            @Override
            protected void onPostExecute(Map<String, Object> keyvals,
                    AsyncPayload<GolfTournamentResultsMVO> payload) {
                try {
                    // Any exception from the background work is rethrown here, so one catch
                    // handles both fetch failures and failures while updating the component.
                    payload.rethrowIfHasException();
                    GolfTournamentResultsMVO tournamentResults = payload.getData();
                    // The tournament details are updated before the event details, both from the
                    // same result object.
                    leaderboardController.updateTournamentDetails(tournamentResults.getTourney());
                    leaderboardController.updateEventDetails(tournamentResults);
                } catch (Exception e) {
                    SLog.e(e);
                    // On any failure the error is logged and the component is asked to show its
                    // error state instead of leaving stale data.
                    leaderboardController.renderError();
                }
            }
        }.execute();
    }
}
