/*
 * Gathers cold-start timing telemetry through one singleton, and only after onAppCreate has
 * enabled it in debug or dogfood builds. onAppCreate also records the main thread, the app start
 * time and a fresh timer pool, so toggle does nothing before that call. toggle takes a Timer from
 * the active map, the pool, or a new allocation, keyed by calling thread id plus timer name.
 * Timers write "strt." and "stop." entries back through appendColdStartTimerTelemetryMeta into a
 * concurrent map keyed by a "timer[seconds]" prefix. flushColdStartTelemetryMeta logs those
 * entries in sorted key order and then discards the map, after which further appends are ignored.
 */
package com.yahoo.citizen.android.core.util;

import android.os.SystemClock;

import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.ysports.SBuild;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/*
 * Records timing data of timed events as cold start telemetry meta data.
 *
 * Usage: toggle a timer. The first call starts it, the second call stops it.
 *   TimerService.toggle("myTimerName");
 *   ...
 *   TimerService.toggle("myTimerName");
 *   ...
 *   TimerService.flushColdStartTelemetryMeta(); // Logs the sorted meta data and frees it.
 */
public final class TimerService {
    /**
     * Every static method works on this single instance's maps and pool.
     */
    private static final TimerService      self                                 = new TimerService();
    /**
     * Holds timers between their start and stop toggles, keyed by key(threadId, timerName).
     */
    private final        ConcurrentHashMap<String, Timer> activeTimers         = new ConcurrentHashMap<String, Timer>(); 
    private              ConcurrentLinkedQueue<Timer> timerPool; // Is initialized in onAppCreate
    private static       long              loggingThresholdMillis;     // 0 to log all
                         
    /**
     * Stays -1 until onAppCreate, so inMainThread reports false on every thread before then.
     */
    private static       long                 mainThreadId              = -1;
    private static       long                 appStartTime              = 0;
    /**
     * Set only in onAppCreate; most public entry points return without effect while it is false.
     */
    private static  boolean 				  enabled					= false;


    private TimerService() {

    }

    public static final long getAppStartTime(){
        return appStartTime;
    }
    
    /**
     * Before onAppCreate sets appStartTime, this returns the raw elapsedRealtime value, since it
     * subtracts 0.
     */
    public static final long getElapsedSinceStartup() {
        final long curTime = SystemClock.elapsedRealtime();
        return (curTime - getAppStartTime());
    }

    public static final long getLoggingThresholdMillis(){
        return loggingThresholdMillis;
    }

    private static final boolean isEnabled() {
    	return enabled;
    }
    
    /*
     * Should be called ASAP in the app onCreate.
     */

    public static void onAppCreate(long loggingThreshold) {
    	// Outside debug and dogfood builds the method stops here, leaving the threshold, the
    	// thread id, the start time and the null pool untouched.
    	enabled = SBuild.isDebug() || SBuild.isDogfood();
    	if ( isEnabled() ) {
            TimerService.loggingThresholdMillis = loggingThreshold;
            mainThreadId  = Thread.currentThread().getId();
            appStartTime  = SystemClock.elapsedRealtime();
            // retainTimer polls this pool, so it must exist before any toggle call.
            self.timerPool = new ConcurrentLinkedQueue<Timer>();
    	}
    }

    /*
     * Logs time since startup, in seconds.
     */

    public static void logTimeSinceStartup(String msg) {
    	if (isEnabled()) {
    		final long curTime = SystemClock.elapsedRealtime();
    		final double sinceAppStart = ((double) curTime - appStartTime) / 1000.0;
    		// For 3.5 s since start the message ends "elaps 3.500 s", tagged with the thread label
    		// from prettyThread.
    		SLog.dSimple(String.format("ATH:TIMER: [%s][%s]: elaps %2.3f s",prettyThread(), msg,sinceAppStart));
    	}
    }

	/*
     * Start/stop the timer
     */

    public static final void toggle(final String timerName, long millisThresh) {
    	if ( isEnabled() ) {
    		// The lookup uses the calling thread's id, so the same name on two threads gives two
    		// independent timers, and a start and its stop pair up only on the same thread.
    		final Timer timer = self.retainTimer(timerName, Thread.currentThread().getId());
    		// A true result means the timer just stopped; releaseTimer resets it and returns it to
    		// the pool for reuse.
    		if(timer.toggle(timerName, millisThresh)) {
    			self.releaseTimer(timer);  // false until it is completed
    		}
    	}
    }


    public static final void toggle(final String timerName ) {
    	if ( isEnabled() ) {
        	toggle(timerName,-1);
    	}
    }

    /*
     * Telemetry logging: trace info for time since app startup.
     */

    public static final void appendColdStartTimerTelemetryTimeElapsed(String name) {
    	if ( isEnabled() ) {
            // Records a marker named "elps.<name>" with no meta text, stamped with the current
            // seconds since startup.
            TimerService.appendColdStartTimerTelemetryMeta("elps." + name,null,TimerService.getElapsedSinceStartupSeconds());
    	}
    }

    public static final void appendColdStartTimerTelemetryMeta(String name, String meta) {
    	if ( isEnabled() ) {
    		TimerService.appendColdStartTimerTelemetryMeta(name,meta,TimerService.getElapsedSinceStartupSeconds());
    	}
    }

    public static final String filterUrl(String url) {
    	String ret = url;
    	if ( isEnabled() ) {
            // When enabled, replaces the first match of the API base prefix and version with the
            // captured host label followed by the single version character; when disabled the URL
            // is returned unchanged.
            ret = url.replaceFirst("https://([y]?mrest)\\.sportsapi\\.example/api/v(.)", "$1$2");
    	}
    	return ret;
    }

    /*
     * End of launch trace log callbacks.
     */
    

