package com.yahoo.mobile.client.share.eyc;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.yahoo.android.storedetect.AppStore;
import com.yahoo.android.storedetect.StoreDetect;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.eyc.model.Application;
import com.yahoo.mobile.client.share.eyc.model.Applications;
import com.yahoo.mobile.client.share.eyc.model.Sites;

import java.util.Map;

/**
 * Serves applications, icons and sites from an in-memory cache and refreshes them in the
 * background. A refresh happens only when the cached entry is older than softTTL and a network is
 * connected.
 */
public class YMCClient {

    private final Context context;

    private final Cache cache;
    private boolean prefetchIcons = true;

    private final long softTTL;
    private final URIBuilder uriBuilder;
    private final String appStore;

    /**
     * AppStore.find gives null for a store it does not recognise, so the Google store is the
     * fallback.
     */
    public static String detectSupportedAppStore(final Context context) {
        AppStore supportedStore = AppStore.find(StoreDetect.detectInstallerOrAvailableAppStore(context));
        return (supportedStore == null) ? AppStore.GOOGLE.toString() : supportedStore.toString();
    }

    /**
     * Icons of fetched applications are prefetched by default.
     */
    public YMCClient(final Context context, String baseUrl, String market, long ttl, String appStore) {
        this(context, baseUrl, market, ttl, appStore, true);
    }

    /**
     * @param context
     *            Android context (same of the APK)
     * @param baseUrl
     *            Base url of the market
     * @param eycEnv
     *            EYC env
     * @param ttl
     *            time to live (when to ask to the server for affirm the value)
     * @param appStore
     *            to filter the list of application only available on the specified platform
     * @param prefetchIcons
     *            whether the icons of the fetched applications are downloaded too
     */
    public YMCClient(final Context context, String baseUrl, String eycEnv, long ttl, String appStore, boolean prefetchIcons) {
        Log.d("YMC - YMCClient", "Start YMCClient");
        this.context = context;

        cache = new Cache(context);

        this.softTTL = ttl;
        this.appStore = appStore;
        this.uriBuilder = new URIBuilder(context, new DeviceInfo(context), baseUrl, eycEnv, appStore);
        this.prefetchIcons = prefetchIcons;
    }

    /**
     * Settings come from ApplicationBase config. A missing base url or env falls back to the
     * defaults below. prefetchIcons keeps its field default of true.
     */
    public YMCClient(final Context context, ApplicationBase applicationBase) {
        Log.d("YMC - YMCClient", "Start YMCClient");
        this.context = context;

        cache = new Cache(context);

        this.softTTL = ApplicationBase.getLongConfig("YMC_SOFT_TTL");
        String baseUrl = ApplicationBase.getStringConfig("YMC_BASEURL");
        if (baseUrl == null) {
            baseUrl = "https://msb-mobile.example/";
        }
        String eycEnv = ApplicationBase.getStringConfig("EYC_ENV");
        if (eycEnv == null) {
            eycEnv = "prod";
        }
        this.appStore = detectSupportedAppStore(context);
        this.uriBuilder = new URIBuilder(context, new DeviceInfo(context), baseUrl, eycEnv, appStore);
    }

