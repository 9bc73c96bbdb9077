/*
 * Renders the live header of an in-progress game: logos, team labels, scores, period, time left
 * and timeouts for each team. The constructor resolves the sport config and formatter, sets the
 * matchup title and fills what a Game gives. render(GameDetails) then refreshes the labels with
 * NCAA ranks, the scores, the period and the timeouts. Timeouts show as a row of dashes when a
 * sport allows three or fewer, and as a text count otherwise.
 */
package com.zaldedex.sportacular.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.team.TeamActivity;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;

public class DefaultInGameHeaderController extends ModuleComponent {
	@Inject
	private ImgHelper imgHelper;
	@Inject private SportConfigFactory sportConfigFactory;
	@Inject
	private Sportacular app;
	private final SportacularActivity sActivity;

	private final ViewGroup layout;
	/**
	 * Sport config taken from the game at construction; render gets the total timeouts per team
	 * from it.
	 */
	private SportConfig config;
	private Formatter fmt;

	public DefaultInGameHeaderController(SportacularActivity activity, Game game) {
		super(activity, null);
		this.sActivity = activity;
		layout = (ViewGroup) activity.getLayoutInflater().inflate(
				R.layout.default_in_game_header, null);
		// config and fmt are set before setTitle and initialLoad, which both read fmt.
		this.config = sportConfigFactory.getConfig(game.getSport());
		this.fmt = config.getCompFactory().getFormatter();
		setTitle(fmt.getTeamMatchupTitle(game));
		initialLoad(game);
	}

	/**
	 * Initialize what we can from Game
	 */
	private void initialLoad(Game game) {
		// prepopulate with pregame values
		try {
			// The logo loads have their own try block, so a failure there still lets the clicks,
			// labels and scores be set.
			imgHelper.loadTeamImageAsync(fmt.getTeam1CsnId(game), game.getSport(), ImgHelper.ImgSize.LG, layout, R.id.team1Image);
			imgHelper.loadTeamImageAsync(fmt.getTeam2CsnId(game), game.getSport(), ImgHelper.ImgSize.LG, layout, R.id.team2Image);
		} catch (Exception e) {
			log().error(e);
		}

		setupTeamClicks(game, R.id.team1Image, R.id.team2Image);

		ViewTK.setText(layout, R.id.team1Text, fmt.getTeam1Abbrev(game));
		ViewTK.setText(layout, R.id.team2Text, fmt.getTeam2Abbrev(game));
		setGameValues(game);
	}

	private void setupTeamClicks(final Game game, int team1ResId, int team2ResId) {
		try {
			View.OnClickListener team1ClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sport for the team screen comes from the activity's intent, while the
					// ids and names come from fmt and the captured game.
					TeamActivity.TeamActivityIntent intent = new TeamActivity.TeamActivityIntent(sActivity.getSIntent().getSport(), fmt.getTeam1CsnId(game), fmt.getTeam1Name(game));
					intent.setTeamName(fmt.getTeam1Name(game));
					app.startActivity(sActivity.getActivity(), intent);
				}
			};

