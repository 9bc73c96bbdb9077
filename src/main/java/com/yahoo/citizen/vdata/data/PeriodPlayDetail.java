/*
 * Holds one period's label and its list of play details, and converts them to and from JSON
 * through the collection helpers inherited from JSONSerializableWithCollections. fromJSON replaces
 * the list on every call and fills it with GamePlayDetailImpl items made by an anonymous builder.
 * toJSON writes the same "Period" and "PlayDetails"/"PlayDetail" keys back.
 */
package com.yahoo.citizen.vdata.data;

import com.google.common.collect.Lists;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSONSerializableWithCollections;
import com.yahoo.citizen.common.JSUtl;

import java.util.List;

import org.json.JSONObject;

public class PeriodPlayDetail extends JSONSerializableWithCollections
    implements JSONSerializable {

    private String period;
    private List<GamePlayDetail> playDetails;

    @Override
    public boolean fromJSON(JSONObject jo) {
        boolean out = false;
        try {
            // A missing period becomes an empty string rather than null.
            setPeriod(JSUtl.getString(jo, "Period", ""));
            // A fresh list is made before building, so a repeat call discards earlier items
            // instead of appending to them.
            playDetails = Lists.newArrayList();
            buildCollection(
                playDetails,
                jo,
                "PlayDetails",
                "PlayDetail",
                new CollectionItemBuilder<GamePlayDetail>() {
                    @Override
                    public GamePlayDetail buildItem() {
                        return new GamePlayDetailImpl();
                    }
                }
            );
            // True whenever no exception was thrown, so an empty or missing play list still counts
            // as success.
            out = true;
        } catch (Exception e) {
            log().error(e, "Unable to build PeriodPlayDetail");
        }
        return out;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jo;
        try {
            jo = new JSONObject();
            JSUtl.putString(jo, "Period", period);
            buildJSONArray(jo, playDetails, "PlayDetails", "PlayDetail");
        } catch (Exception e) {
            log().error(e);
            jo = new JSONObject();
        }
        return jo;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public List<GamePlayDetail> getPlayDetails() {
        return playDetails;
    }

    public void setPlayDetails(List<GamePlayDetail> playDetails) {
        this.playDetails = playDetails;
    }

    @Override
    public String toString() {
        return "PeriodPlayDetail [period=" + period + ", playDetails="
            + playDetails + "]";
    }

}
