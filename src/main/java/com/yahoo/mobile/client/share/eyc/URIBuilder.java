package com.yahoo.mobile.client.share.eyc;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * A utility class to construct the correct URI that will communicate with the YMC backend to
 * retrieve the Applications and Sites.
 */
public class URIBuilder {

    private final Context mContext;
    private final DeviceInfo mDeviceInfo;
    private final URL baseUrl;
    private final String eycEnvironment;
    private final String mAppStore;

    public URIBuilder(final Context context, final DeviceInfo deviceInfo, final String baseUrl,
                      final String ycEnvironment, final String appStore) {
        mContext = context;
        mDeviceInfo = deviceInfo;
        mAppStore = appStore;
        eycEnvironment = ycEnvironment;
        try {
            this.baseUrl = new URL(baseUrl);
        } catch (MalformedURLException e) {
            throw new RuntimeException("EYC base url is not set properly");
        }
    }

    /**
     * Build the URI used to retrieve YMC Applications from the backend.
     *
     * @param partner the id given to the partner
     * @param additionalQueryStringParameters other params which could be passed in the URI
     *
     * @return a {@link Uri} used for retrieving YMC Applications.
     */
    public Uri buildApplicationsURI(String partner, Map<String, String> additionalQueryStringParameters ) {
        return buildURI("eycapps", partner, additionalQueryStringParameters);
    }

    /**
     * Build the URI used to retrieve YMC Sites from the backend.
     *
     * @param partner the id given to the partner
     * @param additionalQueryStringParameters other params which could be passed in the URI
     *
     * @return a {@link Uri} used for retrieving YMC Sites.
     */
    public Uri buildSitesURI(String partner, Map<String, String> additionalQueryStringParameters) {
        return buildURI("eycsites", partner, additionalQueryStringParameters);
    }

    private Uri buildURI(String dataType, String partner, Map<String, String> additionalQueryStringParameters) {
        // The calling app's package name is sent as appid.
        String appId =  mContext.getApplicationContext().getPackageName();
        Uri.Builder uriBuilder = (new Uri.Builder())
        .scheme(baseUrl.getProtocol())
        .authority(baseUrl.getAuthority())
        .appendPath("v1")
        .appendPath(dataType)
        .appendQueryParameter("env", eycEnvironment)
        .appendQueryParameter("os", "android")
        .appendQueryParameter("osversion", String.valueOf(Build.VERSION.SDK_INT))
        .appendQueryParameter("devicetype", mDeviceInfo.getType())
        .appendQueryParameter("screendensity", mDeviceInfo.getScreenDensity())
        .appendQueryParameter("appid", appId)
        .appendQueryParameter("lang", mDeviceInfo.getLang())
        .appendQueryParameter("country", mDeviceInfo.getCountry())
        .appendQueryParameter("appstore", mAppStore)
        .appendQueryParameter("partner", partner);

        // Extra parameters come after the fixed ones. Appending never replaces, so a key that
        // repeats a fixed one, such as "env", appears twice. A null map adds nothing.
        if (additionalQueryStringParameters != null) {
            for (Map.Entry<String, String> queryPair : additionalQueryStringParameters.entrySet()) {
                uriBuilder.appendQueryParameter(queryPair.getKey(), queryPair.getValue());
            }
        }

        // For "eycapps" the partner is dereferenced here, so it must not be null. For "eycsites"
        // the check stops before reading partner. Only the "att" partner, in any case, gets
        // partnerversion=2 on application requests.
        if (dataType.equalsIgnoreCase("eycapps")  && partner.equalsIgnoreCase("att")) {
            uriBuilder.appendQueryParameter("partnerversion", "2");
        }

        return uriBuilder.build();
    }

}
