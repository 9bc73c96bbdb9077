/*
 * Each public log method builds a fresh parameter map from baseParams(), adds its own fields and
 * passes it to log(), which sends one Snoopy event. All three use the same path, so a missing SDK
 * or Snoopy affects them alike.
 */
package com.yahoo.mobile.client.share.android.appgraph.utils;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.share.android.appgraph.AppGraphContext;
import com.yahoo.mobile.client.share.android.common.ISDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports appgraph errors, timings and profile data as Snoopy events tagged with the SDK name and
 * version. Events are dropped when no Snoopy instance was given.
 */
public class AppGraphAnalytics {
    private static final String EVENT_ERROR = "agraph_error";
    private static final String EVENT_TIMING = "agraph_timing";
    private static final String EVENT_PROFILE = "agraph_profile";

    private final ISDK sdk;
    private final AppGraphContext context;
    private final YSNSnoopy snoopy;

    public AppGraphAnalytics(ISDK sdk, AppGraphContext context, YSNSnoopy snoopy) {
        this.sdk = sdk;
        this.context = context;
        this.snoopy = snoopy;
    }

    /**
     * Without an ISDK the map starts empty, so events carry only their own fields.
     */
    private Map<String, Object> baseParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        if (sdk != null) {
            params.put("sdk_name", sdk.getSDKName());
            params.put("sdk_version", sdk.getVersion());
        }
        return params;
    }

    /**
     * A RuntimeException from Snoopy is caught and written to the appgraph context's debug log
     * when both the context and its logger exist, so the exception does not reach the caller.
     */
    private void log(String event, Map<String, Object> params) {
        if (snoopy == null) {
            return;
        }
        try {
            snoopy.logEvent(event, false, params);
        } catch (RuntimeException e) {
            if (context != null && context.getLogger() != null) {
                context.getLogger().d("agraph-analytics", "[log] failed: " + e);
            }
        }
    }

    /**
     * Error event with the numeric code and the message as given; a null message is put as null.
     */
    public void logError(int code, String message) {
        Map<String, Object> params = baseParams();
        params.put("code", code);
        params.put("msg", message);
        log(EVENT_ERROR, params);
    }

    /**
     * Timing event: for example code 0 and 1500 give the fields code=0 and ms=1500.
     */
    public void logTiming(int code, long millis) {
        Map<String, Object> params = baseParams();
        params.put("code", code);
        params.put("ms", millis);
        log(EVENT_TIMING, params);
    }

    /**
     * Profile event carrying the list guid and the encoded profile string under the key "hashed".
     */
    public void logProfileData(String guid, String encoded) {
        Map<String, Object> params = baseParams();
        params.put("list_guid", guid);
        params.put("hashed", encoded);
        log(EVENT_PROFILE, params);
    }
}
