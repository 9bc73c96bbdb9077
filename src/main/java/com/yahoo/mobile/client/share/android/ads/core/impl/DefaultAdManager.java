/*
 * Central manager for ad requests and ad events. It owns one Volley request queue whose HTTP stack
 * does not follow redirects, a main-thread Handler, a layout cache, a layout loader and a dwell
 * time monitor, and it reaches analytics, logging, lifecycle listeners, the event bus and the
 * block list through static getInstance or getDefault calls. Requests built through
 * newRequestBuilder read the invalid key flag and the queue from here, and they post their results
 * back through the Handler. The notify methods run as ads are shown, clicked, hidden or played;
 * they log analytics actions, open URLs in a browser, or forward the event to the lifecycle
 * listener found for the ad's interaction type. shutdown tears down the queue and the shared event
 * bus.
 */
package com.yahoo.mobile.client.share.android.ads.core.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdFilterChain;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.AdParams;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitFilterChain;
import com.yahoo.mobile.client.share.android.ads.core.InteractionContext;
import com.yahoo.mobile.client.share.android.ads.core.LifecycleListenerFactory;
import com.yahoo.mobile.client.share.android.ads.core.Logger;
import com.yahoo.mobile.client.share.android.ads.core.internal.DwellTimeMonitor;
import com.yahoo.mobile.client.share.android.ads.core.internal.EventBus;
import com.yahoo.mobile.client.share.android.ads.core.internal.FeedbackEvent;
import com.yahoo.mobile.client.share.android.ads.core.util.DeviceUtils;
import com.yahoo.mobile.client.share.android.ads.core.util.DynamicLayoutCache;
import com.yahoo.mobile.client.share.android.ads.core.util.VolleyLayoutLoader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultAdManager implements AdManager {
    
    private String apiKey;
    private Context context;

    private DwellTimeMonitor dtMonitor;
    
    protected Handler handler;
    
    protected AdAnalytics analytics;
    
    protected String userAgent;
    
    protected RequestQueue requestQueue;
    
    private DynamicLayoutCache layoutCache;
    private VolleyLayoutLoader volleyLoader;
    
    /**
     * Set to true by DefaultAdRequest.processResult when a result carries error 111111. Once it is
     * set, DefaultAdRequest.execute fails each later request at once without touching the network.
     */
    private boolean invalidKey = false;
    
    public DefaultAdManager(Context context, String apiKey) {
        // Bound to the main looper, so work posted here, such as request results, runs on the UI
        // thread whichever thread posts it.
        handler = new Handler(Looper.getMainLooper());
        
        // Keeps the application context rather than the caller's, so the manager does not hold on
        // to an Activity; this is also why launchBrowser must add FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
        this.apiKey = apiKey;

        // pass in a custom HttpStack that turns off the default HttpURLConnection
        //  behavior of following redirects automatically
        HurlStack stack = new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                HttpURLConnection rv = super.createConnection(url);
                
                rv.setInstanceFollowRedirects(false);
                
                return rv;
            }
        };
        
        // Volley.newRequestQueue also starts the queue, so requests can be added as soon as the
        // constructor returns.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), stack);

        layoutCache = createLayoutCache();
        volleyLoader = createVolleyLoader();
        
        // init() is overridable and runs before dtMonitor is assigned, so an override must not
        // rely on getDwellTimeMonitor(). It also runs before a subclass's own field initializers.
        init();

        this.dtMonitor = createDwellTimeMonitor();
    }
    
    protected void init() {
        // Hands this partly built manager to the analytics factory; dtMonitor is still null at
        // this point.
        analytics = DefaultAdAnalytics.getInstance(this);
    }

    /**
     * Clears the event bus, which is shared through EventBus.getInstance(), then cancels every
     * queued request, empties the cache and stops the queue's dispatchers. Nothing in this class
     * restarts the queue afterwards.
     */
    public void shutdown() {
        getLogger().i("DAd-M", "[shutdown] called");
        
        getEventBus().clear();
        
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Matching every request makes cancelAll drop all of them, whatever their tag.
                return true;
            }
        });
        
        requestQueue.getCache().clear();
        requestQueue.stop();
    }

    private DynamicLayoutCache createLayoutCache() {
        return new DynamicLayoutCache();
    }

    private VolleyLayoutLoader createVolleyLoader() {
        return new VolleyLayoutLoader(this);
    }
    
    private DwellTimeMonitor createDwellTimeMonitor() {
        return new DwellTimeMonitor(this);
    }
    
    public DynamicLayoutCache getLayoutCache() {
        return layoutCache;
    }
    
    public VolleyLayoutLoader getVolleyLoader() {
        return volleyLoader;
    }
    
    @Override
    public String getApiKey() {
        return apiKey;
    }
    
    @Override
    public Context getContext() {
        return context;
    }
    
    public boolean isInvalidKey() {
        return invalidKey;
    }
    
    public void setInvalidKey(boolean invalidKey) {
        this.invalidKey = invalidKey;
    }
    
    @Override
    public void notifyAdShown(Context context, Ad ad, AdParams params) {
        final long nowTime = SystemClock.elapsedRealtime();
        long deltaOnShow = -1;
        
        // report the time duration
        if (ad instanceof AdImpl) {
            AdImpl adi = (AdImpl) ad;
            
            // Bit 0 of the tracked flags marks an ad whose show has already been reported. The
            // first call sets it, and later calls for the same AdImpl return here without logging
            // or calling the listener.
            short trackedFlags = adi.getTrackedFlags();
            if ((trackedFlags & 1) != 0) { // don't report twice
                return;
            } else {
                trackedFlags |= 1;
                adi.setTrackedFlags(trackedFlags);
            }
            
            // Example: an ad created at elapsedRealtime 10000 ms and shown at 12500 ms gives
            // deltaOnShow 2500, which is logged as "2500". Ads that are not AdImpl are logged with
            // -1 on every call, because they have no flag to stop repeats.
            deltaOnShow = nowTime - adi.getCreationTime();
        }
        
        getAnalytics().logAdAction(ad, 1001, String.valueOf(deltaOnShow), "", true, true);
        
        // The listener is looked up per interaction type and may be null; in that case only the
        // analytics action above is logged.
        AdLifecycleListener listener = getLifecycleListenerFactory().getListener(ad.getInteractionType());
        if (listener != null) {
            listener.onAdShow(context, this, ad, params);
        }
    }

    /**
     * Forwards the click to the lifecycle listener only; no analytics action is logged here.
     */
    @Override
    public void notifyAdClicked(Context context, Ad ad, AdParams params) {
        // custom listener on ad lifecycle
        AdLifecycleListener listener = getLifecycleListenerFactory().getListener(ad.getInteractionType());
        if (listener != null) {
            listener.onAdClick(context, this, ad, params);
        }
    }

    @Override
    public String getAdServerUrl() {
        return "https://adserver.example/ymad/v2/ads";
    }
    
    @Override
    public DefaultAdRequest.Builder newRequestBuilder(String tag) {
        return new DefaultAdRequest.Builder(tag, this);
    }
    
    @Override
    public AdAnalytics getAnalytics() {
        return analytics;
    }
    
    @Override
    public AdFilterChain getAdFilterChain() {
        return AdFilterChain.getDefault();
    }

    @Override
    public AdUnitFilterChain getAdUnitFilterChain() {
        return AdUnitFilterChain.getDefault();
    }

    @Override
    public Logger getLogger() {
        return DefaultLogger.getInstance();
    }

    public LifecycleListenerFactory getLifecycleListenerFactory() {
        return DefaultAdLifecycleListenerFactory.getInstance();
    }
    
    public Handler getHandler() {
        return handler;
    }
    
    @Override
    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public String getBCookie() {
        return null;
    }

    @Override
    public String getDeviceId(long timeout) {
        return DeviceUtils.getDeviceId(context);
    }

    @Override
    public RequestQueue getNetworkQueue() {
        // Logs the calling thread's id on every call.
        getLogger().d("DAd-M", "[" + android.os.Process.myTid() + "][getNetworkQueue] returns network queue");

        return requestQueue;
    }
    
    @Override
    public String getPartnerId() {
        return null;
    }

    /**
     * Opens the ad's privacy policy URL; launchBrowser does nothing when that URL is null.
     */
    @Override
    public void notifyAdIconClicked(Ad ad, InteractionContext interactionContext) {
        // launch URL
        URL ppUrl = ad.getPrivacyPolicyURL();
        launchBrowser(ppUrl);
    }

    @Override
    public void notifyHidden(Ad ad, InteractionContext uic) {
        // instrumentation
        String[] keys = {"bd"};
        // Pairs the "bd" key with the ad domain and passes both to the interaction context, which
        // returns the event value logged as action 1506.
        String[] vals = {ad.getAdDomain()};
        String eventValue = uic.valueForAd(ad, keys, vals); 
        getAnalytics().logAdAction(ad, 1506, eventValue, "", true, true);
        
        // add domain to block list 
        getAdBlockManager().block(ad);
        
        // send event to Event Bus
        getEventBus().sendEvent(0,
                ad,
                new FeedbackEvent("fdb_start", ad.getAdDomain(), null, null, ad));
        
        // custom listener with lifecycle
        AdLifecycleListener listener = getLifecycleListenerFactory().getListener(ad.getInteractionType());
        // The listener receives its own FeedbackEvent with the same fields as the one sent on the
        // event bus, not the same instance. By this point the hide has already been logged and the
        // ad blocked.
        if (listener != null) {
            FeedbackEvent event = new FeedbackEvent("fdb_start", ad.getAdDomain(), null, null, ad);
            listener.onAdHide(this, ad, event);
        }
    }

    @Override
    public void notifyFeedback(Ad ad, FeedbackEvent feedbackEvent) {
        // Logs action 1502 with the event's ad action as the value, before the listener is told.
        getAnalytics().logAdAction(ad, 1502, feedbackEvent.getAdAction(), "", true, true);

        // custom listener with lifecycle        
        AdLifecycleListener listener = getLifecycleListenerFactory().getListener(ad.getInteractionType());
        if (listener != null) {
            listener.onAdFeedback(this, ad, feedbackEvent);
        }
    }
    
    @Override
    public void notifyFeedbackLearnMoreClicked(Ad ad, InteractionContext interactionContext) {
        URL ppUrl = ad.getFeedbackInfoUrl();
        launchBrowser(ppUrl);
    }

    @Override
    public void notifyVideoEvent(int event, Ad ad, AdParams adParams) {
        
        // custom listener with lifecycle        
        AdLifecycleListener listener = getLifecycleListenerFactory().getListener(ad.getInteractionType());
        // Both the listener callbacks and the analytics for video start and quartile sit inside
        // this check, so with no listener for the interaction type none of these events is logged.
        if (listener != null) {
            // Event 4 logs action 1601 and event 6 logs action 1602. Event 5 only reaches the
            // listener, and any other code is ignored.
            switch (event) {
                case 4: // video start
                    listener.onVideoStart(this, ad, adParams);
                    // instrumentation
                    String eventStartValue = buildInstrumentationForVideoStart(adParams);
                    getAnalytics().logAdAction(ad, 1601, eventStartValue, "", false, false);
                    break;
                case 5: // video quartile view
                    listener.onVideoQuartileView(this, ad, adParams);
                    break;
                case 6: // video quartile
                    listener.onVideoQuartile(this, ad, adParams);
                    // instrumentation
                    String eventQuartileValue = buildInstrumentationForVideoQuartile(adParams);
                    getAnalytics().logAdAction(ad, 1602, eventQuartileValue, "", false, false);
                    break;
                default:
                    break;
            }
        }
    }
    
    @Override
    public void notifyFeedbackInfoClicked(Ad ad, InteractionContext interactionContext) {
        URL ppUrl = ad.getFeedbackInfoUrl();

        launchBrowser(ppUrl);
    }

    public EventBus getEventBus() {
        return EventBus.getInstance();
    }
    
    public DwellTimeMonitor getDwellTimeMonitor() {
        return dtMonitor;
    }
    
    /**
     *  Launch the browser with a VIEW intent for the given URL;
     *  does nothing if the URL is null
     * @param url - the URL to be launched
     */
    public void launchBrowser(URL url) {
        // A null URL is ignored, so callers need no null check of their own.
        if (url != null) {
            String urlString = url.toExternalForm();

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
            // Android requires this flag when starting an activity from a non-Activity context,
            // such as the application context held here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getContext().startActivity(intent);
        }
    }
    
    public AdBlockManager getAdBlockManager() {
        return AdBlockManager.getInstance();
    }
    
    /**
     * Builds a small JSON object by hand. "ap" follows isAutoPlayed, "fs" is its opposite, and
     * "st" is true when the video had not started yet. Example: an auto-played video not yet
     * started gives {"fs":false,"ap":true,"st":true}.
     */
    private String buildInstrumentationForVideoStart(AdParams params) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        if (params.isAutoPlayed()) {
            sb.append("\"fs\":false,\"ap\":true");
        } else {
            sb.append("\"ap\":false,\"fs\":true");
        }        
        if (!params.isVideoStarted()) {
            sb.append(",\"st\":true");
        } else {
            sb.append(",\"st\":false");
        }
        sb.append("}");
        return sb.toString();
    }

    private String buildInstrumentationForVideoQuartile(AdParams params) {
        StringBuilder sb = new StringBuilder();
        // Integer division maps the quartile percentage to an index: 25 gives 1, 50 gives 2, 75
        // gives 3, and 99 also gives 3. Example: 75 in full screen builds {"q":3,"fs":true}.
        int quartileIndex = params.getQuartile() / 25;
        sb.append("{");
        sb.append("\"q\":" + quartileIndex);
        if (params.isVideoFullScreen()) {
            sb.append(",\"fs\":true");
        } else {
            sb.append(",\"fs\":false");
        }
        sb.append("}");
        return sb.toString();
    }
    
}
