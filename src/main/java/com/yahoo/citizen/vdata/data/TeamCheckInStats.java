/*
 * Holds one team's check-in counts for a game, read from the top level of a game's JSON, where the
 * key that carries the total also tells whether the team is home or away. fromJSON first picks the
 * side from whichever total key is present, then reads the team id, four regional counts and two
 * colours, and succeeds only for a positive team id. toJSON reverses this, writing the total under
 * the home or away key according to awayHome, and produces an empty object when no side has been
 * set. Getters and setters expose the same fields for callers that build or read the stats
 * directly.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;

import org.json.JSONObject;

/**
 * Check-in stats for one team of a game.
 * The json attributes are all defined at the same level as the game attributes.
 * Specifically these are the json attributes, at top level, if  the team checked in are the away team
 * "numCheckInsForAwayTeamForThisGame":11,"id":2607,
 * "teamCheckInsWest":3,"teamCheckInsSouth":3,"teamCheckInsMidWest":3,"teamCheckInsNorthEast":2
 * At top level, if the team that checked in are the home team
 * "numCheckInsForHomeTeamForThisGame":43,"id":2611,
 * "teamCheckInsWest":10,"teamCheckInsSouth":11,"teamCheckInsMidWest":12,"teamCheckInsNorthEast":10
 */
public class TeamCheckInStats extends BaseObject implements JSONSerializable {

    /**
     * Whether this team object is either for an away team or a home team.
     * Used to know the correct number of checked in total for that team.
     */
    private AwayHome awayHome = null;

    private long teamId = 0;
    private int checkInsWest = 0;
    private int checkInsSouth = 0;
    private int checkInsMidWest = 0;
    private int checkInsNorthEast = 0;
    /**
     * Total for this team's side, taken from whichever total key was present; it is read on its
     * own and is never computed from the four regional counts.
     */
    private int checkInsTotal = 0;
    /**
     * Colours default to empty strings rather than null, and fromJSON uses the same default when
     * the keys are missing.
     */
    private String primaryColor = "";
    private String secondaryColor = "";

    @Override
    public boolean fromJSON(JSONObject json) {
        boolean r = false;
        if (json != null) {
            try {
                // Home is checked first, so when both total keys are present the object is read as
                // the home team and the away total is ignored. If neither key exists, the method
                // returns false before reading anything else, leaving awayHome and every count at
                // their defaults.
                if (JSUtl.hasKey(json, "numCheckInsForHomeTeamForThisGame")) {
                    setAwayHome(AwayHome.HOME);
                    setCheckInsTotal(JSUtl.getInt(json, "numCheckInsForHomeTeamForThisGame", 0));
                } else if (JSUtl.hasKey(json, "numCheckInsForAwayTeamForThisGame")) {
                    setAwayHome(AwayHome.AWAY);
                    setCheckInsTotal(JSUtl.getInt(json, "numCheckInsForAwayTeamForThisGame", 0));
                } else {
                    // Neither home nor away...return
                    return r;
                }

                // The team id comes from the shared "id" key. With the class comment's away
                // sample, the object becomes AWAY with total 11, team id 2607, and West, South,
                // MidWest and NorthEast counts of 3, 3, 3 and 2.
                setTeamId(JSUtl.getLong(json, "id", 0L));
                setCheckInsWest(JSUtl.getInt(json, "teamCheckInsWest", 0));
                setCheckInsSouth(JSUtl.getInt(json, "teamCheckInsSouth", 0));
                setCheckInsMidWest(JSUtl.getInt(json, "teamCheckInsMidWest", 0));
                setCheckInsNorthEast(JSUtl.getInt(json, "teamCheckInsNorthEast", 0));
                setPrimaryColor(JSUtl.getString(json, "primaryColor", ""));
                setSecondaryColor(JSUtl.getString(json, "secondaryColor", ""));

                // A missing or zero id fails the load, but the fields already set keep their
                // values.
                if (getTeamId() > 0) {
                    r = true;
                }
            } catch (Exception e) {
                // An exception is logged and leaves r false, so the caller sees a failed load.
                log().error(e);
            }
        }
        return r;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject r;
        try {
            // Without a side the total has no key to go under, so an empty object is returned; an
            // empty object is also what any exception produces.
            if (getAwayHome() != null) {
                r = new JSONObject();

                // Every value other than AWAY writes the home key, which fromJSON reads back as
                // HOME.
                if (AwayHome.AWAY.equals(getAwayHome())) {
                    JSUtl.putInt(r, "numCheckInsForAwayTeamForThisGame", getCheckInsTotal());
                } else {
                    JSUtl.putInt(r, "numCheckInsForHomeTeamForThisGame", getCheckInsTotal());
                }

                JSUtl.putLong(r, "id", getTeamId());
                JSUtl.putInt(r, "teamCheckInsWest", getCheckInsWest());
                JSUtl.putInt(r, "teamCheckInsSouth", getCheckInsSouth());
                JSUtl.putInt(r, "teamCheckInsMidWest", getCheckInsMidWest());
                JSUtl.putInt(r, "teamCheckInsNorthEast", getCheckInsNorthEast());
                JSUtl.putString(r, "primaryColor", getPrimaryColor());
                JSUtl.putString(r, "secondaryColor", getSecondaryColor());
            } else {
                r = new JSONObject();
            }
        } catch (Exception e) {
            log().error(e);
            r = new JSONObject();
        }

        return r;
    }

    public AwayHome getAwayHome() {
        return awayHome;
    }

    public void setAwayHome(AwayHome awayHome) {
        this.awayHome = awayHome;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public int getCheckInsWest() {
        return checkInsWest;
    }

    public void setCheckInsWest(int checkInsWest) {
        this.checkInsWest = checkInsWest;
    }

    public int getCheckInsSouth() {
        return checkInsSouth;
    }

    public void setCheckInsSouth(int checkInsSouth) {
        this.checkInsSouth = checkInsSouth;
    }

    public int getCheckInsMidWest() {
        return checkInsMidWest;
    }

    public void setCheckInsMidWest(int checkInsMidWest) {
        this.checkInsMidWest = checkInsMidWest;
    }

    public int getCheckInsNorthEast() {
        return checkInsNorthEast;
    }

    public void setCheckInsNorthEast(int checkInsNorthEast) {
        this.checkInsNorthEast = checkInsNorthEast;
    }

    public int getCheckInsTotal() {
        return checkInsTotal;
    }

    public void setCheckInsTotal(int checkInsTotal) {
        this.checkInsTotal = checkInsTotal;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public String[] getValues() {
        return null;
    }

}
