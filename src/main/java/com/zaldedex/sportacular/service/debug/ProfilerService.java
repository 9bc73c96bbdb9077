/*
 * Runs back-to-back method traces for as long as a stored preference stays on. An alarm set by
 * toggleRepeatingAlarm starts the service. onStart takes a partial wake lock and hands the work to
 * a background thread that executes run. That thread records five-second traces and rereads the
 * flag after each one. When the flag turns off, it cancels the alarm, stops the service and
 * releases the wake lock. The wakeLock field also serves as the guard that stops a second worker
 * thread from starting while one is running.
 */
package com.zaldedex.sportacular.service.debug;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.PowerManager;

import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularSportlessIntent;
import com.zaldedex.sportacular.service.SportacularService;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;

import java.text.DateFormat;
import java.util.Date;

public class ProfilerService extends SportacularService implements Runnable{
	
    public static final String TE_alertServiceProcessAlerts = "ProfilerService.process";
 
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<SqlPrefs> prefsDao = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<AlarmManager> alarmManager = Lazy.attain(this, AlarmManager.class);

    /**
     * Non-null only while a worker thread is running; onStart checks it and the finally block in
     * run clears it.
     */
    private PowerManager.WakeLock wakeLock;
    
    /**
     * Name of the trace file being written now, rebuilt for each five-second trace.
     */
    private String tag;
    
    /**
     * Preference key that run reads before the first trace and again after each one; false ends
     * the loop.
     */
    public static final String profilerKey = "profilerServiceEnabled";

    //cancel alarm
    public static final void cancelAlarm(Sportacular app, AlarmManager alarmManager){
        try{
            // Built with the same class, request code 0 and flags 0 as in toggleRepeatingAlarm, so
            // the alarm manager matches it to the scheduled alarm to cancel.
            PendingIntent intent =
                PendingIntent.getService(
                    app,
                    0,
                    new SportacularSportlessIntent(ProfilerService.class).getIntent(),
                    0);
            alarmManager.cancel(intent);
        }catch(Exception e){
            SLog.e(e);
        }
    }
    
    public static final void toggleRepeatingAlarm(Sportacular app, AlarmManager alarmManager){
        long xiPreStart = 0L;
        long xiInterval = 0L;
        try{
            PendingIntent intent =
                PendingIntent.getService(
                    app,
                    0,
                    new SportacularSportlessIntent(ProfilerService.class).getIntent(),
                    0);
            // With both values fixed at 0, the alarm is due at the current time, and the zero
            // interval selects the one-shot set below rather than setRepeating.
            long triggerAtTime = System.currentTimeMillis()+xiPreStart;
            //set alarm
            if(xiInterval <= 0){
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime, intent);
            }else{
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, xiInterval, intent);
            }
        }catch(Exception e){
            SLog.e(e);
        }
    }

    @Override
    public void onStart(Intent intent, int startId){
        try{
            //grab the wakelock
            if(wakeLock == null){
                // A start that arrives while a worker still holds the wake lock skips this whole
                // block, so only one trace loop runs at a time.
                final PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getSimpleName());
                wakeLock.acquire();
                super.onStart(intent, startId);
                Thread t = new Thread(this);
                t.start();
            }
        }catch(Exception e){
            SLog.e(e);
        }
    }

    @Override
    public void run() {
        try{
            // Ends any trace still running before a new one begins.
            Debug.stopMethodTracing();
            DateFormat sdf = DateUtil.formatter("MMddkkmmss");
            Boolean profilerEnabled = prefsDao.get().getBoolean(profilerKey);
            while(profilerEnabled){
                // The MMddkkmmss pattern gives names such as sportacular_0305140709 for 14:07:09
                // on 5 March, so traces taken five seconds apart get distinct files.
                tag = "sportacular_" + sdf.format(new Date());
                // The second argument is the trace buffer size in bytes, here 32 MiB.
                Debug.startMethodTracing(tag, 33554432);
                Thread.sleep(5000);
                Debug.stopMethodTracing();
                // Rereading after every trace means that turning the preference off stops
                // profiling within about one five-second trace.
                profilerEnabled = prefsDao.get().getBoolean(profilerKey);
            }
            Debug.stopMethodTracing();
            // Cancelling here keeps the alarm from starting the service again once profiling is
            // off.
            cancelAlarm(app.get(), alarmManager.get());
            stopSelf();
        }catch(Exception e){
            SLog.e(e);
        }finally{
            // The wake lock is released whether the loop ends normally or by an exception; setting
            // it to null lets a later onStart launch a fresh worker.
            if(wakeLock != null && wakeLock.isHeld()){
                wakeLock.release();
                wakeLock = null;
            }
        }
    }
    
    @Override
    public void onDestroy() {
        try{
            // Stops a trace that is still recording if the service is destroyed partway through
            // the loop.
            Debug.stopMethodTracing();
        }catch(Exception e){
            SLog.e(e);
        }
        super.onDestroy();
    }
}
