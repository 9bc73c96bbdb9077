package com.yahoo.doubleplay.model.content;

import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.common.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The parse class for jsonObject
 * 
 */

public class NewsFeed {

    /** List of Content */
    public volatile List<Content> contents = new ArrayList<Content>();
    /**
     * These start as empty lists, but fillFromJson replaces each one with its parser's result.
     * That result can be null, so after createInstance any of these lists may be null.
     */
    public volatile List<ContentId> contentIds = new ArrayList<ContentId>();
    public volatile List<CommentMeta> commentMetas = new ArrayList<CommentMeta>();
    public volatile List<PollData> pollData = new ArrayList<PollData>();
    public volatile List<AuthorData> authorData = new ArrayList<AuthorData>();

    private NewsFeed() {

    }

    /**
     * Generate the news feed from json Object
     * 
     * @param jsonObject
     *            the news feed json object.
     * @return news feed instance.
     */
    public static NewsFeed createInstance(JSONObject jsonObject) {
        NewsFeed feed = new NewsFeed();
        feed.fillFromJson(jsonObject);
        return feed;
    }

    public List<Content> getContents() {
        return contents;
    }

    /**
     * Each section is parsed on its own. A missing or malformed section only nulls its own list
     * and never stops the others or feed creation.
     */
    private void fillFromJson(JSONObject jsonObject) {
        contents = parseContents(jsonObject);
        contentIds = parseMoreItems(jsonObject);
        commentMetas = parseCommentMetas(jsonObject);
        pollData = parsePollData(jsonObject);
        authorData = parseAuthorData(jsonObject);
    }

    /**
     * Parse the poll Data JSONObject.
     * 
     * @param jsonObject
     *            the poll data JSONObject.
     * @return a list of the PollData.
     */
    private List<PollData> parsePollData(JSONObject jsonObject) {
        // Returns null when "polls" or its "result" array is missing. The list is assigned before
        // the loop, so if an element fails partway, the entries parsed so far are still returned.
        // The other parsers here return null in that case.
        List<PollData> list = null;
        try {
            JSONObject resultObj = JsonUtils.getJSONObject(jsonObject, "polls");
            if (resultObj != null) {
                JSONArray arr = JsonUtils.getJSONArray(resultObj, "result");
                if (arr != null) {
                    int len = arr.length();
                    list = new ArrayList<PollData>(len);
                    for (int i = 0; i < len; i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        PollData pda = new PollData();
                        pda.fillFromJson(obj);
                        list.add(pda);
                    }
                }
            }
        } catch (Exception e) {
            // Logged and swallowed so a bad poll section never aborts building the feed.
            YCrashManager.logHandledException(e);

        }
        return list;
    }

    /**
     * Parse the author Data JSONObject.
     * 
     * @param jsonObject
     *            the author data JSONObject.
     * @return a list of the Author data.
     */
    private List<AuthorData> parseAuthorData(JSONObject jsonObject) {
        // Same rules as parsePollData. It returns null when "authors" or "result" is absent, and a
        // partial list if an element fails partway through.
        List<AuthorData> list = null;
        try {
            JSONObject resultObj = JsonUtils.getJSONObject(jsonObject, "authors");
            if (resultObj != null) {
                JSONArray arr = JsonUtils.getJSONArray(resultObj, "result");
                if (arr != null) {
                    int len = arr.length();
                    list = new ArrayList<AuthorData>(len);
                    for (int i = 0; i < len; i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        AuthorData ada = new AuthorData();
                        ada.fillFromJson(obj);
                        list.add(ada);
                    }
                }
            }
        } catch (Exception e) {
            YCrashManager.logHandledException(e);

        }
        return list;
    }

    /**
     * Parse the comment meta JSONObject.
     * 
     * @param jsonObject
     *            the comment meta JSONObject.
     * @return a list of the comment meta.
     */
    private List<CommentMeta> parseCommentMetas(JSONObject jsonObject) {
        // One failing element drops the whole section. The exception is logged and the method
        // returns null, not a partial list.
        try {

            JSONArray resultArray = JsonUtils.getJSONArray(
                    JsonUtils.getJSONObject(jsonObject, "comment_infos"), "result");

            if (resultArray != null) {
                int len = resultArray.length();
                List<CommentMeta> list = new ArrayList<CommentMeta>(len);
                for (int i = 0; i < len; i++) {
                    JSONObject jo = resultArray.getJSONObject(i);
                    CommentMeta cm = new CommentMeta();
                    cm.fillFromJson(jo);
                    list.add(cm);
                }
                return list;
            }
        } catch (Exception e) {
            YCrashManager.logHandledException(e);

        }
        return null;
    }

    /**
     * parse the news content object from json.
     * 
     * @param jsonObject
     *            the news content JSONObject.
     * @return a list of the contents.
     */
    private List<Content> parseContents(JSONObject jsonObject) {
        // Returns null if "items" or "result" is absent, or if any single item fails to parse. An
        // empty array gives an empty list.
        try {
            JSONArray resultArray = JsonUtils.getJSONArray(
                    JsonUtils.getJSONObject(jsonObject, "items"), "result");
            if (resultArray != null) {
                int len = resultArray.length();
                List<Content> list = new ArrayList<Content>(len);
                for (int i = 0; i < len; i++) {
                    JSONObject jo = resultArray.getJSONObject(i);
                    Content content = Content.createInstance(jo);
                    list.add(content);
                }
                return list;
            }
        } catch (Exception e) {
            YCrashManager.logHandledException(e);

        }
        return null;
    }

    /**
     * Get the more items of content id list from json.
     * 
     * @param jsonObject
     *            the json-object.
     * @return list of content id.
     */

    private List<ContentId> parseMoreItems(JSONObject jsonObject) {
        try {
            // The "more" section holds only content ids. Any element failure returns null for the
            // whole list.
            JSONArray resultArray = JsonUtils.getJSONArray(
                    JsonUtils.getJSONObject(jsonObject, "more"), "result");
            // extract the content id.

            if (resultArray != null) {
                int len = resultArray.length();
                List<ContentId> list = new ArrayList<ContentId>(len);
                for (int i = 0; i < len; i++) {
                    JSONObject jo = resultArray.getJSONObject(i);
                    list.add(ContentId.createInstance(jo));
                }
                return list;
            }
        } catch (Exception e) {
            YCrashManager.logHandledException(e);

        }
        return null;
    }

}
