/*
 * Shows the starting pitchers and both teams' batting lineups for a baseball game.
 * setDataContext(String, boolean) obtains a game-details key and a lineup key, and onGetData
 * fetches both. onRender shows or hides each section depending on which data exists. Child views
 * are built on the first render that reaches them and are then reused. Tapping the lineup switcher
 * flips between the away and home lineups.
 */
package com.yahoo.mobile.ysports.view.gamedetails.baseball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.mlb.MLBTeamLineupComponent;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.mlb.BaseballGameLineup;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsBaseballYVO;
import com.yahoo.mobile.ysports.data.BaseballLineupDataSvc;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

public class BaseballLineup320w  extends  BaseDataLinearLayout {
	private final Lazy<GameDetailsDataSvc> gameDetailsSvc;
	private final Lazy<BaseballLineupDataSvc> baseballLineupDataSvc;
	private final Lazy<SportacularActivity> sActivity;
    private final Lazy<ImgHelper> imgHelper;
	
	private MLBTeamLineupComponent awayTeam;
    private MLBTeamLineupComponent homeTeam;
    private ViewSwitcher switcher;
    private LinearLayout startingPitchers;
    private TextView notes;
    
    private final FrameLayout awayPitcher;
    private final FrameLayout homePitcher;
    
	private GameDetailsBaseballYVO game;
	private BaseballGameLineup lineup;
	
    private DataKey baseballLineupDataKey;
    private DataKey gameDetailsDataKey;

	public BaseballLineup320w(Context context, AttributeSet attrs) {
		super(context, attrs);
		gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
		baseballLineupDataSvc = Lazy.attain(this, BaseballLineupDataSvc.class);
        sActivity = Lazy.attain(this, SportacularActivity.class);
        imgHelper = Lazy.attain(this, ImgHelper.class);
        
	    LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_baseball_lineup_320w, this, true);
	    
		switcher = (ViewSwitcher) findViewById(R.id.gamedetails_baseball_lineup_switcher);
		notes = (TextView) findViewById(R.id.gamedetails_baseball_lineup_notes);
		
		startingPitchers = (LinearLayout) findViewById(R.id.gamedetails_baseball_lineup_startingPitchers);
		awayPitcher = (FrameLayout) findViewById(R.id.gamedetails_baseball_lineup_awayPitcher);
		homePitcher = (FrameLayout) findViewById(R.id.gamedetails_baseball_lineup_homePitcher);
	}
	
	
	public void setDataContext(final String gameId, boolean isTodayGame) {
		gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameId);
        baseballLineupDataKey = baseballLineupDataSvc.get().obtainKey(gameId, isTodayGame);
        // Only the lineup key goes to the inherited setDataContext(DataKey); the game-details key
        // is used directly by onGetData.
        setDataContext(baseballLineupDataKey);
	}
	
	@Override
	public boolean onGetData(final boolean forceRefresh) {
		game = (GameDetailsBaseballYVO) gameDetailsSvc.get().getData(gameDetailsDataKey, forceRefresh);
		lineup = baseballLineupDataSvc.get().getData(baseballLineupDataKey, forceRefresh);
		// Data counts as loaded once the game is present; the lineup may not be published yet.
		return game != null;
	}

	@Override
	protected RenderStatus onRender() {
		try {
			if (!isShown() || game == null) {
				return RenderStatus.FAIL_GONE_RETRY;
			}
			
			boolean hasStartingPitchers = (game.getAwayPitcher() != null) && (game.getHomePitcher() != null);
			// A lineup is displayed only when it exists and reports itself complete; a partial
			// lineup hides the lineup section.
			boolean displayLineups = lineup != null && lineup.isComplete();
			
			// Completely hide if there is nothing to show
			if (!hasStartingPitchers && !displayLineups) {
				// When neither section has content, this returns FAIL_GONE_WAIT rather than the
				// retry status used for a missing game.
				return RenderStatus.FAIL_GONE_WAIT;
			}

			// build team components for the first time and add to layout
			if(switcher.getChildCount() == 0) {
				awayTeam = new MLBTeamLineupComponent(sActivity.get(), game, AwayHome.AWAY);
				homeTeam = new MLBTeamLineupComponent(sActivity.get(), game, AwayHome.HOME);
				switcher.addView(awayTeam.getView());
				switcher.addView(homeTeam.getView());
			}
			
			if (hasStartingPitchers) {
				try {
					// Pitcher cards are created only when the away frame is empty, so later
					// renders do not redraw pitcher stats. If building them throws, the
					// starting-pitchers section is hidden.
					if (awayPitcher.getChildCount() == 0) {
						final BaseballLineupPitcher320w   awayPitcherView = new BaseballLineupPitcher320w(getContext());
						final BaseballLineupPitcher320w homePitcherView = new BaseballLineupPitcher320w(getContext());
						awayPitcherView.render(game, AwayHome.AWAY);
						homePitcherView.render(game, AwayHome.HOME);
						awayPitcher.addView(awayPitcherView);
						homePitcher.addView(homePitcherView);
						startingPitchers.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					SLog.e(e);
					startingPitchers.setVisibility(View.GONE);
				}
			} else {
				startingPitchers.setVisibility(View.GONE);
			}
			
			if (displayLineups) {
				try {
					switcher.setVisibility(View.VISIBLE);
					notes.setVisibility(View.VISIBLE);
					
					awayTeam.render(lineup);
					homeTeam.render(lineup);				
					
					// setVisible() is inherited and is reached only after both lineup components
					// render without an exception.
					setVisible();
				} catch (Exception e) {
					SLog.e(e);
				}
			} else {
				switcher.setVisibility(View.GONE);
				notes.setVisibility(View.GONE);
			}
			
			// Each render replaces the listener; showNext() cycles between the two children, so
			// each tap alternates between the away and home lineups.
			switcher.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					switcher.showNext();
				}
			});
		} catch (Exception e) {
			SLog.e(e);
			return RenderStatus.FAIL_GONE_RETRY;
		}
		return RenderStatus.SUCCESS;
	}
}