			View.OnClickListener team2ClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TeamActivity.TeamActivityIntent intent = new TeamActivity.TeamActivityIntent(sActivity.getSIntent().getSport(), fmt.getTeam2CsnId(game), fmt.getTeam2Name(game));
					intent.setTeamName(fmt.getTeam2Name(game));
					app.startActivity(sActivity.getActivity(), intent);
				}
			};

			layout.findViewById(team1ResId).setOnClickListener(team1ClickListener);
			layout.findViewById(team2ResId).setOnClickListener(team2ClickListener);
		} catch (Exception e) {
			log().error(e);
		}
	}

	/**
	 * Unlike initialLoad, render catches no exceptions.
	 */
	public void render(GameDetails game) {

		// For NCAA sports the label is the abbreviation, a space and the formatted rank; otherwise
		// it is the abbreviation alone.
		ViewTK.setText(layout, R.id.team1Text, buildTeam1NameAndRank(game));
		ViewTK.setText(layout, R.id.team2Text, buildTeam2NameAndRank(game));
		setGameValues(game);

		// Sports without timeouts remove both dash containers; the timeout text views are left as
		// they are.
		if (game.getSport().hasTimeouts()) {
			int timeoutsTotal = config.getTimeouts(game);
			
			renderTimeoutsForTeam(R.id.team1Timeouts, R.id.team1TimeoutsText,
					timeoutsTotal, fmt.getTeam1TimeoutsRemaining(game));
			renderTimeoutsForTeam(R.id.team2Timeouts, R.id.team2TimeoutsText,
					timeoutsTotal, fmt.getTeam2TimeoutsRemaining(game));
		} else {
			ViewTK.setGone(layout, R.id.team1Timeouts);
			ViewTK.setGone(layout, R.id.team2Timeouts);
		}

		

	}

	/**
	 * Both views start hidden, so at most one of them is visible afterwards, and a null remaining
	 * count leaves both hidden.
	 */
	public void renderTimeoutsForTeam(int timeoutsContainerId,
			int timeoutsTextId, int timeoutsTotal, Integer timeoutsRemaining) {

		TextView timeoutsTextView = ViewTK.findTextViewById(layout, timeoutsTextId);
		ViewGroup dashesViewGroup = ViewTK.findViewGroupById(layout, timeoutsContainerId);

		dashesViewGroup.setVisibility(View.GONE);
		timeoutsTextView.setVisibility(View.GONE);

		if (timeoutsRemaining != null) {

			// Show dashes if 3 or less timeouts for the team
			if (timeoutsTotal < 4) {

				// Sort out the details
				int dashWidth = ViewTK.dipToPixel(getActivity(), 14.0);
				int dashHeight = ViewTK.dipToPixel(getActivity(), 4.0);
				int padding = ViewTK.dipToPixel(getActivity(), 4.0);

				// Start displaying all dashes
				dashesViewGroup.removeAllViews();
				// Dashes are rebuilt from scratch on each render after removeAllViews, so they
				// never pile up. Dash i is available when timeoutsRemaining >= i, so a total of 3
				// with 1 remaining gives one available dash and then two used dashes. Each dash is
				// 14 by 4 dp with a 4 dp left gap, except the first.
				for (int i = 1; i <= timeoutsTotal; i++) {
					View dash;
					if (timeoutsRemaining >= i) {
						dash = getLayoutInflater().inflate(
								R.layout.game_details_timeout_available, null);
					} else {
						dash = getLayoutInflater().inflate(
								R.layout.game_details_timeout_used, null);
					}
					LinearLayout.LayoutParams dashLayoutParams = new LinearLayout.LayoutParams(
							dashWidth, dashHeight);
					dashLayoutParams.setMargins(i == 1 ? 0 : padding, 0, 0, 0);
					dashesViewGroup.addView(dash, dashLayoutParams);
				}
				dashesViewGroup.setVisibility(View.VISIBLE);
			} else {
				// More than 3 timeouts: show the count as text
				timeoutsTextView.setText(getResources().getString(
						R.string.timeouts_label)
						+ timeoutsRemaining);
				// With more than three timeouts, the count follows the label string; a total of 5
				// with 2 remaining shows the label and then "2".
				timeoutsTextView.setVisibility(View.VISIBLE);
			}
		} else {
			dashesViewGroup.setVisibility(View.GONE);
			timeoutsTextView.setVisibility(View.GONE);
		}
	}

	private void setGameValues(Game game) {
		ViewTK.setText(layout, R.id.team1Score, fmt.getTeam1Score(game));
		ViewTK.setText(layout, R.id.team2Score, fmt.getTeam2Score(game));

		ViewTK.setText(layout, R.id.period, game.getPeriod());
		// Time left is blanked at the end of an inning or when the period is exactly "Halftime";
		// otherwise it shows the formatted remaining time.
		ViewTK.setText(layout, R.id.timeLeft, game.isEndInning() || game.getPeriod().equals("Halftime") ? "" :  game.getTimeRemainingPretty());
	}

	private String buildTeam2NameAndRank(GameDetails game) {
		return game.getSport().isNCAA() ? 
				String.format("%s %s",fmt.getTeam2Abbrev(game), fmt.getTeam2RankFormatted(game)) 
				: fmt.getTeam2Abbrev(game);
	}

	private String buildTeam1NameAndRank(GameDetails game) {
		return game.getSport().isNCAA() ? 
				String.format("%s %s", fmt.getTeam1Abbrev(game), fmt.getTeam1RankFormatted(game)) : 
					fmt.getTeam1Abbrev(game);
	}

	@Override
	protected View getInnerLayout() {
		return layout;
	}
}
