/*
 * Carries the shared fields of a news entry: date, summary, url, urn, titles and byline. fromJSON
 * reads each with a default so that missing keys never fail the parse, and toJSON writes them
 * back, with the date in two forms. The package-private setters let NewsArticleHandler fill an
 * item from XML, and getByLineAndDate combines the date and byline for display.
 */
package com.zaldedex.android.core.data.entity.news;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.DateUtil;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;

import java.util.Date;

import org.json.JSONObject;

public class NewsItem extends BaseObject implements JSONSerializable {

	private Date date;
	private String summary;
	private String url;
	private String urn;
	private String shortTitle;
	private String title;
	private String byline;

	// ------------------------------------------------------------------------
	// Serializable methods
	// ------------------------------------------------------------------------

    @Override
    public boolean fromJSON(JSONObject obj) {
        // "unixtime" is in seconds and Date wants milliseconds, hence the factor of 1000; a
        // missing key gives the current time, truncated to whole seconds by the division.
        date = new Date( JSUtl.getLong( obj, "unixtime", System.currentTimeMillis() / 1000L ) * 1000L );
        // Strings default to "", so after fromJSON none of these fields is null.
        summary = JSUtl.getString( obj, "summary", "" );
        url = JSUtl.getString( obj, "url", "" );
        urn = JSUtl.getString( obj, "urn", "" );
        shortTitle = JSUtl.getString( obj, "short_title", "" );
        title = JSUtl.getString( obj, "title", "" );
        byline = JSUtl.getString( obj, "byline", "" );
        return true;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();
        // The date is written both through putDateAsLong under "date" and as seconds under
        // "unixtime"; fromJSON reads only "unixtime".
        JSUtl.putDateAsLong( obj, "date", date );
        // The guard avoids calling getTime on a null date, which is possible when the item was
        // filled by the setters rather than by fromJSON.
        if ( date != null ) {
            // Dividing by 1000 drops the milliseconds, so 90,500 ms is written as 90.
            JSUtl.putLong( obj, "unixtime", date.getTime() / 1000 );
        }
        JSUtl.putString( obj, "summary", summary );
        JSUtl.putString( obj, "url", url );
        JSUtl.putString( obj, "urn", urn );
        JSUtl.putString( obj, "short_title", shortTitle );
        JSUtl.putString( obj, "title", title );
        JSUtl.putString( obj, "byline", byline );
        return obj;
    }
    

	// ------------------------------------------------------------------------
	// Getters
	// ------------------------------------------------------------------------
    
	public Date getDate() {
		return date;
	}


	public String getSummary() {
		return summary;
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
	 * Returns the formatted date, followed by ", " and the byline if there is one.
	 * 
	 * @return the formatted date and byline, or "" on error.
	 */
    public String getByLineAndDate() {
        String res = "";
        try {
            // With an empty byline only the formatted date is returned; otherwise the byline
            // follows it after ", ".
            res = StrUtl.isEmpty( byline ) ? DateUtil.toString_mmmd( date ) : String.format( "%s, %s", DateUtil.toString_mmmd( date ), byline );
        } catch ( Exception e ) {
            // Any error from formatting, such as one raised for the date, is logged, and "" is
            // returned.
            log().error( e );
        }
        return res;
    }


	// ------------------------------------------------------------------------
	// Setters
	// ------------------------------------------------------------------------
	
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
	
	
	@Override
	public String toString() {
		return "NewsItem [date=" + date + ", summary=" + summary + ", url="
				+ url + ", shortTitle=" + shortTitle + ", title=" + title
				+ ", byline=" + byline + "]";
	}

}
