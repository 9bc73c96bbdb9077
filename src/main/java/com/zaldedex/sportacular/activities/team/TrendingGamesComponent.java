/*
 * Shows trending games under a single section header, "Trending Games". An injected
 * GamesListAdapter sits inside a SeparatedListAdapter, whose headers are drawn by
 * ScoresListTitleAdapter. New games go into the inner adapter, while the outer wrapper is the
 * adapter exposed and notified. The favorite teams argument is ignored.
 */
package com.zaldedex.sportacular.activities.team;

import android.widget.BaseAdapter;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.core.adapter.GamesListAdapter;
import com.yahoo.citizen.android.core.adapter.SeparatedListAdapter;
import com.yahoo.citizen.android.ui.adapter.ScoresListTitleAdapter;
import com.yahoo.citizen.vdata.data.Team;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

import java.util.List;
import java.util.Set;

public class TrendingGamesComponent extends ScoresComponent {

    @Inject private GamesListAdapter gamesAdapter;
    /**
     * Outer adapter returned by getAdapter; its only section is gamesAdapter.
     */
    private final SeparatedListAdapter<String> titleAdapter;

    public TrendingGamesComponent(SportacularActivity trendingGamesActivity) {
        super(trendingGamesActivity);
        titleAdapter = new SeparatedListAdapter<String>(new ScoresListTitleAdapter(trendingGamesActivity));
        titleAdapter.addSection("Trending Games", gamesAdapter);
    }
    
    @Override
    protected void populateAdapter(List<GameMVO> sortedGames, Set<Team> favoriteTeams) {
    	gamesAdapter.updateGames(sortedGames);
        // Notifies the outer wrapper, the adapter the list view is bound to, rather than
        // gamesAdapter.
        titleAdapter.notifyDataSetChanged();
    }

    @Override
    public BaseAdapter getAdapter() {
        return titleAdapter;
    }
}
