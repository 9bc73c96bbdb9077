/*
 * Holds the comment metadata for one context, namely its id, paging URIs, enabled flag and count,
 * read from a single JSON object. CommentContext and BatchedContents both fill it this way.
 */
package com.yahoo.doubleplay.model.content;

import android.util.Log;

import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.mobile.common.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentMeta implements BaseModel {
    private static final String TAG = CommentMeta.class.getSimpleName();

    private String contextId;
    private String nextUri;
    private String previousUri;
    private boolean isEnabled;
    private int count;

    public String getContextId() {
        return this.contextId;
    }

    public String getNextUri() {
        return this.nextUri;
    }

    public String getPreviousUri() {
        return this.previousUri;
    }

    public boolean isEnabled() {
        return this.isEnabled;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * A null object logs an error and leaves the previous values in place, which on a new instance
     * are null, false and 0.
     */
    public void fillFromJson(JSONObject jsonObjResponse) throws JSONException {
        if (null != jsonObjResponse) {
            contextId = JsonUtils.getString(jsonObjResponse, "context_id");
            nextUri = JsonUtils.getString(jsonObjResponse, "next_uri");
            previousUri = JsonUtils.getString(jsonObjResponse, "prev_uri");
            isEnabled = JsonUtils.getBoolean(jsonObjResponse, "enabled");
            count = JsonUtils.getInt(jsonObjResponse, "count");
        } else {
            Log.e(TAG, "NULL JSONObject received.  Could not process. Bailing out.");
        }
    }
}
