/*
 * Extends the default ad manager with identity, partner, analytics and browser-launch support. The
 * constructor reads the user agent from the application. It then posts a task to the handler that
 * builds and starts an AppGraphManager on the shared network queue, but only when both the domain
 * config and the app config allow it; shutdown stops that manager again. newRequestBuilder first
 * caches experiment bucket ids once config setup has finished, so getBucketIds can hand them to
 * requests built afterwards. The notify overrides log an analytics action with a per-ad
 * interaction value before passing the event to the base manager, and launchBrowser stores the
 * getBCookie value before opening the mini browser.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo.impl;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.yahoo.android.yconfig.Config;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.Experiment;
import com.yahoo.mobile.client.android.snoopy.YIDCookie;
import com.yahoo.mobile.client.android.snoopy.YIDIdentity;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopyEnvironment;
import com.yahoo.mobile.client.android.snoopy.partner.PartnerManager;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.InteractionContext;
import com.yahoo.mobile.client.share.android.ads.core.LifecycleListenerFactory;
import com.yahoo.mobile.client.share.android.ads.core.Logger;
import com.yahoo.mobile.client.share.android.ads.core.impl.AdImpl;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdManager;
import com.yahoo.mobile.client.share.android.ads.core.util.StringUtil;
import com.yahoo.mobile.client.share.android.ads.yahoo.YahooAdManager;
import com.yahoo.mobile.client.share.android.ads.yahoo.util.AdPolicyUtil;
import com.yahoo.mobile.client.share.android.appgraph.AppGraphManager;
import com.yahoo.mobile.client.share.android.common.ILogger;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

/**
 * Contains methods the is implemented and part of AdManager API interface
 * as well some others methods that are utilized only by the Ads SDK itself
 *
 */
public class YahooAdManagerImpl extends DefaultAdManager implements YahooAdManager {

    /**
     * Log tags for app graph, cookie and device id messages; each method below logs under the tag
     * that matches its topic.
     */
    private static final String TAG_APP_GRAPH = "ymad2-agi";
    private static final String TAG_BCOOKIE = "ymad2-bc";
    private static final String TAG_DEVICE_ID = "ymad2-did";
    /**
     * Domain config key read by the app graph initializer; its "enabled" and "max_retries" values
     * decide whether and how the manager starts.
     */
    private static final String YCONFIG_YAP_KEY = "agraph:v1";

    /**
     * Set only by the handler task when app graph is enabled; otherwise it stays null, which
     * shutdown checks for.
     */
    private AppGraphManager agManager;
    /**
     * Null until cacheBuckets succeeds; after that it holds the variant names of every experiment
     * that has one.
     */
    private JSONArray bucketIds;
    /**
     * Replaced as a whole by setDefaults and never changed in place; init starts it as an empty
     * map.
     */
    private Map<String, Object> defaults;
    /**
     * Becomes true only after a successful bucket read, so a failed or too-early read is tried
     * again on the next newRequestBuilder call.
     */
    private boolean bucketsRead = false;
    /**
     * Guards the first bucket read so that two threads calling newRequestBuilder at once build the
     * list only once.
     */
    private final Object bucketLock = new Object();
    /**
     * @param appContext Context of the app using the ads SDK
     * @param apiKey Developer api key.
     */
    public YahooAdManagerImpl(final Context appContext, final String apiKey) {
        super(appContext, apiKey);

        // Casts the context from getContext to ApplicationBase, so the constructor fails with
        // ClassCastException for any other context type.
        initUserAgent();

        // Posted rather than run inline, so the config lookups and manager setup happen when the
        // handler runs the task and the constructor does not wait for them.
        Runnable appGraphInitializer = new Runnable() {
            @Override
            public void run() {
                Config yapConfig = ConfigManager.getInstance(appContext).getDomainConfig(YCONFIG_YAP_KEY);

                if (yapConfig != null) {
                    // Defaults to true: a missing or unreadable value leaves app graph on, subject
                    // to the app config flag below.
                    boolean enabled = true;

                    try {
                        enabled = yapConfig.getBoolean("enabled", true);
                    } catch (RuntimeException noConfigValue) {
                        // Keep the default when the value can't be read.
                    }

                    // Both flags must agree; for example, domain enabled=true with YAP_ENABLED
                    // false gives false, and no manager is built.
                    enabled = enabled && ApplicationBase.getBooleanConfig("YAP_ENABLED");

                    getLogger().v(TAG_APP_GRAPH, "agi enabled? " + enabled);

                    if (enabled) {
                        // Falls back to 5 retries when the domain config has no max_retries value.
                        int maxRetries = yapConfig.getInt("max_retries", 5);
                        getLogger().v(TAG_APP_GRAPH, "agi max retries: " + maxRetries);
                        // Shares this ad manager's network queue and logger; the logger cast
                        // requires getLogger's result to implement ILogger.
                        agManager = (new AppGraphManager.Builder())
                                .setContext(appContext)
                                .setApiKey(apiKey)
                                .setQueue(getNetworkQueue())
                                .setInitialDelay(3000)
                                .setRandomMaxDelayInSecs(10)
                                .setEnvironment(1)
                                .setDebug(false)
                                .setForceUpdate(false)
                                .setSnoopy(YSNSnoopy.getInstance())
                                .setLogger((ILogger) getLogger())
                                .setMaxRetries(maxRetries)
                                .build();

                        agManager.start();
                    }
                }
            }
        };
        handler.post(appGraphInitializer);
    }

