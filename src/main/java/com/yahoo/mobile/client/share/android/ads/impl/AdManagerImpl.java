/*
 * Central ad manager. It holds the application context, API key, request defaults, input provider
 * and analytics object, and hands itself to each AdFetcherImpl it creates, so fetchers and
 * listeners share that state. notifyAdShown records a show at most once per ad through a flag bit,
 * logs it, and dispatches it to the listener for the ad's type. notifyAdClicked dispatches every
 * click. getBCookie reads a cached value, and getDeviceId turns an asynchronous identity callback
 * into a blocking call bounded by a timeout.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import android.app.Activity;
import android.content.Context;

import com.yahoo.mobile.client.android.snoopy.YIDCookie;
import com.yahoo.mobile.client.android.snoopy.YIDIdentity;
import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.AdInputProvider;
import com.yahoo.mobile.client.share.android.ads.AdManager;
import com.yahoo.mobile.client.share.android.ads.AdParams;
import com.yahoo.mobile.client.share.apps.ApplicationBase;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link AdManagerImpl} is manager class for ad related operations in the application. This manager
 * can be used to create new {@link AdFetcherImpl}
 *
 * @hide
 */
public class AdManagerImpl implements AdManager {

    /**
     * Fallback provider that supplies no B cookie; setProvider substitutes it for null, so
     * provider is never null.
     */
    private static final AdInputProvider ASDK_PROVIDER = new AdInputProvider() {

        /**
         * By default we don't do our own B cookie management.
         */
        @Override
        public String getBCookie() {
            return null;
        }
    };

    private AdAnalytics analytics;

    private Context appContext;

    private String apiKey;

    private AdInputProvider provider = ASDK_PROVIDER;

    /**
     * Read-only view set by setDefaults. Collections.unmodifiableMap wraps rather than copies, so
     * later changes the caller makes to the map it passed still show through.
     */
    private Map<String, Object> defaults;

    /**
     * Only written through setInvalidKey and read through isInvalidKey; nothing in this class acts
     * on it.
     */
    private boolean invalidKey = false;

    /**
     * Constructor
     *
     * @param c ApplicationContext
     * @param apiKey
     */
    public AdManagerImpl(Context c, String apiKey) {
        appContext = c;
        this.apiKey = apiKey;
        // Context and key are assigned before this object is handed to the factory, but defaults
        // are not yet, so getDefaults still returns null during that call.
        analytics = AdAnalyticsFactory.getAnalytics(this);
        setDefaults(new HashMap<String, Object>());
    }

    @Override
    public AdManagerImpl setDefaults(Map<String, Object> defaults) {
        // A null map is stored as an empty map, so getDefaults never returns null after
        // construction.
        if (defaults == null) {
            this.defaults = Collections.emptyMap();
        } else {
            this.defaults = Collections.unmodifiableMap(defaults);
        }
        return this;
    }

    @Override
    @Deprecated
    public AdManagerImpl setProvider(AdInputProvider provider) {
        this.provider = provider == null ? ASDK_PROVIDER : provider;
        return this;
    }

    @Override
    public AdFetcherImpl createAdFetcher(String sectionId) {
        // Each call builds a new fetcher bound to this manager; fetchers are not cached or reused.
        return new AdFetcherImpl(sectionId, this);
    }

    @Override
    public String getApiKey() {
        return apiKey;
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public Map<String, Object> getDefaults() {
        return defaults;
    }

    @Override
    @Deprecated
    public AdInputProvider getProvider() {
        return provider;
    }

    public AdAnalytics getAnalytics() {
        return analytics;
    }

    public boolean isInvalidKey() {
        return invalidKey;
    }

    public void setInvalidKey(boolean value) {
        invalidKey = value;
    }

    void notifyAdShown(AdImpl ad, AdParams opts) {
        // Bit 1 of the ad's tracked flags makes the show report fire once per ad. For example,
        // flags 6 (binary 110) become 7 and are written back before logging, and a later call that
        // sees 7 skips the whole block.
        short flags = ad.getTrackedFlags();
        // bit 1 marks an ad whose show has already been tracked
        if ((flags & 1) == 0) {
            flags |= 1;
            ad.setTrackedFlags(flags);

            // Only type 2 ads are cast to Ad.CPIAd to get a package name; every other type logs an
            // empty string.
            String packageName = "";
            if (ad.getAdType() == 2) {
                Ad.CPIAd cpiAd = (Ad.CPIAd)ad;
                packageName = cpiAd.getPackageName();
            }

            analytics.logAdAction(this, ad, 1001, packageName, "");
            // A type may have no listener, in which case only the analytics entry is made.
            AdLifecycleListener l = AdEventListenerFactory.getListener(ad.getAdType());
            if (l != null) {
                l.onAdShow(this, ad, opts);
            }
        }
    }

    /**
     * Unlike shows, clicks are not deduplicated: each call reaches the listener.
     */
    void notifyAdClicked(AdImpl ad, Activity a, AdParams opts) {
        AdLifecycleListener l = AdEventListenerFactory.getListener(ad.getAdType());
        if (l != null) {
            l.onAdClick(this, ad, a, opts);
        }
    }

    public String getAdUrl() {
        // Looked up from the application config on every call rather than stored.
        return ApplicationBase.getStringConfig("YMAD_AD_URL");
    }

    @Override
    public String getBCookie() {
        String bcookie = null;
        // Read the cached bcookie from YIDCookie; it can be null if it has not been fetched yet.
        bcookie = YIDCookie.getCachedBcookie();
        return bcookie;
    }

    @Override
    public String getDeviceId(long timeout) {
        // One-element arrays let the anonymous callback write its result and completion flag into
        // locals that must be final. Both are read and written only while holding lockObj.
        final String[] resultRef = { null };
        final Object lockObj = new Object();
        final boolean[] doneRef = { false };
        YIDIdentity.SnoopyGetEDeviceIDCallback callback = new YIDIdentity.SnoopyGetEDeviceIDCallback() {
            @Override
            public void onCompleted(String effectiveDeviceID) {
                // The callback may run before the caller reaches the wait. Setting doneRef under
                // the lock lets the loop below skip waiting in that case instead of missing the
                // notify.
                synchronized (lockObj) {
                    resultRef[0] = effectiveDeviceID;
                    doneRef[0] = true;
                    lockObj.notifyAll();
                }
            }
        }; // SnoopyGetEDeviceIDCallback
        YIDIdentity.getEffectiveDeviceID(callback);

        synchronized (lockObj) {
            // At most one wait completes, because any wake-up ends the loop. An interrupt ends
            // the wait and keeps the thread's interrupt status set.
            boolean hasTimedOut = false;
            while (!doneRef[0] && !hasTimedOut) {
                try {
                    // Any negative timeout waits without limit; a timeout of zero does too,
                    // because Object.wait(0) means no limit.
                    if (timeout < 0) {
                        lockObj.wait(); // possibly infinite wait
                    } else {
                        lockObj.wait(timeout);
                    }
                    hasTimedOut = true;
                } catch (InterruptedException e) {
                    // restore interrupt status and stop waiting
                    Thread.currentThread().interrupt();
                    hasTimedOut = true;
                }
            }
        }

        // Null when the wait ended by timeout or interrupt before the callback ran; otherwise
        // whatever the callback delivered, which may itself be null.
        return resultRef[0];
    }
}
