/*
 * Shows the live state of a baseball game: the latest play, the inning and count, the base
 * runners, the current batter and pitcher with headshots, and the pitch-by-pitch and latest-plays
 * components. setDataContext(String) must run first, because it sets the key that onGetData uses
 * to fetch the game details into the gameDetails field. onRender then reads that field and pushes
 * it into each child view in turn. Each setter catches its own exceptions, so a failure in one
 * section still leaves the other sections drawn. Tapping a headshot fires a player-page event
 * through the screen event manager.
 */
package com.yahoo.mobile.ysports.view.gamedetails.baseball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.PlayColorSelector;
import com.zaldedex.sportacular.component.mlb.MLBLatestPlaysComponent;
import com.zaldedex.sportacular.component.mlb.MLBPitchByPitchComponent;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.android.ui.widget.BaseballFieldImageView;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsBaseballYVO;
import com.yahoo.mobile.ysports.activity.PlayerPageActivity;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

public class BaseballGameStatusFieldView320w extends BaseDataLinearLayout {
	
	private final Lazy<SportacularActivity> sActivity;
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc;
    private final Lazy<ImgHelper> imgHelper;
    private final Lazy<SportFactory> sportFactory;
    private final Lazy<ScreenEventManager> screenEventManager;
	
    /**
     * Written by onGetData and read by onRender; while it is null, onRender returns
     * FAIL_GONE_RETRY.
     */
    private GameDetailsBaseballYVO gameDetails;
    /**
     * Null until setDataContext(String) runs; onGetData hands it to the service unchanged.
     */
    private DataKey gameDetailsDataKey;
    
	final private TextView latestPlay;
	final private TextView inning;
    final private TextView balls;
    final private TextView strikes;
    final private TextView outs;
    final private BaseballFieldImageView baseballField;
	
    final private TextView batterTeam;
    final private TextView batterName;
    final private TextView batterRecord;
    final private ImageView batterPhoto;
    final private TextView pitcherTeam;
    
    final private TextView pitcherName;
    final private TextView pitcherRecord;
    
    final private ImageView pitcherPhoto;
    
    /**
     * Created in init() at the end of the constructor; it maps the last-play text to a text color.
     */
    private PlayColorSelector colorSelector;
    
    final private MLBPitchByPitchComponent pitchByPitchComponent;
    final private MLBLatestPlaysComponent playsComponent;
    
    final private Formatter fmt;
    
	public BaseballGameStatusFieldView320w(Context context, AttributeSet attrs) {
    	super(context, attrs);
		sActivity = Lazy.attain(this, SportacularActivity.class);
		gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
		imgHelper = Lazy.attain(this, ImgHelper.class);
		sportFactory = Lazy.attain(this, SportFactory.class);
		screenEventManager = Lazy.attain(this, ScreenEventManager.class);
	    
	    // attachToRoot is true, so the merged children become children of this layout; every
	    // findViewById below depends on this inflate having run first.
	    LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_baseball_gamestate_fieldview_320w, this, true);
	    
	    // The cast requires the hosting context to be a SportacularActivity; any other context
	    // throws ClassCastException here. The formatter is chosen by the activity's sport and is
	    // used for the inning label.
	    final SportacularActivity activity = (SportacularActivity) context;
	    fmt = sportFactory.get().getConfig(activity.getSport()).getCompFactory().getFormatter(context);
	    
	    latestPlay = (TextView) findViewById(R.id.gamedetails_baseball_gamestate_fieldview_lastplay);
	    inning = (TextView) findViewById(R.id.gamedetails_baseball_gamestate_fieldview_inning);
	    balls = (TextView) findViewById(R.id.gamedetails_baseball_gamestate_fieldview_balls);
	    strikes = (TextView) findViewById(R.id.gamedetails_baseball_gamestate_fieldview_strikes);
	    outs = (TextView) findViewById(R.id.gamedetails_baseball_gamestate_fieldview_outs);
	    baseballField = (BaseballFieldImageView) findViewById(R.id.baseballField);
	    batterTeam = (TextView) findViewById(R.id.gamedetails_baseball_gamestate_fieldview_batter_team);
	    batterName = (TextView) findViewById(R.id.gamedetails_baseball_gamestate_fieldview_batter_name);
	    batterRecord = (TextView) findViewById(R.id.gamedetails_baseball_gamestate_fieldview_batter_record);
	    batterPhoto = (ImageView) findViewById(R.id.gamedetails_baseball_gamestate_fieldview_batter_photo);
	    pitcherTeam = (TextView) findViewById(R.id.gamedetails_baseball_gamestate_fieldview_pitcher_team);
	    
