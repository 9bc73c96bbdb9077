/*
 * Holds one article's detail, and fillFromJson pulls its body out of a JSON response in a form
 * chosen by the type set earlier through the constructor or setType: slideshows and videos keep a
 * JSON array as text, other types keep a plain string.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.mobile.common.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentDetail implements BaseModel {

    private String cid, uuid, content, type;

    public static final String CONTENT_TYPE_VIDEO = "cavideo";

    public static final String CONTENT_TYPE_SLIDESHOW = "slideshow";

    public static final String CONTENT_TYPE_STORY = "story";

    public ContentDetail() {

    }

    public ContentDetail(String cid, String uuid, String type) {
        this.cid = cid;
        this.uuid = uuid;
        this.type = type;
    }

    @Override
    public void fillFromJson(JSONObject jsonObject) throws JSONException {
        // Reset first, so a response without a content object leaves an empty string rather than
        // the previous body.
        content = "";

        JSONObject contentJson = JsonUtils.getJSONObject(jsonObject, "content");
        if (contentJson != null) {
            // Constants on the left keep a null type from throwing; a null or unrecognised type
            // falls through to the plain-string branch.
            if (CONTENT_TYPE_SLIDESHOW.equals(type)) {
                JSONObject photosJson = JsonUtils.getJSONObject(contentJson, "photos");
                if (photosJson != null) {
                    JSONArray jsonArray = JsonUtils.getJSONArray(photosJson, "elements");
                    if (jsonArray != null) {
                        // The elements array is kept as serialized JSON text, for example
                        // [{...},{...}], not as parsed objects.
                        content = jsonArray.toString();
                    }
                }
            } else if (CONTENT_TYPE_VIDEO.equals(type)) {
                JSONArray jsonArray = JsonUtils.getJSONArray(contentJson, "streams");
                if (jsonArray != null) {
                    content = jsonArray.toString();
                }
            } else {
                content = JsonUtils.getString(contentJson, "content");
            }
        }
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCid() {
        return cid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
