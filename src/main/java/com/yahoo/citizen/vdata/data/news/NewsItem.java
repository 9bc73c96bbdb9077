/*
 * A news item read from and written to JSON, whose package-private setters also let a SAX handler
 * fill it field by field. Dates are kept as Date but travel as unix seconds. The image uri comes
 * only from a nested path in the incoming JSON. Identity is the urn together with the exact
 * runtime class, which hashCode and equals share.
 */
package com.yahoo.citizen.vdata.data.news;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.base.Joiner;
import com.yahoo.kiwi.collect.Lists;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class NewsItem extends BaseObject implements JSONSerializable {
    private Date date;
    private String summary;
    private String url;
    private String urn;
    private String shortTitle;
    private String title;
    private String byline;
    private String imageUri;

    @Override
    public boolean fromJSON(JSONObject ob) {
        // A missing "unixtime" defaults to the current time in seconds, so the item is dated now;
        // the value is then scaled by 1000 to milliseconds.
        date = new Date(JSUtl.getLong(ob, "unixtime", System.currentTimeMillis() / 1000) * 1000l);
        summary = JSUtl.getString(ob, "summary", "");
        url = JSUtl.getString(ob, "url", "");
        urn = JSUtl.getString(ob, "urn", "");
        shortTitle = JSUtl.getString(ob, "short_title", "");
        title = JSUtl.getString(ob, "title", "");
        byline = JSUtl.getString(ob, "byline", "");
        // Walks photos, then photo, then image_variations, then gallery, then uri. Any failure
        // along the path is only logged as a warning and leaves imageUri at its previous value,
        // null for a new object.
        try {
            imageUri = JSUtl.getString(JSUtl.getSLOb(JSUtl.getSLOb(JSUtl.getSLOb(
                    JSUtl.getSLOb(ob, "photos"), "photo"), "image_variations"), "gallery"), "uri", null);
        } catch (Exception e) {
            SLog.w(e);
        }
        return true;
    }

    @Override
    public JSONObject toJSON() {
        final JSONObject ob = new JSONObject();
        // The date is written twice: once by putDateAsLong under "date", and once as whole seconds
        // under "unixtime", the key fromJSON reads; imageUri is not written.
        JSUtl.putDateAsLong(ob, "date", date);
        if (date != null) {
            JSUtl.putLong(ob, "unixtime", date.getTime() / 1000);
        }
        JSUtl.putString(ob, "summary", summary);
        JSUtl.putString(ob, "url", url);
        JSUtl.putString(ob, "urn", urn);
        JSUtl.putString(ob, "short_title", shortTitle);
        JSUtl.putString(ob, "title", title);
        JSUtl.putString(ob, "byline", byline);
        return ob;
    }

    public Date getDate() {
        return date;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * replace is consumed as target and replacement pairs, for example ("\n", " ") turns line
     * breaks into spaces; a null or empty summary yields an empty string without any replacement.
     */
    public String getSummary(String... replace) {
        String rv = summary;

        if (StrUtl.isEmpty(rv)) {
            rv = "";
        } else {
            for (int i = 0; i < replace.length; i += 2) {
                rv = rv.replace(replace[i], replace[i + 1]);
            }
        }
        return rv;
    }

    public String getUrl() {
        return url;
    }

    public String getUrn() {
        return urn;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getByline() {
        return byline;
    }

    /**
     * 
     * @param dateUtil formatter used for the date part
     * @return date and byline or empty string
     */
    public String getByLineAndDate(final DateUtil dateUtil) {
        String rv = "";
        try {
            final List<String> elems = Lists.newArrayList();
            if (StrUtl.isNotEmpty(byline)) {
                elems.add(byline);
            }
            if (date != null) {
                elems.add(dateUtil.toString_mmmd(date));
            }
            // Joins whichever parts exist with ", ", giving for example "Staff, Mar 4", only "Mar
            // 4" without a byline, or an empty string when both are missing; any exception is
            // logged and yields an empty string.
            rv = Joiner.on(", ").join(elems);
        } catch (Exception e) {
            SLog.e(e);
        }
        return rv;
    }

    /**
     * Same as getByLineAndDate(DateUtil), with the date as month and day in the device locale,
     * for example "Mar 4".
     */
    public String getByLineAndDate() {
        String rv = "";
        try {
            final List<String> elems = Lists.newArrayList();
            if (StrUtl.isNotEmpty(byline)) {
                elems.add(byline);
            }
            if (date != null) {
                elems.add(new SimpleDateFormat("MMM d", Locale.getDefault()).format(date));
            }
            rv = Joiner.on(", ").join(elems);
        } catch (Exception e) {
            SLog.e(e);
        }
        return rv;
    }

    void setDate(Date date) {
        this.date = date;
    }

    void setSummary(String summary) {
        this.summary = summary;
    }

    void setUrl(String url) {
        this.url = url;
    }

    void setUrn(String urn) {
        this.urn = urn;
    }

    void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setByline(String byline) {
        this.byline = byline;
    }

    public String getImageUri() {
        return imageUri;
    }

    public boolean hasImage() {
        return StrUtl.isNotEmpty(getImageUri());
    }

    @Override
    public String toString() {
        return "NewsItem [date=" + date + ", summary=" + summary + ", url=" + url + ", urn=" + urn
                + ", shortTitle=" + shortTitle + ", title=" + title + ", byline=" + byline + ", imageUri="
                + imageUri + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only urn feeds the hash, which keeps hashCode consistent with equals; a null urn
        // contributes 0.
        result = prime * result + ((urn == null) ? 0 : urn.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object object) {
        boolean rv = true;
        if (this == object) {
            rv = true;
        } else if (object == null) {
            rv = false;
        } else if (getClass() != object.getClass()) {
            rv = false;
        } else {
            final NewsItem other = (NewsItem) object;
            // Two items with null urns are equal; otherwise the urn strings must be equal, and no
            // other field is compared.
            if (urn == null) {
                rv = other.urn == null;
            } else if (!urn.equals(other.urn)) {
                rv = false;
            }
        }
        return rv;
    }
}
