/*
 * Extends the basic race record with lap counts, distance, previous winner, status and a list of
 * driver results, read from and written back to the same JSON object the base race uses. fromJSON
 * runs the base parse first and fills the detail fields only when that parse accepts the event ID.
 * toJSON starts from the base object and adds the detail keys to it, so both directions share one
 * flat set of keys.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.data.JSONSerializableWithCollections;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Represents details about an AutoRace event.
 * @see AutoRace
 */
public class AutoRaceDetails extends AutoRace implements JSONSerializable  {
	
	private int lapsCompleted;
	private String previousWinner;
	private RaceStatus status;
	private int totalLaps;
	private float totalMiles;
	/**
	 * Replaced with a new list on every successful parse, and null until the first one.
	 */
	private List<AutoRaceDriverResult> results;

	@Override
	public boolean fromJSON(JSONObject json) {
		try {
			// The base parse assigns its fields even when it rejects the record, so on a failed
			// check the base fields change while the detail fields keep their old values.
			if (super.fromJSON(json)) {
				lapsCompleted = JSUtl.getInt(json, "LapsCompleted", 0);
				previousWinner = JSUtl.getString(json, "PreviousWinner", null);
				totalLaps = JSUtl.getInt(json, "TotalLaps", 0);
				totalMiles = JSUtl.getFloat(json, "TotalMiles", 0f);
	            // UNKNOWN is passed as the default that getEnum falls back to.
	            status = JSUtl.getEnum(json, "Status", RaceStatus.class, RaceStatus.UNKNOWN);
								
				results = new ArrayList<AutoRaceDriverResult>();
		        // The builder gives buildCollection a fresh AutoRaceDriverResult for each entry it
		        // fills from the Results key.
		        buildCollection(results, json, "Results", null,
		                new JSONSerializableWithCollections.CollectionItemBuilder<AutoRaceDriverResult>() {
		                    @Override
		                    public AutoRaceDriverResult buildItem() {
		                        return new AutoRaceDriverResult();
		                    }
		                });
		        
		        return true;
			}
		} catch (Exception e) {
			log().error(e);
		}
		return false;
	}
	
	@Override
	public JSONObject toJSON() {
		JSONObject json = super.toJSON();
		try {
			JSUtl.putInt(json, "LapsCompleted", lapsCompleted);
			JSUtl.putString(json, "PreviousWinner", previousWinner);
			JSUtl.putInt(json, "TotalLaps", totalLaps);
			JSUtl.putFloat(json, "TotalMiles", totalMiles);
			JSUtl.putEnum(json, "Status", status);
			
			JSUtl.putJSONSerializables(json, "Results", results);
		} catch (Exception e) {
			log().error(e);
		}
		return json;
	}
	
	public int getLapsCompleted() {
		return lapsCompleted;
	}
	
	public void setLapsCompleted(int lapsCompleted) {
		this.lapsCompleted = lapsCompleted;
	}
	
	public String getPreviousWinner() {
		return previousWinner;
	}
	
	public void setPreviousWinner(String previousWinner) {
		this.previousWinner = previousWinner;
	}
	
	public RaceStatus getStatus() {
        return status;
    }

    public void setStatus(RaceStatus status) {
        this.status = status;
    }

    public int getTotalLaps() {
		return totalLaps;
	}
	
	public void setTotalLaps(int totalLaps) {
		this.totalLaps = totalLaps;
	}
	
	public float getTotalMiles() {
		return totalMiles;
	}
	
	public void setTotalMiles(float totalMiles) {
		this.totalMiles = totalMiles;
	}
	
	public List<AutoRaceDriverResult> getResults() {
		return results;
	}
	
	public void setResults(List<AutoRaceDriverResult> results) {
		this.results = results;
	}
	
	@Override
	public String[] getValues() {
	    return null;
	}

	public String getLapString() {
	    int total = this.getTotalLaps();
	    // Caps completed laps at the total: 205 completed of 200 gives "Lap 200 of 200", while 50
	    // of 200 gives "Lap 50 of 200".
	    int lap = this.getLapsCompleted() > total ? total : this.getLapsCompleted();
	    return String.format("Lap %d of %d", lap, total);
	}
}
