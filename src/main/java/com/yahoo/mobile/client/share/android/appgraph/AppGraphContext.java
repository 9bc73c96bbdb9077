/*
 * Holds the settings and shared services that the appgraph workers read: application context, API
 * key, delays, environment, flags, request queue, logger and retry limit. Most values are fixed at
 * construction, but opt-out and the B cookie header are read from the cookie store on each call.
 * getDeviceId blocks its caller until the identity callback reports back.
 */
package com.yahoo.mobile.client.share.android.appgraph;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.yahoo.mobile.client.android.snoopy.YIDCookie;
import com.yahoo.mobile.client.android.snoopy.YIDIdentity;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.share.android.appgraph.utils.AppGraphAnalytics;
import com.yahoo.mobile.client.share.android.common.ILogger;
import com.yahoo.mobile.client.share.android.common.ISDK;

public class AppGraphContext {
	private final Context appContext;
	private final String apiKey;
	private final long initialDelay;
	private final int environment;
	private final boolean debug;
	private final RequestQueue queue;
	private final boolean forceUpdate;
	private final AppGraphAnalytics analytics;
	private final int randomMaxDelayInSecs;
	private final ISDK sdk;
	private final ILogger logger;
	private final boolean enableNotifications;
	private final int maxRetries;
	
	public AppGraphContext(ISDK sdk, 
	        Context appContext, String apiKey, long initialDelay, int environment, 
			boolean debug, RequestQueue queue, boolean forceUpdate, int randomMaxDelayInSecs, 
			YSNSnoopy snoopy, ILogger logger, boolean enableNotifications, int maxRetries) {
		
	    this.sdk = sdk;
		this.appContext = appContext;
		this.apiKey = apiKey;
		this.initialDelay = initialDelay;
		this.environment = environment;
		this.debug = debug;
		this.queue = queue;
		this.forceUpdate = forceUpdate;
		this.randomMaxDelayInSecs = randomMaxDelayInSecs;
		this.logger = logger;
		// This runs before enableNotifications and maxRetries are assigned, so anything reading
		// them through this during construction sees false and 0.
		this.analytics = buildAppGraphAnalytics(sdk, snoopy);
		this.enableNotifications = enableNotifications;
		this.maxRetries = maxRetries;
	}
	
	
	/**
	 * @return the enableNotifications
	 */
	public boolean isEnableNotifications() {
		return enableNotifications;
	}
	
	
	public String getDeviceId() {
		// Single-element arrays let the anonymous callback hand its result back to this method;
		// both are read and written only while holding lockObj.
		final String[] deviceId = new String[] { null };
		final Object lockObj = new Object();
		final boolean[] done = new boolean[] { false };
		
		YIDIdentity.SnoopyGetEDeviceIDCallback callback = new YIDIdentity.SnoopyGetEDeviceIDCallback() {

			@Override
			public void onCompleted(String effectiveDeviceID) {
				synchronized (lockObj) {
					deviceId[0] = effectiveDeviceID;
					done[0] = true;
					lockObj.notifyAll();
				}
				
			}			
		};
		
		// The callback may run on this thread before the call returns, or later on another thread.
		YIDIdentity.getEffectiveDeviceID(callback);
		
		// If the callback already ran, done is set and no wait happens. Any return from wait ends
		// the loop, so a wakeup without completion returns null. An interrupt ends the wait too
		// and keeps the interrupt status set.
		synchronized (lockObj) {			
			boolean timedout = false;
			while (!done[0] && !timedout) {
				try {
					lockObj.wait();
					timedout = true;
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					timedout = true;
				}
			}
		}
		
		// Null when the wait ended before completion, or when the callback itself passed null.
		return deviceId[0];
	}
	
	
	
	public Context getAppContext() {
		return appContext;
	}
	
	public String getApiKey() {
		return apiKey;
	}

	public long getInitialDelay() {
		return initialDelay;
	}

	public boolean isOptOut() {	    
		// Read on every call, so a change to the ads opt-out takes effect without rebuilding the
		// context.
		return YIDCookie.getEffectiveAdsOptout();
	}
	
	public int getEnvironment() {
		return environment;
	}

	public boolean isDebug() {
		return debug;
	}

	public RequestQueue getQueue() {
		return queue;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public ILogger getLogger() {
		return logger;
	}

	public AppGraphAnalytics getAnalytics() {
		return analytics;
	}
	
	/**
	 * Protected so a subclass can supply its own analytics; it is called from the constructor,
	 * before the subclass's own fields are set.
	 */
	protected AppGraphAnalytics buildAppGraphAnalytics(ISDK sdk, YSNSnoopy snoopy) {
		return new AppGraphAnalytics(sdk, this, snoopy);
	}
	
    public ISDK getSdk() {
		return sdk;
	}
    
    
	
	public int getMaxRetries() {
		return maxRetries;
	}
	
	
	public String getBCookieHeader() {
		String bcookie = YIDCookie.getCachedBcookie();
		// A null or empty cached cookie gives null, so callers can leave the header out; a cookie
		// "abc" gives "B=abc".
		if (bcookie != null && bcookie.length() > 0) {
			return "B=" + bcookie;
		}
		
		return null;
	}
}
