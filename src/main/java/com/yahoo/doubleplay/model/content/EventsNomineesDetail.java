/*
 * Holds the detail view of a nominee and picks which JSON keys to read from the object's "type". A
 * movie gets videos, stills, cast and synopsis, while anything else is read as a person with a
 * photo list and a biography.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.mobile.common.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsNomineesDetail {
    private JSONArray casts;
    private JSONArray slideshow;
    private String synopsis;
    private String type;
    private String uuid;
    private JSONArray videos;
    
    public String getSynopsis() {
        return synopsis;
    }
    
    public JSONArray getSlideshow(){
        return slideshow;
    }
    
    public String getUuid() {
        return uuid;
    }
    
    public JSONArray getVideos() {
        return videos;
    }
    
    public String getType() {
        return type;
    }
    
    public JSONArray getCasts() {
        return casts;
    }
    
    public void fillFromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject != null) {
            
            type = JsonUtils.getString(jsonObject, "type");
            uuid = JsonUtils.getString(jsonObject, "uuid");
            
            // The type must be present, since matches is called on it. The comparison is exact and
            // case-sensitive, so only "Movie" takes this branch. All other values go to the else
            // branch, which leaves videos and casts as they were.
            if(type.matches("Movie")) {
                videos = JsonUtils.getJSONArray(jsonObject, "videos");
                slideshow = JsonUtils.getJSONArray(jsonObject, "movieStills");
                synopsis = JsonUtils.getString(jsonObject, "movieSynopsis");
                casts = JsonUtils.getJSONArray(jsonObject,"casts");
            } else {
                slideshow = JsonUtils.getJSONArray(jsonObject, "photoList");
                synopsis = JsonUtils.getString(jsonObject, "biography");
            }
        }
    }
}
