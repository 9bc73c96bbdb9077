/*
 * Shows a team's last game: date, team names, scores, period status and a winner marker. The
 * layout starts hidden, and render must follow setGame for anything to appear.
 */
package com.zaldedex.sportacular.component.team;

import android.view.View;

import com.google.inject.Inject;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.CoreActivity;
import com.yahoo.citizen.common.DateUtil;

public class TeamLastGameComp extends TeamGameComp {
    private View layout = null;
    private boolean rendered = false;

    @Inject
    private SportConfigFactory sportConfigFactory;

    public TeamLastGameComp(CoreActivity activity) {
        super(activity);
        layout = getLayoutInflater().inflate(R.layout.teampage_lastgame, null);
        hide();
    }

    @Override
    public View render() throws Exception {
        // With no game, nothing is set and rendered stays false, so the show() call below keeps
        // the view hidden.
        if (getGame() != null) {
            ViewTK.setText(String.format("(%s)", DateUtil.toString_EEEMdd(getGame().getStartTime())), layout, R.id.gameDate);
            ViewTK.setText(getFormatter().getTeam1Name(getGame()), layout, R.id.team1TeamName);
            ViewTK.setText(getFormatter().getTeam1Score(getGame()), layout, R.id.team1Score);
            ViewTK.setText(getFormatter().getTeam2Name(getGame()), layout, R.id.team2TeamName);
            ViewTK.setText(getFormatter().getTeam2Score(getGame()), layout, R.id.team2Score);
            ViewTK.setText(getGame().getPeriod(), layout, R.id.gameStatus);
            // equals is called on the team id, so a null winning id matches neither team. In a tie
            // both markers keep whatever visibility they already had.
            Long winningCsnId = getGame().getWinningTeamCsnid();
            // At most one branch applies when the team ids differ, and it shows one marker while
            // hiding the other.
            if (getFormatter().getTeam1CsnId(getGame()).equals(winningCsnId)) {
                ViewTK.setVisible(layout, R.id.team1Winner);
                ViewTK.setInvisible(layout, R.id.team2Winner);
            }
            if (getFormatter().getTeam2CsnId(getGame()).equals(winningCsnId)) {
                ViewTK.setInvisible(layout, R.id.team1Winner);
                ViewTK.setVisible(layout, R.id.team2Winner);
            }
            rendered = true;
        }
        show();
        return getView();
    }

    @Override
    public View getView() {
        return layout;
    }

    /**
     * Gating on rendered stops an outside show() from revealing an empty layout before a game has
     * been drawn.
     */
    @Override
    public void show() {
        if (rendered)
            super.show();
    }
}
