/*
 * Soccer defaults: a soccer-specific team label, game tabs opened in SoccerGameTabActivity, a
 * single period per game and the soccer icon.
 */
package com.zaldedex.sportacular.sportcfg;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.game.soccer.SoccerGameTabActivity;

public abstract class BaseSoccerConfig extends SportConfig {

    @Override
    protected int getTeamLabel() {
        return R.string.soccer_teams_label;
    }

    @Override
    public Class<? extends Context> getGameTabActivityClass(){
        return SoccerGameTabActivity.class;
    }

    @Override
    public int getNumPeriods() {
        return 1;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_soccer;
    }

}
