/*
 * Extends a news item with the article's body text, adding it to the parent's JSON fields in both
 * directions.
 */
package com.zaldedex.android.core.data.entity.news;

import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class NewsArticle extends NewsItem {

	private String text;
	

	// ------------------------------------------------------------------------
	// Serializable methods
	// ------------------------------------------------------------------------

    @Override
    public boolean fromJSON(JSONObject obj) {
    	// The parent's result is not checked, and the method always reports success.
    	super.fromJSON(obj);
    	// A missing "text" key leaves an empty body rather than null.
    	text = JSUtl.getString(obj, "text", "");
    	return true;
    }

   
    @Override
    public JSONObject toJSON() {
    	final JSONObject obj = super.toJSON();
    	JSUtl.putString(obj, "text", text);
    	return obj;
    }
    

	// ------------------------------------------------------------------------
	// Getters
	// ------------------------------------------------------------------------
    
	public String getText() {
		return text;
	}


	// ------------------------------------------------------------------------
	// Setters
	// ------------------------------------------------------------------------
	
	void setText(String text) {
		this.text = text;
	}



	@Override
	public String toString() {
		return "NewsArticle [text=" + text + ", getUrn()=" + getUrn()
				+ ", getShortTitle()=" + getShortTitle() + "]";
	}


}
