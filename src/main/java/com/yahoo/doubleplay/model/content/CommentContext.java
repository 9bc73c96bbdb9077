/*
 * Parses one page of comments. The first entry of meta.result goes through CommentMeta to give the
 * context id, enabled flag, count and paging URIs. Each element of items.result becomes a
 * CommentItem in an array.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.mobile.common.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentContext implements BaseModel {

    private int count;
    private boolean isEnabled;
    private String nextUri;
    private String prevUri;
    private String contextId;
    /**
     * Stays null until fillFromJson finds an items.result array.
     */
    private CommentItem[] commentItems;

    public int getCount() {
        return count;
    }

    public String getNextUri() {
        return nextUri;
    }

    public CommentItem[] getCommentItems() {
        return commentItems;
    }

    public void fillFromJson(JSONObject jsonObjResponse) throws JSONException {
        if (null != jsonObjResponse) {
            // First extract meta information
            JSONObject jsonObjectMeta = JsonUtils.getJSONObject(jsonObjResponse, "meta");
            JSONArray jsonArrayResult = JsonUtils.getJSONArray(jsonObjectMeta, "result");
            // Only the first meta result is used; any further entries are ignored.
            if (jsonArrayResult != null && jsonArrayResult.length() > 0) {
                JSONObject jsonObjectResult = jsonArrayResult.getJSONObject(0);
                if (null != jsonObjectResult) {
                    CommentMeta cm = new CommentMeta();
                    cm.fillFromJson(jsonObjectResult);
                    contextId = cm.getContextId();
                    isEnabled = cm.isEnabled();
                    count = cm.getCount();
                    // A null URI from the meta does not overwrite a value from an earlier fill, so
                    // a reused instance can keep an old nextUri.
                    if(cm.getNextUri() != null) {
                        nextUri = cm.getNextUri();
                    }
                    if(cm.getPreviousUri() != null) {
                        prevUri = cm.getPreviousUri();
                    }
                }
            }

            jsonObjectMeta = JsonUtils.getJSONObject(jsonObjResponse, "items");
            jsonArrayResult = JsonUtils.getJSONArray(jsonObjectMeta, "result");
            if (jsonArrayResult != null) {
                // The array is sized to the JSON length. If getJSONObject throws, the exception
                // propagates and the later slots stay null.
                commentItems = new CommentItem[jsonArrayResult.length()];
                for (int iCnt = 0; iCnt < jsonArrayResult.length(); iCnt++) {
                    CommentItem commentItem = new CommentItem();
                    if (null != commentItem) {
                        commentItem.fillFromJson(jsonArrayResult.getJSONObject(iCnt));
                        commentItems[iCnt] = commentItem;
                    }
                }
            }
        }
    }
}
