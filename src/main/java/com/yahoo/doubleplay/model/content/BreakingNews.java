/*
 * Holds one breaking news alert parsed from JSON: id, title, link, revision, raw severity code,
 * type and published time. The developing_stories array is kept as raw JSON text, which
 * BreakingNewsUpdate.fillFromJson turns into update objects. getSeverity maps the stored code
 * through Severity and returns the mapped rank, not the code itself.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.mobile.common.modelbase.ObservableModelBase;
import com.yahoo.mobile.common.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class which handles data related to breaking news
 */
public class BreakingNews extends ObservableModelBase implements BaseModel {

    private String uuid;
    private String title;
    private String link;
    private String rawDevelopingStories;
    private Integer revision;
    private Integer severity;
    private String type;
    private Long creationTime;

    /**
     * The ranks differ from the raw codes. A raw 2 becomes RED (2), a raw 1 becomes YELLOW (1),
     * and any other code becomes BLUE (3).
     */
    public enum Severity {
        BLUE(3),
        RED(2),
        YELLOW(1);

        private final Integer severity;

        Severity(Integer s) {
            severity = s;
        }

        public Integer getSeverity() {
            return severity;
        }
    }

    /**
     * For example, a raw severity of 0 and one of 5 both map to BLUE, so getSeverity returns 3 for
     * each.
     */
    private Severity mapSeverity(Integer severity) {
        if (severity == 2) {
            return Severity.RED;
        } else if (severity == 1) {
            return Severity.YELLOW;
        } else {
            return Severity.BLUE;
        }
    }

    /**
     * Lists the known type strings. fillFromJson stores the raw type string without checking it
     * against these values.
     */
    public enum Type {
        MINUTE_BY_MINUTE("min-by-min"),
        JUST_IN("just-in");

        private final String type;

        Type(String s) {
            type = s;
        }

        public String getType() {
            return type;
        }
    }

    public BreakingNews() {

    }

    public BreakingNews(String uuid, String title, String link, String rawDevelopingStorie, Integer revision, Integer severity, String type, Long creationTime) {
        this.uuid = uuid;
        this.title = title;
        this.link = link;
        this.rawDevelopingStories = rawDevelopingStorie;
        this.revision = revision;
        this.severity = severity;
        this.type = type;
        this.creationTime = creationTime;
    }

    public String getId() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getRawDevelopingStories() {
        return rawDevelopingStories;
    }

    public String getLink() {
        return link;
    }

    public Integer getRevision() {
        return revision;
    }

    public Integer getSeverity() {
        Severity s = mapSeverity(severity);
        return s.getSeverity();
    }

    public Long getCreationTime() {
        return creationTime;
    }

    @Override
    public void fillFromJson(JSONObject jsonObjResponse) throws JSONException {
        if (null != jsonObjResponse) {
            uuid = JsonUtils.getString(jsonObjResponse, "uuid");
            title = JsonUtils.getString(jsonObjResponse, "title");
            link = JsonUtils.getString(jsonObjResponse, "link");
            revision = JsonUtils.getInt(jsonObjResponse, "revision");
            severity = JsonUtils.getInt(jsonObjResponse, "severity");
            // published_at is read through getInt and widened to Long, so its value must fit in an
            // int.
            creationTime = Long.valueOf(JsonUtils.getInt(jsonObjResponse, "published_at"));
            type = JsonUtils.getString(jsonObjResponse, "type");
            JSONArray jsonArrDevStories = JsonUtils.getJSONArray(jsonObjResponse, "developing_stories");
            if (jsonArrDevStories != null) {
                // Stored as JSON text for BreakingNewsUpdate.fillFromJson to parse back into
                // updates; the field keeps its earlier value when the array is absent.
                rawDevelopingStories = jsonArrDevStories.toString();
            }
        }
    }

    public String getType() {
        return type;
    }
}
