/*
 * Model for one event video, built either from constructor values or by fillFromJson. Parsing
 * takes uuid, title and source directly, the thumbnail URL from the "REGULAR" entry of the
 * thumbnail's resolutions, and the link and duration from the first entry of "streams".
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.mobile.common.modelbase.ObservableModelBase;
import com.yahoo.mobile.common.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video element of an events feed.
 *
 */
public class EventVideo extends ObservableModelBase
        implements Serializable, BaseModel {

    private String uuid;
    private String title;
    private String link;
    private String thumbail;
    private String source;
    /**
     * Copied from the first stream's "duration"; stays 0 when there are no streams.
     */
    private int duration;

    public EventVideo() {

    }

    public EventVideo(String uuid, String title, String link, String thumbail, String source, int duration) {
        this.uuid = uuid;
        this.title = title;
        this.link = link;
        this.thumbail = thumbail;
        this.source =  source;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getUuid() {
        return uuid;
    }

    public String getThumbail() {
        return thumbail;
    }

    public String getSource() { return source; }

    public int getDuration() {
        return duration;
    }

    @Override
    public void fillFromJson(JSONObject jsonObject)
            throws JSONException {
        // A null object leaves every field unchanged.
        if (jsonObject != null) {
            uuid = JsonUtils.getString(jsonObject, "uuid");
            title = JsonUtils.getString(jsonObject, "title");
            source = JsonUtils.getString(jsonObject, "source");
            JSONObject thumb =  JsonUtils.getJSONObject(jsonObject, "thumbnail");
            JSONArray resolutions = JsonUtils.getJSONArray(thumb,
                    "resolutions");
            // Every resolution is scanned, and a later "REGULAR" entry overwrites an earlier one;
            // matches is a full regular-expression match, so with this literal it behaves like
            // equals and "REGULAR_SQUARE" does not match.
            for (int i = 0; i < resolutions.length(); i++) {
                JSONObject res = (JSONObject) resolutions.get(i);
                String tag = JsonUtils.getString(res, "tag");
                if (tag != null && tag.matches("REGULAR")) {
                    thumbail = JsonUtils.getString(res, "url");
                }
            }
            JSONArray streams = JsonUtils.getJSONArray(jsonObject, "streams");
            if (streams != null) {
                // The loop breaks after its first pass, so only streams[0] is read; an empty array
                // leaves link null and duration 0 on a fresh object.
                for (int i = 0; i < streams.length(); i++) {
                    link = JsonUtils.getString(streams.getJSONObject(i), "url");
                    duration = JsonUtils.getInt(streams.getJSONObject(i), "duration");
                    break;
                }
            }
        }
    }
}
