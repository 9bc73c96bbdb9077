/*
 * Adds a golfer results list to a tournament and reads either of two JSON shapes. One is a wrapper
 * whose "Tournament" array holds the tournament fields in its first element, with "Results" beside
 * that array. The other is a bare tournament object, which leaves golfers empty. toJSON nests
 * "Results" inside the object produced by the parent.
 */
package com.zaldedex.android.core.data.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GolfTournamentResults extends GolfTournament {
	private List<GolferResult> golfers;

	@Override
	public boolean fromJSON(JSONObject jsonObj) {
		boolean isFromJSON = false;

		try {
			JSONArray tournyArr;
			JSONObject tournyJSON;
			
			if (jsonObj.has("Tournament")) {
				tournyArr = jsonObj.getJSONArray("Tournament");
				// Only element 0 is read. An empty array throws here, which is logged and gives
				// false.
				tournyJSON = tournyArr.getJSONObject(0);
			} else {
				// Collections.emptyList is immutable, so adding to the returned list fails.
				golfers = Collections.emptyList();
				return super.fromJSON(jsonObj);
			}
			
			// golfers is replaced only when the tournament fields parse. Otherwise it keeps its
			// previous value, which is null on a fresh object.
			if (super.fromJSON(tournyJSON)) {
				golfers = new ArrayList<GolferResult>();

				// the results sit beside the tournament, not inside it
				buildCollection(golfers, jsonObj, "Results",
						"GolfTournamentResult",
						new CollectionItemBuilder<GolferResult>() {
							@Override
							public GolferResult buildItem() {
								return new GolferResult();
							}
						});

				isFromJSON = true;
			}
		} catch (Exception e) {
			log().error(e);
		}

		return isFromJSON;
	}

	@Override
	public JSONObject toJSON() {
		JSONObject tourny = super.toJSON();

		try {

			buildJSONArray(tourny, golfers, "Results",
					"GolfTournamentResult");

		} catch (Exception e) {
			log().error(e);
		}

		return tourny;
	}

	public List<GolferResult> getGolfers() {
		return golfers;
	}
}
