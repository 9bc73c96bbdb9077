/*
 * Builds request URLs by merging the caller's parameters with fixed SDK and app identification
 * parameters and appending them to a prefix as a URL-encoded query string. buildUrl assembles the
 * map and buildUrlImpl picks the separator and writes each pair. replaceMacros swaps the
 * ad-position macro in a beacon URL for an encoded description of where the ad was shown.
 * urlEncode and parse return "" or null for empty input or on failure instead of throwing.
 */
package com.yahoo.mobile.client.share.android.ads.util;

import com.yahoo.mobile.client.share.android.ads.AdManager;
import com.yahoo.mobile.client.share.android.ads.AdParams;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to make adding query parameters to a URL easy.
 */
public final class UrlUtil {
    /**
     * Takes an URL and parameters and builds a url string with parameters.
     */
    public static StringBuilder buildUrl(AdManager adManager, final String prefix, final Map<String, String> params) {
        // Copying into a new map leaves the caller's map untouched; the fixed keys are put after
        // putAll, so they overwrite any caller value under the same name.
        final Map<String, String> combined = new HashMap<String, String>();
        if (params != null) {
            combined.putAll(params);
        }

        combined.put("apiKey", adManager.getApiKey());
        combined.put("appId", adManager.getContext().getPackageName());
        combined.put("sdkName", "YMAd");
        combined.put("sdkVer", "1.7.4");
        combined.put("sdkVersion", "1.7.4");
        combined.put("os", "android");
        return buildUrlImpl(prefix, combined);
    }

    private static StringBuilder buildUrlImpl(final String prefix, final Map<String, String> allQuery) {
        final StringBuilder rv = new StringBuilder(prefix);

        // combine url with possibly existing parameters
        // add '&' or '?' appropriately
        if (prefix.indexOf('?') >= 0) {
            if (prefix.charAt(prefix.length() - 1) != '&') {
                rv.append('&');
            }
        } else {
            rv.append('?');
        }

        // HashMap order decides the parameter order, so it is not fixed. Every pair ends with '&',
        // so the result ends with one, and a null value is written as an empty string, as in
        // "key=&".
        for (final Map.Entry<String, String> e : allQuery.entrySet()) {
            rv.append(urlEncode(e.getKey()));
            rv.append('=');
            rv.append(urlEncode(e.getValue()));
            rv.append('&');
        }

        return rv;
    }

    public static String urlEncode(final String string) {
        String rv = "";
        if (string != null && string.length() != 0) {
            try {
                rv = URLEncoder.encode(string, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // ignore
            }
        }
        return rv;
    }

    private static final String AD_POSITION = "$(AD_POSN)";
    private static final int AD_POSITION_LEN = AD_POSITION.length();

    /**
     * @param url
     *            The beaconurl
     * @param params
     *            The {@link AdParams}
     * @return the url with the &#36;(AD_POSN) replaced with the ad position
     */
    public static String replaceMacros(String url, AdParams params) {
        // Example: position 3 in a carousel at carousel position 2 gives "pp=m,pi=3,st=c,si=2",
        // encoded as "pp%3Dm%2Cpi%3D3%2Cst%3Dc%2Csi%3D2". The carousel part is added only when the
        // carousel position is non-null and above 0.
        final StringBuilder macroValue = new StringBuilder("pp=m,pi=");
        macroValue.append(params.getPosition());
        if (params.getAdDisplay() == AdParams.AdDisplay.CAROUSEL && params.getCarouselPosition() != null
                && params.getCarouselPosition() > 0) {
            macroValue.append(",st=c,si=");
            macroValue.append(params.getCarouselPosition());
        }
        if (params.getAdDisplay() == AdParams.AdDisplay.PENCIL) {
            macroValue.append(",st=p");
        }
        String queryStringValue = "";
        try {
            queryStringValue = URLEncoder.encode(macroValue.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // Only the first occurrence of the macro is replaced, and a url without it comes back
        // unchanged.
        int p = url.indexOf(AD_POSITION);
        if (p >= 0) {
            int s = p + AD_POSITION_LEN;
            final StringBuilder rewrittenUrl = new StringBuilder();
            rewrittenUrl.append(url.substring(0, p));
            rewrittenUrl.append(queryStringValue);
            if (s < url.length()) {
                rewrittenUrl.append(url.substring(s));
            }

            url = rewrittenUrl.toString();
        }

        return url;
    }

    public static URL parse(final String string) {
        URL rv = null;
        // A null, empty or malformed string yields null.
        if (string != null && string.length() > 0) {
            try {
                rv = new URL(string);
            } catch (MalformedURLException e) {
                // ignore
            }
        }
        return rv;
    }

}
