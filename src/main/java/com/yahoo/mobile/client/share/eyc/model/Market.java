/*
 * Reads the optional descriptive fields of a market plus a map of base URLs. Missing string keys
 * give null and missing int keys give -1, so only the baseURLs part can fail construction;
 * AbstractEYCResponse catches that failure and drops the market.
 */
package com.yahoo.mobile.client.share.eyc.model;

import com.yahoo.mobile.client.share.eyc.EYCException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * POJO that represents a Market from EYC
 */
public class Market extends JsonParser {

    private final String regionName;
    private final String os;
    private final String textDirection;
    private final String internalId;
    private final String languageLocaleName;
    private final String spaceId;
    private final String languageName;
    private final String frontPage;
    private final String regionLocaleName;
    private final int serviceCount;
    private final Map<String, String> baseurls = new HashMap<String, String>();
    private final String device;
    private final String marketId;
    private final int order;

    public Market(JSONObject json) throws EYCException {
        regionName = readStringOrIgnore(json, "RegionName");
        os = readStringOrIgnore(json, "OS");
        textDirection = readStringOrIgnore(json, "TextDirection");
        internalId = readStringOrIgnore(json, "InternalID");
        languageLocaleName = readStringOrIgnore(json, "LanguageLocName");
        spaceId = readStringOrIgnore(json, "SpaceID");
        languageName = readStringOrIgnore(json, "LanguageName");
        frontPage = readStringOrIgnore(json, "FrontPage");
        regionLocaleName = readStringOrIgnore(json, "RegionLocName");
        // ServiceCount and Order are -1 when absent or not numeric.
        serviceCount = readIntOrIgnore(json, "ServiceCount");
        device = readStringOrIgnore(json, "Device");
        marketId = readStringOrIgnore(json, "MarketID");
        order = readIntOrIgnore(json, "Order");

        // populate baseUrls
        try {
            // No baseURLs key leaves the map empty.
            if (json.has("baseURLs")) {
                JSONObject baseRulObj = json.getJSONObject("baseURLs");
                // Each key of the baseURLs object is copied with its value; if any read fails the
                // whole market is rejected, since the catch turns every exception into
                // EYCException.
                for (Iterator<String> iterator = baseRulObj.keys(); iterator.hasNext();) {
                    String key = iterator.next();
                    baseurls.put(key, baseRulObj.getString(key));
                }
            }
        } catch (Exception e) {
            throw new EYCException("Unable to get the baseUrls from the market", e);
        }
    }

    /**
     * Returns the live map, so entries added by callers change this market.
     */
    public Map<String, String> getBaseurls() {
        return baseurls;
    }
}
