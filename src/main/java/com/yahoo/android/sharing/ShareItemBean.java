/*
 * Plain holder for the text being shared: URL, summary, title, subject and subtitle, each with a
 * getter and setter that store the value unchecked, so any of them may be null.
 */
package com.yahoo.android.sharing;

public  class ShareItemBean {
	private String URL;
	private String summary;
	private String title;
	private String subject;
	private String subTitle;

	public String getURL() {
		return URL;
	}
	public void setURL(String URL) {
		this.URL =  URL;
	}

	public String getSummary() {
		return summary;
	}
	public void setSummary(String Summary) {
		this.summary = Summary ;
	}

	public String getTitle() {
		return title ;
	}
	public void setTitle(String Title) {
		this.title = Title ;
	}
	
	public String getSubject() {
		return subject ;
	}
	public void setSubject(String Subject) {
		this.subject = Subject ;
	}
	
	/**
	 * Only the grid layouts show this, beneath the title.
	 */
	public String getSubTitle() {
		return subTitle ;
	}
	public void setSubTitle(String SubTitle) {
		this.subTitle = SubTitle ;
	}
}
