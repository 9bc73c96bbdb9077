/*
 * Loads race details in the background and passes them to a racing leaderboard module component,
 * whose view is added to the base class's container on attach and removed on detach. render,
 * whether called directly or by the base class's screen-event listeners, starts a new load for the
 * current event id.
 */
package com.yahoo.mobile.ysports.view.leaderboard;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.component.nascar.NascarLeaderboardModuleComponent;
import com.zaldedex.sportacular.data.webdao.NascarWebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.RaceDetailsMVO;

import java.util.Map;

public class RacingLeaderboardView extends LeaderboardView {
    
    /**
     * Both are lazily attained and read on the background thread, where the request for the
     * hosting activity's sport is made.
     */
    private final Lazy<NascarWebDao> nascarWebDao = Lazy.attain(this, NascarWebDao.class);
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    
    private NascarLeaderboardModuleComponent leaderboardController;
    
    public RacingLeaderboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A new component is built on each attach. Results arriving after render use whichever
        // component this field holds at that moment.
        leaderboardController = new NascarLeaderboardModuleComponent(sActivity.get());
        mainBody.addView(leaderboardController.getView());
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The views are removed from the container, but the component reference is kept until the
        // next attach.
        mainBody.removeAllViews();
    }
    
    @Override
    public void render() {
        // Unlike the golf view, the sentinel id is left unchanged here and is resolved inside the
        // background work instead.
        workWithEventId();
    }

    protected void workWithEventId() {
        new AsyncTaskSafe<RaceDetailsMVO>() {
            @Override
            protected RaceDetailsMVO doInBackground(Map<String, Object> keyvals)
                    throws Exception {
                // The sentinel -1 asks for the sport's current race. Any other id asks for that
                // specific race. The field is not changed.
                if(eventId == MOST_USEFUL_EVENT) {
                    return nascarWebDao.get().getCurrentRaceDetails(sActivity.get().getSport());
                } else {
                    return nascarWebDao.get().getRaceDetails(eventId, sActivity.get().getSport());
                }
            }
            
            @Override
            protected void onPostExecute(Map<String, Object> keyvals,
                    AsyncPayload<RaceDetailsMVO> payload) {
                try {
                    // Background failures surface here as exceptions, so the catch below handles
                    // them together with any failure while updating the component.
                    payload.rethrowIfHasException();
                    RaceDetailsMVO eventDetails = payload.getData();
                    // The component receives the same result object twice: once for race details
                    // and once for event details, in that order.
                    leaderboardController.udpateRaceDetails(eventDetails);
                    leaderboardController.updateEventDetails(eventDetails);
                } catch (Exception e) {
                    SLog.e(e);
                    // On any failure the error is logged and the component shows its error state.
                    leaderboardController.renderError();
                }
            }
        }.execute();
    }
}
