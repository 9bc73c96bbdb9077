/*
 * Describes one tennis tournament, with its dates, name, surface, status and previous champion,
 * and converts it to and from JSON. Start and end dates travel as yyyy-MM-dd text and are parsed
 * into Date values, while the display text for the dates is kept exactly as given.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class TennisTournament extends BaseObject implements JSONSerializable {
    private String dateString;
    private Date startDateOld;
    private Date endDateOld;
    private String name;
    private String surface;
    private TennisMatchStatus status;
    private String recentChampion;
    
    @Override
    public boolean fromJSON(JSONObject json) {
        boolean r;
        try {
            // A new formatter is made on each call, so no SimpleDateFormat, which is not
            // thread-safe, is shared. Missing dates default to 1970-01-01 and are parsed in the
            // JVM's default time zone.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            startDateOld = df.parse(JSUtl.getString(json, "StartDate", "1970-01-01"));
            endDateOld = df.parse(JSUtl.getString(json, "EndDate", "1970-01-01"));

            // These four string keys are required; any missing one throws and the load reports
            // false, with the dates already assigned.
            dateString = json.getString("DatesString");
            name = json.getString("Name");
            surface = json.getString("Surface");
            // The status defaults to null, whereas TennisMatch defaults to SCHEDULED.
            status = JSUtl.getEnum(json, "Status", TennisMatchStatus.class, null);
            recentChampion = json.getString("PreviousChampion");
            r = true;
        } catch (Exception e) {
            log().error(e);
            r = false;
        }

        return r;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            // format throws on a null date, as in an object that was never loaded; the catch then
            // returns the JSON built up to that point.
            JSUtl.putString(json, "StartDate", df.format(startDateOld));
            JSUtl.putString(json, "EndDate", df.format(endDateOld));
            json.put("DatesString", dateString);
            json.put("Name", name);
            json.put("Surface", surface);
            JSUtl.putEnum(json, "Status", status);
            json.put("PreviousChampion", recentChampion);
        } catch (Exception e) {
            log().error(e);
        }
        return json;
    }

    public String getDateString() {
        return dateString;
    }

    public String getName() {
        return name;
    }

    public String getSurface() {
        return surface;
    }

    public TennisMatchStatus getStatus() {
        return status;
    }

    public Date getStartDate() {
        return startDateOld;
    }

    public Date getEndDate() {
        return endDateOld;
    }

    public String getRecentChampion() {
        return recentChampion;
    }
}
