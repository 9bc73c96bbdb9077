package com.yahoo.mobile.client.share.android.ads.yahoo.internal;

import android.os.SystemClock;

import com.yahoo.mobile.client.share.android.ads.core.AdRequest;
import com.yahoo.mobile.client.share.android.ads.core.AdResultListener;
import com.yahoo.mobile.client.share.android.ads.core.impl.AdAnalytics;

import java.util.ArrayList;
import java.util.List;

public class RequestDemux {

    /**
     * Takes the list of pending requests and tries to combine similar requests.
     * The algorithm is not perfect but attempts a greedy approach.
     * 1. Create a new ScheduledRequest every time a request cannot be merged into
     * an existing scheduled request.
     */
    public static List<ScheduledRequest> multiplexRequests(
            AdAnalytics analytics, List<PendingRequest> pendingRequests) {
        long startTime = SystemClock.elapsedRealtime();
        List<ScheduledRequest> rv = new ArrayList<ScheduledRequest>();
        int prCount=0;
        if(pendingRequests != null && pendingRequests.size() > 0) {
            prCount = pendingRequests.size();
            // Removes items from the caller's list, which is empty when this returns. The first
            // pending request always starts a scheduled request.
            ScheduledRequest req = new ScheduledRequest(pendingRequests.remove(0));
            rv.add(req);
            while(pendingRequests.size() > 0) {
                PendingRequest pr = pendingRequests.remove(0);
                // Greedy: the earliest-created compatible scheduled request takes the item, even
                // if a later one would also fit.
                ScheduledRequest m = findMergePoint(rv, pr);
                if(m != null) {
                    m.addPendingRequest(pr);
                } else {
                    m = new ScheduledRequest(pr);
                    rv.add(m);
                }
            }
            // freeze all the scheduled requests
            for(ScheduledRequest sr: rv) {
                sr.freeze();
            }
        }

        long endTime = SystemClock.elapsedRealtime();
        long timeTaken = endTime - startTime;
        int srCount=rv.size();
        // now log the events: multiplexing time
        analytics.logAdAction(null, 1203,
                String.valueOf(timeTaken), null, false);

        // For example, 5 pending requests merged into 2 scheduled ones give {"p":5,"r":2}.
        String muxEfficiency = new StringBuilder(15)
                .append("{\"p\":")
                .append(prCount)
                .append(",\"r\":")
                .append(srCount)
                .append("}").toString();

        // multiplexing efficiency: pending vs. scheduled request counts
        analytics.logAdAction(null, 1208,
                muxEfficiency, null, false);

        return rv;
    }

    /**
     * Figures out a ScheduledRequest to merge the pending request
     * @return The merge point scheduled request, or null when no matches can be found.
     */
    private static ScheduledRequest findMergePoint(List<ScheduledRequest> requests, PendingRequest pr) {
        ScheduledRequest rv = null;
        if(requests.size() > 0) {
            for(ScheduledRequest sr : requests) {
                if(sr.canMerge(pr)) {
                    rv = sr;
                    break;
                }
            }
        }
        return rv;
    }

    /**
     * Every merged listener receives the same AdRequest, in the order the pending requests were
     * merged.
     */
    public static void demultiplexResponses(ScheduledRequest req, AdRequest request, boolean success) {
        List<AdResultListener> listeners = req.getResultListeners();
        if(success) {
            for(AdResultListener l : listeners) {
                l.onSuccess(request);
            }
        } else {
            for(AdResultListener l : listeners) {
                l.onFailure(request);
            }
        }
    }
}
