package com.yahoo.mobile.tourneypickem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.citizen.vdata.TopBottom;
import com.yahoo.mobile.ysports.tourney.R;

/**
 * Shows the scores and status of the finals game.
 *
 */
public class TourneyBracketFinalGameScoreView extends RelativeLayout {
    private final TextView mScore1;
    private final TextView mScore2;
    private final TextView mStatus;

    public TourneyBracketFinalGameScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_tourney_final_game_score, this, true);

        mScore1 = (TextView) findViewById(R.id.bracket_final_score_team1);
        mScore2 = (TextView) findViewById(R.id.bracket_final_score_team2);
        mStatus = (TextView) findViewById(R.id.bracket_final_status);
    }

    /**
     * Sets the score of the top or bottom team.
     *
     * @param t whether this score is for the top or bottom team of the matchup
     * @param score should be non-null; use an empty string when there is no score
     */
    void setScore(TopBottom t, String score) {
        // TOP writes the first score view and BOTTOM the second. Any other value changes nothing.
        if (t == TopBottom.TOP) {
            // String.valueOf turns a null score into the text "null", which is why callers pass an
            // empty string instead.
            mScore1.setText(String.valueOf(score));
        }
        if (t == TopBottom.BOTTOM) {
            mScore2.setText(String.valueOf(score));
        }
    }

    public void setStatusText(String status) {
        mStatus.setText(status);
    }
}
