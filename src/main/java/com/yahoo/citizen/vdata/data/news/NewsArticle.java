/*
 * Adds article body text to NewsItem, carrying it through the same JSON form under the key "text".
 */
package com.yahoo.citizen.vdata.data.news;

import com.yahoo.citizen.common.JSUtl;

import org.json.JSONObject;

public class NewsArticle extends NewsItem {

    private String text;

    @Override
    public boolean fromJSON(JSONObject ob) {
        super.fromJSON(ob);
        // A missing "text" key leaves an empty string rather than null, so getText after fromJSON
        // is never null by this path.
        setText(JSUtl.getString(ob, "text", ""));
        return true;
    }

    @Override
    public JSONObject toJSON() {
        final JSONObject ob = super.toJSON();
        JSUtl.putString(ob, "text", getText());
        return ob;
    }

    public String getText() {
        return text;
    }

    void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "NewsArticle [text=" + text + ", getUrn()=" + getUrn() + ", getShortTitle()=" + getShortTitle() + "]";
    }
}
