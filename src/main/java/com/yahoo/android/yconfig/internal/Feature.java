package com.yahoo.android.yconfig.internal;

import org.json.JSONObject;

/**
 * This class represents the feature configuration JSONObject.
 */

public class Feature {
    /**
     * Null when built with the no-argument constructor until setFeatureJson is called.
     */
    private JSONObject mFeatureJson;

    public Feature() {
    }

    /**
     * @param featureJson The featureConfig Result JsonObject
     */
    public Feature(JSONObject featureJson) {
        this.mFeatureJson = featureJson;
    }

    /**
     * Gets the featureConfig JsonObject
     */
    public synchronized JSONObject getFeatureJson() {
        return mFeatureJson;
    }

    /**
     * Sets the featureConfig JsonObject in the feature object
     */
    public void setFeatureJson(JSONObject featureJson) {
        mFeatureJson = featureJson;
    }
}
