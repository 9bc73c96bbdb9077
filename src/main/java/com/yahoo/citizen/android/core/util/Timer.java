/*
 * Implements one reusable stopwatch that TimerService hands out per thread and timer name.
 * Successive toggle calls start it and then stop it. On stop, if the elapsed milliseconds reach a
 * threshold, it writes start and stop times, in seconds since app start, plus a summary string
 * into TimerService's cold-start telemetry meta. TimerService releases the instance when toggle
 * reports a stop, and reset clears it so the pooled object starts fresh next time. The add
 * overloads attach extra values under keys prefixed with the timer's name.
 */
package com.yahoo.citizen.android.core.util;

import android.os.SystemClock;

import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;

public class Timer {
    /**
     * -1 means not started; toggle uses this to decide whether the next call starts the timer.
     */
    private long       start       = -1;
    /**
     * -1 while running or idle; once set, the timer has completed its single start/stop cycle.
     */
    private long       stop        = -1;
    private long       threadId    = -1;
    private String     name        = null;
    /**
     * -1 means fall back to TimerService.getLoggingThresholdMillis at stop time.
     */
    private long       millisThresh= -1;
    /**
     * Static, so every construction overwrites it for all Timer instances with whatever
     * TimerService.onAppCreate recorded.
     */
    private static long appStartTime;
    private boolean    mainThread;

    Timer() {
        appStartTime = TimerService.getAppStartTime();
    }

    long getThreadId(){
        return threadId;
    }

    String getName(){
        return name;
    }

    boolean toggle(final String name) {
        return toggle(name,-1);
    }

    /**
     * Returns true only when this call did not start the timer, which tells TimerService to
     * release it; a -1 threshold keeps the earlier value, so toggle("load", 200) followed by
     * toggle("load") still stops with a 200 ms threshold.
     */
    boolean toggle(final String name,long millisThresh) {
        boolean ret = true;
        // Keep millisThresh from the start call...
        if(millisThresh != -1) {
            this.millisThresh= millisThresh;
        }

        if(start == -1) {
            start(name);
            ret = false;  // true on a STOP event
        } else if(stop == -1) {
            stop(this.millisThresh);
        } else {
            // current timers are dead... ignore.
        }
        // In the third branch, with both start and stop set, ret also stays true, so a timer that
        // already completed is released as well.
        return ret; 
    }

    /*
     * Append timing-relevant meta info.
     */
    public Timer add(String key, String val){
        // Keys become "<timer name>.<key>", and the entry is stamped with the current seconds
        // since startup; TimerService drops it unless it is enabled and its meta map has not been
        // flushed.
        TimerService.appendColdStartTimerTelemetryMeta(name + "." + key, val);
        return this;        
    }

    public Timer add(String key, long val){
        TimerService.appendColdStartTimerTelemetryMeta(name + "." + key, String.valueOf(val));
        return this;        
    }

    public Timer add(String key, boolean val){
        TimerService.appendColdStartTimerTelemetryMeta(name + "." + key, String.valueOf(val));
        return this;        
    }

    public Timer add(String key, double val){
        TimerService.appendColdStartTimerTelemetryMeta(name + "." + key, String.valueOf(val));
        return this;        
    }

    /*
     * Private timer start/stop functions
     *
     * These only start/stop a single timer.
     */

    private void start(final String name) {

        try {
            threadId        = Thread.currentThread().getId();
            this.name       = name;
            start           = SystemClock.elapsedRealtime();
            // Clearing stop marks the timer as running, so the next toggle takes the stop branch.
            stop            = -1;
            final double sinceAppStart = ( (double) start - appStartTime) / 1000.0;
        } catch(Exception e) {
            SLog.e(e);
        }
    }

    private void stop() {
        stop(-1);
    }

    /**
     * A millis of -1 means use the service-wide threshold; for start 5000, stop 5350 and app start
     * 2000 ms, delta is 350, startTime 3.0, stopTime 3.35, totalTime 0.35, and severity gets four
     * marks.
     */
    private void stop(long millis) {
        try {
            stop                    = SystemClock.elapsedRealtime();
            final long delta        = (stop - start);
            final double startTime  = ((double) start - appStartTime) / 1000.0;
            final double stopTime   = ((double) stop  - appStartTime) / 1000.0;
            final double totalTime  = ( (double) stop - start) / 1000.0;

            long millisThresh2 = TimerService.getLoggingThresholdMillis();
            if ( millis != -1){
                millisThresh2 = millis;
            }

            // Report only if takes selected thresh
            if ( delta >= millisThresh2 ) {
                final String val         =     StrUtl.to3f(totalTime) + ", " + StrUtl.to3f(startTime)
                                            +  "=>"      + StrUtl.to3f(stopTime)
                                            +  ", thread=" + (TimerService.inMainThread() ? "M" : "B") + (threadId)
                                            +  ", sev="   + Timer.severity(totalTime);

                // Append start and stop to telemetry meta data.
                TimerService.appendColdStartTimerTelemetryTimerStart(name,startTime);
                TimerService.appendColdStartTimerTelemetryTimerStop(name,stopTime,val);

            }

        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Restores every field to its idle value so a pooled timer starts fresh on its next toggle;
     * TimerService computes the timer's map key before calling this, because the key depends on
     * name and threadId.
     */
    void reset() {
        threadId     = -1;
        name         = null;
        start        = -1;
        stop         = -1;
        millisThresh = -1;
    }

    /**
     * Maps seconds to one to eight "!" marks, from at least 0.010 s up to at least 1.000 s;
     * anything under 10 ms yields an empty string, and 0.35 s yields "Severity=!!!!".
     */
    private static final String severity(double delta) {
    	String ret = "";
        if (delta >=    1.000)
            ret = "Severity=!!!!!!!!";        // 1000ms and above
        else if (delta >=  .800)
            ret = "Severity=!!!!!!!";         // 800ms
        else if(delta >=  .600)
            ret = "Severity=!!!!!!";          // 600ms
        else if(delta >=  .400)
            ret = "Severity=!!!!!";           // 400ms
        else if(delta >=  .250)
            ret = "Severity=!!!!";            // 250ms
        else if(delta >=  .100)
            ret = "Severity=!!!";             // 100ms
        else if (delta >=  .050)
        	ret = "Severity=!!";              // 50ms
        else if( delta >=  .010)
            ret = "Severity=!";               // 10ms
    	return ret;
    }

} // ----- End Timer -----
