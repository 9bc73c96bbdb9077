/*
 * Reads a location from a JSON object only when it reports local news. has_localnews is read
 * first, and only when it is true are the woeid, display name and dma id copied. A null object
 * leaves every field at its default, and a false flag leaves the three strings null.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.mobile.common.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DoubleplayLocation implements BaseModel {
    private static String WOE_ID = "woeid";
    private static String NAME = "display_name";
    private static String HAS_LOCALNEWS = "has_localnews";
    private static String DMA_ID = "dma_id";
    private String dmaId;
    private String woeId;
    private String locationName;
    private boolean hasLocalNews;

    public String getDmaId() { return dmaId; }

    public String getWoeId() {
        return woeId;
    }

    public String getLocationName() {
        return locationName;
    }

    public boolean hasLocalNews() {
        return hasLocalNews;
    }

    @Override
    public void fillFromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            hasLocalNews = JsonUtils.getBoolean(jsonObject, HAS_LOCALNEWS);
            // With has_localnews false, woeId, locationName and dmaId stay null, so callers should
            // check hasLocalNews first.
            if (  hasLocalNews ) {
                woeId = JsonUtils.getString(jsonObject, WOE_ID);
                locationName = JsonUtils.getString(jsonObject, NAME);
                dmaId = JsonUtils.getString(jsonObject, DMA_ID);
            }
        }
    }
}
