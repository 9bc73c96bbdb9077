/*
 * Supplies the list component for the "Today" favorites tab. Its rows come from an injected
 * SeparatedGamesListAdapter, which receives both the sorted games and the favorite teams
 * unchanged.
 */
package com.zaldedex.sportacular.activities.team;

import android.widget.BaseAdapter;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.adapter.SeparatedGamesListAdapter;
import com.yahoo.citizen.vdata.data.Team;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

import java.util.List;
import java.util.Set;

class FavoriteTodayGamesListComponent extends ScoresComponent{

    @Inject
    private SeparatedGamesListAdapter seperatedAdapter;

    public FavoriteTodayGamesListComponent(SportacularActivity activity) {
       super(activity);
    }
    
    @Override
    protected void populateAdapter(List<GameMVO> sortedGames, Set<Team> favoriteTeams) {
       // Unlike FavoritesComponent, this does no sorting and no notify call here; ordering and the
       // favorite teams are left to the separated adapter.
       seperatedAdapter.populateAdapter(sortedGames, favoriteTeams);
    }

    @Override
    public BaseAdapter getAdapter() {
       return seperatedAdapter;
    }
}
