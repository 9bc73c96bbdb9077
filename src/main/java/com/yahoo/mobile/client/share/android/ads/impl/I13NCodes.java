/*
 * Integer event and error codes shared by the ads code. As interface fields they are implicitly
 * public, static and final, so any class can read them as constants; for example, AdResponseParser
 * passes ERR_AD_RESPONSE_PARSE_FAILED to the analytics logError call when an ad entry cannot be
 * parsed.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

public interface I13NCodes {

	static final int ERR_INVALID_API_KEY_AD_FETCH_CALLED = 111111;

	/**
	 * The ADA_ codes run from 1001 to 1010 with no 1008, while the ERR_ codes use six-digit
	 * values.
	 */
	static final int ADA_AD_SHOWN = 1001;
	static final int ADA_AD_CLICK_TRACKER_SUCCESS_MARKET_SUCCESS = 1002;
	static final int ADA_AD_CLICK_TRACKER_FAILED_MARKET_SUCCESS = 1003;
	static final int ADA_FILTER_CPI_APP_INSTALLED = 1004;
	static final int ADA_FILTER_CPI_APP_NOT_INSTALLED = 1005;
	static final int ADA_AD_CLICK_TRACKER_SUCCESS_MARKET_FAILED = 1006;
	static final int ADA_AD_CLICK_TRACKER_FAILED_MARKET_FAILED = 1007;
	static final int ADA_AD_SHOW_BEACON_FAILED = 1009;
	static final int ADA_ADS_FETCH_COUNT = 1010;

	/**
	 * The values in this block are not in numeric order (101002 is followed by 101010, 101011,
	 * 101008 and so on), so scan the whole interface before choosing a value for a new code.
	 */
	static final int ERR_AD_RESPONSE_PARSE_FAILED = 101002;
	static final int ERR_USER_AGENT_CHANGED = 101010;
	static final int ERR_COUNTRY_NOT_SUPPORTED = 101011;
	static final int ERR_AD_FETCH_URL_INVALID = 101008;
	static final int ERR_AD_RESPONE_HTTP_FAILURE = 101009;
	static final int ERR_AD_REJECTED_FORMAT = 101006;
	static final int ERR_AD_REJECTED_INVALID_FIELD = 101007;
	static final int ERR_AD_SERVER_ERROR_GET_ADS = 101003;
	static final int ERR_AD_SERVER_ERROR_GENERIC = 101005;
	static final int ERR_MISSING_INPUT = 101004;

	static final int ERR_CLICK_URL_INVALID = 103002;
	static final int ERR_SHOW_URL_INVALID = 103001;

	static final int ERR_TIME_TAKEN_TO_FOLLOW = 104001;

}
