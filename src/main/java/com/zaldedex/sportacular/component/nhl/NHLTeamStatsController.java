/*
 * Wraps NHLTeamStatsComponent in a module titled with the team_stats string. render forwards the
 * game to the wrapped component, and that component's view serves as the module's inner layout.
 */
package com.zaldedex.sportacular.component.nhl;

import android.view.View;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.ModuleComponent;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

public class NHLTeamStatsController extends ModuleComponent {

    private final NHLTeamStatsComponent component;

    public NHLTeamStatsController(SportacularActivity activity, GameYVO game) {
        super(activity, activity.getString(R.string.team_stats));
        this.component = new NHLTeamStatsComponent(activity, game);
    }

    public void render(GameYVO gameDetails) {
        component.render(gameDetails);
    }

    @Override
    protected View getInnerLayout() {
        return component.getView();
    }

}
