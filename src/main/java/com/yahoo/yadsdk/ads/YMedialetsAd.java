/*
 * Holds a Medialets ad as its raw ad tag, with a public size preset to 320 by 50 that callers may
 * overwrite.
 */
package com.yahoo.yadsdk.ads;

public class YMedialetsAd extends YAd{

	private static final long serialVersionUID = 107L;

	/**
	 * Defaults that the constructor leaves unchanged.
	 */
	public int mWidth = 320;
	public int mHeight = 50;

	protected String mAdTag;

	public YMedialetsAd(String adTag){
		this.mAdTag = adTag;
	}

	public String getAdTag(){
		return mAdTag;
	}

	public void setAdTag(String adTag){
		mAdTag = adTag;
	}

	/**
	 * Returns the string representation of this class.
	 */
	@Override
	public String toString(){
		String response = super.toString();
		String adTag = "Ad Tag: " + mAdTag + "\n";

		return response + adTag;    	    	
	}

}
