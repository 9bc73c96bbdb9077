package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.util.DateUtil;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.data.JSONSerializableWithCollections;

import java.util.Comparator;
import java.util.Date;

import org.json.JSONObject;

/**
 * Represents an auto race (AKA an "auto race event")
 */
public class AutoRace extends JSONSerializableWithCollections implements HasStartTimeLocalDate {

    /** Sorts by start date ascending. Null races and races without a start date sort first. */
    public static final Comparator<AutoRace> SORT_START_ASC = new Comparator<AutoRace>() {
        @Override
        public int compare(AutoRace race1, AutoRace race2) {
            // If both are null, they're equal.
            if (race1 == null && race2 == null) return 0;

            // If only one is null, we know which one is less.
            if (race1 == null) return -1;
            if (race2 == null) return 1;

            // Compare start dates.
            Date date1 = race1.getStartDate();
            Date date2 = race2.getStartDate();
            if (date1 != null) {
                if (date2 == null)
                    return 1;
                else
                    return date1.compareTo(date2);
            }

            // A race without a start date is less; two without start dates are equal.
            return date2 == null ? 0 : -1;
        }
    };

    private int id;
	private String name;
	private String startTime;
	private boolean started;
	private String trackLocation;
	private String trackName;

	@Override
	public boolean fromJSON(JSONObject json) {
		try {
			// Fields are assigned even when the result below is false. A missing EventID defaults
			// to 0, which fails the id > 0 check.
			id = JSUtl.getInt(json, "EventID", 0);
			name = JSUtl.getString(json, "EventName", null);
			startTime = JSUtl.getString(json, "StartTimeStr", null);
			started = JSUtl.getBoolean(json, "Started", false);
			trackLocation = JSUtl.getString(json, "TrackLocation", null);
			trackName = JSUtl.getString(json, "TrackName", null);
            return id > 0;
		} catch (Exception e) {
			log().error(e);
			return false;
		}
	}

	@Override
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		// If a put throws, the object is still returned with the keys written before the failure.
		try {
			JSUtl.putInt(json, "EventID", id);
			JSUtl.putString(json, "EventName", name);
			JSUtl.putString(json, "StartTimeStr", startTime);
			JSUtl.putBoolean(json, "Started", started);
			JSUtl.putString(json, "TrackLocation", trackLocation);
			JSUtl.putString(json, "TrackName", trackName);
		} catch (Exception e) {
			log().error(e);
		}
		return json;
	}
	
	public String[] getValues() {
	    return null;
	}

	
	public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

    /**
     * Returns the start time as a Date.
     * @return Date, or null if result could not be parsed.
     */
    public Date getStartDate() {    	
    	try {
			// Parsed on every call and never cached. Any parse exception is logged and yields
			// null, so callers must handle a null date.
			return DateUtil.toDateFromMDDYYHHMMUTC(startTime);
		} catch (Exception e) {
			log().error(e);
			return null;
		}
    }

    public String getStartTimeUTC() {
		return startTime;
	}

	/**
	 * Stores the raw string; it is only parsed when getStartDate is called.
	 */
	public void setStartTimeUTC(String startTimeUTC) {
		this.startTime = startTimeUTC;
	}

	public boolean isStarted() {
		return started;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	public String getTrackLocation() {
		return trackLocation;
	}

	public void setTrackLocation(String trackLocation) {
		this.trackLocation = trackLocation;
	}

	public String getTrackName() {
		return trackName;
	}

	public void setTrackName(String trackName) {
		this.trackName = trackName;
	}

    @Override
    public Date getStartTimeLocalDate() {
        // Returns the same Date as getStartDate; no time zone conversion happens here.
        return getStartDate();
    }

    @Override
	public String toString() {
		return "AutoRace [id=" + id + ", name=" + name + ", startTime=" + startTime + ", trackLocation=" + trackLocation + "]";
	}
}
