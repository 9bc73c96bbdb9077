package com.yahoo.mobile.client.share.telemetry;

import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Process-wide gate for telemetry. It drops events while tracking is off, samples the rest, and
 * passes them to Telemetry on one background thread, so accepted events are sent in submission
 * order.
 */
public class TelemetryLog {

    /**
     * Lazily initialized singleton holder.
     */
    private static class TelemetryLogHolder {
        /**
         * The holder class is initialized on the first getInstance call. Class initialization
         * guarantees this instance is created exactly once across threads.
         */
        public static final TelemetryLog mInstance = new TelemetryLog();
    }

    private boolean mTrack = false;

    private String mNetworkType = "unknown";

    /**
     * Keys are Pattern objects when mSamplingUseRegEx is set and Strings otherwise. Values are the
     * fraction of matching events to keep.
     */
    private Map<Object, Float> mSamplingTable = null;
    private HashMap<Object, Float> mCopySamplingTable = null;
    private boolean mSamplingUseRegEx = false;
    /**
     * Rate used when there is no table or no entry matches; 1.0 keeps everything.
     */
    private float mSampleAllRequests = 1.0f;

    private Map<String, Long> mDurationTable = null;

    private boolean mSkipNetworkTracking = false;

    private Random mRandom = null;

    /**
     * sample() rewrites mCopySamplingTable and draws from mRandom without a lock. Runs queued here
     * are serialized by this single thread.
     */
    private Executor mExecutor = null;

    private TelemetryLog() {

        mExecutor = Executors.newSingleThreadExecutor();
        mRandom = new Random(System.currentTimeMillis());
        mCopySamplingTable = new HashMap<Object, Float>();
        mDurationTable = new HashMap<String, Long>();
    }

    public static TelemetryLog getInstance() {
        return TelemetryLogHolder.mInstance;
    }

    public void setNetworkType(String p_networkType) {
        mNetworkType = p_networkType;
    }

    public String getNetworkType() {
        return mNetworkType;
    }

    public void enableTracking(boolean p_tracking) {
        // Both the ENABLE_TELEMETRY config flag and the argument must be true. The flag is read
        // only here, so a change to it applies on the next call.
        mTrack =
                ApplicationBase.getBooleanConfig("ENABLE_TELEMETRY") && p_tracking;
    }

    public void logNetworkTime(final String name, final long startTimeMilliseconds, final long durationMilliseconds,
        final String url, final long bytesReceived, final String httpStatus, final int retries,
        final String networkType) {

        // Tracking is tested when the event is queued; sampling happens later on the executor,
        // keyed by URL.
        if (mTrack && !mSkipNetworkTracking) {

            mExecutor.execute(new Runnable() {

                @Override
                public void run() {

                    if (sample(url)) {
                        Telemetry.logNetworkCommunicationTime(name, startTimeMilliseconds, durationMilliseconds, url,
                            bytesReceived, httpStatus, retries, networkType);
                    }
                }
            });
        }
    }

    public void logNetworkTime(final String sessionId, final String requestId, final String name, final long startTimeMilliseconds, final long durationMilliseconds,
                               final String url, final long bytesReceived, final String httpStatus, final int retries,
                               final String networkType) {

        if (mTrack && !mSkipNetworkTracking) {

            mExecutor.execute(new Runnable() {

                @Override
                public void run() {

                    if (sample(url)) {
                        Telemetry.logNetworkCommunicationTime(sessionId, requestId, name, startTimeMilliseconds, durationMilliseconds, url,
                                bytesReceived, httpStatus, retries, networkType);
                    }
                }
            });
        }
    }

    /**
     * The caller must hold the mSamplingTable lock. Clearing first drops keys removed from the
     * source since the last copy.
     */
    private void makeCopySamplingTable() {

        mCopySamplingTable.clear();

        for (Map.Entry<Object, Float> entry : mSamplingTable.entrySet()) {
            mCopySamplingTable.put(entry.getKey(), entry.getValue());
        }
    }


    /**
     * Returns whether an event keyed by p_name is kept. Example: with the non-regex table
     * {"/api/": 0.25}, a URL containing "/api/" gets 0.25. A roll of 0.6 drops it, so about a
     * quarter of such events are kept.
     */
    final boolean sample(String p_name) {

        boolean ok = true;
        float percentage = mSampleAllRequests;

        if(mSamplingTable != null) {

            // Only the copy holds the lock, so matching does not block writers of the table.
            synchronized (mSamplingTable) {
                makeCopySamplingTable();
            }

            if(mSamplingUseRegEx) {
                Object key = null;
                for(Map.Entry<Object, Float> entry : mCopySamplingTable.entrySet()) {
                    key = entry.getKey();

                    // Regex keys must match the whole name, while String keys below need only
                    // occur in it. The first match wins, and because HashMap order is undefined,
                    // overlapping keys may give either rate.
                    if (((Pattern)key).matcher(p_name).matches()) {
                        percentage = entry.getValue();
                        break;
                    }
                }
            } else {
                for(Map.Entry<Object, Float> entry : mCopySamplingTable.entrySet()) {
                    String key = (String) entry.getKey();

                    if(p_name.indexOf(key) != -1) {
                        percentage = entry.getValue();
                        break;
                    }
                }
            }

            // Rates above 1 keep the event without a roll. Negative rates become 0, which drops
            // nearly every event since nextFloat returns values in [0, 1).
            if(percentage > 1.0f) {
                return true;
            } else if(percentage < 0f) {
                percentage = 0f;
            }
        }

        if(percentage != 1.0f) {
            // Roll the dice
            float r = mRandom.nextFloat();

            if (r > percentage) {
                ok = false;
                if (Log.sLogLevel <= android.util.Log.WARN) {
                    Log.d("Telemetry", "Skipping event - dice roll: " + r);
                    Log.d("Telemetry", "Name: " + p_name);
                }
            }
        }

        return ok;
    }

