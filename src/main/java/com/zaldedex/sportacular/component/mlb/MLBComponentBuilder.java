/*
 * Supplies the MLB implementations of the game-details controllers, creating a new controller on
 * each call for the in-game, pre-game and post-game pages and for the line score. Each method
 * simply passes its arguments on to the matching MLB class's constructor.
 */
package com.zaldedex.sportacular.component.mlb;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.sportacular.component.GameDetailsComponentBuilder;
import com.zaldedex.sportacular.component.GameDetailsRootModule;
import com.zaldedex.sportacular.component.LineScoreController;

public class MLBComponentBuilder extends GameDetailsComponentBuilder
{
    public GameDetailsRootModule buildInGameDetailsController(SportacularActivity activity_, Game game_, ViewGroup pageLayout_)
    {
        return new MLBInGameDetailsController(activity_, game_, pageLayout_);
    }

    public GameDetailsRootModule buildPreGameDetailsController(SportacularActivity activity_, Game game_, ViewGroup pageLayout_)
    {
        return new MLBPreGameDetailsController(activity_, game_, pageLayout_);
    }

    public GameDetailsRootModule buildPostGameDetailsController(SportacularActivity activity_, Game game_, ViewGroup pageLayout_)
    {
        return new MLBPostGameDetailsController(activity_, game_, pageLayout_);
    }

    /**
     * Unlike the three page controllers, the line score controller is given no page layout.
     */
    public LineScoreController buildLineScoresController(SportacularActivity activity_, Game game_)
    {
        return new MLBLineScoreController(activity_, game_);
    }

}
