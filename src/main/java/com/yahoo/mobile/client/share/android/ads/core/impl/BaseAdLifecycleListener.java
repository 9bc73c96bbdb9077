package com.yahoo.mobile.client.share.android.ads.core.impl;

import android.content.Context;

import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.AdParams;
import com.yahoo.mobile.client.share.android.ads.core.CompletionCallback;
import com.yahoo.mobile.client.share.android.ads.core.internal.FeedbackEvent;
import com.yahoo.mobile.client.share.android.ads.core.internal.NetworkUtil;
import com.yahoo.mobile.client.share.android.ads.core.util.StringUtil;
import com.yahoo.mobile.client.share.android.ads.core.util.UrlUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A base implementation that contains default lifecycle logic to track the following diagram.
 * 
 * <br>
 * <code>ad service request --&gt; ad received by app --&gt; onAdFilter() --&gt; 
 * invisible ad (discarded) or visible ad --&gt; onAdShow() --&gt;
 * onAdClick* --&gt; onAdInBackground()</code>
 *  
 * <p>
 * <b>Note:</b>
 * If the processing is common for all ad types, it should be made default here. But if it is
 * different for each ad type, it should be made abstract here and only a default no-operation
 * implementation should be provided here. And each subclass must specialize it.
 * <p>
 * <b>Note:</b>
 * The subclasses must implement their own thread-safety measures. Also the implementation of 
 * this class or its subclasses should not have any state.
 * 
 */