    private void initUserAgent() {
        Context context = getContext();
        userAgent = ((ApplicationBase) context).getUserAgent();
    }

    /**
     * Sets up analytics, starts with empty defaults, then loads the ad policies for this manager.
     */
    @Override protected void init() {
        this.analytics = new SnoopyAdAnalytics(this);
        setDefaults(new HashMap<String, Object>());
        AdPolicyUtil policy = AdPolicyUtil.getInstance();
        policy.load(this);
    }

    public YahooAdManagerImpl setDefaults(Map<String, Object> defaults) {
        // Null and empty maps both become the shared empty map, so once setDefaults has run,
        // getDefaults does not return null.
        if (defaults == null || defaults.size() == 0) {
            this.defaults = Collections.emptyMap();
        } else {
            // Wraps the caller's map without copying it, so later changes to that map show
            // through, but callers cannot change it via getDefaults.
            this.defaults = Collections.unmodifiableMap(defaults);
        }

        return this;
    }

    public Map<String, Object> getDefaults() {
        return this.defaults;
    }

    /**
     * Create new builder for creating new YAd request object for this ad manager
     *
     * @param tag Tag of the request.
     */
    public YahooAdRequest.Builder newRequestBuilder(String tag) {
        getLogger().d("ymad2", "[nrb] called, tag: " + tag);
        // Runs first so bucket ids are ready before the builder creates a request; once the ids
        // have been read, it does nothing.
        cacheBuckets();
        // The tag is the builder's first argument, which the builder's constructor passes to the
        // base builder as its server URL override.
        final YahooAdRequest.Builder rv = new YahooAdRequest.Builder(tag, this);

        return rv;
    }

    /**
     * @return Value of the config param YMAD_AD_URL.
     */
    public String getAdServerUrl() {
        String url = ApplicationBase.getStringConfig("YMAD_AD_URL");

        return url;
    }

    /**
     * @return Instance of YAppsLogger.
     */
    public Logger getLogger() {
        return YAppsLogger.getInstance();
    }

    /**
     * @return Factory for creating YAd2 ad lifecycle listeners
     */
    public LifecycleListenerFactory getLifecycleListenerFactory(){
        return YahooAdLifecycleListenerFactory.getInstance();
    }

    /**
     * Returns the bcookie. May return null if bcookie not cached.
     * @return bcookie
     */
    public String getBCookie() {
        String c = YIDCookie.getCachedBcookie();
        // Adds the B= prefix only when it is missing: "abc" becomes "B=abc", while "b=xyz" stays
        // as is; a value StringUtil treats as empty is returned unchanged.
        if (!StringUtil.isEmpty(c) && !c.startsWith("B=") && !c.startsWith("b=")) {
            c = "B=" + c;
        }

        getLogger().v(TAG_BCOOKIE, "[getBC] c: " + c);
        return c;
    }

