package com.zaldedex.sportacular.component.team;

import android.view.View;

import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.CoreActivity;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

/**
 * Current-game card. It stays hidden until render has run once with a non-null game.
 */
public class TeamCurrGameComp extends TeamGameComp {
    private View layout = null;
    private boolean rendered = false;

    public TeamCurrGameComp(CoreActivity context) {
        super(context);
        // Inflated with no parent, then hidden so an empty card never shows before the first
        // render.
        layout = getLayoutInflater().inflate(R.layout.teampage_currgame, null);
        hide();
    }

    @Override
    public View render() throws Exception {
        // With a null game nothing is written. A card rendered earlier keeps its old values and
        // stays visible.
        if (getGame() != null) {
            // Score
            ViewTK.setText(getFormatter().getTeam1Name(getGame()), layout, R.id.team1TeamName);
            ViewTK.setText(getFormatter().getTeam1Score(getGame()), layout, R.id.team1Score);
            ViewTK.setText(getFormatter().getTeam2Name(getGame()), layout, R.id.team2TeamName);
            ViewTK.setText(getFormatter().getTeam2Score(getGame()), layout, R.id.team2Score);
            // Status lines; each is only set when there is text for it
            String line1 = getStatusLine1Text(getGame());
            if (line1 != null) {
                ViewTK.setText(line1, layout, R.id.gameStatusLine1);
            }
            String line2 = getStatusLine2Text(getGame());
            if (line2 != null) {
                ViewTK.setText(line2, layout, R.id.gameStatusLine2);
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

    public String getStatusLine1Text(GameMVO gameMVO) {
        return gameMVO.getPeriod(); // Q1, H2, etc
    }

    /**
     * Text for the second status line; subclasses may override it.
     * 
     * @param gameMVO the game being shown
     * @return the text, or null to leave the line unchanged
     */
    public String getStatusLine2Text(GameMVO gameMVO) {
        return null;
    }

    @Override
    public void show() {
        if (rendered)
            super.show();
    }
}
