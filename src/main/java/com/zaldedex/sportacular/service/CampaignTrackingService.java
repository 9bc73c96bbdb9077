package com.zaldedex.sportacular.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Pair;

import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.tracking.EventConstants;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.kiwi.base.Splitter;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.net.URLDecoder;
import java.util.Map;

/**
 * Runs each referrer intent on the IntentService worker thread, one at a time, and logs the parsed
 * UTM params as an "installReferrer" event.
 */
public class CampaignTrackingService extends IntentService {

	private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);

	public CampaignTrackingService() {
		super(CampaignTrackingService.class.getSimpleName());
	}

	@Override
	public void onHandleIntent(Intent intent) {
		try {
			String referrer = intent.getStringExtra("referrer");
			trackReferrer(referrer);
		} catch (RuntimeException re) {
			SLog.e(re, "campaign tracket onHandleIntent failed");
			throw re;
		}

	}

	/**
	 * given referrer string with UTM params, pass it to tracker
	 * 
	 * @param referrer
	 *            String containing UTM params
	 */
	protected void trackReferrer(String referrer) {
		Map<String, Object> utmParams = parseUtmParamsFromReferrer(referrer);
		tracker.get().logEventUserAction("installReferrer", utmParams);
	}

	/**
	 * given the referrer return params based in a Map
	 * 
	 * @param referrer
	 *            String proper URL encoded, containig UTM params
	 * @return Map<String, Object> map of all works proper named and formatted
	 *         for ult event
	 */
	private Map<String, Object> parseUtmParamsFromReferrer(String referrer) {

		Map<String, Object> params = Maps.newHashMap();

		// decode parameters
		if (StrUtl.isEmpty(referrer)) {
			// A null or empty referrer gives an empty map, which is still passed to the tracker.
			SLog.w("null/empty string.");
		} else {
			try {
				// The whole string is decoded once before splitting. For example,
				// "utm_source%3Dx%26utm_medium%3Dy" becomes "utm_source=x&utm_medium=y", which
				// splits into two pairs.
				referrer = URLDecoder.decode(referrer, "UTF-8");
			} catch (Exception e) {
				SLog.e("referrer is not properly URL encoded.");
				// A decoding failure drops every parameter.
				return params;
			}
			for (String sKeyValue : Splitter.on("&").split(referrer)) {
				try {
					Pair<String, String> keyValue = parseKeyAndValue(sKeyValue);
					String ultKey = getUltKey(keyValue.first);
					params.put(ultKey, keyValue.second);
				} catch (Exception e) {
					SLog.w(e);
				}
			}
		}

		return params;
	}

	/**
	 * Split a key value pair with an "=" symbo separtor.
	 * 
	 * @param keyValString
	 *            String of "=" separated key and value. Ex: someKey=someVVal
	 * @return Pair of strings, first:someKey, second:someVal
	 */
	private Pair<String, String> parseKeyAndValue(String keyValString) {

		// With limit(2), any further "=" stays in the value, so "a=b=c" gives "a" and "b=c". A
		// part with no "=" yields one piece and fails the check.
		Iterable<String> values = Splitter.on("=").limit(2).split(keyValString);

		Preconditions.checkArgument(Iterables.size(values) == 2, "parameter '" + keyValString + "' was improperly formatted.");
		return Pair.create(Iterables.get(values, 0), Iterables.get(values, 1));
	}

	/**
	 * Impl: lookup in install referrer param map to map to ULT
	 * 
	 * @param paramKey
	 *            unlocalized parameter name
	 * @return ult_key if found
	 * @throws IllegalArgumentException
	 *             if not found in the map.
	 */
	private String getUltKey(String paramKey) {
		String out = EventConstants.INSTALL_REFERRER_PARAMS.get(paramKey);
		// Accepts only mapped names whose target key is non-empty and at most 8 characters.
		// Otherwise it throws IllegalArgumentException, which the caller catches per pair.
		Preconditions.checkArgument(StrUtl.isNotEmpty(out) && out.length() <= 8, "parameter '" + paramKey + "' was not in the param map or maps to an invalid key.");
		return out;
	}

}
