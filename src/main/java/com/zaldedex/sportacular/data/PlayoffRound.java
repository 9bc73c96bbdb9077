/*
 * Reads a playoff round number and a list of PlayoffSeries built from the "Series"/"PlayoffSeries"
 * nodes by the inherited collection helpers, and writes both back under the same keys.
 * getSeriesForTeams then searches that list for a matchup.
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.android.core.util.JSUtl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PlayoffRound extends JSONSerializableWithCollections {
	private int roundNumber;
	private List<PlayoffSeries> series;

	@Override
	public boolean fromJSON(final JSONObject json) {
		boolean success = false;

		try {
			roundNumber = JSUtl.getInt(json, "@roundnumber", 0);
			// A fresh list is made on each call, so a repeated fromJSON replaces rather than
			// appends; the builder gives the helper a new PlayoffSeries per item.
			series = new ArrayList<PlayoffSeries>();

			buildCollection(series, json, "Series", "PlayoffSeries", new CollectionItemBuilder<PlayoffSeries>() {
				@Override
				public PlayoffSeries buildItem() {
					return new PlayoffSeries();
				}
			});

			success = true;
		} catch (Exception e) {
			log().error(e, "Unable to create PlayoffRound");
		}

		return success;
	}

	@Override
	public JSONObject toJSON() {
		JSONObject obj = new JSONObject();

		try {
			JSUtl.putInt(obj, "@roundnumber", this.roundNumber);
			buildJSONArray(obj, this.series, "Series", "PlayoffSeries");
			
		} catch (Exception e) {
			log().error(e, "Unable to create PlayoffRound");
		}

		return obj;
	}
	
	/**
	 * Returns the first series holding both teams in either order, or null if none does; fromJSON
	 * must run first, since series is null until then.
	 */
	public PlayoffSeries getSeriesForTeams(Long team1Id, Long team2Id){
		for(PlayoffSeries possibleSeries : this.series){
			if(possibleSeries.hasTeams(team1Id, team2Id))
				return possibleSeries;
		}
		
		return null;
	}

	public int getRoundNumber() {
		return roundNumber;
	}

	public List<PlayoffSeries> getSeries() {
		return series;
	}

	@Override
	public String toString() {
		return "PlayoffRound [roundNumber=" + roundNumber + ", series=" + series + "]";
	}	
}
