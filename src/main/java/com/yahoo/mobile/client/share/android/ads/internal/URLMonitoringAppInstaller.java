/*
 * Sends the user who clicked an app-install ad to the app market, using the URL the ad's click
 * link finally resolves to, or the package name if none arrives within the timeout. install stores
 * its arguments and installImpl expands the click URL, may open a loading screen, records the
 * start time and starts a monitor thread. The monitor starts a follower thread that resolves the
 * URL through NetworkUtil.attemptFollowURL and waits for it only until showMarketTimeout has
 * passed since the start. It then posts a message to the handler, which runs
 * hideProgressAndShowMarket to close the loading screen, open the market and log which path was
 * taken.
 */
package com.yahoo.mobile.client.share.android.ads.internal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.AdParams;
import com.yahoo.mobile.client.share.android.ads.LoadingActivity;
import com.yahoo.mobile.client.share.android.ads.impl.AdManagerImpl;
import com.yahoo.mobile.client.share.android.ads.util.UrlUtil;
import com.yahoo.mobile.client.share.logging.Log;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpStatus;

public class URLMonitoringAppInstaller extends BaseAppInstaller {
    
    private static final int HIDE_PROGRESS_SHOW_MARKET = 2;
    private static final int REQUEST_CODE_LOADING = 4660;
    
    /**
     * Created with the looper of the thread that constructs the installer, so
     * hideProgressAndShowMarket runs on that thread rather than on the monitor thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {                
            case HIDE_PROGRESS_SHOW_MARKET:
                hideProgressAndShowMarket();
                break;
            default:
                break;
            }
        }               
    };
    
    private String url;
    private AdParams params;
    private Ad.CPIAd ad;
    private AdManagerImpl manager;
    private Activity activity;
    private String targetAppId;
    private boolean showLoading; 
    private long startTime;
    private long showMarketTimeout;
    /**
     * Written by the follower's callback and read by hideProgressAndShowMarket; it is still null
     * there if the follow failed, gave an unusable result, or had not finished when the timeout
     * ran out.
     */
    protected String finalURL;
    
    /**
     * showMarketTimeout is in milliseconds, since it is compared with differences of
     * System.currentTimeMillis.
     */
    public URLMonitoringAppInstaller(String apiKey, long showMarketTimeout, boolean showLoading) {
        super(apiKey);
        this.showMarketTimeout = showMarketTimeout;
        this.showLoading = showLoading;
    }
    
    @Override
    public void install(
            AdManagerImpl manager, 
            Activity activity, 
            Ad.CPIAd ad, 
            AdParams params) {
        
        this.manager = manager;
        this.activity = activity;
        this.ad = ad;
        this.params = params;
        
        installImpl();
    }    
    
    @Override
    public void setMarketTimeout(long timeout) {
        this.showMarketTimeout = timeout;
    }
    
    private void installImpl() {
        targetAppId = ad.getPackageName();
        url = UrlUtil.replaceMacros(ad.getClickURLFormat(), params);
        
        if (showLoading) {                
            Intent loadingIntent = new Intent(activity, LoadingActivity.class);
            AndroidUtil.launchActivityForResult(activity, loadingIntent, REQUEST_CODE_LOADING);
        }
        
        // Set after the loading screen is requested, so the market timeout and the logged time
        // both count from this point.
        startTime = System.currentTimeMillis();
        
        TrackURLMonitorThread monitor = new TrackURLMonitorThread();
        monitor.start();
    }

    protected void hideProgressAndShowMarket() {
        final long tt = (System.currentTimeMillis() - startTime);
        
        Log.v("ymad", "[hpasm] tt: " + tt);
        
        if (showLoading) {
            activity.finishActivity(REQUEST_CODE_LOADING);
        }        
        
        Log.v("ymad", "[hpasm] murl: " + finalURL);
        // A final URL may be a market URI, because the follow is made with market interception and
        // stops at such a redirect.
        if (finalURL != null) {
            Log.v("ymad", "[installer:hpasm] launching using finalURL: " + finalURL);
            if (MarketUtil.launchMarket(activity, Uri.parse(finalURL)) != 0) {
                //log market launching got proper URL
                manager.getAnalytics().logAdAction(
                        manager,
                        ad, 1002, targetAppId, finalURL);                    
            } else {
                //log manager cannot find market here
                manager.getAnalytics().logAdAction(
                    manager,
                    ad, 1006, targetAppId, finalURL);
            }    
        } else {
            Log.v("ymad", "[installer:hpasm] launching using appId: " + targetAppId);            
            // Falls back to opening the market by package name when no usable final URL was
            // recorded in time.
            if (MarketUtil.launchMarket(activity, 2, targetAppId) != 1) {
                //log market launching fails to contain proper url here
                manager.getAnalytics().logAdAction(
                        manager,
                        ad, 1003, targetAppId, url);
            } else {
                //log manager cannot find market here
                manager.getAnalytics().logAdAction(
                    manager,
                    ad, 1007, targetAppId, url);
            }    
        }
        
        
    }

