/*
 * Holds one game article's title, summary, link and thumbnail link, and converts it to and from
 * JSON. An article counts as loaded only when its title, link and summary are all present. The
 * thumbnail is optional and is read only in that case.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;

import org.json.JSONObject;

public class YahooGameArticle extends BaseObject implements JSONSerializable {
    private String articleMrestUrl;
    private String articleTitle;
    private String articleSummary;
    private String thumbnailImageUrl;

    public boolean fromJSON(JSONObject json) {
        boolean r = false;

        try {
            // Missing keys read as null, which the check below treats as a sign that the article
            // is incomplete.
            articleTitle = JSUtl.getString(json, "ArticleTitle", null);
            articleMrestUrl = JSUtl.getString(json, "ArticleMrestUrl", null);
            articleSummary = JSUtl.getString(json, "ArticleSummary", null);

            // If any of the three is missing, the method returns false and the thumbnail keeps
            // whatever value it had before.
            if ( articleTitle != null && articleMrestUrl != null && articleSummary != null ) {
                thumbnailImageUrl = JSUtl.getString(json, "ThumbnailImageUrl", null);
                r = true;
            }

        } catch (Exception e) {
            log().error(e);
        }

        return r;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key when it is put with a null value, so absent fields stay absent
            // in the output.
            json.put("ArticleMrestUrl", articleMrestUrl);
            json.put("ArticleTitle", articleTitle);
            json.put("ArticleSummary", articleSummary);
            json.put("ThumbnailImageUrl", thumbnailImageUrl);
        } catch (Exception e) {
            log().error(e);
        }

        return json;
    }

    public String getArticleMrestUrl() {
        return articleMrestUrl;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleSummary() {
        return articleSummary;
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }
}
