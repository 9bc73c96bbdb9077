/*
 * Pairs a content uuid with a reference id and an integer status. An instance is made either from
 * a JSON object, where status is always set to 2 after reading, or from explicit values. JSON
 * parse errors are logged inside fillFromJson, so the JSON factory still returns an instance with
 * whatever fields were read.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.common.util.JsonUtils;

import org.json.JSONObject;

public class ContentId {
    private String uuid;

    private String referenceId;

    private Integer status;

    public static ContentId createInstance(JSONObject jsonObject) {
            ContentId contentId = new ContentId();
            contentId.fillFromJson(jsonObject);
            // Applied after filling, so status is 2 even when reading the JSON failed.
            contentId.setStatus(2);
            return contentId;
    }

    public static ContentId createInstance(String uuid, String referenceId, int status) {
        return new ContentId(uuid, referenceId, status);
    }

    private ContentId() {
    }

    private ContentId(String uuid, String referenceId, int status) {
        this.uuid = uuid;
        this.referenceId = referenceId;
        this.status = status;
    }

    public String getUuid() {
        return uuid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Reads only "uuid" and "reference_id"; on an exception both stay null or partly set, and the
     * error is logged rather than thrown.
     */
    private void fillFromJson(JSONObject jsonObject) {
        try {
            uuid = JsonUtils.getString(jsonObject, "uuid");
            referenceId = JsonUtils.getString(jsonObject, "reference_id");
        } catch (Exception ex) {
            YCrashManager.logHandledException(ex);
        }
    }
}