    /**
     * A redirect code counts as valid because followURL reports one when it stops the chain early,
     * e.g. a 302 pointing at an intercepted market URI comes back as code 302 with that market
     * URL.
     */
    protected boolean isValidStatusCode(int statusCode) {
        switch (statusCode) {
        case HttpStatus.SC_OK:
        case HttpStatus.SC_MOVED_PERMANENTLY:
        case HttpStatus.SC_MOVED_TEMPORARILY:
        case HttpStatus.SC_SEE_OTHER:
            return true;
        default:
            return false;
        }
    }
    
    private final class TrackURLMonitorThread extends Thread {
        @Override
        public void run() {
            final TrackURLFollowThread urlFollowThread = new TrackURLFollowThread();
            urlFollowThread.start();
            Log.v("ymad", "[tumThread] atfu fired");
            
            //block until done
            try {
                // With a 5000 ms timeout and 300 ms already gone, the join waits up to 4700 ms;
                // with 10 ms or less left it does not wait. The join returns early if the follower
                // ends, and a follower still running afterwards can set finalURL too late to be
                // used.
                long timeRemaining = showMarketTimeout - (System.currentTimeMillis() - startTime); 
                Log.d("ymad", "[tumThread] wait for " + timeRemaining + "ms");
                if (timeRemaining > 10) {
                    urlFollowThread.join(timeRemaining);
                }
            } catch (InterruptedException ie) {
                //ignore
                Log.v("ymad", ie.getMessage(), ie);
            }
            
            //pass this to handler
            Message msg = Message.obtain();
            msg.what = HIDE_PROGRESS_SHOW_MARKET;
            // Sent whether or not the follow finished, so the market is always shown once.
            handler.sendMessage(msg);    
        }
    }
    
    private final class TrackURLFollowThread extends Thread {
        @Override
        public void run() {
            URL trackURL;
            try {
                trackURL = new URL(url);
            } catch (MalformedURLException e) {
                // On a malformed URL nothing is followed, the follower ends at once, and the
                // market opens by package name.
                manager.getAnalytics().logError(
                        manager, 
                        ad, 
                        103002, 
                        url);
                return;
            }            
            
            // A retry count of 2 lets attemptFollowURL try one more follow when the first reports
            // a null URL; no extra headers are sent.
            NetworkUtil.attemptFollowURL(manager, trackURL, null, 2, true, new CompletionCallback<Integer, String>() {

                @Override
                public void onComplete(Integer code, final String finalURL) {
                    // A null code is treated as -1, which isValidStatusCode rejects.
                    int statusCode = (code == null ? -1 : code);
                    long endTime = System.currentTimeMillis();
                    long timeTaken = endTime - startTime;
                    
                    Log.v("ymad", "[run][atfu][done] time: " + timeTaken);
                    Log.v("ymad", "[run][atfu][done] statusCode: " + statusCode);
                    Log.v("ymad", "[run][atfu][done] finalURL: " + finalURL);
                    
                    if (isValidStatusCode(statusCode) && finalURL != null && finalURL.length() > 0) {
                        URLMonitoringAppInstaller.this.finalURL = finalURL;
                    }
                    
                    Log.v("ymad", "[run][atfu][done] sc: " + statusCode + ", result: " + finalURL);
                    
                    // The elapsed time is logged after every follow, whether or not its URL was
                    // kept.
                    manager.getAnalytics().logError(
                            manager,
                            ad,
                            104001,
                            String.valueOf(timeTaken));
                }
            });
        } 
    }
}
