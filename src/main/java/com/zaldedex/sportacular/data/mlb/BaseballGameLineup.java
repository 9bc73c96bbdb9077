/*
 * Holds both teams' starting pitchers and batting lineups for one baseball game. fromJSON accepts
 * each pitcher either as a single object or as an array whose first element is used, then rebuilds
 * both player lists. toJSON writes each pitcher back under its own key and the lists under the
 * same key pairs. isComplete reports whether both player lists have entries and does not look at
 * the pitchers.
 */
package com.zaldedex.sportacular.data.mlb;

import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.data.JSONSerializableWithCollections;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Container for the Baseball game's line ups
 */
public class BaseballGameLineup extends JSONSerializableWithCollections {

    private BaseballLineupPitcher awayPitcher;
    private List<BaseballLineupPlayer> awayPlayers;
    private BaseballLineupPitcher homePitcher;
    private List<BaseballLineupPlayer> homePlayers;

    public BaseballGameLineup() {
    }

    @Override
    public boolean fromJSON(JSONObject obj) {
        boolean success = false;
        try {
            // optJSONArray returns null when the value is not an array, so the ternary falls back
            // to reading it as an object.
            JSONArray aPitcher = obj.optJSONArray("AwayPitcher");
            // An empty array makes getJSONObject(0) throw, and a key that is missing or in neither
            // form makes getJSONObject throw. Both cases end in the catch with success false and
            // nothing after this point assigned.
            JSONObject pitcher1 = aPitcher != null ? aPitcher.getJSONObject(0) : obj.getJSONObject("AwayPitcher");
            awayPitcher = new BaseballLineupPitcher();
            // The pitcher's own fromJSON result is ignored, so a pitcher that fails to parse still
            // counts toward success here.
            awayPitcher.fromJSON(pitcher1);

            JSONArray hPitcher = obj.optJSONArray("HomePitcher");
            JSONObject pitcher2 = hPitcher != null ? hPitcher.getJSONObject(0) : obj.getJSONObject("HomePitcher");
            homePitcher = new BaseballLineupPitcher();
            homePitcher.fromJSON(pitcher2);

            // Fresh lists replace any earlier ones, and each builder call returns a new
            // BaseballLineupPlayer for one item.
            awayPlayers = new ArrayList<BaseballLineupPlayer>();
            buildCollection(awayPlayers, obj, "AwayPlayers", "BaseballLineupPlayer",
                    new CollectionItemBuilder<BaseballLineupPlayer>() {

                        @Override
                        public BaseballLineupPlayer buildItem() {
                            return new BaseballLineupPlayer();
                        }
                    });

            homePlayers = new ArrayList<BaseballLineupPlayer>();
            buildCollection(homePlayers, obj, "HomePlayers", "BaseballLineupPlayer",
                    new CollectionItemBuilder<BaseballLineupPlayer>() {

                        @Override
                        public BaseballLineupPlayer buildItem() {
                            return new BaseballLineupPlayer();
                        }
                    });

            success = true;
        } catch (Exception ex) {
            log().error(ex, "Unable to convert BaseballGameLineup");
        }
        return success;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();
        JSUtl.putJSONSerializable(obj, "AwayPitcher", awayPitcher);
        JSUtl.putJSONSerializable(obj, "HomePitcher", homePitcher);
        // Uses the same "AwayPlayers"/"HomePlayers" and "BaseballLineupPlayer" key pairs that
        // fromJSON reads, so the two directions match.
        buildJSONArray(obj, awayPlayers, "AwayPlayers", "BaseballLineupPlayer");
        buildJSONArray(obj, homePlayers, "HomePlayers", "BaseballLineupPlayer");
        return obj;
    }

    /**
     * @return the awayPitcher
     */
    public BaseballLineupPitcher getAwayPitcher() {
        return awayPitcher;
    }

    /**
     * @param awayPitcher the awayPitcher to set
     */
    public void setAwayPitcher(BaseballLineupPitcher awayPitcher) {
        this.awayPitcher = awayPitcher;
    }

    /**
     * @return the awayPlayers
     */
    public List<BaseballLineupPlayer> getAwayPlayers() {
        return awayPlayers;
    }

    /**
     * @param awayPlayers the awayPlayers to set
     */
    public void setAwayPlayers(List<BaseballLineupPlayer> awayPlayers) {
        this.awayPlayers = awayPlayers;
    }

    /**
     * @return the homePitcher
     */
    public BaseballLineupPitcher getHomePitcher() {
        return homePitcher;
    }

    /**
     * @param homePitcher the homePitcher to set
     */
    public void setHomePitcher(BaseballLineupPitcher homePitcher) {
        this.homePitcher = homePitcher;
    }

    /**
     * @return the homePlayers
     */
    public List<BaseballLineupPlayer> getHomePlayers() {
        return homePlayers;
    }

    /**
     * @param homePlayers the homePlayers to set
     */
    public void setHomePlayers(List<BaseballLineupPlayer> homePlayers) {
        this.homePlayers = homePlayers;
    }

    /**
     * Returns true if lineup is complete
     */
    public boolean isComplete() {
        // The null checks come first so the isEmpty calls never see null; for example, 9 home
        // players and 0 away players gives false.
        return homePlayers != null && awayPlayers != null && !homePlayers.isEmpty() && !awayPlayers.isEmpty();
    }

}
