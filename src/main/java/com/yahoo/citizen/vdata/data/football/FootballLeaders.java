/*
 * Reads and writes the passing, rushing and receiving leaders for each side of a football game as
 * flat JSON keys, each made by joining a prefix such as "AwayPassingLeader" with "ID", "CSNID",
 * "Name" or "Stats". fromJSON has to run before toJSON, the getters or the validity checks,
 * because it creates both leader lists. toJSON reads the leaders by index, so list order must
 * match the order of the prefix arrays. The validity checks report whether at least one leader on
 * a side passes FootballLeader.isValid.
 */
package com.yahoo.citizen.vdata.data.football;

import com.google.common.collect.Lists;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;

import java.util.List;

import org.json.JSONObject;

public class FootballLeaders implements JSONSerializable {

    /**
     * Array order fixes list order: index 0 is passing, 1 is rushing and 2 is receiving, for both
     * sides.
     */
    private final String[] AWAY_PREFIXES = { "AwayPassingLeader", "AwayRushingLeader", "AwayReceivingLeader" };
    private final String[] HOME_PREFIXES = { "HomePassingLeader", "HomeRushingLeader", "HomeReceivingLeader" };

    private List<FootballLeader> awayLeaders;
    private List<FootballLeader> homeLeaders;

    @Override
    public boolean fromJSON(final JSONObject obj) {
        // Fresh lists on every call mean a second parse replaces the leaders instead of adding to
        // them; the capacity of 3 matches the prefix count.
        awayLeaders = Lists.newArrayListWithCapacity(3);
        homeLeaders = Lists.newArrayListWithCapacity(3);
        buildFromJsonTeamSet(obj, AWAY_PREFIXES, awayLeaders);
        buildFromJsonTeamSet(obj, HOME_PREFIXES, homeLeaders);
        // Returns true whatever the input, because a missing key just falls back to its default.
        return true;
    }

    /**
     * For the prefix "HomeRushingLeader" this reads "HomeRushingLeaderID",
     * "HomeRushingLeaderCSNID" and so on; missing keys give 0 or "", so exactly one leader is
     * added per prefix.
     */
    private void buildFromJsonTeamSet(final JSONObject obj, final String[] prefixes, final List<FootballLeader> leaders) {
        for (final String prefix : prefixes) {
            final long id   = JSUtl.getLong(obj, prefix + "ID",   0L);
            final long csnId= JSUtl.getLong(obj, prefix + "CSNID",0L);
            final String name= JSUtl.getString(obj, prefix + "Name","");
            final String stats= JSUtl.getString(obj, prefix + "Stats","");
            leaders.add(new FootballLeader(id, csnId, name, stats));
        }
    }

    @Override
    public JSONObject toJSON() {
        final JSONObject obj = new JSONObject();
        buildToJsonTeamSet(obj, AWAY_PREFIXES, awayLeaders);
        buildToJsonTeamSet(obj, HOME_PREFIXES, homeLeaders);
        return obj;
    }

    /**
     * leaders.get(i) needs at least as many leaders as prefixes, which fromJSON provides.
     */
    private void buildToJsonTeamSet(final JSONObject obj, final String[] prefixes, final List<FootballLeader> leaders) {
        for (int i = 0; i < prefixes.length; i++) {
            final String prefix = prefixes[i];
            final FootballLeader leader = leaders.get(i);
            JSUtl.putLong(obj, prefix + "ID", leader.getId());
            JSUtl.putString(obj, prefix + "CSNID", leader.getPlayerCsnId());
            JSUtl.putString(obj, prefix + "Name", leader.getName());
            JSUtl.putString(obj, prefix + "Stats", leader.getStats());
        }
    }

    public List<FootballLeader> getAwayLeaders() { return awayLeaders; }
    public List<FootballLeader> getHomeLeaders() { return homeLeaders; }

    public boolean isAwayTeamValid() {
        return assertAtLeast1LeaderIsValid(awayLeaders);
    }

    public boolean isHomeTeamValid() {
        return assertAtLeast1LeaderIsValid(homeLeaders);
    }

    /**
     * An empty list gives false; the loop stops at the first valid leader.
     */
    private boolean assertAtLeast1LeaderIsValid(final List<FootballLeader> leaders) {
        for (final FootballLeader leader : leaders) if (leader.isValid()) return true;
        return false;
    }

}