    /**
     * Get the application list from EYC backend or returns them immediately from the in-memory cache and updates them asynchronously if necessary. The cache works by page.
     */
    public void getApplications(final String page, Map<String, String> httpParams, final EYCListener<Applications> listener) {
        // Once cached data has been handed to the listener, the listener is not told again. The
        // download task gets null instead of the listener, and connectivity errors are not
        // reported.
        boolean discardListener = false;

        // Get the Applications for the given page from the in-memory cache
        final Applications pageApplications = cache.getApplicationInMemoryCache().get(page);
        if (pageApplications != null) {
            Log.d("YMC - YMCClient", "Applications (" + pageApplications.getApplications().size() + ") for the partner " + page
                    + " found in the in-memory cache. Return immediately the Applications.");
            listener.onResponse(pageApplications);
            discardListener = true;
        }

        // check if the data are fresh enough
        final Long freshness = cache.getApplicationInMemoryFreshness().get(page);
        // freshness is the time in ms when the page was cached. With softTTL 60000 and an entry
        // cached 30000 ms ago, the backend call is skipped.
        if (freshness != null && System.currentTimeMillis() - freshness < softTTL) {
            Log.d("YMC - YMCClient", "The Applications in the in-memory cache is fresh enough, skip the backend call");
        } else {
            // check connectivity
            final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no active network, so both checks
            // are needed.
            final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                final String url = uriBuilder.buildApplicationsURI(page, httpParams).toString();
                Log.d("YMC - YMCClient", "Call the backend with the url : " + url);

                // fetch the Applications from the backend
                DownloadApplicationsTask.ApplicationIconDownloader downloader = null;
                // Icon prefetches run with no listener. Each one passes that icon's own cached
                // timestamp, so the task can use it the same way as for a direct getIcon call.
                if (prefetchIcons) {
                    downloader = new DownloadApplicationsTask.ApplicationIconDownloader() {
                        @Override
                        public void downloadIcon(Application application) {
                            Map<String, Long> freshnessMap = cache.getIconInMemoryFreshness();
                            Long freshness = freshnessMap.get(application.getAppId());
                            new DownloadIconTask(context, null, cache).execute(selectIconUrl(application), application.getAppId(), freshness != null ? freshness.toString() : null);
                        }
                    };
                }

                // The page's cached timestamp is passed as a string, or null when the page has
                // never been cached.
                new DownloadApplicationsTask(context, discardListener ? null : listener, page, cache, downloader).execute(url, freshness != null ? freshness.toString() : null);
            } else {
                Log.d("YMC - YMCClient", "No connectivity to query the backend for the applications");
                // An error is reported only if the listener has not already received cached data.
                if (!discardListener) {
                    Log.d("YMC - YMCClient", "Notify the listener that a connectivity error prevents it to get the Applications");
                    // inform the listener because there is no connectivity
                    listener.onError(new EYCException("There is no connectivity"));
                }
            }
        }
    }

    /**
     * Get the icon of an application from the image server or returns it immediately from the in-memory cache and updates it asynchronously if necessary. The cache works by application.
     */
    public void getIcon(final String appId, String iconUrl, final EYCLogoListener listener) {
        boolean discardListener = false;

        // Get the icon for the provided appId
        final Bitmap logo = cache.getIconInMemoryCache().get(appId);
        if (logo != null) {
            Log.d("YMC - YMCClient", "Icon for the application " + appId + " found in the in-memory cache. Return immediately the bitmap.");
            listener.onLogoReady(logo);
            discardListener = true;
        }

        // check if the icon is fresh enough        
        final Map<String, Long> freshnessMap = cache.getIconInMemoryFreshness();
        final Long freshness = freshnessMap.get(appId);
        if (freshness != null && System.currentTimeMillis() - freshness < softTTL) {
            Log.d("YMC - YMCClient", "The icon in the in-memory cache is fresh enough, skip the image server call");
        } else {
            // check connectivity
            final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                // A null url is reported only when no cached bitmap was delivered. Otherwise the
                // refresh is silently skipped.
                if (iconUrl == null) {
                    Log.d("YMC - YMCClient", "Unknown url for the icon of the application " + appId);
                    if (!discardListener) {
                        Log.d("YMC - YMCClient", "Notify the listener that the url of the icon for the application " + appId + " is unknown");
                        // inform the listener the error
                        listener.onError(new EYCException("Unknown url for the icon of the application " + appId));
                    }
                } else {
                    Log.d("YMC - YMCClient", "Fetch the icon from the image server : " + iconUrl);
                    // containsKey is checked first because the map may have no entry for this app.
                    new DownloadIconTask(context, discardListener ? null : listener, cache).execute(iconUrl, appId, freshnessMap.containsKey(appId) ? freshnessMap.get(appId).toString() : null);
                }
            } else {
                Log.d("YMC - YMCClient", "No connectivity to query the image server for the icon of the application " + appId);
                if (!discardListener) {
                    Log.d("YMC - YMCClient", "Notify the listener that a connectivity error prevents it to get the icon for the application " + appId);
                    // inform the listener because there is no connectivity
                    listener.onError(new EYCException("There is no connectivity"));
                }
            }
        }
    }

    /**
     * Get the list of sites from EYC backend or returns them immediately from the in-memory cache and updates them asynchronously if necessary. The cache works by page.
     */
    public void getSites(final String page,
                         Map<String, String> httpParams,
                         final EYCListener<Sites> listener) {
        boolean discardListener = false;

        // Get the Sites for the given page from the in-memory cache
        final Sites pageSites = cache.getSitesInMemoryCache().get(page);
        if (pageSites != null) {
            Log.d("YMC - YMCClient", "Sites for the partner " + page + " found in the in-memory cache. Return immediately the Sites.");
            listener.onResponse(pageSites);
            discardListener = true;
        }

        // check if the data are fresh enough
        final Long freshness = cache.getSitesInMemoryFreshness().get(page);
        if (freshness != null && System.currentTimeMillis() - freshness < softTTL) {
            Log.d("YMC - YMCClient", "The Sites in the in-memory cache is fresh enough, skip the backend call");
        } else {
            // check connectivity
            final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                // Same flow as getApplications, but no icons are prefetched for sites.
                final String url = uriBuilder.buildSitesURI(page, httpParams).toString();
                Log.d("YMC - YMCClient", "Call the backend with the url : " + url);

                // fetch the Sites from the backend
                new DownloadSitesTask(context, discardListener ? null : listener, page, cache).execute(url, freshness != null ? freshness.toString() : null);
            } else {
                Log.d("YMC - YMCClient", "No connectivity to query the backend for the sites");
                if (!discardListener) {
                    Log.d("YMC - YMCClient", "Notify the listener that a connectivity error prevents it to get the Sites");
                    // inform the listener because there is no connectivity
                    listener.onError(new EYCException("There is no connectivity"));
                }
            }
        }
    }

    /**
     * Clear in memory cache
     */
    public void clearCache() {
        // Drops every cached entry, so the next call of each kind goes to the network.
        cache.clear();
    }

    /**
     * AppLocker data takes precedence over the logo url. If AppLocker is present without an
     * IconURL, this returns null and does not fall back to LogoURL.
     */
    protected String selectIconUrl(Application application) {
        return application == null ? null :
                application.getAppLockerData() == null ? application.getLogoUrl() :
                        application.getAppLockerData().getIconURL();
    }
}
