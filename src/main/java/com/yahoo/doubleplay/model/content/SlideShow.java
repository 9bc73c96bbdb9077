/*
 * Models a photo slideshow parsed from a content detail response. The ContentDetail constructor
 * takes the uuid and type from the detail and runs fillFromJson over its JSON text. fillFromJson
 * reads the title, body text, optional cover image and slide elements from the nested "content"
 * object. Only elements that end up with an image are kept, and they are appended to the existing
 * photo list.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.doubleplay.io.model.BaseModel;
import com.yahoo.mobile.common.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlideShow implements BaseModel {

    private String uuid;
    private String type;

    private String title;
    private String content;

    public Image getCover() {
        return cover;
    }

    public void setCover(Image cover) {
        this.cover = cover;
    }

    private Image cover;

    private List<SlideShowElement> photos;

    public SlideShow(String uuid, String type) {
        photos= new ArrayList<SlideShowElement>();
        setUuid(uuid);
        setType(type);
    }

    /**
     * On a JSON error only the content text is cleared. Fields set before the failure, such as the
     * title, stay, and photos may hold the elements added so far.
     */
    public SlideShow(ContentDetail rawContentDetail){
        photos= new ArrayList<SlideShowElement>();
        uuid = rawContentDetail.getUuid();
        type = rawContentDetail.getType();
        try {
            fillFromJson(new JSONObject(rawContentDetail.getContent()));
        } catch (JSONException e) {
            setContent(null);
        }
    }

    @Override
    public void fillFromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            JSONObject content = JsonUtils.getJSONObject(jsonObject, "content");
            if (content != null) {
                setTitle(JsonUtils.getString(content, "title"));
                setContent(JsonUtils.getString(content, "content"));
                JSONObject coverJO = JsonUtils.getJSONObject(content, "cover");
                // The cover is replaced only when the JSON has one, so an earlier cover survives a
                // refill without it.
                if (coverJO != null) {

                    cover = new Image();
                    cover.fillFromJson(coverJO);
                }

                JSONObject properties = JsonUtils.getJSONObject(content, "photos");

                if (properties != null){
                    JSONArray j = JsonUtils.getJSONArray(properties, "elements");
                    if (j != null){
                        // Elements are appended rather than replacing earlier ones, so calling
                        // fillFromJson twice duplicates slides. Elements whose image stays null
                        // are dropped, so the list can be shorter than the array.
                        for (int i = 0; i < j.length(); i++ ) {
                            SlideShowElement sse = new SlideShowElement();
                            sse.fillFromJson(j.getJSONObject(i));
                            if (sse.getImage() != null){
                                photos.add(sse);
                            }
                        }
                    }
                }
            }
        }

    }

    public String getContent() {
        return content;
    }

    public List<SlideShowElement> getPhotos() {
        return photos;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Replaces the list wholesale; later fills append to whatever list was set here.
     */
    public void setPhotos(List<SlideShowElement> photos) {
        this.photos = photos;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
