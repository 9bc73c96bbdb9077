/*
 * Parses and writes the passing, rushing and receiving leaders of both teams, which are stored as
 * flat JSON keys built from a prefix plus a field suffix, and reports whether each side has at
 * least one leader with a real id.
 */
package com.zaldedex.sportacular.data.football;

import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FootballLeaders implements JSONSerializable {
    private List<FootballLeader> awayLeaders;
    private List<FootballLeader> homeLeaders;
    /**
     * Prefix order fixes the list order, so index 0 is passing, 1 rushing and 2 receiving on each
     * side.
     */
    private final String[] AWAY_PREFIXES = new String[]{"AwayPassingLeader", "AwayRushingLeader", "AwayReceivingLeader"};
    private final String[] HOME_PREFIXES = new String[]{"HomePassingLeader", "HomeRushingLeader", "HomeReceivingLeader"};

    /**
     * Always returns true; missing keys just produce leaders with zero ids and empty strings, so
     * each list always ends up with exactly three entries.
     */
    public boolean fromJSON(JSONObject json) {
        this.awayLeaders = new ArrayList<>(3);
        this.homeLeaders = new ArrayList<>(3);
        buildFromJsonTeamSet(json, this.AWAY_PREFIXES, this.awayLeaders);
        buildFromJsonTeamSet(json, this.HOME_PREFIXES, this.homeLeaders);
        return true;
    }

    private void buildFromJsonTeamSet(JSONObject json, String[] prefixes, List<FootballLeader> leaders) {
        for (String prefix : prefixes) {
            // Keys are the prefix plus a suffix, e.g. "AwayPassingLeader" becomes
            // "AwayPassingLeaderID", "AwayPassingLeaderCSNID", "AwayPassingLeaderName" and
            // "AwayPassingLeaderStats".
            long id = JSUtl.getLong(json, prefix + "ID", 0);
            long csnId = JSUtl.getLong(json, prefix + "CSNID", 0);
            String name = JSUtl.getString(json, prefix + "Name", "");
            leaders.add(new FootballLeader(id, csnId, name, JSUtl.getString(json, prefix + "Stats", "")));
        }
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        buildToJsonTeamSet(json, this.AWAY_PREFIXES, this.awayLeaders);
        buildToJsonTeamSet(json, this.HOME_PREFIXES, this.homeLeaders);
        return json;
    }

    /**
     * Pairs prefixes and leaders by index, so the list must hold at least three entries, as
     * fromJSON guarantees; before fromJSON the lists are null and this throws.
     */
    private void buildToJsonTeamSet(JSONObject json, String[] prefixes, List<FootballLeader> leaders) {
        for (int i = 0; i < prefixes.length; i++) {
            String prefix = prefixes[i];
            FootballLeader leader = leaders.get(i);
            JSUtl.putLong(json, prefix + "ID", leader.getId());
            JSUtl.putLong(json, prefix + "CSNID", leader.getCsnId());
            JSUtl.putString(json, prefix + "Name", leader.getName());
            JSUtl.putString(json, prefix + "Stats", leader.getStats());
        }
    }

    public List<FootballLeader> getAwayLeaders() {
        return this.awayLeaders;
    }

    public List<FootballLeader> getHomeLeaders() {
        return this.homeLeaders;
    }

    public boolean isAwayTeamValid() {
        return assertAtLeast1LeaderIsValid(this.awayLeaders);
    }

    public boolean isHomeTeamValid() {
        return assertAtLeast1LeaderIsValid(this.homeLeaders);
    }

    /**
     * Returns on the first leader with a positive id, e.g. ids 0, 17, 0 give true and ids 0, 0, 0
     * give false; an empty list gives false.
     */
    private boolean assertAtLeast1LeaderIsValid(List<FootballLeader> leaders) {
        for (FootballLeader leader : leaders) {
            if (leader.isValid()) {
                return true;
            }
        }
        return false;
    }
}