public abstract class BaseAdLifecycleListener
    implements AdLifecycleListener {

    /**
     * Event for the show beacon, sent when the ad is in view and visible to the user.
     */
    protected static final int AD_EVENT_SHOW = 1;
    
    /**
     * Event for the click beacon, sent when the ad is clicked on to launch a URL.
     */
    protected static final int AD_EVENT_CLICK = 2;

    /**
     * Event for the video start beacon.
     */
    protected static final int AD_EVENT_VIDEO_START = 4;

    /**
     * Event for the video viewable beacon.
     */
    protected static final int AD_EVENT_VIDEO_QUARTILE_VIEW = 5;

    /**
     * Event for the video quartile beacons.
     */
    protected static final int AD_EVENT_VIDEO_QUARTILE = 6;
    
    /**
     * Analytics code logged when a show beacon ends with a non-2xx status.
     */
    private static final int ELAPSED_TIME_EXPIRED = 1009;

    /**
     * Analytics code shared by the start, viewable and quartile video beacons when one ends with a
     * non-2xx status.
     */
    private static final int SERVER_SIDE_VIDEO_BEACON = 1507;

    /**
     * Fills $(AD_FEEDBACK) with the feedback type only. For example, type 3 gives "(type$3)". No
     * beacon is sent when the replaced URL is null.
     */
    @Override
    public void onAdHide(
        final AdManager adManager,
        final Ad ad,
        final FeedbackEvent feedbackEvent) {
        
        String url = ad.getFeedbackBeaconUrlFormat();
        
        // replace macros in the URL format
        url = UrlUtil.replaceMacro(url, "$(AD_FEEDBACK)", "(type$" + feedbackEvent.type + ')');
        
        if(url != null) {
            adManager.getLogger().d("ymad2", 
                    "[BaseAd::onAdHidden] called, url=" + url);
            
            fireFeedbackBeaconAsync(adManager, ad, url);
        }        
    }
    
    /**
     * Fills $(AD_FEEDBACK) with the type and the option and leaves the comment empty. For example,
     * type 3 with option 2 gives "(type$3,subo$2,cmnt$)".
     */
    @Override
    public void onAdFeedback(
        final AdManager adManager,
        final Ad ad,
        final FeedbackEvent feedbackEvent) {
        
        String url = ad.getFeedbackBeaconUrlFormat();
        
        // replace macros in the URL format
        url = UrlUtil.replaceMacro(url, "$(AD_FEEDBACK)", 
                "(type$" + feedbackEvent.type +
                ",subo$" + feedbackEvent.option +
                ",cmnt$" + ')');
        
        if(url != null) {
            adManager.getLogger().d("ymad2",
                    "[BaseAd::onAdFeeedback] called, url=" + url);
            
            fireFeedbackBeaconAsync(adManager, ad, url);
        }
    }

    /**
     * An ad with an empty show URL format gets null from prepareBeaconUrl, so no show beacon is
     * fired for it.
     */
    @Override
    public void onAdShow(
        final Context context,
        final AdManager adManager,
        final Ad ad,
        final AdParams adParams) {
        
        String url = prepareBeaconUrl(
            AD_EVENT_SHOW, adManager, ad, adParams);
        
        if(url != null) {
            adManager.getLogger().d("ymad2", 
                    "[BaseAd::onAdShow] called, url=" + url);
            
            fireBeaconAsync(adManager, ad, url, ELAPSED_TIME_EXPIRED);
        }
    }
    
     /**
      * @inheritDoc
      */
     @Override
     public void onVideoStart(
        final AdManager adManager,
        final Ad ad,
        final AdParams adParams) {

         String url = prepareVideoBeaconUrl(AD_EVENT_VIDEO_START, ad, adParams);
       
         // This checks for empty as well as null, so an ad whose video section has a blank start
         // URL fires nothing.
         if (!StringUtil.isEmpty(url)) {
             adManager.getLogger().d("ymad2",
                 "[BaseAd::onVideoStart] called, url=" + url);
             
             fireBeaconAsync(adManager, ad, url, SERVER_SIDE_VIDEO_BEACON);
         }
     }

     /**
      * @inheritDoc
      */
     @Override
     public void onVideoQuartileView(
        final AdManager adManager,
        final Ad ad,
        final AdParams adParams) {
      
         // The viewable URL is fired as given, with no macro replacement.
         String url = prepareVideoBeaconUrl(AD_EVENT_VIDEO_QUARTILE_VIEW, ad, adParams);
         
         if (!StringUtil.isEmpty(url)) {
            adManager.getLogger().d("ymad2",
                "[BaseAd::onVideoQuartileView] called, url=" + url);
             
            fireBeaconAsync(adManager, ad, url, SERVER_SIDE_VIDEO_BEACON);
         }
     }

     /**
      * @inheritDoc
      */
     @Override
     public void onVideoQuartile(
        final AdManager adManager,
        final Ad ad,
        final AdParams adParams) {
       
         // Only quartiles 25, 50, 75 and 100 map to a URL. Any other value from adParams yields
         // null and nothing is fired.
         String url = prepareVideoBeaconUrl(AD_EVENT_VIDEO_QUARTILE, ad, adParams);
         
         if (!StringUtil.isEmpty(url)) {
            adManager.getLogger().d("ymad2",
                "[BaseAd::onVideoQuartile] called, url=" + url);
             
            fireBeaconAsync(adManager, ad, url, SERVER_SIDE_VIDEO_BEACON);
        }
     }
    
     /**
     * This method returns the URL of the beacon event passed as a parameter, with the macros
     * in its URL format replaced.
     *
     * @param event One of the AD_EVENT_* values.
     * @param ad The ad object to get the URL format from.
     * 
     * @return The URL string after all macroes have been populated, or {@code null}.
     */
    protected String prepareBeaconUrl(
        final int event,
        final AdManager adManager,
        final Ad ad,
        final AdParams adParams) {
        
        String url = null, urlFormat = null;
        
        // The click format goes to replaceMacros even when it is empty. An empty show format
        // short-circuits to null. Events other than CLICK and SHOW return null.
        switch(event) {
            case AD_EVENT_CLICK:
                urlFormat = ad.getClickURLFormat();
                url = replaceMacros(urlFormat, adParams);
                break;
                
            case AD_EVENT_SHOW:
                urlFormat = ad.getShowURLFormat();
                
                url = StringUtil.isEmpty(urlFormat) ? null :
                    replaceMacros(urlFormat, adParams);
                
                break;
                
            default:
                break;
        }
        
        return url;
    }
    
     /**
     * This method returns the URL of the video event passed as a parameter. 
     * The valid events are: AD_EVENT_VIDEO_START, AD_EVENT_VIDEO_QUARTILE_VIEW,
     * and AD_EVENT_VIDEO_QUARTILE. Only the start URL has its macros replaced.
     *
     * @param event One of the AD_EVENT_VIDEO_* values.
     * @param ad The ad object to get the URL format from.
     * 
     * @return The beacon URL for the event, or {@code null}.
     */
     protected String prepareVideoBeaconUrl(
        final int event,
        final Ad ad, 
        final AdParams adParams) {
         
        switch (event) {
            case AD_EVENT_VIDEO_START:
                // getVideoSection() is dereferenced without a check, so every video event needs an
                // ad that has a video section.
                String startURLFormat = ad.getVideoSection().getStartURLFormat();
                if (!StringUtil.isEmpty(startURLFormat)) {
                    startURLFormat = UrlUtil.replaceMacrosForVideo(startURLFormat, adParams);
                }

                return startURLFormat;

            case AD_EVENT_VIDEO_QUARTILE_VIEW:
                return ad.getVideoSection().getViewableURLFormat();

            case AD_EVENT_VIDEO_QUARTILE:
                // adParams is dereferenced here, so quartile events need non-null params.
                switch (adParams.getQuartile()) {
                    case 25:
                        return ad.getVideoSection().getQuartile25URLFormat();

                    case 50:
                        return ad.getVideoSection().getQuartile50URLFormat();

                    case 75:
                        return ad.getVideoSection().getQuartile75URLFormat();

                    case 100:
                        return ad.getVideoSection().getQuartile100URLFormat();
                    default:
                        return null;
                }
            default:
                break;
        }

        return null;
     }

    /**
     * Replaces the macros in the URL of the type <code>$(...)</code>.
     * 
     * @param urlFormat The URL to have the macro replaced.
     * @see UrlUtil#replaceMacros(String, AdParams).
     */
    protected String replaceMacros(String urlFormat, AdParams params) {
        // Subclasses can override this to change macro substitution for both click and show URLs.
        return UrlUtil.replaceMacros(urlFormat, params);
    } 

    /**
     * Fires the beacon asynchronously, logging an error if it fails.
     * 
     * @param url The beacon URL to fire.
     * @param errCode The error code to log if fails to fire.
     */
    protected final void fireBeaconAsync(
        final AdManager adManager,
        final Ad ad,
        final String url,
        final int errCode) {
        
        // A null or empty URL is dropped without anything being logged.
        if(url != null && url.length() > 0) {
            /*
             * Validate the URL before starting the thread.
             */
            try {
                // The URL is parsed on the caller's thread. A malformed URL is logged with 103001
                // right away, and no thread is started.
                final URL urlObj = new URL(url);                
                
                new Thread() {
                    public void run() {
                        // The start time is taken inside the new thread, so the logged time leaves
                        // out thread start-up.
                        final long startTime = System.currentTimeMillis();
                        
                        new NetworkUtil(adManager, urlObj, null, false, 
                            new CompletionCallback<Integer,String>() {

                            @Override
                            public void onComplete(Integer lastStatus, String finalURL) {
                                final long endTime = System.currentTimeMillis();
                                final long deltaTime = (endTime - startTime);
                                
                                adManager.getLogger().v("ymad2", 
                                    "[BaseAd::fBAsync] ls: " + lastStatus +
                                    ", time: " + deltaTime);
                                
                                // Only a final status in 200..299 counts as success. For example,
                                // 199 or 300 logs errCode.
                                if(lastStatus < 200 || lastStatus >= 300) {
                                    // Interaction type 2 is treated as a CPI ad and cast to
                                    // Ad.CPIAd so its package name can be logged. Other types log
                                    // an empty name.
                                    final String appName =
                                        (ad.getInteractionType() == 2) ? 
                                            ((Ad.CPIAd)ad).getPackageName() : "";
                                    
                                    adManager.getAnalytics().logAdAction(
                                        ad, errCode, appName, url, true);
                                }
                            }} /* completion callback*/, ad)
                        .start(2);
                        
                        }}
                    .start();
            } // try create a URL
            catch(MalformedURLException e) {
                adManager.getAnalytics().logError(ad, 103001, url, true);
            }
        }        
    }
    
    /**
     * Fires the feedback beacon asynchronously, logging an error if it fails.
     * 
     * @param url The feedback beacon URL to fire.
     */
    protected final void fireFeedbackBeaconAsync(
        final AdManager adManager,
        final Ad ad,
        final String url) {
        
        if(url != null && url.length() > 0) {
            /*
             * Validate the URL before starting the thread.
             */
            try {
                // Like fireBeaconAsync, the URL is validated before the thread starts. This catch
                // also takes RuntimeException, so any failure while creating or starting the
                // thread is logged as 1505 too.
                final URL urlObj = new URL(url);                
                
                new Thread() {
                    public void run() {
                        final long startTime = System.currentTimeMillis();                        

                        new NetworkUtil(adManager, urlObj, null, false, 
                            new CompletionCallback<Integer,String>() {

                            @Override
                            public void onComplete(Integer lastStatus, String finalURL) {
                                final long endTime = System.currentTimeMillis();
                                final long deltaTime = (endTime - startTime);
                                
                                adManager.getLogger().v("ymad2", 
                                    "[BaseAd::fBAsync] ls: " + lastStatus +
                                    ", time: " + deltaTime);
                                    
                                // Feedback failures always log the fixed code 1505 with an empty
                                // app name, whatever the ad type.
                                if(lastStatus < 200 || lastStatus >= 300) {
                                    adManager.getAnalytics().logAdAction(
                                        ad, 1505, "", url, true);
                                }
                            }} /* completion callback*/, ad)
                        .start(2);
                        }}
                    .start();
            } // try create a URL
            catch(MalformedURLException | RuntimeException e) {
                adManager.getAnalytics().logError(ad, 1505, url, true);
            }
        }        
    }    
}
