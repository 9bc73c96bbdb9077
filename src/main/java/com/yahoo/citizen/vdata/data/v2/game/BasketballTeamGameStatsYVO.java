/*
 * Team box-score counts for one basketball game, held read-only. All fields are primitive ints, so
 * an absent value reads as 0 and cannot be told apart from a real zero, unlike the boxed fields in
 * the other stat classes.
 */
package com.yahoo.citizen.vdata.data.v2.game;

public class BasketballTeamGameStatsYVO{

    /**
     * Made and attempted counts come in pairs per shot type; no percentage is stored, so any rate
     * is derived from the pair.
     */
    private int madeFg;
    private int attFg;
    private int made3p;
    private int att3p;
    private int madeFt;
    private int attFt;
    /**
     * offensiveRebounds and rebounds are separate fields; neither is computed from the other here.
     */
    private int offensiveRebounds;
    private int rebounds;
    private int assists;
    private int turnovers;
    private int steals;
    private int blockedShots;
    private int personalFouls;


    public int getMadeFg(){
        return madeFg;
    }

    public int getAttFg(){
        return attFg;
    }

    public int getMade3p(){
        return made3p;
    }

    public int getAtt3p(){
        return att3p;
    }

    public int getMadeFt(){
        return madeFt;
    }

    public int getAttFt(){
        return attFt;
    }

    public int getOffensiveRebounds(){
        return offensiveRebounds;
    }

    public int getRebounds(){
        return rebounds;
    }

    public int getAssists(){
        return assists;
    }

    public int getTurnovers(){
        return turnovers;
    }

    public int getSteals(){
        return steals;
    }

    public int getBlockedShots(){
        return blockedShots;
    }

    public int getPersonalFouls(){
        return personalFouls;
    }

    @Override
    public String toString(){
        return "BasketballTeamGameStatsYVO [madeFg=" + madeFg + ", attFg=" + attFg + ", made3p=" + made3p + ", att3p=" + att3p
                + ", madeFt=" + madeFt + ", attFt=" + attFt + ", offensiveRebounds=" + offensiveRebounds + ", rebounds=" + rebounds
                + ", assists=" + assists + ", turnovers=" + turnovers + ", steals=" + steals + ", blockedShots=" + blockedShots + ", personalFouls=" + personalFouls + "]";
    }
}
