/*
 * Wraps a list of lite player rows read from the "BasketballGameStatsLite" key and written back
 * under the same key. The list is read by position: the first five entries are the away side and
 * the next five the home side.
 */
package com.zaldedex.sportacular.data.nba;

import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.data.JSONSerializableWithCollections;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BasketballGameStatsLite extends JSONSerializableWithCollections {

    private ArrayList<BasketballGameStatLite> stats;

    @Override
    public boolean fromJSON(JSONObject json) {
        // Created before the try, so stats is never null after this call, even if reading fails
        // partway.
        stats = new ArrayList<BasketballGameStatLite>();
        boolean result;
        try {
            JSUtl.getCollection(json, "BasketballGameStatsLite", stats, new JSUtl.CastDelegate<BasketballGameStatLite>() {

                @Override
                public BasketballGameStatLite cast(Object obj) {
                    BasketballGameStatLite stat = new BasketballGameStatLite();
                    // Each array item must be a JSON object for this cast to succeed.
                    stat.fromJSON((JSONObject) obj);
                    return stat;
                }
            });
            result = true;
        } catch (Exception e) {
            log().error(e);
            result = false;
        }
        return result;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            JSUtl.putJSONSerializables(json, "BasketballGameStatsLite", stats);
        } catch (Exception e) {
            log().error(e);
        }
        return json;
    }

    public List<BasketballGameStatLite> getAwayStats() {
        // Needs at least ten entries: indexes 0 to 4 for away here and 5 to 9 for home. The
        // returned sublists are views that share storage with stats.
        return stats.subList(0, 5);
    }

    public List<BasketballGameStatLite> getHomeStats() {
        return stats.subList(5, 10);
    }
}