    /**
     * Logs a timeable telemetry event.
     *
     * @param eventName The human readable name of the event
     * @param elapsedMilliseconds The event elapsed time in milliseconds
     * @param networkType Type of network
     * @param properties Additional event properties
     *
     * @see android.net.ConnectivityManager
     *
     */
    public void logDurationEvent(final String eventName,
                                 final long elapsedMilliseconds,
                                 final String networkType,
                                 final Map<String, String> properties) {

        if (mTrack) {

            Map<String, String> copy = null;
            try {
                // Copied on the calling thread before queuing. If copying throws,
                // the event is still logged, but without custom properties.
                copy = TelemetryLog.shallowCopy(properties);
            } catch (Exception e) {}
            final Map<String, String> copyOfProperties = copy;

            mExecutor.execute(new Runnable() {

                @Override
                public void run() {

                    if (sample(eventName)) {

                        Telemetry.logDurationEvent(eventName, elapsedMilliseconds, networkType, copyOfProperties);
                    }
                }
            });
        }
    }

    /**
     * Logs a timeable telemetry event.
     *
     * @param p_eventName The human readable name of the event
     * @param p_elapsedMilliseconds The event elapsed time in milliseconds
     *
     */
    public void logDurationEvent(String p_eventName,
                                 long p_elapsedMilliseconds) {
        logDurationEvent(p_eventName, p_elapsedMilliseconds, null, null);
    }

    /**
     * Logs the cold start fresh content timing
     *
     * @param p_elapsedMilliseconds The event elapsed time in milliseconds
     * @param p_networkType Type of network
     * @param p_properties Additional event properties
     *
     * @see android.net.ConnectivityManager
     *
     */
    public void logColdStartFreshContentTime(long p_elapsedMilliseconds, String p_networkType, Map<String, String> p_properties) {

        // The cold start variants differ only in this fixed event name.
        logDurationEvent("cold_start_fresh_content", p_elapsedMilliseconds, p_networkType, p_properties);
    }

    /**
     * Logs the cold start fresh content timing
     *
     * @param p_elapsedMilliseconds The event elapsed time in milliseconds
     *
     */
    public void logColdStartFreshContentTime(long p_elapsedMilliseconds) {

        logColdStartFreshContentTime(p_elapsedMilliseconds, null, null);
    }

    /**
     * Logs the cold start stale content timing
     *
     * @param p_elapsedMilliseconds The event elapsed time in milliseconds
     * @param p_networkType Type of network
     * @param p_properties Additional event properties
     *
     * @see android.net.ConnectivityManager
     *
     */
    public void logColdStartStaleContentTime(long p_elapsedMilliseconds, String p_networkType, Map<String, String> p_properties) {

        logDurationEvent("cold_start_stale_content", p_elapsedMilliseconds, p_networkType, p_properties);
    }

    /**
     * Logs the cold start stale content timing
     *
     * @param p_elapsedMilliseconds The event elapsed time in milliseconds
     *
     */
    public void logColdStartStaleContentTime(long p_elapsedMilliseconds) {

        logColdStartStaleContentTime(p_elapsedMilliseconds, null, null);
    }

    /**
     * Logs the cold start no content timing
     *
     * @param p_elapsedMilliseconds The event elapsed time in milliseconds
     * @param p_networkType Type of network
     * @param p_properties Additional event properties
     *
     * @see android.net.ConnectivityManager
     *
     */
    public void logColdStartNoContentTime(long p_elapsedMilliseconds, String p_networkType, Map<String, String> p_properties) {

        logDurationEvent("cold_start_no_content", p_elapsedMilliseconds, p_networkType, p_properties);
    }

    /**
     * Returns a new map of the same class with the same entries, or null for null input. Throws
     * when that class has no accessible no-arg constructor.
     */
    public static final Map shallowCopy(Map castMe) throws IllegalAccessException, InstantiationException {
        Map newme = null;

        if (castMe == null) {
            return newme;
        }

        newme = (Map)castMe.getClass().newInstance();

        // Holding the source map's lock guards the copy only against writers that synchronize on
        // the same map.
        synchronized (castMe) {
            newme.putAll(castMe);
        }

        return newme;
    }
}
