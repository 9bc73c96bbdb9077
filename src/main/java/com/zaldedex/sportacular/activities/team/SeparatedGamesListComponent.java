/*
 * Game list backed by a SeparatedGamesListAdapter, created on first use with the college-image
 * flag set. populateAdapter passes the games and teams straight to that adapter.
 */
package com.zaldedex.sportacular.activities.team;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.adapter.SeparatedGamesListAdapter;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

import java.util.List;
import java.util.Set;

class SeparatedGamesListComponent extends ScoresComponent {
    private SeparatedGamesListAdapter seperatedAdapter;
    private boolean showCollegeImage;

    public SeparatedGamesListComponent(SportacularActivity activity, OnRefreshCallback callback, boolean showCollegeImage) {
        super(activity, callback);
        this.showCollegeImage = showCollegeImage;
    }

    @Override
    protected void populateAdapter(List<GameMVO> pastGames, Set<TeamMVO> teams) {
        getAdapter().populateAdapter(pastGames, teams);
    }

    @Override
    public SeparatedGamesListAdapter getAdapter() {
        // Created on the first call and reused afterwards, so settings made through getAdapter
        // stay on the instance that is later filled and shown.
        if (seperatedAdapter == null) {
            seperatedAdapter = new SeparatedGamesListAdapter(getActivity());
            seperatedAdapter.setShowCollegeImage(showCollegeImage);
        }
        return seperatedAdapter;
    }
}
