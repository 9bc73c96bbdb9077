/*
 * Shows a post-game pitchers panel from one GameDetails. render fills the starting-pitchers line,
 * then the winning, saving and losing rows, and shows the panel only if every step succeeds. The
 * winner is picked by comparing the two scores. setWinningPitcher returns that team abbreviation,
 * and render passes it to setSavingPitcher so the save is credited to the same side.
 */
package com.zaldedex.sportacular.component.mlb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.ModuleComponent;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.GameDetails;

public class MLBPostGamePitcherComponent extends ModuleComponent {

    /**
     * Inflated once in the constructor and reused by every render; each setter looks up its child
     * views in it again on every call.
     */
    private final ViewGroup layout;

    public MLBPostGamePitcherComponent(SportacularActivity activity) {
        super(activity, "");
        this.layout = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.mlb_game_details_pitchers, null);
        // Stays hidden until a render completes, so a game that is never rendered shows nothing.
        hide();
    }

    public void render(GameDetails game) {
        try {
            // Produces text such as "A(AWY) vs. H(HOM)", with the away side always first.
            String text = String.format("%s(%s) vs. %s(%s)", game.getAwayPitcher(), game.getAwayTeamAbbrev(), game.getHomePitcher(), game.getHomeTeamAbbrev());
            TextView atext = (TextView) layout.findViewById(R.id.startingPitchersText);
            atext.setText(text);

            String winningTeam = setWinningPitcher(game);
            setSavingPitcher(game, winningTeam);
            setLosingPitcher(game);

            show();
        } catch (Exception e) {
            hide();
            log().error(e);
        }
    }

    public String setWinningPitcher(GameDetails game) {
        String winningTeam;
        // Only a strictly higher away score picks the away team, so a 3-3 tie gives the home
        // abbreviation.
        if (game.getAwayScoreAsNumber() > game.getHomeScoreAsNumber()) {
            winningTeam = game.getAwayTeamAbbrev();
        } else {
            winningTeam = game.getHomeTeamAbbrev();
        }
        TextView atext = (TextView) layout.findViewById(R.id.winningPitcherName);
        atext.setText(StrUtl.isEmpty(game.getWinningPitcher()) ? "N/A" : String.format("%s (%s)", game.getWinningPitcher(), winningTeam));
        atext = (TextView) layout.findViewById(R.id.winningPitcherRecord);
        // The record field is set to empty text, so text from an earlier render does not remain.
        atext.setText("");
        return winningTeam;
    }

    public void setSavingPitcher(GameDetails game, String winningTeam) {
        // With no save pitcher the whole row is set to GONE, which also removes its space from the
        // layout.
        if (StrUtl.isEmpty(game.getSavePitcher())) {
            layout.findViewById(R.id.savingPitcherRow).setVisibility(View.GONE);
        } else {
            TextView atext = (TextView) layout.findViewById(R.id.savingPitcherName);
            atext.setText(String.format("%s (%s)", game.getSavePitcher(), winningTeam));
            atext = (TextView) layout.findViewById(R.id.savingPitcherSaves);
            atext.setText("");
        }
    }

    public void setLosingPitcher(GameDetails game) {
        String losingTeam;
        // Uses the same test as setWinningPitcher with the sides swapped, so on a tie the away
        // team is labelled the loser and the two rows never name the same team.
        if (game.getAwayScoreAsNumber() > game.getHomeScoreAsNumber()) {
            losingTeam = game.getHomeTeamAbbrev();
        } else {
            losingTeam = game.getAwayTeamAbbrev();
        }
        TextView atext = (TextView) layout.findViewById(R.id.losingPitcherName);
        atext.setText(StrUtl.isEmpty(game.getLosingPitcher()) ? "N/A" : String.format("%s (%s)", game.getLosingPitcher(), losingTeam));
        atext = (TextView) layout.findViewById(R.id.losingPitcherRecord);
        atext.setText("");
    }

    @Override
    public View getInnerLayout() {
        return layout;
    }
}
