/*
 * Reads one event's start time, enabled flag, name and poster image url from JSON, swallowing any
 * parse failure instead of passing it to the caller.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.mobile.common.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class TentpoleEvents implements BaseModel {

    private String eventStartTime;
    private Boolean enable;
    private String name;

    /**
     * The poster image url, picked from the image resolutions by their tag.
     */
    private String poster;

    public String getEventStartTime() {
        return eventStartTime;
    }

    public Boolean getEnable() {
        return enable;
    }

    public String getPoster() {
        return poster;
    }

    public String getName() {
        return name;
    }

    @Override
    public void fillFromJson(JSONObject jsonObject) {
        try {
            // getLong throws when the key is missing; the empty catch then leaves every field at
            // its previous value, since this is the first assignment.
            eventStartTime = String.valueOf(jsonObject.getLong("eventStartTime"));
            enable = JsonUtils.getBoolean(jsonObject, "enable");
            name = JsonUtils.getString(jsonObject, "name");
            // go through the set of resolutions to find one tagged REGULAR or THUMBNAIL
            JSONArray resolutions = JsonUtils.getJSONArray(JsonUtils.getJSONObject(jsonObject, "image"), "resolutions");
            // Later matches overwrite earlier ones, so the poster is the url of the last REGULAR
            // or THUMBNAIL entry in array order: for [REGULAR a, THUMBNAIL b] it ends as b.
            for (int i = 0; i < resolutions.length(); i++) {
                JSONObject res = (JSONObject) resolutions.get(i);
                String tag = JsonUtils.getString(res, "tag");
                if (tag != null) {
                    if (tag.matches("REGULAR")) {
                        poster = JsonUtils.getString(res, "url");
                    } else if (tag.matches("THUMBNAIL")) {
                        poster = JsonUtils.getString(res, "url");
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
