/*
 * Holds a golf tournament's summary: id, name, course, location, round count, start and end dates
 * as raw strings, purse, an in-progress flag and player count. fromJSON fills it from capitalized
 * keys such as "ID" and "TotalPurse", and toJSON writes the same keys back. There are no setters,
 * so fromJSON is the only way to change the fields. GolfTournamentResults calls both methods for
 * its summary and adds its results list.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSONSerializableWithCollections;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.StrUtl;

import org.json.JSONObject;

public class GolfTournament extends JSONSerializableWithCollections implements JSONSerializable {
    
    private int id;
    private String name;
    private String courseName;
    private String location;
    private int totalRounds;
    private String startDate;
    private String endDate;
    private double totalPurse; 
    private boolean inProgress;
    private int totalPlayers;
    
    public String[] getValues() {
        return null;
    }

    @Override
    public boolean fromJSON(JSONObject json) {
        // A tournament is accepted only when its name is non-empty per StrUtl.isEmpty. The id,
        // dates and counts are read but not checked.
        boolean rv = false;
        try {
            id = JSUtl.getInt(json, "ID", 0);
            name = JSUtl.getString(json, "Name", null);
            courseName = JSUtl.getString(json, "CourseName", null);
            location = JSUtl.getString(json, "Location", null);
            totalRounds = JSUtl.getInt(json, "TotalRounds", 0);
            startDate = JSUtl.getString(json, "StartDate", null);
            endDate = JSUtl.getString(json, "EndDate", null);
            totalPurse = JSUtl.getDouble(json, "TotalPurse", 0.);
            inProgress = JSUtl.getBoolean(json, "InProgress", false);
            totalPlayers = JSUtl.getInt(json, "TotalPlayers", 0);

            if (!StrUtl.isEmpty(name)) {
                rv = true;
            }
        } catch (Exception e) {
            // After an exception, fields set before it keep their values and false is returned.
            log().error(e);
        }

        return rv;
    }

    @Override
    public JSONObject toJSON() {
        // rv is created outside the try, so an exception midway returns the keys already written
        // instead of an empty object.
        JSONObject rv = new JSONObject();
        try {
            JSUtl.putInt(rv, "ID", id);
            JSUtl.putString(rv, "Name", name);
            JSUtl.putString(rv, "CourseName", courseName);
            JSUtl.putString(rv, "Location", location);
            JSUtl.putInt(rv, "TotalRounds", totalRounds);
            JSUtl.putString(rv, "StartDate", startDate);
            JSUtl.putString(rv, "EndDate", endDate);
            JSUtl.putDouble(rv, "TotalPurse", totalPurse);
            JSUtl.putBoolean(rv, "InProgress", inProgress);
            JSUtl.putInt(rv, "TotalPlayers", totalPlayers);            
        } catch (Exception e) {
            log().error(e);
        }
        return rv;
    }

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

    /**
     * Returned as read, with no date parsing here.
     */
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

}
