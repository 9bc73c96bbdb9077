/*
 * Parses the items array of a JSON response into a list of ContentId entries, each holding an id,
 * a featured value and 0, and replaces any list from an earlier parse.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.mobile.common.modelbase.ObservableModelBase;
import com.yahoo.mobile.common.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreNewsFeed extends ObservableModelBase implements BaseModel{

    private static final long serialVersionUID = -2491442310128266148L;

    private List<ContentId> contentIds = new ArrayList<ContentId>();

    public MoreNewsFeed() {

    }

    public List<ContentId> getContentIds() {
        return contentIds;
    }

    @Override
    public void fillFromJson(JSONObject jsonObject) throws JSONException {
        // Starts as null, so a null object or a missing items array leaves getContentIds returning
        // null, not an empty list.
        List<ContentId> contentIds = null;
        if (jsonObject != null) {
            JSONArray jsonItems = JsonUtils.getJSONArray(jsonObject, "items");
            if (jsonItems != null) {
                contentIds = new ArrayList<ContentId>(jsonItems.length());
                for (int index = 0; index < jsonItems.length(); index++) {
                    JSONObject item = jsonItems.getJSONObject(index);
                    contentIds.add(new ContentId(
                            JsonUtils.getString(item, "id"),
                            JsonUtils.getString(item, "featured"),
                            0
                    ));
                }
            }
        }
        // Swapped in only after the loop, so an exception from getJSONObject on a bad item leaves
        // the previous list in place.
        this.contentIds = contentIds;
    }
}
