/*
 * store merges the global parameters into the event's own map under a lock, then sends the event
 * to FlurryAgent by its type. A lifecycle event starts a session, a timed-end event ends the timed
 * event of that name, and any other event is logged, as timed when it is a timed start.
 */
package com.yahoo.mobile.client.android.snoopy;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.yahoo.mobile.client.android.snoopy.util.SnoopyUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards events to Flurry; it takes every reason code. Flurry keeps no global parameters, so
 * they are added to each event here.
 */
public class YSNFlurryForwardingStore implements YSNEventStore {

    private final Context mContext;
    private final String mApiKey;
    private final YSNSnoopy.YSNLogLevel mLogLevel;
    private final YSNSnoopy.YSNEnvironment mEnvironment;
    private final boolean mPulseEnabled;
    /**
     * Written by setGlobalParameter and read by store, possibly on different threads, so each
     * access synchronizes on this map.
     */
    private final Map<String, Object> mGlobalParams = new HashMap<String, Object>();

    public YSNFlurryForwardingStore(Context context, String apiKey, YSNSnoopy.YSNLogLevel logLevel,
                                    YSNSnoopy.YSNEnvironment environment, boolean pulseEnabled) {
        mContext = context;
        mApiKey = apiKey;
        mLogLevel = logLevel;
        mEnvironment = environment;
        mPulseEnabled = pulseEnabled;
    }

    @Override
    public void store(YSNEvent event) {
        if (event == null) {
            return;
        }
        synchronized (mGlobalParams) {
            if (!mGlobalParams.isEmpty()) {
                // An event may arrive without params; a map is created so the globals have
                // somewhere to go. This changes the event passed in.
                if (event.mParams == null) {
                    event.mParams = new HashMap<String, Object>();
                }
                for (Map.Entry<String, Object> e : mGlobalParams.entrySet()) {
                    // The event's own value wins: if the event has "lang" set to "fr" and the
                    // global is "en", the event keeps "fr".
                    if (!event.mParams.containsKey(e.getKey())) {
                        event.mParams.put(e.getKey(), e.getValue());
                    }
                }
            }
        }
        if (event.mEventType == YSNSnoopy.YSNEventType.LIFECYCLE) {
            // For a lifecycle event only the session start reaches Flurry; its params are not
            // sent.
            FlurryAgent.onStartSession(mContext);
        } else {
            Map<String, String> params = SnoopyUtils.getStringMapFromObjectMap(event.mParams);
            if (event.mEventType == YSNSnoopy.YSNEventType.TIMED_END) {
                FlurryAgent.endTimedEvent(event.mEventName, params);
            } else {
                // true marks a timed start, which a later TIMED_END with the same name ends.
                FlurryAgent.logEvent(event.mEventName, params, event.mEventType == YSNSnoopy.YSNEventType.TIMED_START);
            }
        }
        // Logs only at verbose level or above; a null level logs nothing.
        if (mLogLevel != null && mLogLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelVerbose.getVal()) {
            android.util.Log.d("YSNFlurryForwardingStore", event.toString());
        }
    }

    @Override
    public int getValidReasonCodeForStore() {
        // All 16 low bits are set, so any reason code with a bit among them matches this store.
        return 0xFFFF;
    }

    @Override
    public void setGlobalParameter(String key, String value) {
        synchronized (mGlobalParams) {
            mGlobalParams.put(key, value);
        }
    }

    @Override
    public void setGlobalParameter(String key, Integer value) {
        synchronized (mGlobalParams) {
            mGlobalParams.put(key, value);
        }
    }
}
