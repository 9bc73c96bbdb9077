/*
 * Reads and writes one play row as JSON and accepts two spellings for the scoring flag and for
 * each score. fromJSON folds the alternatives into single fields and reports success only when the
 * details text is present. toJSON then writes only the plain key names, so a row parsed from "@"
 * keys is written back without the prefix.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.StrUtl;

import org.json.JSONObject;

/**
 * Single row of data within a list of plays
 */
public class PlayDetails extends BaseObject implements JSONSerializable {
    private String details;
    private String type;                        // "@type" : "ScoringPlayDetail" marks a scoring play
    private Boolean summary;
    private Boolean scoringPlay;                // or "@ScoringPlay"
    private String periodString;
    private AwayHome awayHome;
    private Integer awayScore;                  // "AwayScore" or "@AwayScore"
    private Integer homeScore;                  // "HomeScore" or "@HomeScore"
    private Long playTime;

    public PlayDetails() {

    }

    @Override
    public boolean fromJSON(JSONObject jo) {
        final boolean out;
        try {
            boolean valid;
            details = JSUtl.getString(jo, "Details", "");
            type = JSUtl.getString(jo, "@type", null);
            summary = JSUtl.getBoolean(jo, "Summary", false);
            // Either key being true marks a scoring play; both default to false, so after a
            // successful parse the flag is a real Boolean, never null.
            scoringPlay = JSUtl.getBoolean(jo, "ScoringPlay", false) || JSUtl.getBoolean(jo, "@ScoringPlay", false);
            if ("ScoringPlayDetail".equals(type)) {
                scoringPlay = true;
            }
            periodString = JSUtl.getString(jo, "period", null);
            // A missing AwayHome value is passed to AwayHome.parseInt as 0.
            awayHome = AwayHome.parseInt(JSUtl.getInteger(jo, "AwayHome", 0));
            // The plain key wins, and the "@" form is read only when the plain one yields null:
            // {"@AwayScore":3} gives 3, while {"AwayScore":1,"@AwayScore":3} gives 1.
            awayScore = JSUtl.getInteger(jo, "AwayScore", null);
            if (awayScore == null) {
                awayScore = JSUtl.getInteger(jo, "@AwayScore", null);
            }
            homeScore = JSUtl.getInteger(jo, "HomeScore", null);
            if (homeScore == null) {
                homeScore = JSUtl.getInteger(jo, "@HomeScore", null);
            }
            playTime = JSUtl.getLong(jo, "PlayTime", null);
            // Validity rests on the details text alone; every other field is optional, and all
            // fields are still assigned when this turns out false.
            valid = !StrUtl.isEmpty(details);
            out = valid;
        } catch (Exception e) {
            log().error(e);
            // Returns directly because out is final and would otherwise be unassigned on this
            // path.
            return false;
        }
        return out;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jo;
        try {
            jo = new JSONObject();
            JSUtl.putString(jo, "Details", details);
            JSUtl.putString(jo, "@type", type);
            JSUtl.putBoolean(jo, "Summary", summary);
            JSUtl.putBoolean(jo, "ScoringPlay", scoringPlay);
            JSUtl.putString(jo, "period", periodString);
            // awayHome must already be set, as fromJSON does; if it is null this call throws and
            // the catch returns an empty object.
            JSUtl.putInteger(jo, "AwayHome", awayHome.toJsonValue());
            JSUtl.putInteger(jo, "AwayScore", awayScore);
            JSUtl.putInteger(jo, "HomeScore", homeScore);
            JSUtl.putLong(jo, "PlayTime", playTime);
        } catch (Exception e) {
            log().error(e);
            jo = new JSONObject();
        }
        return jo;
    }

    public void setPeriodString(String periodString) {
        this.periodString = periodString;
    }


    public String getDetails() {
        return details;
    }

    public String getType() {
        return type;
    }

    public Boolean getSummary() {
        return summary;
    }

    public Boolean isScoringPlay() {
        return scoringPlay;
    }

    public AwayHome getAwayHome() {
        return awayHome;
    }

    public Integer getAwayScore() {
        return awayScore;
    }

    public Integer getHomeScore() {
        return homeScore;
    }

    public Long getPlayTime() {
        return playTime;
    }
    public String getPeriodString() {
        return periodString;
    }
}
