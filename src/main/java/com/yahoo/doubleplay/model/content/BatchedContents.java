/*
 * Parses one batched response into two lists: Content items from items.result and CommentMeta
 * entries from comment_infos.result. create builds an instance and fills it in one step, and each
 * fillFromJson replaces both lists.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.common.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchedContents {
    private List<Content> contents;
    private List<CommentMeta> commentMetas;

    /**
     * Both lists start empty so the getters return non-null values before any fill.
     */
    public BatchedContents() {
        contents = new ArrayList<Content>();
        commentMetas = new ArrayList<CommentMeta>();
    }

    public static BatchedContents create(JSONObject jsonObject) {
        BatchedContents batchedContents = new BatchedContents();
        batchedContents.fillFromJson(jsonObject);
        return batchedContents;
    }

    public List<Content> getContents() {
        return contents;
    }

    public List<CommentMeta> getCommentMetas() {
        return commentMetas;
    }

    /**
     * Content is gathered into a local list and assigned only after the loop. If parsing throws
     * midway, the items parsed before the failure are kept, the rest are dropped, and the
     * exception is logged as handled. Both lists are replaced on every call, even when the
     * response lacks their keys.
     */
    public void fillFromJson(JSONObject fptresponseJSON) {
        List<Content> newContents = new ArrayList<Content>();
        try {
            JSONObject jsonObjItems = JsonUtils.getJSONObject(fptresponseJSON, "items");
            JSONArray jsonArrResult = JsonUtils.getJSONArray(jsonObjItems, "result");
            if (jsonArrResult != null) {
                final int iNumItems = jsonArrResult.length();
                for (int i = 0; i < iNumItems; i++) {
                    JSONObject jsonObjContent = jsonArrResult.getJSONObject(i);
                    Content content = Content.createInstance(jsonObjContent);
                    newContents.add(content);
                }
            }
        } catch (Exception ex) {
            YCrashManager.logHandledException(ex);
        }
        contents = newContents;
        // This can set commentMetas to null when comment_infos.result is absent or parsing throws
        // before the list is created, so getCommentMetas can return null after a fill.
        commentMetas = parseCommentMetas(fptresponseJSON);
    }

    private List<CommentMeta> parseCommentMetas(JSONObject fptresponseJSON) {
        List<CommentMeta> newCommentMetas = null;
        try {
            JSONObject jsonObjComments = JsonUtils.getJSONObject(fptresponseJSON, "comment_infos");
            JSONArray jsonArrEachComment = JsonUtils.getJSONArray(jsonObjComments, "result");

            if (jsonArrEachComment != null) {
                final int arrayLength = jsonArrEachComment.length();
                // Once this list exists, a failure on a later element returns the partial list
                // rather than null.
                newCommentMetas = new ArrayList<CommentMeta>(arrayLength);
                for (int iCount = 0; iCount < arrayLength; iCount++) {
                    JSONObject jsonObjCommentMeta = jsonArrEachComment.getJSONObject(iCount);
                    CommentMeta commentMeta = new CommentMeta();
                    commentMeta.fillFromJson(jsonObjCommentMeta);
                    newCommentMetas.add(commentMeta);
                }
            }
        } catch (Exception e) {
            YCrashManager.logHandledException(e);
        }
        return newCommentMetas;
    }
}
