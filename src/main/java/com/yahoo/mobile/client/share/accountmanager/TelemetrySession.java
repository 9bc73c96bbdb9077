package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.telemetry.Telemetry;
import com.yahoo.mobile.client.share.telemetry.TelemetryLog;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Provides tracking for critical timed actions and events through Telemetry.
 *
 */
public class TelemetrySession {
    private final String mName;
    private final String mVersion;

    private String mTitle;
    private long mStartTime;
    private long mDuration;
    private boolean mFinished;

    HashMap<String, String> mParams;
    HashMap<String, TimedEvent> mTimedEvents;
    private Context mContext;

    /**
     * Private: use getInstance. The instance keeps the first context it was given.
     */
    private TelemetrySession(Context context) {
        mContext = context;
        String name = ApplicationBase.getStringConfig("ACCOUNT_SDK_NAME");
        mName = name + "2";
        mVersion = "3.6.5";
        mParams = new HashMap<String, String>(10);
        mTimedEvents = new HashMap<String, TelemetrySession.TimedEvent>(10);

        // Starts finished, so finish() before any start() only logs a warning.
        mFinished = true;

        TelemetrySession.sInstance = this;
    }

    private static final Object mutex = new Object();
    private static TelemetrySession sInstance;

    /**
     * Later calls return the existing instance and ignore their context. A null context throws
     * even when an instance already exists.
     */
    public static TelemetrySession getInstance(Context context) {

        if (context == null) {
            throw  new IllegalArgumentException("Context cannot be null");
        }

        // Initialize
        synchronized(mutex) {
            if (sInstance == null) {
                sInstance = new TelemetrySession(context);
            }
        }

        return sInstance;
    }

    /**
     * Gets the current timestamp
     * @return timestamp in milliseconds since boot, including time spent while in deep sleep
     */
    public static long currentTimestamp() {
        // Monotonic, so durations are unaffected by wall-clock changes.
        return SystemClock.elapsedRealtime();
    }

    /**
     * <p>Starts a new session.</p>
     *
     * <p>Aborts any existing sessions.</p>
     *
     * @param title event title
     */
    public synchronized void start(String title) {
        // An unfinished previous session is discarded without being sent.
        if (!mFinished) {
            Log.w(TelemetrySession.class.getSimpleName(), "Aborting TelemetrySession with title " + title);
        }

        // Record start time.
        mStartTime = currentTimestamp();
        mDuration = 0;

        // Clear old session values.
        mParams.clear();
        mTimedEvents.clear();

        // Set new values.
        mTitle = title;

        mFinished = false;
    }

    /**
     * Logs the session finish time. Does nothing if current session is not running.
     */
    public synchronized void finish() {
        if (!mFinished) {
            mDuration = currentTimestamp() - mStartTime;

            // Log event.
            logTelemetryEvent();

            mFinished = true;
        } else {
            Log.w(TelemetrySession.class.getSimpleName(), "TelemetrySession with title " + mTitle + " has already finished.");
        }

    }

    /**
     * Adds a custom event parameter to this session's event.
     *
     * @param key The key to be recorded.
     * @param value The value for this key to be recorded.
     */
    public synchronized void addCustomParams(String key, String value) {
        // assert only runs when assertions are enabled. Otherwise a null key is stored, which
        // HashMap permits.
        assert key != null;
        mParams.put(key, value);
    }

    /**
     * Marks the beginning of a timed event. If an event with the same key already exists, it is replaced.
     *
     * @param key the event key
     */
    public synchronized void beginTimedEvent(String key) {

        // Replace existing event with the same key.
        TimedEvent event = new TimedEvent(key);
        // Replacing an existing key discards its earlier begin time.
        mTimedEvents.put(key, event);
    }

    /**
     * Marks the end of the last begun timed event with the specified key.
     *
     * @param key the event key
     */
    public synchronized void endTimedEvent(String key) {
        // Unknown keys are ignored. A second end() keeps the first end time.
        TimedEvent event = mTimedEvents.get(key);
        if (event != null) {
            event.end();
        }
    }

    /**
     * Send the event to Telemetry.
     */
    private void logTelemetryEvent() {
        // Runs inside finish(), which holds this lock; re-entering the synchronized
        // addCustomParams is allowed. These fixed keys overwrite any custom params with the same
        // names.
        addCustomParams("asdk_name", mName);
        addCustomParams("asdk_ver", mVersion);
        for (Map.Entry<String, TimedEvent> entry : mTimedEvents.entrySet()) {
            // A timed event with the same key as a custom param overwrites it. An event that was
            // never ended reports "0"; begin 1000 ms and end 1250 ms reports "250".
            addCustomParams(entry.getKey(), String.valueOf(entry.getValue().duration()));
        }
        // The network type is refreshed just before logging, so the event reflects the network at
        // finish time.
        TelemetryLog.getInstance().setNetworkType(Telemetry.getNetworkType(mContext));
        TelemetryLog.getInstance().logDurationEvent(mTitle, mDuration, TelemetryLog.getInstance().getNetworkType(), mParams);
    }

    private static class TimedEvent {
        private final String mLabel;
        private long mBegin;
        private long mEnd;
        boolean mEnded;

        public TimedEvent(String label) {
            mLabel = label;
            mBegin = currentTimestamp();

            // Set end to begin as default.
            mEnd = mBegin;
            mEnded = false;
        }

        public void end() {
            if (!mEnded) {
                mEnd = currentTimestamp();
                mEnded = true;
            }
        }

        public long duration() {
            // An event that was never ended reports 0 rather than time elapsed so far.
            return mEnded ? (mEnd - mBegin) : 0;
        }
    }
}
