/*
 * Soccer player stats shown for a game, each pairing a stat key with a string resource for its
 * abbreviated label. getSoccerStatTypes gives the fixed display order, which differs from the
 * declaration order.
 */
package com.yahoo.citizen.vdata.data;

import com.zaldedex.sportacular.R;
import com.yahoo.kiwi.collect.Lists;

import java.util.Collections;
import java.util.List;

public enum SoccerPlayerGameStatType {

    SOCCER_GOALS("G", R.string.goals_abbrev),
    SOCCER_YELLOWCARDS("Y", R.string.yellowcards_abbrev),
    SOCCER_REDCARDS("R", R.string.redcards_abbrev),
    SOCCER_OFFENSE_GOALASSISTS("GA", R.string.soccer_assist_abbrev),
    SOCCER_OFFENSE_SHOTS("SHO", R.string.shots_abbrev),
    SOCCER_GOALIE_SAVES("S", R.string.saves_abbrev),
    SOCCER_GOALIE_GOALS_CONCEDED("GC", R.string.goals_against_abbrev);

    private String statKey;
    private int displayRes;
    /**
     * Built lazily on first request and then reused for every later call.
     */
    private static List<SoccerPlayerGameStatType> soccerStatTypes = null;

    private SoccerPlayerGameStatType(String statKey, int displayRes) {
        this.statKey = statKey;
        this.displayRes = displayRes;
    }

    public String getStatKey() {
        return statKey;
    }

    public int getDisplayRes() {
        return displayRes;
    }

    /**
     * Synchronized, so concurrent first calls build one list. The order places the goalie stats
     * before the two card types, which enum declaration order would not. The list is unmodifiable,
     * so callers cannot reorder the shared instance.
     */
    public synchronized static List<SoccerPlayerGameStatType> getSoccerStatTypes()
    {
        if (soccerStatTypes == null)
        {
            soccerStatTypes = Collections.unmodifiableList(Lists.newArrayList(
                    SOCCER_GOALS,
                    SOCCER_OFFENSE_GOALASSISTS,
                    SOCCER_OFFENSE_SHOTS,
                    SOCCER_GOALIE_SAVES,
                    SOCCER_GOALIE_GOALS_CONCEDED,
                    SOCCER_YELLOWCARDS,
                    SOCCER_REDCARDS
            ));
        }
        return soccerStatTypes;
    }

}
