/*
 * A background thread started once per request by DefaultAdRequest.execute. It fetches the
 * manager's network queue, asks the request for its dispatcher, and adds the Volley request that
 * dispatcher builds. Any exception along the way, including one thrown while the dispatcher is
 * constructed, becomes an AdResult with error 106014, which the request then posts to its listener
 * on the main thread.
 */
package com.yahoo.mobile.client.share.android.ads.core.impl;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.mobile.client.share.android.ads.core.AdError;
import com.yahoo.mobile.client.share.android.ads.core.AdRequestDispatcher;
import com.yahoo.mobile.client.share.android.ads.core.AdResult;
import com.yahoo.mobile.client.share.android.ads.core.Logger;

/**
 *  Thread that creates the request's network request and adds it to the network queue
 */
public class DefaultRequestDispatcherThread extends Thread {
    private DefaultAdRequest request;
    
    public DefaultRequestDispatcherThread(DefaultAdRequest request) {
        this.request = request;
    }
    
    @Override
    public void run() {
        Logger logger = request.getAdManager().getLogger();
        
        try {
            logger.d("ymadv2-DRDT", "[" + android.os.Process.myTid() + "][run] run started");
            RequestQueue netqueue = request.getAdManager().getNetworkQueue();
            AdRequestDispatcher dispatcher = request.createDispatcher();
            JsonObjectRequest netrequest = dispatcher.createVolleyRequest();
            // A null request is not queued, and no result is produced here.
            if (netrequest != null) {
                netqueue.add(netrequest);
            }
        } catch (RuntimeException e) {
            // Carries the request's id and a message made of "An unknown error has occurred: "
            // followed by the exception's message.
            AdResult result = new AdResult(
                    new AdError(106014, "An unknown error has occurred: " + e.getMessage()), null, request.getRequestId());
            request.onResultAvailable(result);
        } catch (Exception e) {
            AdResult result = new AdResult(
                    new AdError(106014, "An unknown error has occurred: " + e.getMessage()), null, request.getRequestId());
            request.onResultAvailable(result);
        }
    }
}
