/*
 * Holds the detailed state of one soccer match from JSON: formations, location, game events,
 * substitutions, latest plays and team stats. The three list getters return an empty list when
 * their field is missing, so getLatestPlaysGeneric and getAllSoccerEvents build on them without
 * null checks. getAllSoccerEvents merges game events and substitutions into one list sorted by
 * time. The away and home stat getters pick a team's entry out of teamStats using the inherited
 * team IDs.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.yahoo.citizen.vdata.data.soccer.SoccerEvent;
import com.yahoo.citizen.vdata.data.v2.soccer.TeamFormationYVO;
import com.yahoo.kiwi.collect.Lists;

import java.util.Collections;
import java.util.List;

public class GameDetailsSoccerYVO extends GameSoccerYVO {

    private TeamFormationYVO                   awayFormation;
    private TeamFormationYVO                   homeFormation;
    private String                             location;
    private List<SoccerGameEventYVO>           gameEvents;         
    private List<SoccerGameSubstitutionYVO>    substitutions;        
    private List<SoccerPlayDetailYVO>          latestPlays;         
    private SoccerMatchTeamStatsYVO            teamStats;

    public String getLocation() {
        return location;
    }

    public List<SoccerGameEventYVO> getGameEvents() {
        // When the field is null this returns Collections.emptyList, which cannot be added to;
        // otherwise it returns the field itself, not a copy.
        return gameEvents == null?Collections.<SoccerGameEventYVO>emptyList():gameEvents;
    }

    public List<SoccerGameSubstitutionYVO> getSubstitutions() {
        return substitutions == null?Collections.<SoccerGameSubstitutionYVO>emptyList():substitutions;
    }

    public List<SoccerPlayDetailYVO> getLatestPlays() {
        return latestPlays == null?Collections.<SoccerPlayDetailYVO>emptyList():latestPlays;
    }

    @Override
    public List<PlayDetailYVO> getLatestPlaysGeneric() {
        List<PlayDetailYVO> out = Lists.newArrayList();
        out.addAll(getLatestPlays());
        return out;
    }

    public List<SoccerEvent> getAllSoccerEvents() {
        final List<SoccerEvent> events = Lists.newArrayList();
        events.addAll(getGameEvents());
        events.addAll(getSubstitutions());
        // Collections.sort is stable, so a game event and a substitution with equal times keep the
        // order they were added in, which puts the game event first.
        Collections.sort(events,new SoccerEvent.TimeComparator());
        return events;
    }

    public SoccerMatchTeamStatsYVO getTeamStats() {
        return teamStats;
    }

    public SoccerTeamStatsYVO getAwayTeamStats() {
        // teamStats must be non-null here; the entry is looked up by the value of
        // getAwayTeamCsnId, and getHomeTeamStats does the same with the home value.
        return teamStats.getTeamStatsByYahooId(getAwayTeamCsnId());
    }

    public SoccerTeamStatsYVO getHomeTeamStats() {
        return teamStats.getTeamStatsByYahooId(getHomeTeamCsnId());
    }

    public TeamFormationYVO getAwayFormation() {
        return awayFormation;
    }

    public TeamFormationYVO getHomeFormation() {
        return homeFormation;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a missing list shows as null here even though its getter
        // returns an empty list.
        return "GameDetailsSoccerYVO{" +
                "location='" + location + '\'' +
                ", gameEvents=" + gameEvents +
                ", substitutions=" + substitutions +
                ", latestPlays=" + latestPlays +
                ", teamStats=" + teamStats +
                ", awayFormation=" + awayFormation +
                ", homeFormation=" + homeFormation +
                "} " + super.toString();
    }
}
