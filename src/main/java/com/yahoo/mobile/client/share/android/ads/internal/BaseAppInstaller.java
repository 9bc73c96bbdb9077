/*
 * Base installer that stores the API key for subclasses to use.
 */
package com.yahoo.mobile.client.share.android.ads.internal;

abstract public class BaseAppInstaller implements AppInstaller {

	protected String apiKey;

	public BaseAppInstaller(String apiKey) {
		super();
		this.apiKey = apiKey;
	}

}
