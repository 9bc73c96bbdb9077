/*
 * Opens the app store for an app-install ad click: install records the click inputs, shows
 * LoadingActivity and starts a monitor thread, which starts a follow thread that requests the ad's
 * click URL through NetworkUtil. The monitor waits for that request only until the ad's
 * show-market timeout, counted from startTime, has run out, and then posts a message to the
 * handler. The handler hides the loading screen and opens the store with finalURL if the request
 * produced one in time, and otherwise with the package name. The fields are state shared by
 * install, both threads and the handler, and a second install on the same instance overwrites
 * them.
 */
package com.yahoo.mobile.client.share.android.ads.core.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.AdParams;
import com.yahoo.mobile.client.share.android.ads.core.CompletionCallback;
import com.yahoo.mobile.client.share.android.ads.core.LoadingActivity;
import com.yahoo.mobile.client.share.android.ads.core.Logger;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdManager;
import com.yahoo.mobile.client.share.android.ads.core.util.StringUtil;
import com.yahoo.mobile.client.share.android.ads.core.util.UrlUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class URLMonitoringAppInstaller {

    /**
     * Uses the Looper of the thread that constructs the installer, so that thread needs one; only
     * what 2, which the monitor thread sends, is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 2:
                    hideProgressAndShowMarket();

                    break;
            }
        }
    };

    private DefaultAdManager manager;

    private Logger logger;

    private Ad.CPIAd ad;

    private String targetAppId;

    /**
     * Stays null unless the request ends with an accepted status and a non-empty result before the
     * handler runs; null selects the package-name fallback.
     */
    protected String finalURL;

    private AdParams params;

    private String url;

    private long startTime;

    private boolean fromUserInteraction;

    private long showMarketTimeout;

    private long deltaOnClick;

    private Context activityContext;

    public URLMonitoringAppInstaller() {
    }

    /**
     * The context must be an Activity, since hideProgressAndShowMarket casts it, and adManager
     * must be a DefaultAdManager, since it is cast below.
     */
    public void install(Context context,
                        AdManager adManager,
                        Ad.CPIAd _ad,
                        AdParams _params,
                        long _deltaOnClick) {

        showMarketTimeout = _ad.getInteractionPolicy().getShowMarketTimeout();
        manager = (DefaultAdManager)adManager;
        logger = adManager.getLogger();
        ad = _ad;
        params = _params;
        fromUserInteraction = true;
        deltaOnClick = _deltaOnClick;

        activityContext = context;
        installImpl();
    }

    private void installImpl() {
        targetAppId = ad.getPackageName();
        this.url = UrlUtil.replaceMacros(ad.getClickURLFormat(), params);

        // show loading activity
        Intent loadingIntent = new Intent(activityContext, LoadingActivity.class);
        AndroidUtil.launchActivity(activityContext, loadingIntent);

        // Taken after the loading screen is launched; the timeout, the logged request time and the
        // market delay are all measured from it.
        startTime = System.currentTimeMillis();
        new TrackURLMonitorThread().start();
    }

    private final class TrackURLMonitorThread extends Thread {

        @Override
        public void run() {
            TrackURLFollowThread urlFollowThread = new TrackURLFollowThread();
            urlFollowThread.start();
            logger.v("ymad2", "[tumThread] atfu fired");

            try {
                long now = System.currentTimeMillis();
                // E.g. a 3000 ms timeout with 400 ms already elapsed leaves 2600, so the join
                // waits at most 2600 ms.
                long left = showMarketTimeout - (now - startTime);

                logger.d("ymad2", "[tumThread] wait for " + left + "ms");

                // With 10 ms or less left, including a negative value, the join is skipped and the
                // market opens at once; join also returns early when the follow thread ends first.
                if (left > 10) {
                    urlFollowThread.join(left);
                }

            } catch (InterruptedException e) {
                logger.v("ymad2", e.getMessage(), e);
            }

            // send message to UI
            Message msg = Message.obtain();
            // Sent whether the request finished, timed out or was interrupted, so the loading
            // screen is dismissed in each case.
            msg.what = 2;
            handler.sendMessage(msg);

            return;
        }
    }

    private final class TrackURLFollowThread extends Thread {
        @Override
        public void run() {
            URL trackURL = null;
            try {
                trackURL = new URL(url);

            } catch (MalformedURLException e) {
                // An unparseable URL is reported and the thread ends, leaving finalURL null.
                manager.getAnalytics().logError(ad, 103002, url, fromUserInteraction);
                return;
            }

            List<Header> headers = new ArrayList<Header>();

            String bcookie = manager.getBCookie();
            if (!StringUtil.isEmpty(bcookie)) {
                headers.add(new BasicHeader("Cookie", bcookie));
            }

            final Object lockObj = new Object();
            // The one-element array lets the anonymous callback change a flag it captures as a
            // final local; both reads and writes happen under lockObj.
            final boolean[] done = {false};

            new NetworkUtil(manager,
                    trackURL,
                    headers, true,
                    new CompletionCallback<Integer, String>() {

                        @Override
                        public void onComplete(Integer sc, String result) {
                            synchronized (lockObj) {
                                int statusCode = -1;
                                if (sc != null) {
                                    statusCode = sc.intValue();
                                }

                                long endTime = System.currentTimeMillis();
                                long tt = endTime - startTime;

                                logger.v("ymad2", "[run][atfu][done] time: " + tt);
                                logger.v("ymad2", "[run][atfu][done] statusCode: " + statusCode);
                                logger.v("ymad2", "[run][atfu][done] finalURL: " + result);

                                // A null status becomes -1 above and is rejected; e.g. a 404, or a
                                // 302 with an empty result, leaves finalURL null.
                                if (isValidStatusCode(statusCode) && (result != null) && (result.length() > 0)) {
                                    finalURL = result;
                                }

                                logger.v("ymad2", "[run][atfu][done] sc: " + statusCode + ", result: " + result);

                                manager.getAnalytics().logError(ad,
                                        104001, String.valueOf(tt), fromUserInteraction);

                                // synchronize status
                                done[0] = true;

                                // notify waiting thread
                                lockObj.notifyAll();
                            }
                        }

                    }, ad).start(2);

            // wait for job done
            synchronized (lockObj) {
                // Checking the flag under the lock means a callback that fires before wait is
                // reached is not missed; an interrupt is only printed and the wait resumes.
                while (!done[0]) {
                    try {
                        lockObj.wait();

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Both branches start the dwell time monitor before launching; the finalURL branch logs 1006
     * for a launch result of 0 and 1002 otherwise, while the package-name branch logs 1007 for 1
     * and 1003 otherwise, with deltaOnClick as the value.
     */
    protected void hideProgressAndShowMarket() {
        long deltaClickOnMarket = System.currentTimeMillis() - startTime;

        logger.v("ymad2", "[hpasm] tt: " + deltaClickOnMarket);

        // send hide loading indicator broadcast
        Intent intent = new Intent("com.yahoo.mobile.client.share.android.ads.core.ACTION_HIDE_LOADING");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        activityContext.sendBroadcast(intent);

        logger.v("ymad2", "[hpasm] murl: " + finalURL);

        if (finalURL != null) {
            logger.v("ymad2", "[installer:hpasm] launching using finalURL: " + finalURL);
            manager.getDwellTimeMonitor().startMonitor((Activity)activityContext, ad);

            int result = MarketUtil.launchMarket(activityContext, Uri.parse(finalURL));
            if (result != 0) {
                manager.getAnalytics().logAdAction(ad,
                        1002, String.valueOf(deltaOnClick), finalURL, fromUserInteraction);

            } else {
                manager.getAnalytics().logAdAction(ad,
                        1006, String.valueOf(deltaOnClick), finalURL, fromUserInteraction);
            }

        } else {
            logger.v("ymad2", "[installer:hpasm] launching using appId: " + targetAppId);
            manager.getDwellTimeMonitor().startMonitor((Activity)activityContext, ad);

            int result = MarketUtil.launchMarket(activityContext,
                    2, targetAppId);

            if (result != 1) {
                manager.getAnalytics().logAdAction(ad,
                        1003, String.valueOf(deltaOnClick), url, fromUserInteraction);
                
            } else {
                manager.getAnalytics().logAdAction(ad,
                        1007, String.valueOf(deltaOnClick), url, fromUserInteraction);
            }
        }
    }

    /**
     * Accepts exactly 200, 301, 302 and 303; any other code, including -1, is rejected.
     */
    protected boolean isValidStatusCode(int statusCode) {
        switch (statusCode) {
            case 200:
            case 302:
            case 303:
            case 301:
                return true;

            default:
                return false;
        }
    }

}
