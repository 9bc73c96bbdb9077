package com.yahoo.mobile.client.share.eyc;

import android.content.Context;

import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.eyc.model.Application;
import com.yahoo.mobile.client.share.eyc.model.Applications;
import com.yahoo.mobile.client.share.eyc.model.Sites;

import java.util.Map;

/**
 * Class responsible for fetching and deserializing applications from YMC.
 */
@SuppressWarnings("WeakerAccess, unused")
public class EYCClient {

    private static final String DEFAULT_BASE_URL = "https://ymc-backend.example/";
    private static final String DEFAULT_ENVIRONMENT = "prod";
    /**
     * Milliseconds: 7,200,000 ms is 2 hours.
     */
    private static final long DEFAULT_EYC_SOFTTTL = 7200000L;

    private final YMCClient ymcClient;

    /**
     * Create an YMC client that fetches sidebar YMC data.
     *
     * @param context Context to read the resources
     * @param baseUrl The base url for YMC
     * @param environment The environment to fetch from
     * @param softTTL The soft time to live of the cached data
     * @param appStore The app store where the app is hosted
     */
    public EYCClient(final Context context, final String baseUrl, final String environment, long softTTL,
                                final String appStore) {
        // Every public instance uses the sidebar variant, so icons come from the logo URL field.
        ymcClient = new SidebarYMCClient(context, baseUrl, environment, softTTL, appStore);
    }

    /**
     * Creates a YMC client object from application base.
     *
     * If the base url config is missing, it defaults to {@link #DEFAULT_BASE_URL}
     * If the environment config is missing, it defaults to {@link #DEFAULT_ENVIRONMENT}
     * If the soft TTL config is negative, it defaults to {@link #DEFAULT_EYC_SOFTTTL}
     *
     * @param context Context to read the resources
     */
    public static EYCClient buildNewInstanceFromApplicationBase(Context context) {
        //build from application configs
        String baseUrlConfig = ApplicationBase.getStringConfig("EYC_BASEURL");
        String envConfig = ApplicationBase.getStringConfig("EYC_ENVIRONMENT");
        // Only a negative value falls back to the default; zero is passed through unchanged.
        long softTTLConfig = ApplicationBase.getLongConfig("EYC_SOFTTTL");

        // Only null strings fall back to the defaults, so an empty base URL or environment is
        // passed through. The base URL must parse as a URL, or building the client throws.
        return new EYCClient(context,
                baseUrlConfig == null ? DEFAULT_BASE_URL : baseUrlConfig,
                envConfig == null ? DEFAULT_ENVIRONMENT : envConfig,
                softTTLConfig < 0 ? DEFAULT_EYC_SOFTTTL : softTTLConfig,
                YMCClient.detectSupportedAppStore(context));
    }

    public void clearCache() {
        ymcClient.clearCache();
    }

    /**
     * Request the Sites from the YMC backend.
     *
     * @param listener the {@link EYCListener} which will be notified once the request to the backend
     *                 has completed.
     */
    public void querySites(final EYCListener<Sites> listener, final String partner) {
        ymcClient.getSites(partner, null, listener);
    }

    /**
     * Request Applications from the YMC backend.
     * @param listener the {@link EYCListener} which will be notified once the request to the backend
     *                 has completed or an error has occurred.
     * @param additionalQueryParameters a {@link Map} of additional query parameters that should be
     *                                  tacked on to the fetch URL query to the YMC backend.
     * @param partner the partner id
     */
    public void queryApplications(final EYCListener<Applications> listener,
                                  Map<String, String > additionalQueryParameters,
                                  final String partner) {
        ymcClient.getApplications(partner, additionalQueryParameters, listener);
    }

    /**
     * Request the logo (Drawable) from the YMC backend URL.
     *
     * @param idString a {@link String} that identifies the logo Drawable.
     * @param logoUrl the logo url field of a fetched {@link Application}, used as the address 
     *                to fetch the logo.
     * @param listener the {@link EYCLogoListener} that will receive the logo (Drawable) once 
     *                 it has finished downloading.
     */
    public void getLogo(String idString, String logoUrl, EYCLogoListener listener) {
        // logoUrl is requested as given. idString identifies the result for the listener.
        ymcClient.getIcon(idString, logoUrl, listener);
    }

    /**
     * Holds nothing to release; callers may still call it when they are done.
     */
    public void close() {
    }

    /**
     * YMCClient client that fetches data for the sidebar (which uses logo_url). Don't instantiate this directly,
     * use {@link EYCClient#EYCClient(Context, String, String, long, String)}
     */
    private static class SidebarYMCClient extends YMCClient {

        private SidebarYMCClient(final Context context, String baseUrl, String environment, long softTTL,
                                 final String appStore) {
            super(context, baseUrl, environment, softTTL, appStore, false);
        }

        @Override
        protected String selectIconUrl(Application app) {
            return app.getLogoUrl();
        }
    }
}
