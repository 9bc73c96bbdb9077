/*
 * Represents one news item for an event, filled either through the full constructor or from JSON
 * by fillFromJson. It extends the observable model base and implements BaseModel, so it can be
 * passed wherever a model with fillFromJson is expected. Image URLs are first read from top-level
 * keys and are then overridden or cleared by the photo's resolution list. getThumbail falls back
 * to the large image when no thumbnail is set.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.mobile.common.modelbase.ObservableModelBase;
import com.yahoo.mobile.common.util.JsonUtils;
import com.yahoo.mobile.common.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsNews extends ObservableModelBase implements BaseModel {
    public EventsNews() {
    }
    
    private String title;
    private String link;
    private String uuid;
    private String thumbnail;
    private String type;
    private String source;
    private String summary;
    private String publisher;
    private String content;
    private String originalImage;
    private String publishedTime;
    
    /**
     * Parameter order differs from field order: publisher comes last, after publishedTime, and
     * type is left null.
     */
    public EventsNews (String uuid, String title, String link, String thumbail, String source, String summary,
            String content, String originalImage, String publishedTime, String publisher){
        this.uuid = uuid;
        this.title = title;
        this.link = link;
        this.thumbnail = thumbail;
        this.source = source;
        this.summary = summary;
        this.content = content;
        this.originalImage = originalImage;
        this.publishedTime = publishedTime;
        this.publisher = publisher;
        
    }
    
    public String getOriginalImage() {
        return originalImage;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getLink() {
        return link;
    }
    
    public String getUuid(){
        return uuid;
    }
    
    /**
     * A blank thumbnail, as judged by StringUtils.isBlank, falls back to originalImage, which may
     * itself be null.
     */
    public String getThumbail() {
        return (!StringUtils.isBlank(thumbnail))? this.thumbnail : this.originalImage;
    }
    
    public String getSource() {
        return source;
    }
    
    public String getSummary() {
        return summary;
    }
    
    public String getContent() {
        return content;
    }
    
    public String getPublishedTime() {
        return publishedTime;
    }
    
    public String getPublisher(){
        return publisher;
    }

    @Override
    public void fillFromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject != null) {
            uuid = JsonUtils.getString(jsonObject, "uuid");
            title = JsonUtils.getString(jsonObject, "title");
            // source and publisher are both read from the same "provider" key, so after parsing
            // they hold the same value.
            source = JsonUtils.getString(jsonObject, "provider");
            thumbnail = JsonUtils.getString(jsonObject, "thumbnailUrl");
            summary = JsonUtils.getString(jsonObject, "summary");
            content = JsonUtils.getString(jsonObject, "content");
            link = JsonUtils.getString(jsonObject, "url");
            originalImage = JsonUtils.getString(jsonObject, "imageUrl");
            publishedTime = JsonUtils.getString(jsonObject, "publishTime");
            type = JsonUtils.getString(jsonObject, "type");
            publisher = JsonUtils.getString(jsonObject, "provider");
            
            // The resolution list takes priority over the thumbnailUrl and imageUrl values read
            // above. A REGULAR or THUMBNAIL entry overwrites the matching field, and the last
            // entry with a given tag wins.
            JSONObject photoObj = JsonUtils.getJSONObject(jsonObject, "photo");
            JSONArray listResolutions = JsonUtils.getJSONArray(photoObj, "resolutions");
            
            if (listResolutions != null){
                for (int i = 0; i < listResolutions.length(); i++) {
                    JSONObject temp = (JSONObject) listResolutions.get(i);
                    
                    String tag = JsonUtils.getString(temp, "tag");
                
                    if (tag != null) {
                        if (tag.matches("REGULAR")) {
                            originalImage = JsonUtils.getString(temp, "url");
                        } else if (tag.matches("THUMBNAIL")) {
                            thumbnail = JsonUtils.getString(temp, "url");
                        }
                    }
                }
            } else {
                thumbnail = null;
                originalImage = null;
            }
        }
    }
}
