/*
 * Classifies URIs as Google or Amazon store links and opens them. getMarketType lowercases the
 * scheme and host and looks them up in two static tables. getMarketAppPackageName turns that type
 * into the store app's package. launchMarket(Context, Uri) tries that package first, then falls
 * back to any handler for http or https links. The other launchMarket builds a store URI from a
 * package name and starts it directly. Type 1 means unknown.
 */
package com.yahoo.mobile.client.share.android.ads.core.internal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yahoo.mobile.client.share.android.ads.core.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for market related URIs
 */
public final class MarketUtil {

    /**
     * This table is consulted only for http or https URIs. Hosts must match exactly after
     * lowercasing, so other subdomains map to nothing.
     */
    private final static Map<String, Integer> marketTypeByHostname = new HashMap<String, Integer>();
    private final static Map<String, Integer> marketTypeByScheme = new HashMap<String, Integer>();

    static {
        // 2 = Google market, 3 = Amazon market
        marketTypeByHostname.put("market.android.com", 2);
        marketTypeByHostname.put("play.google.com", 2);

        marketTypeByHostname.put("amazon.com", 3);
        marketTypeByHostname.put("www.amazon.com", 3);

        marketTypeByScheme.put("amzn", 3);
        marketTypeByScheme.put("market", 2);
    }

    /**
     * Narrower than getMarketType: it recognises only Google market links and compares the scheme
     * case-sensitively. As a result, "amzn" links and a scheme written as "HTTP" return false.
     */
    public static boolean isMarketUri(Uri uri) {
        boolean rv = false;

        if (uri != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            rv = (isWebScheme(scheme) && isMarketHost(host)) ||
                    isMarketScheme(scheme);
        }

        return rv;
    }

    public static boolean isMarketScheme(String scheme) {
        return "market".equals(scheme);
    }

    public static boolean isMarketHost(String host) {
        return "play.google.com".equals(host) || "market.android.com".equals(host);
    }

    public static boolean isWebScheme(String scheme) {
        return "http".equals(scheme) || "https".equals(scheme);
    }

    public static int getMarketType(Uri uri) {
        int rv = 1; // unknown

        if (uri != null) {
            String scheme = uri.getScheme() != null ? uri.getScheme().toLowerCase() : null;
            String host = uri.getHost() != null ? uri.getHost().toLowerCase() : null;

            Integer typeByHost = marketTypeByHostname.get(host);
            Integer typeByScheme = marketTypeByScheme.get(scheme);

            if (typeByScheme != null) {
                rv = typeByScheme;
            } else if (isWebScheme(scheme)) {
                if (typeByHost != null) {
                    rv = typeByHost;
                }
            }
        }

        return rv;
    }

    public static String getMarketAppPackageName(Uri uri) {
        String rv = null;
        int marketType = getMarketType(uri);
        switch (marketType) {
            case 3:
                rv = "com.amazon.venezia";
                break;
            case 2:
                rv = "com.android.vending";
                break;
        }
        return rv;
    }

    /**
     * Returns 0 when the URI is null or nothing launched, 1 when the store app handled it, and 2
     * when a generic handler opened a web URL. A non-web URI whose store app is missing returns 0
     * with no fallback.
     */
    public static int launchMarket(Context context, Uri uri) {
        int result = 0; // nothing

        if (uri != null) {
            Intent i = new Intent();
            i.setData(uri);
            i.setAction(Intent.ACTION_VIEW);

            // First, try to explicitly launch market app
            boolean launched = false;
            String packageName = getMarketAppPackageName(uri);
            if (packageName != null) {
                i.setPackage(packageName);
                launched = AndroidUtil.launchActivity(context, i);
                if (launched) {
                    result = 1; // launched market
                }
            }

            // If not already launched and this is a web URL, then try again allowing the OS
            // to launch any compatible application (i.e. the browser)
            if (!launched && MarketUtil.isWebScheme(uri.getScheme())) {
                // Clearing the package lets the system resolve any matching activity. The intent
                // keeps its data, its action and any new-task flag added on the first try.
                i.setPackage(null);

                if (AndroidUtil.launchActivity(context, i)) {
                    result = 2; // launched web URL
                }
            }
        }

        return result;
    }

    /**
     * Returns 2 or 3 when the matching store was started. Returns 1 for an empty package name, an
     * unrecognised marketId, or a store app that is not installed.
     */
    public static int launchMarket(Context context,  int marketId, String packageName) {
        int rv = 1;

        if (!StringUtil.isEmpty(packageName)) {
            try {
                // Encoding keeps special characters from breaking the store URI; for example, "a
                // b" becomes "a+b", while plain dotted package names pass through unchanged.
                packageName = URLEncoder.encode(packageName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // keep the unencoded package name
            }

            switch (marketId) {
                case 2: {
                    String marketURL = "market://details?id=" + packageName;
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse(marketURL));
                    if (!(context instanceof Activity)) {
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    try {
                        context.startActivity(marketIntent);
                        rv = 2;
                    } catch (ActivityNotFoundException e) {
                        // swallow for now
                    }
                    break;
                }
                case 3: {
                    String marketURL = "amzn://apps/android?p=" + packageName;
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse(marketURL));
                    if (!(context instanceof Activity)) {
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    try {
                        context.startActivity(marketIntent);
                        rv = 3;
                    } catch (ActivityNotFoundException e) {
                        // swallow for now
                    }
                    break;
                }
                default:
                    break;
            }
        }

        return rv;
    }

}
