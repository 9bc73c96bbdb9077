package com.zaldedex.sportacular.service.alert;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.PowerManager;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.data.IdentityManager;
import com.zaldedex.android.core.data.entity.FanIdentity;
import com.zaldedex.android.core.util.IntentUtl;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.DraftAlertMsg;
import com.zaldedex.sportacular.data.WebDao;
import com.zaldedex.sportacular.data.alert.AlertSubscriptionManager;
import com.zaldedex.sportacular.data.alert.DraftSubscription;
import com.zaldedex.sportacular.service.NotificationService;
import com.zaldedex.sportacular.service.SportacularService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Service that polls the server for draft pick alerts and sends notifications for them.
 * 
 */
public class AlertUpdaterService extends SportacularService implements Runnable {

    private Sportacular app;
    private PowerManager.WakeLock wakeLock = null;
    private IdentityManager identityManager;
    private static ReentrantLock lock = new ReentrantLock();
        
    @Override
    public void onStart(Intent intent, int startId) {
		try {
    		// wakeLock doubles as the running flag. It is set here and cleared only at the end of
    		// run(), so a start during a run does nothing.
    		if (wakeLock != null)
    			return; // already running
    		
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, BaseLogger.getTruncatedClassName(getClass()));
            // The partial wake lock keeps the CPU awake while the worker thread polls. It is
            // released only in run()'s finally block.
            wakeLock.acquire();
            
            app = Sportacular.getInstance();
            identityManager = app.identityManager();

            super.onStart(intent, startId);

            // do the work on a separate thread
            Thread t = new Thread(this);
            // onStart is called on the main thread, so the network poll runs on its own thread.
            t.start();
        } catch (Exception e) {
        	log().error(e);
        } 
    }
    
    /**
     * Start the service to check the draft alert messages.
     */
    public static void startAlertUpdaterService() {
        Sportacular app = Sportacular.getInstance();

        // add a random offset of up to half the run interval to distribute the load
        // on the alert server.
        long interval = app.getRTConf().getAlertServiceRunIntervalMillis();
        Random r = new Random();
        // interval must be at least 2, or nextInt throws. The offset is zero or positive: for
        // interval 600000 it lies between 0 and 299999.
        long offset = r.nextInt((int)interval/2);
        setAlarm(offset);
    }
	
    /**
     * Cancels the pending alarm for this service.
     */
    private static void cancelAlarm() {
    	
    	try {
    		Sportacular app = Sportacular.getInstance();

    		//it uses the same context and requestCode as the one originally registered
    		Intent intent = new Intent(IntentUtl.toAction(AlertUpdaterService.class)); 
    		// The action and requestCode 0 must match setAlarm, or cancel finds no alarm to
    		// remove.
    		PendingIntent pIntent = PendingIntent.getService(app, 0, intent, 0);
    		AlarmManager alarmMgr = app.dao().getAlarmMgr();
    		alarmMgr.cancel(pIntent);
    	} catch (Exception e) {
    		BaseLogger.error(AlertService.class, e);
    	}
    }
    
    private static void setAlarm(long delayOffset) {
    	
    	try {
    		Sportacular app = Sportacular.getInstance();
    		Intent i = new Intent(IntentUtl.toAction(AlertUpdaterService.class)); 
    		PendingIntent pIntent = PendingIntent.getService(app, 0, i, 0);
    		long now = System.currentTimeMillis();
    		// delayOffset is zero or positive, giving a trigger time at or after now.
    		long triggerAtTime = now + delayOffset; 

    		AlarmManager alarmMgr = app.dao().getAlarmMgr();
    		// set replaces any alarm already held for the same PendingIntent, and RTC_WAKEUP wakes
    		// the device at that wall-clock time.
    		alarmMgr.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pIntent);
    	} catch (Exception e) {
    		BaseLogger.error(AlertService.class, e);
    	}
    }
    
    
    
    private static void resetAlarm() {
    	Sportacular app = Sportacular.getInstance();
        cancelAlarm();
        // This schedules the next poll from now, so polling continues only while run() keeps
        // reaching this call.
        setAlarm(app.getRTConf().getAlertUpdaterServiceInterval());
    }


    public static void startStopAlertUpdaterServiceIfItShouldBeRunning(Sportacular app) {
    	
    	// skip if another call is already in progress
    	if (lock.isLocked())
    		return;
    	
    	try {
    		lock.lock();
    	
        	if (shouldDraftAlertsBeRunning(app)) {
                startAlertUpdaterService();
            } else {
                cancelAlarm();
            }
    	} catch (Exception e) {
    		BaseLogger.error(AlertUpdaterService.class, e);
    	} finally {
    		lock.unlock();
    	}
    }

    public static boolean shouldDraftAlertsBeRunning(Sportacular app) {
        return false;
    }
    
    /**
     * Check the server to see if there's any new draft picks to be reported.
     */
    @Override
    public void run() {
        try {
        	// Alerts-off is checked before resetAlarm, so no next alarm is set and polling stops
        	// until started again. The return still runs the finally block, which releases the
        	// wake lock and stops the service.
        	if (!app().dao().isAlertsEnabled()) {
        		return;
        	}
        	
        	// reset alarm
        	resetAlarm();

        	// get overall pick that we last sent out a notification
        	int overallPick = app().dao().getIntFromUserPrefs("draftAlerts.overallPick", 0);
            
        	// get fan ID
            FanIdentity fanId = identityManager.attainFanID();
        	// The next alarm is already set, so a missing fan ID just skips this round.
        	if (fanId != null) {
        		// get subscriptions
        	    List<Long> csnTeamIds = new ArrayList<Long>();
        	    AlertSubscriptionManager asm = new AlertSubscriptionManager(app);
        	    for (DraftSubscription sub : asm.getDraftSubscriptions()) {
        	        csnTeamIds.add(Long.valueOf(sub.getCsnTeamId()));
        	    }
            
        	    // get messages
        	    List<DraftAlertMsg> msgs = WebDao.getDraftAlertMsgs(fanId, csnTeamIds, overallPick);
        	    // Nothing is newer than overallPick, so the stored mark stays as it is.
        	    if (msgs.size() == 0)
        	        return;
            
        	    // only send the last 10 messages.
        	    if (msgs.size() > 10) {
        	        // For example, 25 messages keep indexes 15 to 24.
        	        msgs = msgs.subList(msgs.size()-10, msgs.size());
        	    }
        	    
                // get last overall pick reported to the user
        	    for (DraftAlertMsg msg : msgs) {
        	    	// The highest pick among the kept messages becomes the new mark. It never
        	    	// drops below the stored value, and it is saved before sending, so a failed
        	    	// send does not fetch these picks again.
        	    	if (msg.getOverallPick() > overallPick) {
        	    		overallPick = msg.getOverallPick();
        	    	}
        	    }
        	    
        	    // save this pick as the last one we have reported to the user
            	app().dao().putIntToUserPrefs("draftAlerts.overallPick", overallPick);
            
        	    // send the message(s)
        	    NotificationService.sendBatchDraftAlertNotifications(app, msgs);
        	}
        } catch (Exception e) {
        	log().error(e);
        } finally {
        	wakeLock.release();
        	// Cleared so the next onStart can begin a new run.
        	wakeLock = null;
        	stopSelf();
        }
    }


}
