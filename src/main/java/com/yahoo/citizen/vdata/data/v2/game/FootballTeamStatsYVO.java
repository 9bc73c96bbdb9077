/*
 * Read-only team statistics for one football game. Most values are boxed Integers, so a missing
 * stat reads as null and must be checked before unboxing. The two averages are Strings instead, so
 * they arrive already formatted and cannot be summed or compared numerically without parsing. The
 * fields fall into an offensive block and a later block of defensive and special-teams figures.
 * toString prints every field, though in a slightly different order from the getters.
 */
package com.yahoo.citizen.vdata.data.v2.game;

public class FootballTeamStatsYVO{
    private Integer firstDowns;
    /**
     * Third- and fourth-down values are made/attempt pairs with no stored rate; for example, 5
     * made of 12 attempts works out to about 41.7 percent when derived.
     */
    private Integer thirdDownsMade;
    private Integer thirdDownAttempts;
    private Integer fourthDownsMade;
    private Integer fourthDownAttempts;
    private Integer passingYards;
    private Integer rushingYards;
    private Integer penalties;
    private Integer penaltyYards;
    private Integer fumblesLost;
    /**
     * interceptionsThrown and the later interceptions field are two separate values, and toString
     * prints both.
     */
    private Integer interceptionsThrown;
    /**
     * Possession is stored as a total number of seconds, so a display such as 30:45 must be
     * derived; for example, 1845 gives 30 minutes and 45 seconds.
     */
    private Integer secondsOfPossession;
    /**
     * The three play counts are independent fields; nothing here checks that rushing and passing
     * plays add up to totalPlays.
     */
    private Integer totalPlays;
    private Integer rushingPlays;
    private Integer passingPlays;
    /**
     * A String rather than a number, unlike the neighboring counts.
     */
    private String avgGainPerPlay;
    private Integer totalYards;
    private Integer punts;
    /**
     * Also a String, so sorting or averaging it across games needs parsing first.
     */
    private String avgPunt;
    /**
     * timesSacked and sackYardsLost are separate from sacks and sackYards further down; each pair
     * has its own getters.
     */
    private Integer timesSacked;
    private Integer sackYardsLost;
    private Integer safeties;
    private Integer blockedKicks;
    private Integer returnYards;
    private Integer returnTouchdowns;
    private Integer fumbleRecoveries;
    /**
     * From here on, the fields are mostly defensive figures, including the allowed-yardage totals.
     */
    private Integer pointsAllowedTotal;
    private Integer interceptions;
    private Integer sacks;
    private Integer sackYards;
    private Integer passingYardsAllowed;
    private Integer rushingYardsAllowed;
    private Integer firstDownsAllowed;

    public Integer getFirstDowns(){
        return firstDowns;
    }

    public Integer getThirdDownsMade(){
        return thirdDownsMade;
    }

    public Integer getThirdDownAttempts(){
        return thirdDownAttempts;
    }

    public Integer getFourthDownsMade(){
        return fourthDownsMade;
    }

    public Integer getFourthDownAttempts(){
        return fourthDownAttempts;
    }

    public Integer getPassingYards(){
        return passingYards;
    }

    public Integer getRushingYards(){
        return rushingYards;
    }

    public Integer getPenalties(){
        return penalties;
    }

    public Integer getPenaltyYards(){
        return penaltyYards;
    }

    public Integer getFumblesLost(){
        return fumblesLost;
    }

    public Integer getInterceptionsThrown(){
        return interceptionsThrown;
    }

    public Integer getSecondsOfPossession(){
        return secondsOfPossession;
    }

    public Integer getTotalPlays(){
        return totalPlays;
    }

    public Integer getRushingPlays(){
        return rushingPlays;
    }

    public Integer getPassingPlays(){
        return passingPlays;
    }

    public String getAvgGainPerPlay(){
        return avgGainPerPlay;
    }

    public Integer getTotalYards(){
        return totalYards;
    }

    public Integer getPunts(){
        return punts;
    }

    public String getAvgPunt(){
        return avgPunt;
    }

    public Integer getTimesSacked(){
        return timesSacked;
    }

    public Integer getSackYardsLost(){
        return sackYardsLost;
    }

    public Integer getSafeties(){
        return safeties;
    }

    public Integer getBlockedKicks(){
        return blockedKicks;
    }

    public Integer getReturnYards(){
        return returnYards;
    }

    public Integer getReturnTouchdowns(){
        return returnTouchdowns;
    }

    public Integer getFumbleRecoveries(){
        return fumbleRecoveries;
    }

    public Integer getPointsAllowedTotal(){
        return pointsAllowedTotal;
    }

    public Integer getSacks(){
        return sacks;
    }

    public Integer getSackYards(){
        return sackYards;
    }

    public Integer getInterceptions(){
        return interceptions;
    }

    public Integer getFirstDownsAllowed(){
        return firstDownsAllowed;
    }

    public Integer getRushingYardsAllowed(){
        return rushingYardsAllowed;
    }

    public Integer getPassingYardsAllowed(){
        return passingYardsAllowed;
    }

    @Override
    public String toString(){
        return "FootballTeamStatsYVO [firstDowns=" + firstDowns + ", thirdDownsMade=" + thirdDownsMade + ", thirdDownAttempts=" + thirdDownAttempts
                + ", fourthDownsMade=" + fourthDownsMade + ", fourthDownAttempts=" + fourthDownAttempts + ", passingYards=" + passingYards
                + ", rushingYards=" + rushingYards + ", penalties=" + penalties + ", penaltyYards=" + penaltyYards + ", fumblesLost=" + fumblesLost
                + ", interceptionsThrown=" + interceptionsThrown + ", secondsOfPossession=" + secondsOfPossession + ", totalPlays=" + totalPlays + ", rushingPlays=" + rushingPlays
                + ", passingPlays=" + passingPlays + ", avgGainPerPlay=" + avgGainPerPlay + ", totalYards=" + totalYards + ", punts=" + punts + ", avgPunt=" + avgPunt + ", timesSacked="
                + timesSacked + ", sackYardsLost=" + sackYardsLost + ", safeties=" + safeties + ", blockedKicks=" + blockedKicks + ", returnYards=" + returnYards
                + ", returnTouchdowns=" + returnTouchdowns + ", fumbleRecoveries=" + fumbleRecoveries + ", pointsAllowedTotal=" + pointsAllowedTotal + ", sacks=" + sacks
                + ", sackYards=" + sackYards + ", interceptions=" + interceptions + ", firstDownsAllowed=" + firstDownsAllowed + ", rushingYardsAllowed=" + rushingYardsAllowed
                + ", passingYardsAllowed=" + passingYardsAllowed + "]";
    }
}
