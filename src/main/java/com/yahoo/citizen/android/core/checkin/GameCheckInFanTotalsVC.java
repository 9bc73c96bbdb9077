/*
 * Shows one game's fan check-in totals for its two teams. The constructor inflates the layout and
 * binds the widgets once. Each render starts a background fetch of the game's check-in stats and
 * returns the root view right away, before any data arrives. The worker's run callback stores the
 * result in postFanCheckIn, and its finished callback reads that field to fill the labels, counts,
 * game total and two bar graphs. Failures in setup or in the fetch are logged and passed to the
 * activity's error reporting rather than thrown.
 */
package com.yahoo.citizen.android.core.checkin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.inject.Inject;
import com.yahoo.citizen.android.core.ComponentOld;
import com.yahoo.citizen.android.core.CoreActivity;
import com.yahoo.citizen.android.core.data.CheckInWebDao;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.android.core.view.HorizBarGraph;
import com.yahoo.citizen.android_core.R;
import com.yahoo.citizen.vdata.data.FanCheckIn;
import com.yahoo.citizen.vdata.data.ISimpleGame;

import java.util.concurrent.TimeUnit;

public class GameCheckInFanTotalsVC extends ComponentOld {

    @Inject
    private CheckInWebDao checkInWebDao;
    
    private Formatter fmt;
    private ViewGroup rootView = null;
    private TextView team1Label = null;
    private TextView team2Label = null;
    private TextView team1Total = null;
    private TextView team2Total = null;
    private TextView gameTotal = null;
    private HorizBarGraph team1Bar = null;
    private HorizBarGraph homeBar = null;
    
    private FanCheckIn postFanCheckIn = null;
    private ISimpleGame game = null;
    
    public GameCheckInFanTotalsVC(CoreActivity bActivity, ISimpleGame game, Formatter fmt) {
        super(bActivity);
        this.game = game;
        this.fmt = fmt;
        init();
    }

    /**
     * Any failure here, including a null game or a layout that inflates to null, is logged and
     * reported; the widget fields after the failing step stay null, so getView can then return
     * null.
     */
    private void init() {
        try {
            if(game == null) {throw new NullPointerException("game is null");}
            
            rootView = (ViewGroup)getLayoutInflater().inflate(R.layout.core_fan_checkin_totals,null);
            if(rootView == null) {throw new NullPointerException("rootview is null");}
                        
            team1Label = (TextView)rootView.findViewById(R.id.core_team1Label);
            team2Label = (TextView)rootView.findViewById(R.id.core_team2Label);
            
            team1Total = (TextView)rootView.findViewById(R.id.core_team1Total);
            team2Total = (TextView)rootView.findViewById(R.id.core_team2Total);
            
            gameTotal = (TextView)rootView.findViewById(R.id.core_gameTotal);

            team1Bar = (HorizBarGraph)rootView.findViewById(R.id.core_team1HorizBar);
            // homeBar is bound to the team2 bar and is filled from hTotal, which always belongs to
            // team2.
            homeBar = (HorizBarGraph)rootView.findViewById(R.id.core_team2HorizBar);
            
        } catch (Exception ex) {
            log().error(ex);
            getBActivity().lch().sendErrorResults(ex);
        }
    }

    @Override
    public View render() throws Exception{
        getPostCheckInData();
        return getView();
    }
    
    private void getPostCheckInData() throws Exception{
        Worker.execInProgress(getBActivity(), new Worker.WorkerDelegate() {
            
            @Override
            public void run() throws Exception {
                // Runs off the UI thread. The window argument is five minutes converted to
                // milliseconds, 300000.
                postFanCheckIn = checkInWebDao.sendGetGameCheckInStatsMemoized(game.getCsnGameId(), TimeUnit.MINUTES.toMillis(5));
            }
        }, new Worker.FinishedDelegate() {
            
            @Override
            public void finished(boolean success) {
                
                try{
                    // A failed fetch is turned into an exception so it reaches the same logging
                    // and reporting path, and showAlreadyCheckedIn only runs once postFanCheckIn
                    // has been set.
                    if(!success){throw new Exception("WorkerDelegate was unsuccessful");}
                    
                    showAlreadyCheckedIn();
                }catch(Exception e){
                    log().error(e);
                    getBActivity().lch().sendErrorResults(e);
                }
            }
        });
    }
    
    private void showAlreadyCheckedIn() throws Exception{

        int aTotal, hTotal;
        
        // The response's away and home teams may not follow the formatter's team1/team2 order, so
        // ids are compared as strings: if the away team is team1, away goes to aTotal; otherwise
        // the two totals swap. Either way aTotal is team1's count and hTotal is team2's.
        if (String.valueOf(postFanCheckIn.getAwayTeam().getTeamId()).equals(fmt.getTeam1CsnId(game))){
            aTotal = postFanCheckIn.getAwayTeam().getCheckInsTotal();
            hTotal = postFanCheckIn.getHomeTeam().getCheckInsTotal();
        } else {
            aTotal = postFanCheckIn.getHomeTeam().getCheckInsTotal();
            hTotal = postFanCheckIn.getAwayTeam().getCheckInsTotal();
        }
        
        int tTotal = aTotal + hTotal;
        
        // Each value is a share of the combined count, e.g. 30 and 10 check-ins give 75.0 and
        // 25.0. A zero total gives 0.0 for both instead of dividing by zero, which in double
        // arithmetic would yield NaN.
        double aPerc = tTotal == 0 ? 0.0 : (aTotal * 100.0) / tTotal;
        double hPerc = tTotal == 0 ? 0.0 : (hTotal * 100.0) / tTotal;
        
        team1Label.setText(fmt.getTeam1Abbrev(game));
        team2Label.setText(fmt.getTeam2Abbrev(game));
        
        team1Total.setText(String.valueOf(aTotal));
        team2Total.setText(String.valueOf(hTotal));
        
        // Taken from the response's own game field rather than from tTotal, so it need not equal
        // the sum shown in the bars.
        gameTotal.setText(String.valueOf(postFanCheckIn.getGame().getTotalCheckInsForGame()));
        
        team1Bar.setPercent(aPerc);
        // Uses a strict comparison, so on a tie neither bar is marked as leader; invalidate
        // redraws each bar with its new values.
        team1Bar.setLeader(aTotal > hTotal);
        team1Bar.invalidate();
        
        homeBar.setPercent(hPerc);
        homeBar.setLeader(hTotal > aTotal);
        homeBar.invalidate();

    }
    
    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Null until the first fetch has completed.
     */
    public FanCheckIn getPostFanCheckIn() {
        return postFanCheckIn;
    }
}
