/*
 * List component used for the Past, Yesterday and Future favorites tabs. It sorts incoming games
 * by start time and loads them into an injected GamesListAdapter; the favorite teams are ignored.
 */
package com.zaldedex.sportacular.activities.team;

import android.widget.BaseAdapter;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.core.adapter.GamesListAdapter;
import com.yahoo.citizen.vdata.data.Team;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class FavoritesComponent extends ScoresComponent {

    @Inject private GamesListAdapter adapter;

    public FavoritesComponent(SportacularActivity favoritesActivity) {
        super(favoritesActivity);
    }

    @Override
    protected void populateAdapter(List<GameMVO> sortedGames, Set<Team> favoriteTeams) {
    	// Sorts the caller's list in place, so the list passed in must be modifiable.
    	Collections.sort(sortedGames, GameMVO.ORDERING_StartTime);
    	adapter.updateGames(sortedGames);
        // Tells the attached list view to redraw after the data swap.
        adapter.notifyDataSetChanged();
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }
}
