/*
 * Declares the services an ad manager offers the rest of the SDK: identity values such as partner
 * id, API key, device id and b-cookie, the Android context, a Volley request queue, the ad server
 * URL, analytics and both filter chains. It also declares notify methods through which ads report
 * shown, clicked, video, hidden, feedback, icon and info events.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.yahoo.mobile.client.share.android.ads.core.impl.AdAnalytics;
import com.yahoo.mobile.client.share.android.ads.core.internal.FeedbackEvent;

public interface AdManager {

    public String getPartnerId();

    public String getApiKey();

    public String getDeviceId(long appIdTabBits);

    public String getBCookie();

    public String getUserAgent();

    public Logger getLogger();

    public Context getContext();

    public RequestQueue getNetworkQueue();

    public String getAdServerUrl();

    /**
     * Returns a request builder from the impl package, labelled with the given tag.
     */
    public com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdRequest.Builder newRequestBuilder(String tag);
    
    public AdAnalytics getAnalytics();
    
    public AdUnitFilterChain getAdUnitFilterChain();
    public AdFilterChain getAdFilterChain();
    

    public void notifyAdShown(Context context, Ad ad, AdParams params);

    public void notifyAdClicked(Context context, Ad ad, AdParams params);

    public void notifyFeedback(Ad ad, FeedbackEvent event);
    public void notifyVideoEvent(int x, Ad ad, AdParams params);
    public void notifyHidden(Ad ad, InteractionContext context);

    public void notifyAdIconClicked(Ad ad, InteractionContext context);

    public void notifyFeedbackInfoClicked(Ad ad, InteractionContext context);

    public void notifyFeedbackLearnMoreClicked(Ad ad, InteractionContext context);
}
