/*
 * Game list with one section whose header is hidden, highlighting games that FaveGameUtl picks
 * from the user's favorite teams. The constructor wraps the injected GamesListAdapter in a
 * single-section SeparatedListAdapter. populateAdapter fills the inner adapter and notifies the
 * outer one, and getAdapter returns the outer one for ScoresComponent to display.
 */
package com.zaldedex.sportacular.activities.team;

import android.widget.BaseAdapter;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.GamesListAdapter;
import com.yahoo.citizen.android.core.adapter.SeparatedListAdapter;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.ui.adapter.FaveGameUtl;
import com.yahoo.citizen.android.ui.adapter.SectionHeaderTitleAdapter;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

import java.util.List;
import java.util.Set;

// lists all games in a single section with its header hidden
public class NoSportGameListComponent extends ScoresComponent {
    private final Lazy<GamesListAdapter> gamesAdapter = Lazy.attain(this, GamesListAdapter.class);
    private final Lazy<FavoriteTeamsService> favesService = Lazy.attain(this, FavoriteTeamsService.class);

    private final SeparatedListAdapter<String> titleAdapter;

    public NoSportGameListComponent(SportacularActivity gamesActivity, OnRefreshCallback callback, int titleStringId) {
        super(gamesActivity, callback);

        titleAdapter = new SeparatedListAdapter<String>(new SectionHeaderTitleAdapter(gamesActivity));
        // The title from titleStringId is kept as the section key and stays hidden while headers
        // are hidden.
        titleAdapter.addSection(getResources().getString(titleStringId), gamesAdapter.get());
        titleAdapter.setHeadersHidden(true);
    }

    @Override
    protected void populateAdapter(List<GameMVO> allGames, Set<TeamMVO> teams) {
        // Highlighting uses the favorites held by the service at render time, not the teams
        // argument.
        Set<TeamMVO> teamFaves = favesService.get().getFavorites();
        Set<GameMVO> gamesToHighlight = FaveGameUtl.findGamesToHighlight(allGames, teamFaves);

        gamesAdapter.get().setShowDate(true);
        gamesAdapter.get().addAllGamesToHighlightList(gamesToHighlight);
        gamesAdapter.get().updateGames(allGames);
        gamesAdapter.get().setShowCollegeImage(true);

        // Notifying the outer adapter lets its single section pick up the rows just placed in the
        // inner adapter.
        titleAdapter.notifyDataSetChanged();
    }

    @Override
    public BaseAdapter getAdapter() {
        return titleAdapter;
    }
}