	    pitcherName = (TextView) findViewById(R.id.gamedetails_baseball_gamestate_fieldview_pitcher_name);
	    pitcherRecord = (TextView) findViewById(R.id.gamedetails_baseball_gamestate_fieldview_pitcher_record);
	    pitcherPhoto = (ImageView) findViewById(R.id.gamedetails_baseball_gamestate_fieldview_pitcher_photo);
	    
	    ViewGroup pitchByPitchView = (ViewGroup) findViewById(R.id.gamedetails_baseball_gamestate_fieldview_pitchbypitch_container);
	    ViewGroup gamePlaysView = (ViewGroup) findViewById(R.id.gamedetails_baseball_gamestate_fieldview_playscontainer);
	    // Each component keeps its container and redraws into it on every successful onRender.
	    pitchByPitchComponent = new MLBPitchByPitchComponent(sActivity.get(), pitchByPitchView);
	    playsComponent = new MLBLatestPlaysComponent(sActivity.get(), gamePlaysView);
	    
	    init();
	}
	
	private void init() {
		colorSelector = new PlayColorSelector();
	}
	
	public void setDataContext(final String gameId) {
		// Stores the key for onGetData and also passes it to the inherited
		// setDataContext(DataKey).
		gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameId);
		setDataContext(gameDetailsDataKey);
	}
	
	@Override
	public boolean onGetData(final boolean forceRefresh) {
		// The cast assumes the service returns baseball details for this key; a null result
		// reports that no data was loaded.
		gameDetails = (GameDetailsBaseballYVO) gameDetailsSvc.get().getData(gameDetailsDataKey, forceRefresh);
		return gameDetails != null;
	}

	@Override
	protected RenderStatus onRender() {
		try {
			// isShown() is false when this view or any ancestor is not visible; in that case, as
			// with missing data, rendering is skipped and a retry is requested.
			if (!isShown() || gameDetails == null) {
				return RenderStatus.FAIL_GONE_RETRY;
			}
			
			setLatestPlay(gameDetails);
			setGamePlayers(gameDetails);
			setInningBallsStrikesOuts(gameDetails);
			// Unlike the setters above, this call and the two component renders have no catch of
			// their own, so an exception in them reaches the outer catch and fails the whole
			// render.
			baseballField.setRunners(gameDetails.getRunners());
			
			pitchByPitchComponent.render(gameDetails);
			playsComponent.render(gameDetails);
			
		} catch (Exception e) {
			SLog.e(e);
			return RenderStatus.FAIL_GONE_RETRY;
		}

		return RenderStatus.SUCCESS;
	}
	
	private void setLatestPlay(GameDetailsBaseballYVO gameDetails) {
		try {
			if (gameDetails.getLastPlay() != null) {
				latestPlay.setText(gameDetails.getLastPlay());				
				latestPlay.setTextColor(colorSelector.getPlayColor(gameDetails.getLastPlay()));
			} else {
				latestPlay.setText(getResources().getString(R.string.no_plays_avail));
			}
		} catch (Exception e) {
			SLog.e(e);
		}
	}
	
	private void setInningBallsStrikesOuts(GameDetailsBaseballYVO gameDetails) {
		try {
			inning.setText(fmt.getPeriodName(gameDetails));
			
			// A non-null count is prefixed with a space, so 2 balls shows " 2"; a null count shows
			// the dash resource instead.
			balls.setText(gameDetails.getBalls() == null ? getResources().getString(R.string.dash) : String.valueOf(" " + gameDetails.getBalls()));
			strikes.setText(gameDetails.getStrikes() == null ? getResources().getString(R.string.dash) : String.valueOf( " " + gameDetails.getStrikes()));
			outs.setText(gameDetails.getOuts() == null ? getResources().getString(R.string.dash) : String.valueOf(" " + gameDetails.getOuts()));
		} catch (Exception e) {
			SLog.e(e);
		}
	}
	
	private void setGamePlayers(final GameDetailsBaseballYVO gameDetails) {
		try {
			String battingTeam = null;
			String pitchingTeam = null;
	
			// In the top of an inning the away team bats and the home team pitches; in the bottom
			// the roles swap. For example, with isTopInning true, away "AWY" and home "HOM", the
			// labels read "AWY" plus the batting label and the pitching label plus "HOM".
			if (gameDetails.isTopInning()) {
				battingTeam = gameDetails.getAwayTeamAbbrev();
				pitchingTeam = gameDetails.getHomeTeamAbbrev();
			} else {
				battingTeam = gameDetails.getHomeTeamAbbrev();
				pitchingTeam = gameDetails.getAwayTeamAbbrev();
			}
			
			// Headshot width comes from a dimension resource and is truncated to whole pixels.
			final int width = (int) getResources().getDimension(R.dimen.headshotCutoutWidth);
			
			if (gameDetails.getCurrentBatter() != null) {
				batterTeam.setText(battingTeam + getResources().getString(R.string.batting_label));
				batterName.setText(gameDetails.getCurrentBatter());
				// Hits and at-bats are joined with a hyphen, so 2 hits in 4 at-bats gives "2-4".
				// One home run extends this to "2-4, 1 " plus the homer abbreviation; zero or null
				// home runs add nothing.
				String line = String.format("%s-%s", gameDetails.getCurrentBatterHits(), gameDetails.getCurrentBatterAtBats());
				Integer homeRuns = gameDetails.getCurrentBatterHomeRuns();
				if (homeRuns != null && homeRuns > 0) {
					line += String.format(", %s %s", homeRuns, getResources().getString(R.string.homer_abbrev));
				}
				batterRecord.setText(line);
				batterRecord.setVisibility(View.VISIBLE);
				// A click listener is attached only when a csnid exists. Otherwise it is cleared,
				// so a listener from an earlier render cannot open a different player's page.
				if (gameDetails.getCurrentBatterCsnid() != null) {
					imgHelper.get().loadHeadshotCutoutImageAsync(gameDetails.getCurrentBatterCsnid(), batterPhoto, true, width, true);
					batterPhoto.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(final View v) {
							try {
								// The listener captures the final gameDetails parameter, so a tap
								// opens the batter shown when this listener was set, even after
								// newer data arrives.
								final PlayerPageActivity.PlayerPageActivityIntent intent = new PlayerPageActivity.PlayerPageActivityIntent.Builder(gameDetails.getSport(), gameDetails.getCurrentBatterCsnid())
								.playerName(gameDetails.getCurrentBatterName())
								.build();
								screenEventManager.get().firePlayerPageOpen(intent);
							} catch (Exception e) {
								SLog.e(e);
							}
						}
					});
				} else {
					batterPhoto.setOnClickListener(null);
				}
			} else {
				// With no current batter, the name shows the not-available text and the photo and
				// click are cleared. The record becomes INVISIBLE rather than GONE, so it still
				// holds its space in the layout.
				batterTeam.setText(battingTeam + getResources().getString(R.string.batting_label));
				batterName.setText(getResources().getString(R.string.notavailable));
				batterPhoto.setImageDrawable(null);
				batterPhoto.setOnClickListener(null);
				batterRecord.setVisibility(View.INVISIBLE);
			}
			
			if (gameDetails.getCurrentPitcher() != null) {
				// The order is reversed from the batter label: the pitching label comes first,
				// then the team abbreviation.
				pitcherTeam.setText(getResources().getString(R.string.pitching_label) + pitchingTeam);
				pitcherName.setText(gameDetails.getCurrentPitcher());
				// For example, 5.1 innings and 78 pitches gives "5.1 " plus the IP abbreviation,
				// then ", 78 " plus the pitches string.
				String pitcherStats = String.format("%s %s, %s %s", gameDetails.getCurrentPitcherInningsPitched(), getResources().getString(R.string.ip_abbrev), gameDetails.getCurrentPitcherPitchCount(), getResources().getString(R.string.pitches));
				pitcherRecord.setText(pitcherStats);
				pitcherRecord.setVisibility(View.VISIBLE);
				if (gameDetails.getCurrentPitcherCsnid() != null) {
					imgHelper.get().loadHeadshotCutoutImageAsync(gameDetails.getCurrentPitcherCsnid(), pitcherPhoto, true, width, true);
					pitcherPhoto.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(final View v) {
							try {
								final PlayerPageActivity.PlayerPageActivityIntent intent = new PlayerPageActivity.PlayerPageActivityIntent.Builder(gameDetails.getSport(), gameDetails.getCurrentPitcherCsnid())
								.playerName(gameDetails.getCurrentPitcherName())
								.build();
								screenEventManager.get().firePlayerPageOpen(intent);						
							} catch (Exception e) {
								SLog.e(e);
							}
						}
					});
				} else {
					pitcherPhoto.setOnClickListener(null);
				}
			} else {
				// Only the name and record change in this branch; the team label, photo and click
				// listener keep whatever an earlier render set.
				pitcherName.setText(getResources().getString(R.string.notavailable));
				pitcherRecord.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			SLog.e(e);
		}
	}
}
