/*
 * Parses up to three game stars from flat "Star1" to "Star3" JSON keys into numbered fields and
 * hands each one out as a GameStar through getGameStar. A slot counts as filled only when its
 * CSNID is non-null; the name, stats and away/home value are carried alongside it. Only fromJSON
 * sets the fields, so a freshly built instance has every slot empty and a size of 0. toJSON writes
 * all three slots back under the same keys.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;

import org.json.JSONObject;

/**
 * Holds up to three game stars, stored as flat numbered fields.
 */
public class GameStars extends BaseObject implements JSONSerializable {
    private Long star1CSNID;
    private String star1Name;
    private String star1Stats;
    private AwayHome star1AwayHome;
    private Long star2CSNID;
    private String star2Name;
    private String star2Stats;
    private AwayHome star2AwayHome;
    private Long star3CSNID;
    private String star3Name;
    private String star3Stats;
    private AwayHome star3AwayHome;

    public GameStars() {

    }

    /**
     * Reports the highest filled slot, not how many slots are filled. With only star3CSNID set,
     * size is 3 while getGameStar(0) and getGameStar(1) return null.
     */
    public int size() {
        return star3CSNID != null ? 3 : star2CSNID != null ? 2
                : star1CSNID != null ? 1 : 0;
    }

    /**
     * The index is zero-based: 0 maps to star1, 1 to star2 and 2 to star3. Each call builds a new
     * GameStar from the fields.
     */
    public GameStar getGameStar(int i) {
        switch (i) {
            case 0:
                return star1CSNID != null ? new GameStar(star1CSNID, star1Name,
                    star1Stats, star1AwayHome) : null;
            case 1:
                return star2CSNID != null ? new GameStar(star2CSNID, star2Name,
                    star2Stats, star2AwayHome) : null;
            case 2:
                return star3CSNID != null ? new GameStar(star3CSNID, star3Name,
                    star3Stats, star3AwayHome) : null;
            // Any other index, including a negative one, is logged and returns null rather than
            // throwing.
            default:
                log().error("bad getGameStar index: %s", i);
                return null;
        }
    }

    public boolean fromJSON(JSONObject rv) {
        try {
            if (rv != null) {

                // null is the default passed, so a missing key leaves the slot empty. The
                // empty-string defaults for name and stats do not change that.
                star1CSNID = JSUtl.getLong(rv, "Star1CSNID", null);
                star1Name = JSUtl.getString(rv, "Star1Name", "");
                star1Stats = JSUtl.getString(rv, "Star1Stats", "");
                // -1 is handed to AwayHome.parseInt when the key is absent.
                star1AwayHome = AwayHome.parseInt(JSUtl.getInt(rv,
                    "Star1AwayHome", -1));

                star2CSNID = JSUtl.getLong(rv, "Star2CSNID", null);
                star2Name = JSUtl.getString(rv, "Star2Name", "");
                star2Stats = JSUtl.getString(rv, "Star2Stats", "");
                star2AwayHome = AwayHome.parseInt(JSUtl.getInt(rv,
                    "Star2AwayHome", -1));

                star3CSNID = JSUtl.getLong(rv, "Star3CSNID", null);
                star3Name = JSUtl.getString(rv, "Star3Name", "");
                star3Stats = JSUtl.getString(rv, "Star3Stats", "");
                star3AwayHome = AwayHome.parseInt(JSUtl.getInt(rv,
                    "Star3AwayHome", -1));

                return true;
            }
        } catch (Exception e) {
            log().error(e);
        }
        // Reached for a null json or after a logged exception. Fields assigned before the
        // exception keep their new values.
        return false;
    }

    public JSONObject toJSON() {
        JSONObject rv;
        try {
            rv = new JSONObject();

            JSUtl.putLong(rv, "Star1CSNID", star1CSNID);
            JSUtl.putString(rv, "Star1Name", star1Name);
            JSUtl.putString(rv, "Star1Stats", star1Stats);
            JSUtl.putInt(rv, "Star1AwayHome", star1AwayHome.toJsonValue());

            JSUtl.putLong(rv, "Star2CSNID", star2CSNID);
            JSUtl.putString(rv, "Star2Name", star2Name);
            JSUtl.putString(rv, "Star2Stats", star2Stats);
            JSUtl.putInt(rv, "Star2AwayHome", star2AwayHome.toJsonValue());

            JSUtl.putLong(rv, "Star3CSNID", star3CSNID);
            JSUtl.putString(rv, "Star3Name", star3Name);
            JSUtl.putString(rv, "Star3Stats", star3Stats);
            JSUtl.putInt(rv, "Star3AwayHome", star3AwayHome.toJsonValue());

        } catch (Exception e) {
            log().error(e);
            // An exception anywhere discards what was already written and returns an empty object.
            rv = new JSONObject();
        }
        return rv;
    }

    public String toString() {
        return toJSON().toString();
    }

    public String[] getValues() {
        return null;
    }
}
