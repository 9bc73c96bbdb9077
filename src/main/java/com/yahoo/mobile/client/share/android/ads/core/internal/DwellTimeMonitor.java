/*
 * Measures how long the user stays away from an ad's activity, such as while a landing page is
 * open, by timing from startMonitor until that same activity is next started. startMonitor stamps
 * the time and registers this object for application-wide activity callbacks. onActivityStarted
 * reports the elapsed milliseconds through the manager's analytics once and then unregisters.
 * onActivityDestroyed unregisters without reporting, and the other callbacks only log. One
 * activity is watched at a time, and each startMonitor call replaces the previous watch.
 */
package com.yahoo.mobile.client.share.android.ads.core.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdManager;

/*
    Monitor the time an ad opens a landing page
 */

public class DwellTimeMonitor implements Application.ActivityLifecycleCallbacks {

    private final DefaultAdManager manager;
	private Activity currentAdActivity;
    /**
     * Wall-clock milliseconds taken at the very start of startMonitor, before logging or
     * registration.
     */
    private long startTime;
    private boolean monitoring;
    private Ad ad;


    public DwellTimeMonitor(DefaultAdManager manager) {
        this.manager = manager;
    }

    public void startMonitor(Activity actToWatch, Ad ad) {
    	// get start time milliseconds
		long st = System.currentTimeMillis();
		manager.getLogger().i("ymad2-DTM", "[startMonitor] called, ca=" + 
				this.currentAdActivity + ", aa=" + actToWatch);

        // The earlier registration is dropped first so a replaced watch cannot produce a report.
        // With actToWatch null nothing is registered again, so no later start can match.
        if (this.monitoring && this.currentAdActivity != null) {
            // unregister any already registered listener
        	this.currentAdActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
		this.currentAdActivity = null;

		if (actToWatch != null) {
			// register listener
			this.currentAdActivity = actToWatch;
            this.ad = ad;
			this.startTime = st;
			this.monitoring = true;
			this.currentAdActivity.getApplication().registerActivityLifecycleCallbacks(this);
		}
    }

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		manager.getLogger().i("ymad2-DTM", "[onActivityCreated] called, ca=" + 
				this.currentAdActivity + ", aa=" + activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// get current time milliseconds
		long st = System.currentTimeMillis();
		manager.getLogger().i("ymad2-DTM", "[onActivityStarted] called, ca=" + 
				this.currentAdActivity + ", aa=" + activity);
		
		// The activity is matched by identity, so a different instance of the same activity class
		// is ignored. Example: a startTime of 10,000 and a restart at 14,250 give a dt of 4250,
		// which is sent as the string "4250" along with the ad.
		if (this.monitoring && this.currentAdActivity == activity) {
			// only do this if we have an activity monitoring, and the
			// activity that was started, was the one monitored.
			// get difference between start time and now (in milliseconds)
            long dt = st - this.startTime;
            manager.getLogger().i("ymad2-DTM","ad: " + this.ad + ", dt: " + dt);
            String dtStr = String.valueOf(dt);

            // send ad action
            manager.getAnalytics().logAdAction(this.ad, 1207, dtStr, "", false, false);

            // unregister
	        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
	        // Clearing both fields ends this watch, so later starts of the same activity report
	        // nothing until startMonitor runs again.
	        this.monitoring = false;
			this.currentAdActivity = null;
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		manager.getLogger().i("ymad2-DTM", "[onActivityResumed] called, ca=" + 
				this.currentAdActivity + ", aa=" + activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		manager.getLogger().i("ymad2-DTM", "[onActivityPaused] called, ca=" + 
				this.currentAdActivity + ", aa=" + activity);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		manager.getLogger().i("ymad2-DTM", "[onActivityStopped] called, ca=" + 
				this.currentAdActivity + ", aa=" + activity);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		manager.getLogger().i("ymad2-DTM", "[onActivitySaveInstanceState] called, ca=" + 
				this.currentAdActivity + ", aa=" + activity);		
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// A destroyed watched activity can never start again, so the watch is dropped and no dwell
		// time is sent.
		if (this.currentAdActivity != null && this.currentAdActivity == activity) {
			manager.getLogger().w("ymad2-DTM", "[onActivityDestroyed] Unfortunately, I was killed");		
	        this.currentAdActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
			this.currentAdActivity = null;
			this.monitoring = false;
		}
		manager.getLogger().i("ymad2-DTM", "[onActivityDestroyed] called, ca=" + 
				this.currentAdActivity + ", aa=" + activity);		
	}
}
