/*
 * Team totals for one basketball game, read from a JSON object whose keys carry an "@" prefix.
 * fromJSON is the only place the thirteen int counts are assigned, so every getter returns 0 until
 * it has run. After that the getters and toString just report the stored values.
 */
package com.yahoo.citizen.vdata.data.basketball;

import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;

import org.json.JSONObject;

public class TeamGameStatsBasketball implements JSONSerializable {

    /**
     * Shot counts come in made/attempted pairs for field goals, three-pointers and free throws; no
     * percentages are derived from them here.
     */
    private int madeFg;
    private int attFg;
    private int made3p;
    private int att3p;
    private int madeFt;
    private int attFt;
    private int offensiveRebounds;
    private int rebounds;
    private int assists;
    private int turnovers;
    private int steals;
    private int blockedShots;
    private int personalFouls; 

    
    /**
     * Each key is read independently through JSUtl.getInteger with 0 as the fallback argument, so
     * one absent key does not affect the others. The method returns true whatever the input.
     */
    @Override
    public boolean fromJSON(JSONObject json) {
        madeFg              = JSUtl.getInteger(json, "@MadeFG",0);
        attFg               = JSUtl.getInteger(json, "@AttemptFG",0);
        made3p              = JSUtl.getInteger(json, "@Made3P",0);
        att3p               = JSUtl.getInteger(json, "@Attempt3P",0);
        madeFt              = JSUtl.getInteger(json, "@MadeFT",0);
        attFt               = JSUtl.getInteger(json, "@AttemptFT",0);
        offensiveRebounds   = JSUtl.getInteger(json, "@OffensiveRebounds",0);
        rebounds            = JSUtl.getInteger(json, "@Rebounds",0);
        assists             = JSUtl.getInteger(json, "@Assists",0);
        turnovers           = JSUtl.getInteger(json, "@Turnovers",0);
        steals              = JSUtl.getInteger(json, "@Steals",0);
        blockedShots        = JSUtl.getInteger(json, "@BlockedShots",0);
        personalFouls       = JSUtl.getInteger(json, "@PersonalFouls",0);
        return true;
    }

    @Override
    public JSONObject toJSON() {
        return new JSONObject();
    }

    public int getMadeFg() {
        return madeFg;
    }

    public int getAttFg() {
        return attFg;
    }

    public int getMade3p() {
        return made3p;
    }

    public int getAtt3p() {
        return att3p;
    }

    public int getMadeFt() {
        return madeFt;
    }

    public int getAttFt() {
        return attFt;
    }

    public int getOffensiveRebounds() {
        return offensiveRebounds;
    }

    public int getRebounds() {
        return rebounds;
    }

    public int getAssists() {
        return assists;
    }

    public int getTurnovers() {
        return turnovers;
    }

    public int getSteals() {
        return steals;
    }

    public int getBlockedShots() {
        return blockedShots;
    }

    public int getPersonalFouls() {
        return personalFouls;
    }

    /**
     * Prints all thirteen counts in field order; it is the only text form of this object, because
     * toJSON carries none of them.
     */
    @Override
    public String toString() {
        return "TeamGameStatsBasketball [madeFg=" + madeFg + ", attFg=" + attFg + ", made3p=" + made3p + ", att3p=" + att3p
                + ", madeFt=" + madeFt + ", attFt=" + attFt + ", offensiveRebounds=" + offensiveRebounds + ", rebounds=" + rebounds
                + ", assists=" + assists + ", turnovers=" + turnovers + ", steals=" + steals + ", blockedShots=" + blockedShots + ", personalFouls=" + personalFouls + "]";
    }

}
