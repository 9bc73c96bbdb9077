/*
 * Configures and runs a single asynchronous ad request, then reports the outcome to an
 * AdResponseListener. Setters record request options until fetch is called; after that every
 * setter, and a second fetch, throws AdException. fetch starts an AsyncTask whose background step
 * checks the cached invalid-key flag and the stored next fetch time, builds the query from the
 * recorded options, calls the ad server, and parses and filters a 200 response. Error codes and
 * analytics records are produced along the way, and onPostExecute delivers success or failure
 * together with the caller's tag.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.SparseArray;

import com.yahoo.mobile.client.android.snoopy.YIDCookie;
import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.AdException;
import com.yahoo.mobile.client.share.android.ads.AdFetcher;
import com.yahoo.mobile.client.share.android.ads.AdResponse;
import com.yahoo.mobile.client.share.android.ads.AdResponseListener;
import com.yahoo.mobile.client.share.android.ads.internal.AdFilterChain;
import com.yahoo.mobile.client.share.android.ads.internal.AdResponseParser;
import com.yahoo.mobile.client.share.android.ads.internal.NetworkUtil;
import com.yahoo.mobile.client.share.android.ads.util.ConfigurationUtil;
import com.yahoo.mobile.client.share.android.ads.util.DeviceUtils;
import com.yahoo.mobile.client.share.android.ads.util.StringUtil;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AdFetcherImpl implements AdFetcher {
    /**
     * Server codes for each creative type bit; buildQueryParameterMap looks them up by the bit
     * values 1, 2 and 4.
     */
    private static final SparseArray<String> CC_TYPE_CODES = new SparseArray<String>();
    static {
        CC_TYPE_CODES.append(1, "STRM");
        CC_TYPE_CODES.append(2, "STRM_IMG");
        CC_TYPE_CODES.append(4, "STRM_VID");
    }

    private String tag;
    private AdResponseListener listener;
    private String sectionId;
    private String siteLanguage;
    /**
     * Bit mask of creative types; the default 1 requests only the first type.
     */
    private int creativeTypes = 1;
    private int count = 10;
    /**
     * Set once by fetch and never cleared, so each instance performs at most one request.
     */
    private boolean fetchCalled = false;
    /**
     * Base64 filter strings built by setFilterCreativeId and setForceCPIAdsOnly; only one of them
     * is sent as ff, and the creative ID filter takes precedence.
     */
    private String forceFilterCreativeId;
    private String forceFilterCpiOnly;
    private AdManagerImpl adManager;
    private String partnerId;

    public AdFetcherImpl(String tag, AdManagerImpl adManager) {
        this.tag = tag;
        this.adManager = adManager;
        // Section and partner IDs start from the manager's defaults map and can be overridden by
        // the setters before fetch.
        sectionId = (String) adManager.getDefaults().get("defSectionId");
        partnerId = (String) adManager.getDefaults().get("defPartnerId");
        // Passing null makes setSiteLanguage fall back to the device locale language from
        // DeviceUtils.
        setSiteLanguage(null);
    }

    @Override
    synchronized public AdFetcher setSiteLanguage(String siteLanguage) {
        checkFetchCalled();
        if (siteLanguage != null) {
            this.siteLanguage = siteLanguage;
        } else {
            this.siteLanguage = DeviceUtils.getLocaleLanguage(this.adManager.getContext());
        }
        return this;
    }

    @Override
    synchronized public AdFetcher setSectionId(String sectionId) {
        checkFetchCalled();
        this.sectionId = sectionId;
        return this;
    }

    @Override
    synchronized public AdFetcher setCreativeTypes(int creativeTypes) {
        checkFetchCalled();
        this.creativeTypes = creativeTypes;
        return this;
    }

    @Override
    synchronized public AdFetcher setAdResponseListener(AdResponseListener listener) {
        checkFetchCalled();
        this.listener = listener;
        return this;
    }

    @Override
    synchronized public AdFetcher setPartnerId(String partnerId) {
        checkFetchCalled();
        this.partnerId = partnerId;
        return this;
    }

    @Override
    synchronized public AdFetcher setCount(int count) {
        checkFetchCalled();
        this.count = count;
        return this;
    }

    @Override
    public void fetch() {
        // Checking and setting the flag under one lock means two racing calls cannot both start a
        // request; the second one throws.
        synchronized (this) {
            checkFetchCalled();
            fetchCalled = true;
        }
        fetchImpl();
    }

    /**
     * Throws AdException once fetch has run, turning any later configuration call or second fetch
     * into an error.
     */
    private void checkFetchCalled() {
        if (fetchCalled) {
            throw new AdException("fetch has already been called");
        }
    }

    private void fetchImpl() {
        new AsyncAdFetcherTask().execute();
    }

    /**
     * Builds the request parameters from the recorded options and the manager's state; it runs
     * inside the background task, after fetch has locked the setters.
     */
    Map<String, String> buildQueryParameterMap() {
        Map<String, String> query = new HashMap<String, String>();
        String ccCodes = "";
        // Each set bit appends its code and a comma: creativeTypes 5 (bits 1 and 4) gives
        // "STRM,STRM_VID," and is trimmed below to "STRM,STRM_VID"; a mask with none of these
        // bits, such as 0 or 8, leaves cc empty.
        if ((creativeTypes & 1) != 0) {
            ccCodes += CC_TYPE_CODES.get(1) + ",";
        }
        if ((creativeTypes & 2) != 0) {
            ccCodes += CC_TYPE_CODES.get(2) + ",";
        }
        if ((creativeTypes & 4) != 0) {
            ccCodes += CC_TYPE_CODES.get(4) + ",";
        }
        // De-comma if possible
        if (ccCodes.length() > 0 && ccCodes.charAt(ccCodes.length() - 1) == ',') {
            ccCodes = ccCodes.substring(0, ccCodes.length() - 1);
        }
        query.put("cc", ccCodes);
        query.put("se", sectionId);
        query.put("tk", String.valueOf(count));
        query.put("mi", adManager.getDeviceId(-1L));
        query.put("locale", DeviceUtils.getLocaleAsString(adManager.getContext()));
        query.put("sl", siteLanguage);
        query.put("opt_out", String.valueOf(YIDCookie.getEffectiveAdsOptout()));
        // partnerId is sent only when non-empty, while se and sl are put into the map even when
        // null.
        if (!StringUtil.isEmpty(partnerId)) {
            query.put("partnerId", partnerId);
        }

        // Load a specific creative by ID or from a query string. These are
        // mutually exclusive to ensure that previous definitions are not
        // overridden.
        if (forceFilterCreativeId != null) {
            query.put("ff", forceFilterCreativeId);
        } else if (forceFilterCpiOnly != null) {
            query.put("ff", forceFilterCpiOnly);
        }
        return query;
    }

    /**
     * True builds a fixed filter that restricts results to install-app objectives; false clears
     * it, so the query then carries the creative ID filter or no ff at all.
     */
    @Override
    public AdFetcher setForceCPIAdsOnly(boolean requestCpiAds) {
        checkFetchCalled();

        if (requestCpiAds) {
            // Create the encoded query string

            List<NameValuePair> ssiValues = new ArrayList<NameValuePair>();

            ssiValues.add(new BasicNameValuePair("useForceFilter", "true"));
            ssiValues.add(new BasicNameValuePair("forceFilter", "objective:INSTALL_APP"));
            ssiValues.add(new BasicNameValuePair("useBudget", "false"));
            ssiValues.add(new BasicNameValuePair("useHardTiering", "false"));
            ssiValues.add(new BasicNameValuePair("useBooleanQueries", "false"));

            // Convert the values into a url-encoded query string
            final String urlEncoded = URLEncodedUtils.format(ssiValues, "utf8");

            // Now base64-encode it
            final String b64Encoded = Base64.encodeToString(urlEncoded.getBytes(), Base64.NO_WRAP);

            // And pass it to the initial ad fetch
            forceFilterCpiOnly = b64Encoded;
        } else {
            forceFilterCpiOnly = null;
        }

        return this;
    }

    @Override
    public AdFetcher setFilterCreativeId(long creativeId) {
        checkFetchCalled();

        // Create the encoded query string

        List<NameValuePair> ssiValues = new ArrayList<NameValuePair>();

        ssiValues.add(new BasicNameValuePair("useBudget", "false"));
        ssiValues.add(new BasicNameValuePair("useForceFilter", "true"));
        // The creative ID is written in decimal, so 42 gives cb_creative_id:42 before URL and
        // Base64 encoding. There is no path that clears this filter, and because it is checked
        // first it overrides CPI-only filtering.
        ssiValues.add(new BasicNameValuePair("forceFilter", "cb_creative_id:" + creativeId));
        ssiValues.add(new BasicNameValuePair("useBooleanQueries", "false"));

        // Convert the values into a url-encoded query string
        final String urlEncoded = URLEncodedUtils.format(ssiValues, "utf8");

        // Now base64-encode it
        final String b64Encoded = Base64.encodeToString(urlEncoded.getBytes(), Base64.NO_WRAP);

        // And pass it to the initial ad fetch
        forceFilterCreativeId = b64Encoded;

        return this;
    }

    /**
     * Runs the request on AsyncTask's background thread and delivers the outcome on the main
     * thread; errorCode carries the failure reason from doInBackground to onPostExecute.
     */
    private final class AsyncAdFetcherTask extends AsyncTask<Void, Void, AdResponse> {

        /**
         * Stays 0 on success; when the result is null it holds 111111, 101011, -1 or the server's
         * status.
         */
        private int errorCode;

        @Override
        protected AdResponse doInBackground(Void... params) {
            // A key already marked invalid fails immediately without a network call, logging the
            // key itself as the error value.
            if (adManager.isInvalidKey()) {
                errorCode = 111111;
                // Log the error event
                adManager.getAnalytics().logError(adManager, null, 111111,
                        adManager.getApiKey());
                return null;
            }
            long nft = ConfigurationUtil.getInstance().getNextFetchTime(
                    adManager.getContext());
            long now = System.currentTimeMillis();
            // Until the stored next fetch time passes, the request is skipped with 101011, the
            // same code as the server's country-not-supported status; nothing is logged on this
            // path.
            if (now < nft) {
                errorCode = 101011;
                return null;
            } else {
                AdResponseImpl response = null;
                Map<String, String> query = buildQueryParameterMap();
                JSONObject respJson = NetworkUtil.getJSONResponse(
                        adManager, adManager.getAdUrl(), query, null);

                if (respJson == null) {
                    // No parseable response.
                    Log.v("ymad", "[fetchImpl] respJson is null!");
                    // -1 marks a missing or unparseable response; the listener receives it through
                    // onFailure.
                    errorCode = -1;
                    return response;
                }

                // A response without a status keeps -1, falls to the default case, and is then
                // logged and reported as -1 below.
                int status = -1;
                if (respJson.has("status")) {
                    status = respJson.optInt("status");
                }

                switch (status) {
                case 200:
                    // Only this case assigns response; every other status leaves it null, so
                    // onPostExecute reports failure.
                    response = AdResponseParser.parse(adManager, respJson);
                    Log.i("ymad", "[task] initialAds: "
                            + response.getAds());
                    // Logs the ad count before filtering, so 10 parsed ads give a status value of
                    // "10" even if the filter later removes some.
                    adManager.getAnalytics().logAdAction(adManager, null,
                            1010,
                            String.valueOf(response.getAds().size()), null);
                    // The default filter chain may shorten the list; the filtered list replaces
                    // the parsed one on the response.
                    List<Ad> filteredAds = AdFilterChain.getDefault().filter(
                            adManager, response.getAds());
                    Log.i("ymad", "[task] filteredAds: "
                            + filteredAds);
                    response.setAds(filteredAds);
                    break;
   
                // Country not supported
                case 101011:
                    // Stores a next fetch time so later fetches stop at the time check above;
                    // after the break, the status is still logged below.
                    processCountryNotSupported(respJson, status);
                    break;

                // Invalid API key
                case 111111:
                    // Marks the manager so later fetches fail at the start without contacting the
                    // server; the early return skips the generic logging, so this error is logged
                    // only once.
                    adManager.setInvalidKey(true);
                    errorCode = 111111;
                    adManager.getAnalytics().logError(adManager, null,
                            111111, adManager.getApiKey());
                    return null;

                default:
                    break;
                }

                // logging non success DSP
                if (status != 200) {
                    errorCode = status;
                    // The error value joins version and message, so ymad_v 3 with message "bad"
                    // gives "3,bad", and both fields missing give "-1,".
                    int version = respJson.optInt("ymad_v", -1);
                    String message = respJson.optString("message", "");
                    String value = version + "," + message;
                    adManager.getAnalytics().logError(adManager, null, status, value);
                }
                return response;
            }
        }

        // Postpones the next fetch by the retry time in hours given by the server.
        private void processCountryNotSupported(JSONObject respJson, int status) {
            // Defaults to 24 hours when the field is missing or not an int; 24 gives now plus 24 ×
            // 3600 × 1000 = 86,400,000 ms, and the L suffixes keep the product in long arithmetic
            // so large hour values do not overflow int.
            int retryHrs = 24;
            if (respJson.has("retry_in_hrs")) {
                retryHrs = respJson.optInt("retry_in_hrs", 24);
            }
            long nextTime = System.currentTimeMillis() + (retryHrs * 3600L * 1000L);
            ConfigurationUtil.getInstance().setNextFetchTime(
                    adManager.getContext(),
                    nextTime);
        }

        @Override
        protected void onPostExecute(AdResponse result) {
            // Runs on the main thread; setAdResponseListener must be called before fetch because
            // the listener is used here without a null check.
            if (result != null) {
                listener.onSuccess(tag, result);
            } else {
                // Ad Fetch Failed.
                listener.onFailure(tag, errorCode, null);
            }
        }
    }

}
