/*
 * Represents one developing-story update with its title, timestamp, type, summary, link and
 * images. The static fillFromJson turns the raw developing_stories text kept by BreakingNews into
 * a list of these, sorted newest first by compareTo.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.mobile.common.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class which carries breaking news update
 */
public class BreakingNewsUpdate implements Comparable<BreakingNewsUpdate> {

    private String title;
    private Long timestamp;
    /**
     * The constructor always overwrites this initializer, so images is whatever list the caller
     * passes.
     */
    private List<Image> images = new ArrayList<Image>();
    private String type;
    private String summary;
    private String link;

    public BreakingNewsUpdate(String title, Long timestamp, String type, String summary, List<Image> images, String link) {
        this.title = title;
        this.timestamp = timestamp;
        this.type = type;
        this.summary = summary;
        this.images = images;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getLink() {
        return link;
    }

    public List<Image> getImages() {
        return images;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * A null string yields an empty list, while malformed text makes the JSONArray constructor
     * throw JSONException. Each update gets at most one image, taken from main_image.
     */
    public static List<BreakingNewsUpdate> fillFromJson(String developingStoriesJsonArray) throws JSONException {
        List<BreakingNewsUpdate> listOfBreakingNewsUpdate = new ArrayList<BreakingNewsUpdate>();
        JSONArray jsonArrDevelopingStories = null;
        if(developingStoriesJsonArray != null) {
            jsonArrDevelopingStories = new JSONArray(developingStoriesJsonArray);
        }
        if (null != jsonArrDevelopingStories) {
            for (int iCnt = 0; iCnt < jsonArrDevelopingStories.length(); iCnt++) {
                JSONObject jsonObj = jsonArrDevelopingStories.getJSONObject(iCnt);
                String title = JsonUtils.getString(jsonObj, "title");
                // published_at is read as an int and widened to long, so it must fit in an int.
                long timestamp = Long.valueOf(JsonUtils.getInt(jsonObj, "published_at"));
                String type = JsonUtils.getString(jsonObj, "type");
                String summary = JsonUtils.getString(jsonObj, "summary");
                String link = JsonUtils.getString(jsonObj, "link");
                List<Image> images = new ArrayList<Image>();
                JSONObject object = JsonUtils.getJSONObject(jsonObj, "main_image");
                if (object != null) {
                    Image image = Image.createInstance(object);
                    images.add(image);
                }
                BreakingNewsUpdate breakingNewsUpdate = new BreakingNewsUpdate(title, timestamp, type, summary, images, link);
                listOfBreakingNewsUpdate.add(breakingNewsUpdate);
            }
        }
        // Collections.sort is stable, so updates with equal timestamps keep their order from the
        // array.
        Collections.sort(listOfBreakingNewsUpdate);
        return listOfBreakingNewsUpdate;
    }

    /**
     * Sort in Descending order
     *
     * @param object the update to compare with
     */
    @Override
    public int compareTo(BreakingNewsUpdate object) {
        // Returns 1 when this update is older, which places larger timestamps first. For example,
        // comparing 200 against 100 returns -1, so the update at 200 comes before the one at 100.
        // Both timestamps must be non-null.
        if (this.timestamp.longValue() < object.timestamp.longValue()) {
            return 1;
        } else if (this.timestamp.longValue() == object.timestamp.longValue()) {
            return 0;
        } else {
            return -1;
        }
    }
}
