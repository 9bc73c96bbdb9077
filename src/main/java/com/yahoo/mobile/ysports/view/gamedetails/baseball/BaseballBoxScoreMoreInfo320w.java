/*
 * Extends the shared box score panel with baseball hits and errors for both teams and with its own
 * handling of each inning's cells. renderBoxScore lets the base class render first, then fills
 * hits and errors only if the inherited fetch flag is set. setPeriodScores shows one inning's
 * title, away and home cells and fills them from a period score. Errors in both are logged and
 * swallowed.
 */
package com.yahoo.mobile.ysports.view.gamedetails.baseball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.v2.game.GameBaseballYVO;
import com.yahoo.citizen.vdata.data.v2.game.PeriodScoreYVO;
import com.yahoo.citizen.vdata.data.v2.game.Played;
import com.yahoo.mobile.ysports.view.gamedetails.BaseBoxScoreMoreInfo320w;

public class BaseballBoxScoreMoreInfo320w extends BaseBoxScoreMoreInfo320w {

    /**
     * Field initializers run right after the superclass constructor returns, so these lookups find
     * the views only if the layout is already in the hierarchy by then.
     */
    private final TextView awayHits = (TextView) findViewById(R.id.awayHits);
    private final TextView homeHits = (TextView) findViewById(R.id.homeHits);
    private final TextView awayErr = (TextView) findViewById(R.id.awayErr);
    private final TextView homeErr = (TextView) findViewById(R.id.homeErr);

	public BaseballBoxScoreMoreInfo320w(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.merge_gamedetails_baseball_boxscore_moreinfo_320w;
    }
    
    @Override
    protected void renderBoxScore() {
        try {
            super.renderBoxScore();
            if (fetchedDataSuccessfully) {
                // The cast requires getGame to return the baseball subtype; any other type throws
                // and lands in the catch below.
                GameBaseballYVO baseballGame = (GameBaseballYVO) getGame();
                // toString throws on a null value, which also skips the setters after it.
                awayHits.setText(baseballGame.getAwayHits().toString());
                homeHits.setText(baseballGame.getHomeHits().toString());
                awayErr.setText(baseballGame.getAwayErrors().toString());
                homeErr.setText(baseballGame.getHomeErrors().toString());
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    protected void setPeriodScores(PeriodScoreYVO firstPeriodScoreYvo, int rowId, int awayId, int homeId) {
        try {
        	TextView firstPeriodTitle =  (TextView) findViewById(rowId);
            TextView firstPeriodAway = (TextView) findViewById(awayId);
            TextView firstPeriodHome = (TextView) findViewById(homeId);

            firstPeriodTitle.setVisibility(View.VISIBLE);
            firstPeriodAway.setVisibility(View.VISIBLE);
            firstPeriodHome.setVisibility(View.VISIBLE);

            // With no score for this inning, both cells show the dash string.
            if (firstPeriodScoreYvo == null) {
            	firstPeriodAway.setText(getResources().getString(R.string.dash));
            	firstPeriodHome.setText(getResources().getString(R.string.dash));
            } else {
                // A null played value falls to the else and shows both scores. Of the non-YES
                // values, only AWAY fills the away score, and the home cell gets a dash only once
                // the game is final, otherwise keeping its previous text. Any other non-YES value
                // leaves both cells unchanged.
                if (firstPeriodScoreYvo.getPlayed() != null && !firstPeriodScoreYvo.getPlayed().equals(Played.YES)) {
                	if (firstPeriodScoreYvo.getPlayed().equals(Played.AWAY)) {
                		firstPeriodAway.setText(String.valueOf(firstPeriodScoreYvo.getAwayScore()));

                		if (getGame().isFinal()) {
                        	firstPeriodHome.setText(getResources().getString(R.string.dash));
                		}
                	}
                } else {
                	firstPeriodAway.setText(String.valueOf(firstPeriodScoreYvo.getAwayScore()));
                	firstPeriodHome.setText(String.valueOf(firstPeriodScoreYvo.getHomeScore()));
                }
            }
        } catch (Exception e) {
            SLog.e(e, "Trouble setting inning information for %s", firstPeriodScoreYvo);
        }
    }

	@Override
	protected String getTeamName(AwayHome awayHome) {
		return fmt.getTeamName(getGame(), awayHome);
	}
}
