/*
 * Team row for a regular bracket game. It adds a score and a winner arrow to the base row, each
 * made visible by its own setter, and uses the smaller image size.
 */
package com.yahoo.mobile.tourneypickem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.tourneypickem.data.TourneyTeam;
import com.yahoo.mobile.ysports.tourney.R;

public class TourneyBracketGameTeamRegularView extends TourneyBracketGameTeamBaseView {

    final TextView mScoreView;
    private ImageView mTeamWinArrow;

    public TourneyBracketGameTeamRegularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScoreView = (TextView) findViewById(R.id.bracket_game_team_score);
        mTeamWinArrow = (ImageView) findViewById(R.id.bracket_game_team_arrow);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.merge_tourney_bracket_game_team_regular;
    }

    @Override
    protected int getImageSizeResId() {
        return R.dimen.teamImageSize25;
    }

    @Override
    void clearTeam() {
        // Only the base clearing runs, so the score text and the winner arrow keep their current
        // text and visibility.
        super.clearTeam();
    }

    /**
     * Shows the team's name, seed and image, styled by the given state.
     */
    @Override
    void showTeam(TourneyTeam team, TeamState teamState) {
        super.showTeam(team, teamState);
    }

    public void setScore(String score) {
        mScoreView.setText(score);
        // Setting a score always makes the score view visible, even for an empty string.
        mScoreView.setVisibility(VISIBLE);
    }

    public void showWinner() {
        mTeamWinArrow.setVisibility(VISIBLE);
    }

}
