/*
 * Recognizes app-store URIs and opens them. The store type comes from two lookup tables filled
 * once in the static block: a store-specific scheme wins, and otherwise a web scheme plus a known
 * host decides. launchMarket(Context, Uri) first aims the intent at the store app's package and
 * then falls back to any handler for web URIs. launchMarket(Context, int, String) builds a store
 * URI from a package name.
 */
package com.yahoo.mobile.client.share.android.ads.internal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class MarketUtil {
	private static final String MARKET_ANDROID_ROOT = "market.android.com";
	private static final String MARKET_GPLAY_ROOT = "play.google.com";
	private static final String HOSTNAME_AMAZON_ROOT = "amazon.com";

	private static final String MARKET_AMAZON_WEB_WWW = "www." + HOSTNAME_AMAZON_ROOT;
	private static final String SCHEME_AMAZON_MARKET = "amzn";
	private static final String SCHEME_GOOGLE = "market";

	/**
	 * Store type codes returned by getMarketType and by launchMarket(Context, int, String).
	 * MARKET_NONE is 1, not 0.
	 */
	public static final int MARKET_NONE = 1;
	public static final int MARKET_GOOGLE = 2;
	public static final int MARKET_AMAZON = 3;

	protected static final String MARKET_APP_GOOGLE = "com.android.vending";
	protected static final String MARKET_APP_AMAZON = "com.amazon.venezia";

	/**
	 * Results of launchMarket(Context, Uri), kept apart from the store type codes; here "none" is
	 * 0.
	 */
	public static final int LAUNCH_MARKET_NONE = 0;
	public static final int LAUNCH_MARKET_NATIVE = 1;
	public static final int LAUNCH_MARKET_BROWSER = 2;

	private static final Map<String, Integer> marketTypeByHostname = new HashMap<String, Integer>();

	private static final Map<String, Integer> marketTypeByScheme = new HashMap<String, Integer>();

	static {
		marketTypeByHostname.put(MARKET_ANDROID_ROOT, MARKET_GOOGLE);
		marketTypeByHostname.put(MARKET_GPLAY_ROOT, MARKET_GOOGLE);
		marketTypeByHostname.put(HOSTNAME_AMAZON_ROOT, MARKET_AMAZON);
		marketTypeByHostname.put(MARKET_AMAZON_WEB_WWW, MARKET_AMAZON);

		marketTypeByScheme.put(SCHEME_AMAZON_MARKET, MARKET_AMAZON);
		marketTypeByScheme.put(SCHEME_GOOGLE, MARKET_GOOGLE);
	}

	/**
	 * Recognizes only MARKET_GOOGLE-type URIs, and compares scheme and host case-sensitively. An
	 * amzn: URI therefore returns false here, even though getMarketType gives MARKET_AMAZON for
	 * it.
	 */
	public static boolean isMarketUri(Uri uri) {
		boolean rv = false;
		if (uri != null) {
			String scheme = uri.getScheme();
			String host = uri.getHost();

			if ((isWebScheme(scheme) && isMarketHost(host))
					|| isMarketScheme(scheme)) {
				rv = true;
			}
		}
		return rv;
	}

	public static boolean isMarketScheme(String scheme) {
		return SCHEME_GOOGLE.equals(scheme);
	}

	public static boolean isMarketHost(String host) {
		return MARKET_GPLAY_ROOT.equals(host)
				|| MARKET_ANDROID_ROOT.equals(host);
	}

	public static boolean isWebScheme(String scheme) {
		return "http".equals(scheme) || "https".equals(scheme);
	}

	/**
	 * Lowercases the scheme and host before the lookups. The scheme is checked first, so a market:
	 * URI gives MARKET_GOOGLE whatever its host. A known host counts only under http or https. A
	 * null scheme or host simply finds no entry.
	 */
	public static int getMarketType(Uri uri) {
		int rv = MARKET_NONE;
		if (uri != null) {
			String scheme = uri.getScheme() != null ? uri.getScheme().toLowerCase() : null;
			String host = uri.getHost() != null ? uri.getHost().toLowerCase() : null;

			Integer typeByHost = marketTypeByHostname.get(host);
			Integer typeByScheme = marketTypeByScheme.get(scheme);

			if (typeByScheme != null) {
				rv = typeByScheme;
			} else if (isWebScheme(scheme) && typeByHost != null) {
				rv = typeByHost;
			}

		}

		return rv;
	}

	/**
	 * Returns null when the store type is MARKET_NONE.
	 */
	public static String getMarketAppPackageName(Uri uri) {
		String rv = null;
		int marketType = getMarketType(uri);
		switch (marketType) {
		case MARKET_GOOGLE:
			rv = MARKET_APP_GOOGLE;
			break;

		case MARKET_AMAZON:
			rv = MARKET_APP_AMAZON;
			break;
		}
		return rv;
	}

	public static int launchMarket(Context context, Uri uri) {

		int result = LAUNCH_MARKET_NONE;

		if (uri != null) {

			Log.w("ymad", "[launchMarket(c,u) uri=" + uri);

			Intent intent = new Intent();
			intent.setData(uri);
			intent.setAction(android.content.Intent.ACTION_VIEW);

			// let's first try to use the market app
			String packageName = getMarketAppPackageName(uri);
			boolean launched = false;

			// setPackage limits the intent to the store app. If that app is not installed,
			// launchActivity returns false and the web fallback below is tried.
			if (packageName != null) {
				intent.setPackage(packageName);
				launched = AndroidUtil.launchActivity(context, intent);
				if (launched) {
					result = LAUNCH_MARKET_NATIVE;
				}
			}

			// Only http and https URIs retry, with the package limit cleared so any app that
			// handles the link can open it. A market: URI whose store app is missing ends with
			// LAUNCH_MARKET_NONE.
			if (!launched && isWebScheme(uri.getScheme())) {
				// if it is a web url, use web launcher
				intent.setPackage(null);
				launched = AndroidUtil.launchActivity(context, intent);
				if (launched) {
					result = LAUNCH_MARKET_BROWSER;
				}
			}
		}

		Log.w("ymad", "[launchMarket(c,u) launch result=" + result);

		return result;
	}

	/**
	 * Returns the store code that was opened. It returns MARKET_NONE when the package name is
	 * empty, when market is not one of the two known stores, or when no activity handles the URI.
	 * Unlike the Uri overload, it calls startActivity directly without adding
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	public static int launchMarket(Context context, int market, String packageName) {
		int rv = MARKET_NONE;
		if (!Util.isEmpty(packageName)) {
			try {
				// The package name is URL-encoded before it goes into the query, so a value
				// containing & or spaces stays a single parameter.
				packageName = URLEncoder.encode(packageName, "UTF-8");
			} catch (UnsupportedEncodingException uee) {
				Log.e("ymad", uee.getMessage(), uee);
			}
			switch (market) {
			case MARKET_GOOGLE:
				String marketURL = "market://details?id=" + packageName;
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setData(Uri.parse(marketURL));
				try {
					context.startActivity(marketIntent);
					rv = MARKET_GOOGLE;
				} catch (ActivityNotFoundException exception) {
				}
				break;

			case MARKET_AMAZON:
				marketURL = "amzn://apps/android?p=" + packageName;
				marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setData(Uri.parse(marketURL));
				try {
					context.startActivity(marketIntent);
					rv = MARKET_AMAZON;
				} catch (ActivityNotFoundException exception) {
				}
				break;
			}

		}
		return rv;
	}

}
