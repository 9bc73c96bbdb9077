/*
 * Team row for the final game. It shows the team's abbreviation with the larger image size and
 * swaps between the team view and a placeholder as the row is cleared or filled.
 */
package com.yahoo.mobile.tourneypickem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yahoo.mobile.tourneypickem.data.TourneyTeam;
import com.yahoo.mobile.ysports.tourney.R;

public class TourneyBracketGameTeamFinalView extends TourneyBracketGameTeamBaseView {

    private final View mPlaceholder;
    private final View mTeam;

    public TourneyBracketGameTeamFinalView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPlaceholder = findViewById(R.id.bracket_game_team_image_placeholder);
        mTeam = findViewById(R.id.bracket_team);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.merge_tourney_bracket_game_team_final;
    }

    @Override
    protected int getImageSizeResId() {
        return R.dimen.teamImageSize50;
    }

    @Override
    protected String getTeamName(TourneyTeam team) {
        // Final rows show the short abbreviation instead of the display name used by the base
        // class.
        return team.getNameAbbr();
    }

    @Override
    void clearTeam() {
        super.clearTeam();

        mPlaceholder.setVisibility(VISIBLE);
        // hide the team view and show the placeholder in its place
        mTeam.setVisibility(GONE);
    }

    /**
     * Shows the team, styled by the given state, in place of the placeholder.
     */
    @Override
    void showTeam(TourneyTeam team, TeamState teamState) {
        super.showTeam(team, teamState);

        // Reverses clearTeam: the placeholder is hidden and the team view is shown again.
        mPlaceholder.setVisibility(GONE);
        mTeam.setVisibility(VISIBLE);
    }

}