    /**
     * Returns the device id. May return null if device id not initialized.
     * @return device id
     */
    public String getDeviceId(long timeout) {
        // One-element arrays let the callback hand its results to this thread; the callback writes
        // them only while holding lockObj.
        final String[] deviceId = new String[1];
        final Object lockObj = new Object();
        final boolean[] done = new boolean[1];

        final Logger logger = getLogger();

        YIDIdentity.SnoopyGetEDeviceIDCallback callback = new YIDIdentity.SnoopyGetEDeviceIDCallback() {
            @Override
            public void onCompleted(String effectiveDeviceID) {
                synchronized(lockObj) {
                    deviceId[0] = effectiveDeviceID;
                    done[0] = true;
                    lockObj.notifyAll();
                }
            }
        };

        // The callback may complete before this thread takes the lock; done is then already true,
        // and the loop below never waits.
        YIDIdentity.getEffectiveDeviceID(callback);

        synchronized(lockObj) {
            boolean timedout = false;
            while (!done[0] && !timedout) {
                try {
                    // A negative timeout waits with no limit; per Object.wait, a timeout of 0 also
                    // waits with no limit, while 500 waits at most 500 ms.
                    if (timeout < 0)
                        lockObj.wait();
                    else
                        lockObj.wait(timeout);

                    // Any return from wait ends the loop after a single wait, whether or not the
                    // result came in. An interrupt ends it too and keeps the interrupt status set.
                    timedout = true;
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    timedout = true;
                }
            }
        }

        // When the callback has not completed by the end of the wait, done is false here and the
        // method returns null.
        logger.v(TAG_DEVICE_ID, "[getDid] done in time? " + done[0]);
        logger.v(TAG_DEVICE_ID, "[getDid] did: " + deviceId[0]);
        return deviceId[0];
    }

    @Override
    public String getPartnerId() {
        String pid = null;

        // default partner id takes precedence
        if (defaults.containsKey("defPartnerId"))
            pid = String.valueOf(defaults.get("defPartnerId"));
        else {
            // Without a default, the install referrer wins; next comes the partner id, but only
            // for preinstalled or partner-installed apps; otherwise the result is null.
            try {
                PartnerManager partnerManager = YSNSnoopyEnvironment.getPartnerManager();

                if (partnerManager != null) {
                    pid = partnerManager.getInstallReferrer();

                    if (!StringUtil.isEmpty(pid))
                        return pid;

                    if (partnerManager.isCurrentApplicationPreInstalled() || partnerManager.isCurrentApplicationInstalledByPartner())
                        return partnerManager.getPartnerId();
                }
            } catch (RuntimeException e) {
                // Any runtime failure from the partner manager is logged, and the method falls
                // through to return null.
                this.getLogger().d("ymad2", "Error retrieving pid: " + e.getMessage());
            }

            pid = null;
        }

        return pid;
    }
    @Override public void notifyAdIconClicked(Ad ad, InteractionContext context) {
        // Stays empty for ads that are not AdImpl; in that case a null context is passed on to the
        // base manager unchanged.
        String c0 = "";

        if (ad instanceof AdImpl) {
            AdImpl adi = (AdImpl) ad;

            // A missing context is replaced by one stamped with the current elapsed realtime and
            // -1, and the base manager receives that same new context.
            if (context == null)
                context = new InteractionContext(SystemClock.elapsedRealtime(), -1);

            c0 = context.valueForAd(adi);
        }

        // Logged before the base manager is notified, using action code 1011 for icon clicks.
        getAnalytics().logAdAction(ad, 1011, c0, "", true);
        super.notifyAdIconClicked(ad, context);
    }

    @Override public void notifyHidden(Ad ad, InteractionContext context) {
        String c0 = "";

        if (ad instanceof AdImpl) {
            AdImpl adi = (AdImpl) ad;

            if (context == null)
                context = new InteractionContext(SystemClock.elapsedRealtime(), -1);

            c0 = context.valueForAd(adi);
        }

        // Uses action code 1501 and passes one more boolean argument than the other notify methods
        // do.
        getAnalytics().logAdAction(ad, 1501, c0, "", true, true);
        super.notifyHidden(ad, context);
    }

    @Override public void notifyFeedbackLearnMoreClicked(Ad ad, InteractionContext context) {
        String c0 = "";

        if (ad instanceof AdImpl) {
            AdImpl adi = (AdImpl) ad;

            if (context == null)
                context = new InteractionContext(SystemClock.elapsedRealtime(), -1);

            c0 = context.valueForAd(adi);
        }

        // Action code 1504; the info-click handler below logs the same code.
        getAnalytics().logAdAction(ad, 1504, c0, "", true);
        super.notifyFeedbackLearnMoreClicked(ad, context);
    }

