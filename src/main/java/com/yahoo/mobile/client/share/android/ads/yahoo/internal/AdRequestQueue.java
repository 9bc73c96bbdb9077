/*
 * Turns each scheduled request into an ad request through the ad manager and runs it at once. For
 * each one it builds a request named from a counter shared by all queues. It copies theme and
 * language from the options and registers the scheduled request as the result listener, so results
 * fan back out to the merged callers. Contexts are attached only when there are any.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo.internal;

import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;
import com.yahoo.mobile.client.share.android.ads.yahoo.YahooAdManager;
import com.yahoo.mobile.client.share.android.ads.yahoo.impl.YahooAdOptions;
import com.yahoo.mobile.client.share.android.ads.yahoo.impl.YahooAdRequest;

import java.util.List;
import java.util.Set;

public class AdRequestQueue {
    /**
     * Static, so ids keep counting across every queue instance.
     */
    private static int requestNo = 0;

    private AdUIManager uiManager;

    public AdRequestQueue(AdUIManager uiManager) {
        this.uiManager = uiManager;
    }

    /**
     * Enqueues all the requests in the list.
     * Currently no timeouts are available - the moment an ad request is enqueued it gets executed.
     */
    public void enqueue(List<ScheduledRequest> requests) {
        if(requests != null && requests.size() > 0) {
            AdManager manager = uiManager.getAdManager();
            // Assumes the ad manager is a YahooAdManager; any other type throws ClassCastException
            // here.
            YahooAdManager yam = (YahooAdManager)manager;
            for(ScheduledRequest req : requests) {
                Set<AdUnitContext> ctxes = req.getContexts();
                YahooAdOptions opts = (YahooAdOptions)req.getOptions();
                // Incremented before use, so the first request built is named "r1", the next "r2".
                requestNo++;
                YahooAdRequest.Builder builder = yam.newRequestBuilder("r"+requestNo);
                builder.setTheme(opts.getThemeName())
                .setLanguage(opts.getLanguage())
                .setAdResultListener(req);
                // A null or empty context set leaves the builder without contexts.
                if (ctxes != null && ctxes.size() > 0) {
                    builder.setAdUnitContexts(ctxes.toArray(new AdUnitContext[ctxes.size()]));
                }
                builder.build().execute();
            }
        }


    }
}
