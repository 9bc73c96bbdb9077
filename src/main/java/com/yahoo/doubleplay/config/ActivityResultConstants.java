package com.yahoo.doubleplay.config;

/***
 * Activity request codes.
 *
 */
public final class ActivityResultConstants {
	/**
	 * Each code must differ from the others used by the same activity, because onActivityResult
	 * tells requests apart by it. The same values also appear in Constants.
	 */
	public static final int LOGIN_RESULT = 100;

	/**
	 * Overlay launched with user currently not logged in.
	 */
	public static final int LOGIN_OVERLAY = 200;

	/**
	 * Share Strip overlay.
	 */
	public static final int SHARE_STRIP = 300;

	/**
	 * Mail InterstitialView overlay.
	 */
	public static final int MAIL_INTERSTITIAL = 400;

	/**
	 * Content delete request.
	 */
	public static final int DELETE_TOPIC = 500;

	/**
	 * Events select category request.
	 */
	public static final int EVENTS_SELECT_CATEGORY = 700;
	
	/**
	 * Slideshow request.
	 */
	public static final int SLIDESHOW_REQUEST = 800;
	
	/**
	 * Content detail request.
	 */
	public static final int CONTENT_DETAIL_REQUEST = 1000;
	
	/**
	 * Same value as Constants.REGION_SETTINGS_REQUEST.
	 */
	public static final int REGION_CHANGE_REQUEST = 1100;
}