    @Override public void notifyFeedbackInfoClicked(Ad ad, InteractionContext context) {
        String c0 = "";

        if (ad instanceof AdImpl) {
            AdImpl adi = (AdImpl) ad;

            if (context == null)
                context = new InteractionContext(SystemClock.elapsedRealtime(), -1);

            c0 = context.valueForAd(adi);
        }

        getAnalytics().logAdAction(ad, 1504, c0, "", true);
        super.notifyFeedbackInfoClicked(ad, context);
    }

    @Override
    public void shutdown() {
        this.getLogger().i("YAd-M", "[shutdown] called");
        // The base shutdown runs first; the app graph manager exists only if the initializer has
        // run and found app graph enabled.
        super.shutdown();

        if (agManager != null)
            agManager.shutdown();
    }

    protected void cacheBuckets() {
        // The unlocked check lets later calls skip the lock once ids are read; the check inside
        // the lock stops a second waiting thread from rebuilding them.
        if (bucketsRead == false) {
            synchronized (bucketLock) {
                if (bucketsRead == false) {
                    try {
                        ConfigManager cm = ConfigManager.getInstance(getContext());
                        // Before config setup finishes, nothing is read and bucketsRead stays
                        // false, so a later builder tries again.
                        if (cm.isSetupFinished()) {
                            // Reading experiments needs the concrete implementation; an instance
                            // of another type raises ClassCastException, which the handler below
                            // catches and logs.
                            ConfigManagerImpl cmi = (ConfigManagerImpl)cm;
                            Map<String, Experiment> exps = cmi.getExperiments();
                            if (exps != null) {
                                JSONArray bucketIds = new JSONArray();
                                Iterator<Map.Entry<String, Experiment>> it = exps.entrySet().iterator();
                                String bucketId;
                                Experiment exp;
                                Map.Entry<String, Experiment> entry;

                                while (it.hasNext()) {
                                    entry = it.next();
                                    exp = entry.getValue();
                                    // An overridden variant takes precedence over the assigned
                                    // one, and experiments with neither are skipped; for example,
                                    // overridden "" and assigned "b1" adds "b1".
                                    bucketId = exp.getOverriddenVariantName();
                                    if (bucketId == null || bucketId.length() == 0) {
                                        bucketId = exp.getAssignedVariantName();
                                    }

                                    if (bucketId != null && bucketId.length() > 0) {
                                        bucketIds.put(bucketId);
                                    }
                                }

                                // The array is built in a local variable and assigned to the field
                                // only once it is complete.
                                this.bucketIds = bucketIds;
                                bucketsRead = true;
                            }
                        }

                        // Also runs when setup was not finished; the ids logged are then still
                        // null.
                        getLogger().i("ymad2", "BIds: " + this.bucketIds);
                    }
                    catch (RuntimeException rex) {
                        // A failure leaves bucketsRead false, so the read is retried; both
                        // handlers log the failure and report error 106002.
                        getLogger().w("ymad2", "Failed to get BIds: " + rex.toString());
                        getAnalytics().logError(null, 106002, rex.toString(), false);
                    }
                    catch (Exception ex) {
                        getLogger().w("ymad2", "Failed to get BIds. " + ex.toString());
                        getAnalytics().logError(null, 106002, ex.toString(), false);
                    }
                }
            }
        }
    }

    public JSONArray getBucketIds() {
        return this.bucketIds;
    }

    public void launchBrowser(URL url) {
        // The cookie goes into the cookie store before the browser opens; without a cookie, the
        // browser still opens.
        String c = getBCookie();
        if (c != null) {
            CookieSyncManager.createInstance(this.getContext());
            CookieManager cm = CookieManager.getInstance();
            cm.setAcceptCookie(true);
            cm.setCookie("yahoo.com", c);
        }

        // A null url only sets the cookie and opens nothing.
        if (url != null) {
            String sUrl = url.toExternalForm();
            Intent i = YMobileMiniBrowserActivity.getIntent(this.getContext(), sUrl);
            i.putExtra("Disable_Sharing", true);
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            this.getContext().startActivity(i);
        }
    }
}
