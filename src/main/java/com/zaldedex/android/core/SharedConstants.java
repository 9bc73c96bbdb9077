/*
 * Declares accessors through which an implementing app supplies its package base, analytics, ad,
 * user-agent, app id and gateway settings.
 */
package com.zaldedex.android.core;

public interface SharedConstants {
	
	String PACKAGE_NAME_BASE();
	
	String FB_APP_ID();
	
	String GOOGLE_ANALYTICS_ACCT();
	
	int GOOGLE_ANALYTICS_DISPATCH_INTERVAL_SEC();
	
	String YSECRET();
	
	String GOOGLE_ADSENSE_ACCT();
	
	String UA_TEMPLATE();
	
	String APP_ID();
	
	String APPGW_URL();

}
