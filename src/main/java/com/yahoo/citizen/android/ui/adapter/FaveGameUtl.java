/*
 * Picks out the games of a week in which a favorite team plays, matching each team's csnid against
 * each game's away and home ids; any exception is logged and turned into an empty result.
 */
package com.yahoo.citizen.android.ui.adapter;

import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.kiwi.collect.Sets;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public class FaveGameUtl {

    /**
     * Returns the games in which one of the favorite teams plays, or an empty
     * set if there are no favorites or the lookup fails.
     */
    public static Set<GameMVO> findGamesToHighlight(Collection<GameMVO> gamesThisWeek, final Set<TeamMVO> faves) {
        Set<GameMVO> gamesToHighlight;
        try {
            if (faves != null && !faves.isEmpty()) {
                // Favorite ids go into a set so each game check is a hash lookup: favorites with
                // ids a and b give {a, b}, and a game whose away id is b is kept.
                Set<String> faveTeamCSNs = Sets.newHashSet();
                for (TeamMVO team : faves)
                    faveTeamCSNs.add(team.getCsnid());

                gamesToHighlight = Sets.newHashSet();

                for (GameMVO game : gamesThisWeek) {
                    if (faveTeamCSNs.contains(game.getAwayTeamCsnId()) //
                        || faveTeamCSNs.contains(game.getHomeTeamCsnId())) {
                        gamesToHighlight.add(game);
                    }
                }

                return gamesToHighlight;
            }
        } catch (Exception ex) {
            SLog.e("Failed to add highlighted games");
            SLog.e(ex);
        }
        
        // Reached when faves is null or empty or the lookup threw; the returned empty set is
        // immutable.
        gamesToHighlight = Collections.emptySet();
        return gamesToHighlight;
    }


}
