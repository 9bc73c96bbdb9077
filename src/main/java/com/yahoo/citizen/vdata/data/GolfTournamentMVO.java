/*
 * Describes one golf tournament: id, name, course and location, number of rounds, start and end
 * dates, total purse, whether it is in progress and how many players it has.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

public class GolfTournamentMVO extends BaseObject {
    private int id;
    private String name;
    private String courseName;
    private String location;
    private int totalRounds;
    /**
     * Dates are kept as the strings received; nothing here parses them.
     */
    private String startDate;
    private String endDate;
    /**
     * A double, so the purse amount may carry a fraction.
     */
    private double totalPurse;
    /**
     * False both when the tournament is not running and when the value was never set.
     */
    private boolean inProgress;
    private int totalPlayers;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getLocation() {
        return location;
    }

    public int getTotalRounds() {
        return totalRounds;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public double getTotalPurse() {
        return totalPurse;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public int getTotalPlayers() {
        return totalPlayers;
    }

    @Override
    public String toString() {
        return "GolfTournamentMVO [id=" + id + ", name=" + name + ", courseName=" + courseName + ", location=" + location + ", totalRounds="
                + totalRounds + ", startDate=" + startDate + ", endDate=" + endDate + ", totalPurse=" + totalPurse + ", inProgress=" + inProgress
                + ", totalPlayers=" + totalPlayers + "]";
    }

}
