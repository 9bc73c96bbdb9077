/*
 * Ad manager contract that adds bucket ids as a JSON array and request builders bound to an API
 * key.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo;

import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.yahoo.impl.YahooAdRequest;

import org.json.JSONArray;

public interface YahooAdManager extends AdManager {
    JSONArray getBucketIds();

    YahooAdRequest.Builder newRequestBuilder(String apiKey);
}
