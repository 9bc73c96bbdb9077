/*
 * Extracts one side's seed, ids, names and abbreviation from a tourney game, choosing either the
 * team 1 or the team 2 getters once in the constructor.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.mobile.ysports.bracket.view.BracketBaseMatchupView;

public class TourneyTeamVo extends BaseObject {
    private Integer seed;
    private String yahooId;
    private String csnId;
    private String name;
    private String shortName;
    private String abbrev;

    /**
     * The game must be non-null, because both branches call its getters. The six fields are set
     * only here, and the class has no setters for them.
     */
    public TourneyTeamVo(TourneyBracketGameMvo game, BracketBaseMatchupView.Team1Team2 whichTeam) {

        // Only TEAM1 selects the team 1 getters. Any other value, including null, falls through to
        // the team 2 branch.
        if (whichTeam ==  BracketBaseMatchupView.Team1Team2.TEAM1) {
            seed = game.getTeam1Seed();
            yahooId = game.getTeam1YahooId();
            csnId = game.getTeam1CsnId();
            name = game.getTeam1Name();
            shortName = game.getTeam1ShortName();
            abbrev = game.getTeam1Abbrev();
        } else {
            seed = game.getTeam2Seed();
            yahooId = game.getTeam2YahooId();
            csnId = game.getTeam2CsnId();
            name = game.getTeam2Name();
            shortName = game.getTeam2ShortName();
            abbrev = game.getTeam2Abbrev();
        }
    }

    public Integer getSeed() {
        return seed;
    }

    public String getYahooId() {
        return yahooId;
    }

    public String getCsnId() {
        return csnId;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getAbbrev() {
        return abbrev;
    }

    @Override
    public String toString() {
        // Lists all six fields in declaration order.
        return "TourneyTeamVo [seed=" + seed + ", yahooId=" + yahooId + ", csnId=" + csnId + ", name=" + name + ", shortName="
                + shortName + ", abbrev=" + abbrev + "]";
    }

}
