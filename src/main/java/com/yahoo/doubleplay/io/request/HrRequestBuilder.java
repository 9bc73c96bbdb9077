/*
 * Preconfigures a JsonRequestBuilder for the backend named by the MHR_YQL_BASE_URL config: the
 * scheme and host come from that URL, with a long retry policy, a logging error listener and
 * caching turned off.
 */
package com.yahoo.doubleplay.io.request;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.net.URI;
import java.net.URISyntaxException;

public class HrRequestBuilder extends JsonRequestBuilder {

	public HrRequestBuilder() {
		super();

		String baseUrl = null;
		String baseUrlScheme = null;
		
		try {
			URI uri = new URI(ApplicationBase.getStringConfig("MHR_YQL_BASE_URL"));
			
			baseUrlScheme = uri.getScheme();
			// A config URL without a scheme falls back to https. Without an authority, such as a
			// bare host with no "//", the whole config string becomes the authority. If parsing
			// fails, both values stay null and build() then throws for the missing authority.
			if(baseUrlScheme == null || baseUrlScheme.isEmpty()){
				baseUrlScheme = "https";
			}
			
			baseUrl = uri.getAuthority();
			if (baseUrl == null || baseUrl.isEmpty()) {
				baseUrl = ApplicationBase.getStringConfig("MHR_YQL_BASE_URL");
			}
		} catch (URISyntaxException e) {
			YCrashManager.logHandledException(e);
		}
		
		authority(baseUrl);
		scheme(baseUrlScheme);
		// Volley DefaultRetryPolicy: 10000 ms initial timeout, up to 8 retries, with the timeout
		// doubled on each retry.
		retryPolicy(new DefaultRetryPolicy(10000, 8, 2f));
		errorListener(createErrorListener());
		shouldCache(false);
	}
	
	private Response.ErrorListener createErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				YCrashManager.logHandledException(error);
				Log.e("HrRequestBuilder", String.format("Unable to get stream data due to: %s", error.getMessage()));
			}
		};
	}
}