    /*
     * Caller should retain the returned Timer only within the boundaries of TimerService calls.
     */
    private Timer retainTimer ( final String timerName, final long threadId) {
        // Reuses the active timer for this key if one is running, otherwise takes one from the
        // pool or allocates one, and registers it as active before returning.
        final String key = key(threadId,timerName);
        Timer ret        = null;

        ret = this.activeTimers.get(key);
        if(ret == null) {
            ret = this.timerPool.poll();
            if(ret == null) {
                ret = new Timer();
            }
            this.activeTimers.put(key,ret);
        }

        return ret;
    }

    private void releaseTimer(final Timer timer) {
        // The key is taken before reset, because reset nulls the name and thread id; reversing the
        // order would remove a different map entry and leave the stopped timer registered.
        final String key = key(timer);

        timer.reset();
        this.activeTimers.remove(key);
        this.timerPool.add(timer);
    }

    /*
     * Active timers are stored in Map with thread ID + timer name.
     */
    private static final String key(final long threadId, final String timerName) {
        // Thread id 12 with name "load" gives the key "12load".
        return threadId + timerName;
    }

    private static final String key(final Timer timer) {
        return timer.getThreadId()+ timer.getName();
    }

    /*
     * Timer report, suitable for parsing out in a wrapping state manager.
     */
    private static String formatReport(final String timerName, final double totalTime, final double startTime, final long startThreadId, final double stopTime ) {
        String ret = String.format("{\"%s\": {\"%s\": %s,\"%s\": %s,\"%s\": %s,\"%s\": %s,\"%s\": %s,}},",
                                    timerName,
                                    "totalTime",     totalTime,
                                    "startTime",     startTime,
                                    "startThreadID", startThreadId,
                                    "stopThreadID",  startThreadId,
                                    "stopTime",      stopTime);
        return ret;                
    }

    /*
     * TimerService Statics
     */

    public static final boolean inMainThread(){
        // Compares against the id recorded in onAppCreate.
        long currentThreadId = TimerService.currentThreadId();
        return currentThreadId == TimerService.mainThreadId;
    }

    public static final long currentThreadId(){
        return Thread.currentThread().getId();
    }

    /*
     * Functions called by timers.
     */
    static final void appendColdStartTimerTelemetryTimerStart(String name, double timeStarted) {
        TimerService.appendColdStartTimerTelemetryMeta("strt." + name,null,timeStarted);
    }
    
    static final void appendColdStartTimerTelemetryTimerStop(String name, double timeStopped,String timerValue) {
    	try {
            TimerService.appendColdStartTimerTelemetryMeta("stop." + name,timerValue,timeStopped);
    	} catch (Exception e) {
    		SLog.e(e);
    	}
    }
    
    /**
     * Has no enabled check of its own; entries are dropped once the map has been flushed to null
     * or when the name is null. A stop of "load" at 3.35 s produces a key starting "timer["
     * followed by StrUtl.to3f of the seconds and ".stop.load", with the value "'<summary>',
     * thread=M1". A put under the same key replaces the earlier value.
     */
    static final void appendColdStartTimerTelemetryMeta(String name, String meta, double timestamp) {
        final ConcurrentHashMap<String, String> telemetryMeta = self.coldStartTimerTelemetryMeta;
        if ( telemetryMeta != null && name != null) {
            final String thread = TimerService.prettyThread();
            String metaName = String.format("%s.%s",metaPrefix(timestamp),name);
            String metaVal = (meta == null ? "" : "'" + meta + "', ") + "thread=" + thread;
            telemetryMeta.put(metaName, metaVal);
        }
    }

    /**
     * Non-null until flushColdStartTelemetryMeta sets it to null for good.
     */
    private ConcurrentHashMap<String, String> coldStartTimerTelemetryMeta = new ConcurrentHashMap<String,String> ();

    /**
     * Returns the live map itself, or null after a flush.
     */
    public static final Map<String,String> getColdStartTelemetryMeta() {
        return self.coldStartTimerTelemetryMeta;
    }

    /*
     * Free resources.
     */
    public static final void flushColdStartTelemetryMeta() {
        // Report and flush at end of init.
        if ( self.coldStartTimerTelemetryMeta != null ) {
            // Output is logged only while enabled, but the map is cleared and discarded either
            // way, so a second flush does nothing and later appends are silently dropped.
            logSortedMetas();
            self.coldStartTimerTelemetryMeta.clear();
            self.coldStartTimerTelemetryMeta = null;
        }
    }
    
    private static void logSortedMetas() {
    	if ( isEnabled() ) {
            final Map<String,String> timeData = getColdStartTelemetryMeta();
            if( timeData != null) {
                // Keys are copied into a list so they can be sorted without touching the
                // concurrent map; the order is plain string order of the "timer[seconds].name"
                // keys.
                final List<String> keysSorted = new ArrayList<String>(timeData.keySet());
                Collections.sort(keysSorted);
                for( String key : keysSorted) {
                    SLog.dSimple("TimerService: " + key + "=" + timeData.get(key));
                }
            }
    	}
    }

    
    /*
     * Private Statics
     */

    private static final String prettyThread()  {
    	// Gives "M" plus the thread id on the thread that called onAppCreate and "B" plus the id
    	// elsewhere, for example "M1" or "B57".
    	return  (TimerService.inMainThread() ? "M" : "B") + (TimerService.currentThreadId());
    }

    private static final String metaPrefix(double seconds){
        return "timer[" + StrUtl.to3f(seconds) + "]";
    }

    private static final double getElapsedSinceStartupSeconds() {
    	// Converts the millisecond count from getElapsedSinceStartup to seconds, so 3350 ms
    	// becomes 3.35.
    	return TimerService.getElapsedSinceStartup() / 1000.;
    }
    
} // ----- END  TimerService -----
