/*
 * Decides whether the periodic updater service can be left off. skipUpdaterService applies three
 * checks in order. It skips only when there are no widgets, the updater has run within the last 24
 * hours and no activity has been started in the last 14 days; any exception means do not skip.
 */
package com.zaldedex.sportacular.service;

import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.zaldedex.sportacular.widget.PreferenceBasedWidgetManager;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.analytics.SportTracker;

public class ServiceThrottler
{
	private final Lazy<Sportacular>                         app              = Lazy.attain(this, Sportacular.class);
	private final Lazy<SportacularDao>							   sportacularDao      = Lazy.attain(this, SportacularDao.class);	
	private final Lazy<PreferenceBasedWidgetManager> widgetManager       = Lazy.attain(this, PreferenceBasedWidgetManager.class);	

	
	public boolean skipUpdaterService()
	{
		try
		{
			if (hasWidgets())
			{
				return false;
			}
			
			// only skip if they ran the updater service in the last 24 hours
			if (!isUpdaterRecentlyRun())
			{
				return false;
			}
			
			// if they looked at an activity recently
			if (isActivityRecentlyViewed())
			{
				return false;
			}

			// no activity viewed in the last two weeks, skip
			Lazy<SportTracker> sportTracker = Lazy.attain(this, SportTracker.class);
			sportTracker.get().logUpdaterServiceSkipped();
			return true;
		}
		catch (Exception e)
		{
			SLog.e(e);
		}
		
		return false;
	}

	
	private boolean isActivityRecentlyViewed() throws Exception
	{
		long lastActivityViewedMs = sportacularDao.get().getLastTimeAnActivityWasStarted();
		long now = System.currentTimeMillis();
		long delta = now - lastActivityViewedMs;
		// 1000 * 60 * 60 * 24 * 14 is 1209600000, which still fits an int before widening to long;
		// a last activity 20 days ago is therefore not recent.
		long twoWeeksInMs = 1000 * 60 * 60 * 24 * 14;
		return delta < twoWeeksInMs;
	}
	
	private boolean hasWidgets() throws Exception
	{
		return (widgetManager.get().hasAnyWidgets());
	}

	
	private boolean isUpdaterRecentlyRun() throws Exception
	{
		long firstTimeUpdaterRan = sportacularDao.get().getFirstTimeUpdaterServiceRan();
		long lastTimeUpdaterRan = sportacularDao.get().getLastTimeUpdaterServiceRan();
		long now = System.currentTimeMillis();
		// A first-run time of 0 means the updater has never run, which counts as not recent, so
		// the service is not skipped.
		long delta = now - lastTimeUpdaterRan;
		
		// recently run if it has ever run and the last run was within 24 hours
		return firstTimeUpdaterRan != 0 && delta < 86400000L;		
	}
	
	
	/**
	 * True when the alert manager, resolved against the application object, reports at least one
	 * subscription.
	 */
	private boolean hasAlerts() throws Exception
	{
		Lazy<AlertManager> alertManager = Lazy.attain(app.get(), AlertManager.class);
		return alertManager.get().getSubscriptionCount() > 0;
	}

	
}
