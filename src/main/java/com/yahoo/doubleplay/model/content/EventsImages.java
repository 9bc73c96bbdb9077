/*
 * Model for one event image, built from constructor values or from JSON. fillFromJson takes uuid
 * and the caption as title, then walks the "resolutions" array. A REGULAR entry gives the full
 * image URL and size, and a THUMBNAIL or REGULAR_SQUARE entry gives the thumbnail URL and size.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.mobile.common.modelbase.ObservableModelBase;
import com.yahoo.mobile.common.util.JsonUtils;
import com.yahoo.mobile.common.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image element of an events feed.
 *
 */
public class EventsImages extends ObservableModelBase implements BaseModel {

    private String uuid;
    private String title;
    private String originalImage;
    private String thumbail;
    private int thumbailHeight;
    private int thumbailWidth;
    private int height;
    private int width;

    public EventsImages() {

    }

    /**
     * Sets the thumbnail size but not height or width, which stay 0.
     */
    public EventsImages(String uuid, String title, String originalImage, String thumbail, int thumbailHeight, int thumbailWidth) {
        this.uuid = uuid;
        this.title = title;
        this.originalImage = originalImage;
        this.thumbail = thumbail;
        this.thumbailHeight = thumbailHeight;
        this.thumbailWidth = thumbailWidth;
    }

    public String getTitle() {
        return title;
    }

    public String getOriginalImage() {
        return originalImage;
    }

    public String getUuid() {
        return uuid;
    }
    public String getThumbail() {
        // Falls back to the full image URL when the thumbnail is blank; for example, with only a
        // REGULAR resolution this returns the REGULAR URL while getThumbailWidth and
        // getThumbailHeight still return 0.
        return !StringUtils.isBlank(thumbail) ? thumbail : originalImage;
    }
    public int getThumbailWidth(){ return thumbailWidth; }
    public int getThumbailHeight(){ return thumbailHeight; }
    public int getHeight(){ return height;}
    public int getWidth(){
        return width;
    }

    @Override
    public void fillFromJson(JSONObject jsonObject)
            throws JSONException {
        if (jsonObject != null) {
            uuid = JsonUtils.getString(jsonObject, "uuid");
            title =  JsonUtils.getString(jsonObject, "caption");
            JSONArray resolutions =  JsonUtils.getJSONArray(jsonObject, "resolutions");
            // Later entries overwrite earlier ones, so with THUMBNAIL followed by REGULAR_SQUARE
            // the square one is kept; matches with these literals works like equals.
            for(int i=0; i < resolutions.length(); i++){
                JSONObject res =  (JSONObject) resolutions.get(i);
                // Null entries are skipped; an entry whose tag is missing or unlisted leaves every
                // field unchanged.
                if(res != null) {
                    String tag = JsonUtils.getString(res, "tag");
                    if (tag != null) {
                        if (tag.matches("REGULAR")) {
                            originalImage = JsonUtils.getString(res, "url");
                            height = JsonUtils.getInt(res, "height");
                            width = JsonUtils.getInt(res, "width");
                        } else if (tag.matches("THUMBNAIL") || tag.matches("REGULAR_SQUARE")) {
                            thumbail = JsonUtils.getString(res, "url");
                            thumbailHeight = JsonUtils.getInt(res, "height");
                            thumbailWidth = JsonUtils.getInt(res, "width");
                        }
                    }
                }
            }

        }

    }
}
