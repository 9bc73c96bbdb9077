/*
 * Declares accessors through which each platform build supplies its URLs, application ids,
 * templates, analytics settings and other per-build values, so callers read them from an
 * implementation rather than from fixed fields.
 */
package com.yahoo.citizen.android.core;

/** 
 * Shared constants interface. Designed to hold constants to baseline these values across different platforms. 
 *
 */
public interface SharedConstants
{
	public String APPGW_URL();
	public String APP_DATA_DIR();
	public String APP_ID();
	public String PACKAGE_NAME_BASE();
	public String OPEN_ID_INIT();
	public String OPEN_ID_RENEW();
	public String OPEN_ID_SIGNOUT();
	public String MRS_URL();
	public String MRS_SECRET();
	public String APP_ID_MRS();
	public String APP_ID_REGISTRATION();
	public String APP_ID_CASCADE();
	public String UA_PUSH_TEMPLATE();
	public String UA_TEMPLATE();
	public String SW_UPDATE_URL();
	public String GOOGLE_ANALYTICS_ACCT();
	/**
	 * The only accessor that returns an int; every other one returns a String.
	 */
	public int GOOGLE_ANALYTICS_DISPATCH_INTERVAL_SEC();
	public String GOOGLE_ADSENSE_ACCT();
    public String YQL_CRUMB();
    public String BUILD_ID();
    public String YSECRET();
    public String PARTNER_NAME();

}
