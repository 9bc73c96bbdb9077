package com.yahoo.mobile.ysports.view.gamedetails;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.picks.view.GamePicksMapDialog;
import com.zaldedex.android.core.picks.view.PicksToggleButton;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.PicksWebDao;
import com.zaldedex.sportacular.service.PicksService;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.BaseActivity;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.ColorUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.PickStatus;
import com.yahoo.citizen.vdata.data.picks.GamePickMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.citizen.vdata.data.v2.game.SeasonPhaseId;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

import java.util.List;
import java.util.Map;

public class Picks320w extends BaseDataLinearLayout implements View.OnClickListener {

	/**
	 * Format for a button's label and share, e.g. "ABC" with 67 gives "ABC 67%"; "%%" prints a
	 * literal percent sign.
	 */
	private static final String PICKED_TEAM_BUTTON_TEXT = "%s %d%%";
	
	private final Lazy<PicksService> picksService = Lazy.attain(this, PicksService.class);
	private final Lazy<PicksWebDao> picksDao = Lazy.attain(this, PicksWebDao.class);
	private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
	private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
	private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
	private final Lazy<SportacularActivity> activity = Lazy.attain(this, SportacularActivity.class);
	private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);


	private DataKey gameDetailsDataKey;
	private String userId;
	private GamePickMVO gamePick;
	private PickStatus picked;
	private int pickSeq;
	private GameYVO gameDetails;
	private boolean hasSentFirstPickRequest = false;
	private final Formatter fmt;
	private final LinearLayout buttonsLayout;
	private final PicksToggleButton leftTeamButton;
	private final PicksToggleButton rightTeamButton;
	private final PicksToggleButton drawButton;
	private final TextView allPicksButton;

	public Picks320w(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_picks_320w, this, true);

		// Needs the host activity's sport at construction time, since the formatter is chosen per
		// sport and kept for the life of the view.
		fmt = sportFactory.get().getConfig(activity.get().getSport()).getCompFactory().getFormatter(getContext());

		buttonsLayout = (LinearLayout)findViewById(R.id.gamedetails_picks_buttons);
		leftTeamButton = (PicksToggleButton) findViewById(R.id.gamedetails_picks_leftteambutton);
		rightTeamButton = (PicksToggleButton) findViewById(R.id.gamedetails_picks_rightteambutton);
		drawButton = (PicksToggleButton) findViewById(R.id.gamedetails_picks_drawbutton);
		allPicksButton = (TextView)findViewById(R.id.gamedetails_picks_allpicksbutton);
		initPicksButtons();
	}

	/**
	 * Returns false until game details are loaded, so the draw button stays hidden on early
	 * renders.
	 */
	private boolean shouldShowDrawButton() {
		if (gameDetails == null) {
			return false;
		}
		// draws are only offered for soccer, and not in knockout or final stages
		if (activity.get().getSport().isSoccer()) {
			return !gameDetails.getSeasonPhaseId().equals(SeasonPhaseId.KNOCKOUT)
					&& !gameDetails.getSeasonPhaseId().equals(SeasonPhaseId.FINAL);
			
		} else {
			return false;
		}
	}

	private void initPicksButtons() {
		leftTeamButton.setOnClickListener(this);
		rightTeamButton.setOnClickListener(this);
		drawButton.setOnClickListener(this);
		
		// Soccer has no picks map, so the "All Picks" text is left without a click handler there.
		if (activity.get().getSport().isSoccer()) {
			allPicksButton.setOnClickListener(null);
		} else {
			allPicksButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(gameDetails != null){
						new GamePicksMapDialog((BaseActivity) activity.get(), picksDao.get(), gameDetails, fmt).show();
						// Tracking runs after the dialog is shown and its errors are only logged,
						// so a tracking failure never blocks the map.
						try{
							Map<String,Object> params = Maps.newHashMap();
							params.put("league_id", activity.get().getSport().getSportacularSymbolModern());
							params.put("game_state", gameDetails.getGameStatus().name());
							tracker.get().logEventUserAction("game_details_picks-map_click", params);
						}catch(Exception e){
							SLog.e(e);
						}
					}
				}
			});
		}

	}

	/**
	 * Keeps the key so onGetData can reload the same game on later refreshes.
	 */
	public void setDataContext(String gameCsnId) {
		gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
		setDataContext(gameDetailsDataKey);
	}

	@Override
	public boolean onGetData(boolean userRefresh) {
		gameDetails = gameDetailsSvc.get().getData(gameDetailsDataKey, userRefresh);
		return gameDetails != null; // pick data is fetched in onRender
	}

	@Override
	protected RenderStatus onRender() {
		// Any exception while rendering is logged and ends in FAIL_GONE_RETRY rather than a crash.
		try {
			// the sport doesn't have picks enabled
			if (!activity.get().getSport().hasPicks()) {
				return RenderStatus.FAIL_GONE;
			}
			if (hidePicks()) {
				return RenderStatus.FAIL_GONE;
			}
			// starting renders fresh
			resetButtonBackgrounds();

			// the view has been rendered and the game details are available
			if (isShown() && gameDetails != null) {
				if (shouldShowDrawButton()) {
					drawButton.setVisibility(View.VISIBLE);
				} else {
					drawButton.setVisibility(View.GONE);
				}
				// Initialize picks buttons to an 0-state
				leftTeamButton.setChecked(false);
				// Buttons stay disabled until pick data arrives; updateButtons enables them only
				// for pre-game.
				leftTeamButton.setEnabled(false);
				leftTeamButton.setText(fmt.getTeam1Abbrev(gameDetails));
				rightTeamButton.setChecked(false);
				rightTeamButton.setEnabled(false);
				rightTeamButton.setText(fmt.getTeam2Abbrev(gameDetails));
				drawButton.setChecked(false);
				drawButton.setEnabled(false);
				drawButton.setText(getResources().getString(R.string.draw_allcaps));

				if (hasUserPickData()) {
					setPickedTeamAndUpdateButtons();
				} else if (!hasSentFirstPickRequest) {
					// load user auth and user pick totals in the background
					hasSentFirstPickRequest = true;
					new AsyncTaskSimple<Void>() {
						@Override
						protected Void doInBackground(Map<String, Object> keyvals) throws Exception {
							// fetch this data sequentially
							userId = auth.get().getUserId();
							gamePick = picksService.get().getGamePick(gameDetails);
							return null;
						}

						@Override
						protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<Void> payload) {
							// render once both the user and the pick data are available
							if (payload.hasException()) {
								SLog.e(payload.getException(), "woah, failed to load user pick");

								// allow the request to be retried on a later render
								hasSentFirstPickRequest = false;
							}

							// Runs even after an exception, because one of the two values may
							// already have been loaded by an earlier request.
							if (hasUserPickData()) {
								setPickedTeamAndUpdateButtons();
							}
						}
					}.execute();
				}
				return RenderStatus.SUCCESS;
			}
		} catch (Exception ex) {
			SLog.e(ex);
		}

		return RenderStatus.FAIL_GONE_RETRY; // retry - extra safety
	}

	/**
	 * Picks are hidden for placeholder games or when either team id is missing; with no game
	 * details they are not hidden here.
	 */
	private boolean hidePicks() {
		boolean hidePicks = false;
		if (gameDetails != null) {
			hidePicks = gameDetails.isPlaceholder() ||
						gameDetails.getAwayTeamCsnId() == null ||
						gameDetails.getHomeTeamCsnId() == null;
		}
		return hidePicks;
	}

	@Override
	public void onClick(View v) {		
		try{
		try{
			tracker.get().logEventUserAction("game_details_picks_select", "league_id", activity.get().getSport().getSportacularSymbolModern());
		}catch(Exception e){
			SLog.e(e);
		}

		// Kept so a failed backend update can restore the previous selection.
		final PickStatus oldPick = picked;
		String buttonPickedTeamCsnId = "-1";
		// In international soccer team1 is home and sits on the left; otherwise the left button is
		// TEAM2.
		if (v == leftTeamButton) {
			// Left Button was selected
			if(isInternationalSoccer()){
				// International Soccer , Left Button = Team1
				picked = PickStatus.TEAM1;
			}else{
				// Left Button = Team2
				picked = PickStatus.TEAM2;
			}
			buttonPickedTeamCsnId = fmt.getTeam1CsnId(gameDetails);
		} else if (v == rightTeamButton) {
			// Right Button was selected
			if(isInternationalSoccer()){
				// International Soccer , Right Button = Team2
				picked = PickStatus.TEAM2;
			}else{
				// Right Button = Team1
				picked = PickStatus.TEAM1;
			}			
			buttonPickedTeamCsnId = fmt.getTeam2CsnId(gameDetails);
		} else if (v == drawButton) {
			// Draw Button was selected
			picked = PickStatus.DRAW; buttonPickedTeamCsnId = "-1";
		} else {			
			buttonPickedTeamCsnId = gamePick.getPickTeamId();
		}

		// If the pick has changed
		if (oldPick != picked) {
			final String pickedTeamCsnId = buttonPickedTeamCsnId;
			final int seq = ++pickSeq;
			// The new pick is shown at once by the updateButtons call below, before the backend
			// replies.
			new AsyncTaskSimple<Void>() {
				@Override
				protected Void doInBackground(Map<String, Object> keyvals) throws Exception {
					// update pick in backend
					picksService.get().addGamePick(gameDetails, pickedTeamCsnId);
					return null;
				}

				@Override
				protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<Void> payload) {
					if (payload.hasException()) {
						SLog.w(payload.getException());
						// show error message
						String errorMsg = getResources().getString(R.string.picks_fail, fmt.getTeamMatchupTitle(gameDetails));
						Toast.makeText(activity.get(), errorMsg, Toast.LENGTH_LONG).show();
						// revert to the previous pick, unless a later tap has replaced it
						if (seq == pickSeq) {
							picked = oldPick;
							updateButtons();
						}
					}
				}
			}.execute();
		}

		updateButtons();
		
		}catch(Exception e){
			SLog.e(e);
		}
		
	}

	/**
	 * Takes the stored pick only when none is chosen locally, so a re-render never overwrites a
	 * pick the user just made.
	 */
	private void setPickedTeamAndUpdateButtons() {
		if (picked == null) {
			picked = gamePick.getPickStatus();
		}

		updateButtons();
	}

	/**
	 * Needs gameDetails and gamePick to be non-null; otherwise the exception is caught and logged
	 * and the buttons keep their earlier state.
	 */
	private void updateButtons(){
		try{
		resetButtonBackgrounds(); // start buttons fresh

				// Buttons are only made enabled and clickable before the game starts; after that
				// they stay in whatever state they had.
				if(gameDetails.isPreGame()){		
					// Pre-game carries a different tone with picks all visually available, highlight selection
					leftTeamButton.setEnabled(true);
					rightTeamButton.setEnabled(true);
					drawButton.setEnabled(true);
					leftTeamButton.setClickable(true);
					rightTeamButton.setClickable(true);
					drawButton.setClickable(true);
				}

				// Must use the same left/right mapping as onClick, or the highlighted button would
				// not match the stored pick.
				boolean international_soccer = isInternationalSoccer();
				
				// Defined in terms of Left Button, which can be swapped
				final boolean pickedLeftTeam;
				final boolean pickedRightTeam;
				if(international_soccer){
					pickedLeftTeam = picked == PickStatus.TEAM1;
					pickedRightTeam = picked == PickStatus.TEAM2;
				}else{
					pickedLeftTeam = picked == PickStatus.TEAM2;
					pickedRightTeam = picked == PickStatus.TEAM1;
				}
				
				final boolean pickedDraw = picked == PickStatus.DRAW;
				leftTeamButton.setChecked(pickedLeftTeam);
				rightTeamButton.setChecked(pickedRightTeam);
				drawButton.setChecked(pickedDraw);

				leftTeamButton.setTextColor(getResources().getColor(R.color.primary));
				rightTeamButton.setTextColor(getResources().getColor(R.color.primary));
				drawButton.setTextColor(getResources().getColor(R.color.primary));

				// Work out what the correct colors for each button is
				boolean hasPrimaryColors = gameDetails.getAwayPrimaryColor() != null
						&& gameDetails.getHomePrimaryColor() != null;
				
				if (pickedLeftTeam) {
					// Results for Left Team
					if (hasPrimaryColors) {
						List<Integer> colors = ColorUtl.getDefaultChromeColors(getResources());
						// Determine which side Left Team should be coloring
						int pickedTeamBackgroundColor;
						if(gameDetails.getSport().isSoccer()){
							// For soccer, the home/away team designations are not necessarily
							// the left/right teams.  Thus, we can't rely on on picked being on the left.
							pickedTeamBackgroundColor = ColorUtl.getDisplayColorForTeam(colors,
														   gameDetails, AwayHome.HOME);
						} else {
							// Assume that the picked team is on the left, which corresponds to the 'Away' designation
							// for background colors.
							pickedTeamBackgroundColor = ColorUtl.getDisplayColorForTeam(colors,
																gameDetails, AwayHome.AWAY);
						}
						leftTeamButton.setBackgroundColor(pickedTeamBackgroundColor);
						// Set the text color based on the chosen background.
						leftTeamButton.setTextColor(getResources().getColor(ColorUtl.getTextColor(pickedTeamBackgroundColor)));
					} else {
						leftTeamButton.setBackgroundColor(Color.BLACK);
					}
					
				} else if (pickedRightTeam) {
					// Results for Right Team
					if (hasPrimaryColors) {
						List<Integer> colors = ColorUtl.getDefaultChromeColors(getResources());
						int pickedTeamBackgroundColor;
						// Work out which sideTeamBackgroundColor should be
						if(gameDetails.getSport().isSoccer()) {
							// In soccer the right team uses the away color.
							pickedTeamBackgroundColor = ColorUtl.getDisplayColorForTeam(colors,
									gameDetails, AwayHome.AWAY);
						} else {
							pickedTeamBackgroundColor = ColorUtl.getDisplayColorForTeam(colors,
									gameDetails, AwayHome.HOME);
						}
						rightTeamButton.setBackgroundColor(pickedTeamBackgroundColor);

						// Set the text color based on the chosen background.
						rightTeamButton.setTextColor(getResources().getColor(ColorUtl.getTextColor(pickedTeamBackgroundColor)));
					} else {
						rightTeamButton.setBackgroundColor(Color.BLACK);
					}
					
				} else if (pickedDraw) {
					// Results for Draw Button
					if (hasPrimaryColors) {
						drawButton.setBackgroundColor(Color.BLACK);
					} else {
						drawButton.setBackgroundColor(Color.BLACK);
					}
				}

				// Totals per button: "away" is the left button, "home" the right one
				long awayTeamTotal = 0;
				long homeTeamTotal = 0;

				if(isInternationalSoccer()){
					// Left Team is Team1 for International Soccer
					awayTeamTotal = gamePick.getTeam1Total();
					homeTeamTotal = gamePick.getTeam2Total();
				}else{
					awayTeamTotal = gamePick.getTeam2Total();
					homeTeamTotal = gamePick.getTeam1Total();
				}
				
				long drawTotal = gamePick.getDrawTotal();
				if (pickedLeftTeam) {
					// Pending on which side, increment
					awayTeamTotal++;
				} else if (pickedRightTeam) {
					homeTeamTotal++;
				} else if (pickedDraw) {
					drawTotal++;
				}
				// Nonzero whenever any single total is nonzero, so the divisions below never see a
				// zero total.
				long totalTotal = awayTeamTotal + homeTeamTotal + drawTotal;
				// calculate percentages rounded to the nearest whole percent
				long awayTeamPercentage = awayTeamTotal == 0 ? 0
										  : (long) (((float) awayTeamTotal/(float) totalTotal * (float) 10000)/ 100.0 + 0.5 );
				long homeTeamPercentage = homeTeamTotal == 0 ? 0
										  : (long) (((float) homeTeamTotal/(float) totalTotal * (float) 10000)/ 100.0 + 0.5 );
				long drawTotalPercentage = drawTotal == 0 ? 0
										  : (long) (((float) drawTotal/(float) totalTotal * (float) 10000) / 100.0 + 0.5 );

				// "All Picks" button
				allPicksButton.setVisibility(View.VISIBLE);
				
				// Show the following style for soccer only
				if(gameDetails.getSport().isSoccer()){
					// Both strings get the overall count, including the added current pick.
					allPicksButton.setText(String.format( getResources().getString( R.string.num_picks),  totalTotal));
				}else{
					allPicksButton.setText(String.format( getResources().getString( R.string.map_of_picks),  totalTotal));
				}
				
				// Special button text
				if(picked == null || picked == PickStatus.NONE) {
					// Show team abbrevs if pre-game or when no stats are available
					if (gameDetails.isPreGame() ) {
						leftTeamButton.setText(fmt.getTeam1Abbrev(gameDetails));
						rightTeamButton.setText(fmt.getTeam2Abbrev(gameDetails));
						drawButton.setText(getResources().getString(R.string.draw_allcaps));
					} else {
						// Show team abbrev and % for the game
						leftTeamButton.setText(String.format(PICKED_TEAM_BUTTON_TEXT,
								fmt.getTeam1Abbrev(gameDetails), awayTeamPercentage));
						rightTeamButton.setText(String.format(PICKED_TEAM_BUTTON_TEXT,
								fmt.getTeam2Abbrev(gameDetails), homeTeamPercentage));
						drawButton.setText(String.format(PICKED_TEAM_BUTTON_TEXT,
								getResources().getString(R.string.draw_allcaps), drawTotalPercentage));
					}
				} else {
					// Show team abbrev and % for the game
					leftTeamButton.setText(String.format(PICKED_TEAM_BUTTON_TEXT,
										   fmt.getTeam1Abbrev(gameDetails), awayTeamPercentage));
					rightTeamButton.setText(String.format(PICKED_TEAM_BUTTON_TEXT,
											fmt.getTeam2Abbrev(gameDetails), homeTeamPercentage));
					drawButton.setText(String.format(PICKED_TEAM_BUTTON_TEXT,
										getResources().getString(R.string.draw_allcaps), drawTotalPercentage));
					// Show All Picks Map
					allPicksButton.setVisibility(View.VISIBLE);
				}
				
		}catch (Exception e){
			SLog.e(e);
		}		
	}
	
	public LinearLayout getButtonsLayout() {
		return buttonsLayout;
	}

	public PicksToggleButton getTeam1Button() {
		return leftTeamButton;
	}

	public PicksToggleButton getTeam2Button() {
		return rightTeamButton;
	}

	public PicksToggleButton getDrawButton() {
		return drawButton;
	}

	public TextView getAllPicksButton() {
		return allPicksButton;
	}

	/**
	 * Both the user id and the game pick must be loaded before any pick rendering.
	 */
	private boolean hasUserPickData() {
		return userId != null && gamePick != null;
	}

	private void resetButtonBackgrounds() {
		leftTeamButton.setBackgroundColor(getResources().getColor(R.color.disabled_background));
		rightTeamButton.setBackgroundColor(getResources().getColor(R.color.disabled_background));
		drawButton.setBackgroundColor(getResources().getColor(R.color.disabled_background));
	}
	
	/**
	 * True when the formatter lists team1 as the home team; this decides whether the left button
	 * maps to TEAM1 or TEAM2.
	 */
	private boolean isInternationalSoccer() {
		return fmt.getTeam1AwayHome().equals(AwayHome.HOME);
	}
}
