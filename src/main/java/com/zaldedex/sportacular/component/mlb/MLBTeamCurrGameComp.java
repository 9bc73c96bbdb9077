/*
 * Supplies the two status lines for a baseball team's current game: the inning, taken from the
 * game's period, and the number of outs.
 */
package com.zaldedex.sportacular.component.mlb;

import com.zaldedex.sportacular.component.team.TeamCurrGameComp;
import com.yahoo.citizen.android.core.CoreActivity;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMlbMVO;

public class MLBTeamCurrGameComp extends TeamCurrGameComp {

    public MLBTeamCurrGameComp(CoreActivity context) {
        super(context);
    }

    @Override
    public String getStatusLine1Text(GameMVO game) {
        return "Inn: " + game.getPeriod();
    }

    @Override
    public String getStatusLine2Text(GameMVO game) {
        String status;
        // Outs are available only on GameMlbMVO; any other game type leaves the second line empty.
        if (game instanceof GameMlbMVO){
            GameMlbMVO mlbGame = (GameMlbMVO)game;
            status = "Outs: " + mlbGame.getOuts();
        } else {
            status = "";
        }
        return status;
    }
}
