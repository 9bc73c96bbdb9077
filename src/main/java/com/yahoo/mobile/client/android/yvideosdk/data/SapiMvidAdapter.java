/*
 * Collects the video id, duration and ad fields of a YVideo into a value object built through its
 * Builder, and writes them out as the nested JSON shape {"videos":{"result":[{...}]}}. fromVideo
 * copies the matching YVideo getters into a builder that starts with duration 0. toMvidJsonObject
 * always writes duration and adds each other field only when it is non-null.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import android.support.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SapiMvidAdapter {

    public static abstract class Builder {
        /** @param id The video id. */
        public abstract Builder id(String id);

        /** @param duration Duration of the video. */
        public abstract Builder duration(int duration);

        public abstract Builder result(JSONObject result);

        public abstract Builder adBreaks(String adBreaks);

        public abstract Builder category(String category);

        public abstract Builder adTargeting(String adTargeting);

        public abstract SapiMvidAdapter build();
    }

    /**
     * Presets duration to 0, so a builder that never calls duration() yields 0.
     */
    public static Builder builder() {
        return new AutoValue_SapiMvidAdapter.Builder()
            .duration(0);
    }

    /**
     * Reads every value through the video's getters, so a null video throws NullPointerException.
     * yvapAdResult becomes result, and the yvap-prefixed strings map to adBreaks, category and
     * adTargeting.
     */
    public static SapiMvidAdapter fromVideo(YVideo video) {
        return builder()
            .id(video.getId())
            .duration(video.getDuration())
            .result(video.getYvapAdResult())
            .adBreaks(video.getYvapAdBreaks())
            .category(video.getYvapCategory())
            .adTargeting(video.getYvapAdTargeting())
            .build();
    }

    @Nullable
    abstract String getId();

    abstract int getDuration();

    @Nullable
    abstract JSONObject getResult();

    @Nullable
    abstract String getAdBreaks();

    @Nullable
    abstract String getCategory();

    @Nullable
    abstract String getAdTargeting();

    @Nullable
    abstract JSONObject getNflAdData();

    /**
     * Example: id "abc", duration 30 and all other fields null give
     * {"videos":{"result":[{"duration":30,"id":"abc"}]}}. If a JSONException occurs, the stack
     * trace is printed and the partly filled object is still returned, never null.
     */
    public JSONObject toMvidJsonObject() {
        final JSONObject returnObject = new JSONObject();
        try {
            final JSONObject videos = new JSONObject();
            returnObject.put("videos", videos);
            final JSONArray result = new JSONArray();
            videos.put("result", result);
            final JSONObject resultObject = new JSONObject();
            // Puts the single entry at index 0 of the empty array.
            result.put(0, resultObject);
            resultObject.put("duration", getDuration());
            if (getId() != null) {
                resultObject.put("id", getId());
            }
            if (getCategory() != null) {
                resultObject.put("category", getCategory());
            }
            if (getAdBreaks() != null) {
                resultObject.put("adBreaks", getAdBreaks());
            }
            if (getAdTargeting() != null) {
                // Unlike the other keys, this key is written in snake_case.
                resultObject.put("ad_targeting", getAdTargeting());
            }
            if (getResult() != null) {
                // The ad result is not placed directly in the entry but wrapped one level deeper,
                // as adData.result.
                final JSONObject adData = new JSONObject();
                resultObject.put("adData", adData);
                adData.put("result", getResult());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnObject;
    }
}
