/*
 * Holds one region's vote counts for the two teams of a game and maps them to and from JSON under
 * the KEY_ constants. It also derives display values from those counts. Percentages are whole
 * numbers computed for team 1 with integer division, and team 2 gets the remainder to 100. A
 * formatted 0% is shown as the NO_VOTES marker, and getTeamPercentFormatted picks between the two
 * teams by id.
 */
package com.yahoo.citizen.vdata.data.picks;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;

import org.json.JSONObject;

/**
 * Represents the pick totals of a single region (state)
 */
public class GamePickRegionTotal
    extends BaseObject
    implements JSONSerializable {

    /**
     * Shown instead of "0%", and for a team id that matches neither team.
     */
    private static final String NO_VOTES = "--";

    /** region's id */
    private int region;

    /** which state id this state represents */
    private String state;

    /** id of team 1 */
    private long team1Id;

    /** total votes by this state for team 1 */
    private int team1Total;

    /** id of team 2 */
    private long team2Id;

    /** total votes from this state for team 2 */
    private int team2Total;

    private static final String KEY_REGION_ID = "RegionID";
    private static final String KEY_STATE_ID = "State";
    private static final String KEY_TEAM1_ID = "Team1ID";
    private static final String KEY_TEAM1_TOTAL = "Team1Total";
    private static final String KEY_TEAM2_ID = "Team2ID";
    private static final String KEY_TEAM2_TOTAL = "Team2Total";

    @Override
    public boolean fromJSON(JSONObject jo) {
        // Set to -1 when RegionID is missing, which makes fromJSON return false; the other fields
        // still get their defaults.
        this.region     = JSUtl.getInt(jo, KEY_REGION_ID, -1);
        this.state      = JSUtl.getString(jo, KEY_STATE_ID, "");
        this.team1Id    = JSUtl.getLong(jo, KEY_TEAM1_ID, 0);
        this.team1Total = JSUtl.getInt(jo, KEY_TEAM1_TOTAL, 0);
        this.team2Id    = JSUtl.getLong(jo, KEY_TEAM2_ID, 0);
        this.team2Total = JSUtl.getInt(jo, KEY_TEAM2_TOTAL, 0);
        return region >= 0;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jo = new JSONObject();
        JSUtl.putInt(jo, KEY_REGION_ID, this.region);
        JSUtl.putString(jo, KEY_STATE_ID, this.state);
        JSUtl.putLong(jo, KEY_TEAM1_ID, this.team1Id);
        JSUtl.putInt(jo, KEY_TEAM1_TOTAL, team1Total);
        JSUtl.putLong(jo, KEY_TEAM2_ID, this.team2Id);
        JSUtl.putInt(jo, KEY_TEAM2_TOTAL, this.team2Total);
        return jo;
    }

    public int getRegion() {
        return region;
    }

    public String getState() {
        return state;
    }

    public long getTeam1Id() {
        return team1Id;
    }

    public int getTeam1Total() {
        return team1Total;
    }

    public long getTeam2Id() {
        return team2Id;
    }

    public int getTeam2Total() {
        return team2Total;
    }

    public long getTotal() {
        return team1Total + team2Total;
    }

    /**
     * True when both totals are equal, including the no-votes case of 0 and 0.
     */
    public boolean isEven() {
        return team1Total == team2Total;
    }

    public int getTeam1Percent() {
        // The isEven check keeps a zero total away from the division. Otherwise integer division
        // truncates: e.g. 1 and 2 votes give 100/3 = 33 for team 1 and 67 for team 2.
        return (int) (isEven() ? 50 : team1Total * 100 / getTotal());
    }

    public int getTeam2Percent() {
        return 100 - getTeam1Percent();
    }

    public String getTotalFormatted() {
        // Groups thousands with the default locale's separator, e.g. 12345 becomes "12,345" in an
        // English locale.
        return String.format("%,d", getTotal());
    }

    public String getTeam1PercentFormatted() {
        return getFormattedPercent(getTeam1Percent());
    }

    public String getTeam2PercentFormatted() {
        return getFormattedPercent(getTeam2Percent());
    }

    private String getFormattedPercent(int percent) {
        // A team with no votes against a nonzero total, e.g. 0 versus 5, formats as "0%" and is
        // replaced by "--", while the other side shows "100%".
        String formattedValue = String.format("%d%%", percent);
        if (formattedValue.equals("0%"))
            formattedValue = NO_VOTES;
        return formattedValue;
    }

    public String getTeamPercentFormatted(long teamId) {
        // Team 1 is checked first, so equal ids always give team 1's percent.
        return teamId == this.team1Id
               ? getTeam1PercentFormatted()
               : (teamId == this.team2Id
                  ? getTeam2PercentFormatted()
                  : NO_VOTES);
    }


    @Override
    public String toString() {
        return "GamePickRegionTotal [region=" + region + ", state=" + state
               + ", team1Id=" + team1Id + ", team1Total=" + team1Total
               + ", team2Id=" + team2Id + ", team2Total=" + team2Total + "]";
    }
}
