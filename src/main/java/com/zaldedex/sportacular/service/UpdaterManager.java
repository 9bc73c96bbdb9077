/*
 * Starts, runs once and cancels the periodic updater service through AlarmManager.
 * startRepeatingAlarm first checks connectivity and the ServiceThrottler, then sets a repeating
 * wall-clock wakeup alarm whose first run is randomized. runOnce starts the service directly, and
 * cancelAlarm removes the alarm by rebuilding the same PendingIntent.
 */
package com.zaldedex.sportacular.service;

import android.app.AlarmManager;
import android.app.PendingIntent;

import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularSportlessIntent;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;

import java.util.Date;
import java.util.Random;

/**
 * Ensures the updater service runs according to its schedule or just once.
 *
 */
@AppSingleton
public class UpdaterManager extends BaseObject {

	/**
	 * Exclusive upper bound for the random part of the first-run delay: 300000 ms, five minutes.
	 */
	public static final long                		MAX_DELAY_MS     = 300000L;
    private final Lazy<Sportacular>                         app              = Lazy.attain(this, Sportacular.class);
    private final Lazy<AlarmManager>                        alarmManager     = Lazy.attain(this, AlarmManager.class);
    private final Lazy<RTConf>                              rtConf           = Lazy.attain(this, RTConf.class);
    private final Lazy<SportacularDao> 							  sportacularDao     = Lazy.attain(this, SportacularDao.class);
    
    
    
    private final Lazy<ServiceThrottler>     			serviceThrottler   = Lazy.attain(this, ServiceThrottler.class);

    final public void startRepeatingAlarm() {

        // are we online?
        if (!sportacularDao.get().isOnline()) {
        	// Offline or throttled starts set no alarm and leave any alarm that is already
        	// registered untouched.
        	SLog.v("CONN not starting updater service because we have no data connection");
        }
        // or has it been recently run or viewed
        else if(serviceThrottler.get().skipUpdaterService()) {
        	SLog.v("skipping UpdaterService Due To Throttling");
        }
        else
        {
	        try {
	            SLog.v("Starting up UpdaterService... UPDATER ");
	            long interval = rtConf.get().getUpdaterServiceRunIntervalMillis();
	
	            YCSIntent intentJSON = new SportacularSportlessIntent(UpdaterService.class);
	            PendingIntent intent = PendingIntent.getService(app.get(), 0,
	                                                            intentJSON.getIntent(), 0);
	
	            // take a random delay between 1-6 min to avoid a server stampede effect when this runs across N devices
	            Random r = new Random(System.currentTimeMillis());
	            // The remainder of nextLong by 300000 lies between -299999 and 299999, so its
	            // absolute value plus 60000 puts the first run between 1 and just under 6 minutes
	            // away; for example, a remainder of -120000 gives a run 3 minutes out.
	            long triggerAtTime = System.currentTimeMillis() + 60000L + Math.abs(r.nextLong()%(MAX_DELAY_MS));
                if (SLog.isDebug()) {
	                SLog.v("VCNCONN repeating run update service UPDATER with interval: %s, when: %s, triggerAtTime: %s",
	                       interval, new Date(), new Date(triggerAtTime));
	            }
	            // RTC_WAKEUP counts in wall-clock time, matching the currentTimeMillis base above,
	            // and wakes the device; the repeat interval comes from config.
	            alarmManager.get().setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, interval, intent);
	        } catch(Exception e) {
	            SLog.e(e);
	        }
        }
    }

    final public void runOnce(String action) {
        try {
            SLog.v("updaterService runOnce... UPDATER CONN");
            YCSIntent intentJSON = new SportacularSportlessIntent(UpdaterService.class);
            // The action extra is added only for a non-empty action; otherwise the service gets a
            // plain start.
            if(!StrUtl.isEmpty(action)) {
                intentJSON.putString("action", action);
            }
            // Starts the service immediately, with no connectivity or throttling check and no
            // alarm.
            app.get().startService(intentJSON.getIntent());
        } catch(Exception e) {
            SLog.e(e);
        }
    }

    public void cancelAlarm() {
        try {
            SLog.v("vcn cancelling updater service UPDATER CONN");
            // Request code 0 and the same service intent match the PendingIntent set in
            // startRepeatingAlarm.
            PendingIntent updaterService2Intent = PendingIntent.getService(app.get(), 0,
                                                                           new SportacularSportlessIntent(UpdaterService.class).getIntent(), 0);
            alarmManager.get().cancel(updaterService2Intent);
        } catch(Exception e) {
            SLog.e(e);
        }
    }
}
