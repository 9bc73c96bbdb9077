/*
 * Shows one game's check-in counts for the away side, the home side and the whole game, with a
 * horizontal bar for each side's share. The constructor inflates the layout and looks up the
 * labels and bars. render hands a fetch to Worker.execInProgress: the worker delegate stores
 * BaseWebDao's memoized check-in stats in postFanCheckIn, and the finished delegate passes them to
 * showAlreadyCheckedIn. Failures during setup, fetching or display are logged and reported through
 * the activity's lch().sendErrorResults().
 */
package com.zaldedex.android.core.checkin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.Component;
import com.zaldedex.android.core.IBaseActivity;
import com.zaldedex.android.core.R;
import com.zaldedex.android.core.data.BaseWebDao;
import com.zaldedex.android.core.data.entity.FanCheckIn;
import com.zaldedex.android.core.data.entity.ISimpleGame;
import com.zaldedex.android.core.handler.Worker;
import com.zaldedex.android.core.view.HorizBarGraph;

public class GameCheckInFanTotalsVC extends Component {
// ------------------------------ FIELDS ------------------------------
    
    private static final String GET_POST_CHECK_IN_DATA = "GET_POST_CHECK_IN_DATA";
    private static final String SHOW_ALREADY_CHECKED_IN = "SHOW_ALREADY_CHECKED_IN";
    
    private ViewGroup rootView = null;
    private TextView awayTeamLabel = null;
    private TextView homeTeamLabel = null;
    private TextView awayTotal = null;
    private TextView homeTotal = null;
    private TextView gameTotal = null;
    private HorizBarGraph awayBar = null;
    private HorizBarGraph homeBar = null;
    private FanCheckIn postFanCheckIn = null;
    private ISimpleGame game = null;
    
// --------------------------- CONSTRUCTORS ---------------------------
    
    public GameCheckInFanTotalsVC(IBaseActivity<? extends CSApplicationBase> context, ISimpleGame game) {
        super(context);
        this.game = game;
        init();
    }
    
    private void init() {
        try {
        	// The game supplies the id for the fetch and the team abbreviations. Throwing here
        	// sends a missing game to the catch below, which leaves rootView and every view field
        	// null.
        	if (this.game == null) {
                throw new NullPointerException("game is null");
            }
        	
            // create the root view
            this.rootView = (ViewGroup) this.getLayoutInflater().inflate(R.layout.core_fan_checkin_totals, null);
            if (this.rootView == null) {
                throw new NullPointerException("rootview is null");
            }
            
            // None of these lookups is checked for null. showAlreadyCheckedIn writes to every one
            // of them, so each id must exist in the inflated layout.
            this.awayTeamLabel = (TextView)this.rootView.findViewById(R.id.core_awayTeamLabel);
            this.homeTeamLabel = (TextView)this.rootView.findViewById(R.id.core_homeTeamLabel);
            
            this.awayTotal = (TextView)this.rootView.findViewById(R.id.core_awayTotal);
            this.homeTotal = (TextView)this.rootView.findViewById(R.id.core_homeTotal);
            this.gameTotal = (TextView)this.rootView.findViewById(R.id.core_gameTotal);
            
            this.awayBar = (HorizBarGraph)this.rootView.findViewById(R.id.core_awayHorizBar);
            this.homeBar = (HorizBarGraph)this.rootView.findViewById(R.id.core_homeHorizBar);
            
        }
        catch (Exception e) {
            // The exception is not rethrown, so the object is still built. Any view that was not
            // found before the failure stays null.
            this.log().error(e);
            this.getBActivity().lch().sendErrorResults();
        }
    }
    
// ------------------------ Overrides ------------------------
    
    @Override
    public View render() throws Exception {
    	this.getPostCheckInData();
        return this.getView();
    }
    
    private void getPostCheckInData() throws Exception {
    	Worker.execInProgress(this.getBActivity(),
    				new Worker.WorkerDelegate() {
    					@Override
    					public void run() throws Exception {
    		            	// The result goes into the shared field postFanCheckIn. Both
    		            	// showAlreadyCheckedIn and getPostFanCheckIn read it from there.
    		            	postFanCheckIn = BaseWebDao.sendGetGameCheckInStatsMemoized(getBActivity().app(), game.getCsnGameId(), 300000L);
    					}
    				}, 
    				new Worker.FinishedDelegate() {

    					@Override
    					public void finished(boolean success) {
    						try {
    							// A failed worker run is turned into an exception. It then goes
    							// through the same log-and-report path as a display error, and
    							// showAlreadyCheckedIn is skipped.
    							if (!success) {
        							throw new Exception("WorkerDelegate was unsuccessful");
        						}
    							showAlreadyCheckedIn();
    						}
    						catch (Exception e) {
    				            GameCheckInFanTotalsVC.this.log().error(e);
    				            getBActivity().lch().sendErrorResults();
    						}
    					}

    			});
    }

    /**
     * This method displays to the user the home team's checked, away team's checked and game checked
     * information
     */
    private void showAlreadyCheckedIn() throws Exception {
    	// Needs postFanCheckIn with non-null away, home and game parts. It is only reached after
    	// the worker reported success.
    	int aTotal = this.postFanCheckIn.getAwayTeam().getCheckInsTotal();
    	int hTotal = this.postFanCheckIn.getHomeTeam().getCheckInsTotal();

    	int tTotal = aTotal+hTotal;
    	// Each share is of the two team totals, not the game total, so the two bars add up to 100
    	// whenever either team has check-ins, and both are 0 when neither has any; with 30 away
    	// and 10 home, away is 75.0 and home is 25.0.
    	double aPerc = tTotal == 0 ? 0.0 : (aTotal * 100.0) / tTotal;
    	double hPerc = tTotal == 0 ? 0.0 : (hTotal * 100.0) / tTotal;

        this.awayTeamLabel.setText(this.game.getAwayTeamAbbrev());
        this.homeTeamLabel.setText(this.game.getHomeTeamAbbrev());

        this.awayTotal.setText(String.valueOf(aTotal));
        this.homeTotal.setText(String.valueOf(hTotal));
        // The game figure is read from the game part of the response, not computed as
        // aTotal+hTotal like tTotal.
        this.gameTotal.setText(String.valueOf(this.postFanCheckIn.getGame().getTotalCheckInsForGame()));

        this.awayBar.setPercent(aPerc);
        // The leader test is strict, so a tie marks neither bar. For example, 12 and 12 gives both
        // bars 50.0 and no leader.
        this.awayBar.setLeader(aTotal > hTotal);
        // Each bar is invalidated after its setters so it redraws with the new percent and leader
        // flag.
        this.awayBar.invalidate();
        this.homeBar.setPercent(hPerc);
        this.homeBar.setLeader(hTotal > aTotal);
        this.homeBar.invalidate();
    }

    @Override
    public View getView() {
        return this.rootView;
    }
    
// ------------------------ Public ------------------------
    
	public FanCheckIn getPostFanCheckIn() {
		// Null until a fetch has succeeded and stored its result.
		return this.postFanCheckIn;
	}
    
}
