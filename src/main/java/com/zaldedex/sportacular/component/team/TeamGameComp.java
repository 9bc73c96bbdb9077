/*
 * Base for team-page game components; holds the game being shown and a formatter resolved from the
 * sport config for that game's sport. Subclasses read both through the getters while rendering.
 */
package com.zaldedex.sportacular.component.team;

import com.google.inject.Inject;
import com.zaldedex.sportacular.SportConfigFactory;
import com.yahoo.citizen.android.core.ComponentOld;
import com.yahoo.citizen.android.core.CoreActivity;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

/**
 * Team Game - COMPONENT BASE CLASS
 */
public abstract class TeamGameComp extends ComponentOld {
    private GameMVO game;
    private Formatter formatter;
    @Inject
    private SportConfigFactory sportConfigFactory;

    public TeamGameComp(CoreActivity activity) {
        super(activity);
    }

    public GameMVO getGame() {
        return game;
    }

    public void setGame(GameMVO game) {
        this.game = game;
        // A null game leaves the previous formatter in place, so callers check getGame() before
        // formatting.
        if (game != null) {
            this.formatter = sportConfigFactory.getConfig(game.getSport()).getCompFactory().getFormatter();
        }
    }

    public Formatter getFormatter() {
        return formatter;
    }
}
