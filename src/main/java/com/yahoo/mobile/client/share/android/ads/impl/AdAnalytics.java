/*
 * Builds analytics records for three kinds of events and hands each finished record to a subclass
 * through logEvent. Each public log method starts a fresh map, fills the shared columns through
 * populateBaseValues, adds its own status columns, then calls logEvent with the key from Event.
 * Column supplies every map key, so all records use the same key names. Null URLs, and null status
 * values in ad-action and error records, are stored as empty strings.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import com.yahoo.mobile.client.share.android.ads.Ad;

import java.util.HashMap;
import java.util.Map;

/**
 * Class for logging analytics
 *
 */
public abstract class AdAnalytics {
    
    /**
     * Event names passed as the key to logEvent; getValue returns the wire string, not the enum
     * constant's name.
     */
    public static enum Event {  
        NETWORK("ymad_nw"),
        AD_ACTION("ymad_ada"),
        ERROR("ymad_err");
        
        private String value;

        Event(String value) {
            this.value = value;
        }
        
        public String getValue() {
            return value;
        }
    }
    
    /**
     * Map keys for record columns; STATUS_CODE, STATUS_VALUE and URL are reused by all three log
     * methods, with meanings that depend on the event.
     */
    public static enum Column {
        SDK_NAME("sdk_name"),
        SDK_VERSION("sdk_ver"),
        APP_ID("ym_src"),
        API_KEY("ym_key"),
        AD_TYPE("ym_atype"),
        CREATIVE_TYPE("ym_cc"),
        AD_ID("ym_adid"),
        STATUS_CODE("ym_code"),
        STATUS_VALUE("ym_value"),
        URL("ym_url");
        
        private String value;

        Column(String value) {
            this.value = value;
        }
        
        public String getValue() {
            return value;
        }
    }
    
    /**
     * Receives a complete record; the map is built fresh for each call, and subclasses decide
     * where it goes.
     */
    public abstract void logEvent(String key, Map<String, Object> values);
    
    public void logNetworkOperation(AdManagerImpl adManager, int statusCode, String statusValue, String url) {
        Map<String, Object> values = new HashMap<String, Object>();
        populateBaseValues(adManager, null, values);
        values.put(Column.STATUS_CODE.getValue(), statusCode);
        values.put(Column.STATUS_VALUE.getValue(), statusValue);
        values.put(Column.URL.getValue(), (url == null ? "" : url));
        
        logEvent(Event.NETWORK.getValue(), values);
    }
    
    /**
     * The three custom arguments land in the status code, status value and URL columns;
     * AdFetcherImpl, for example, passes 1010, the ad count as text and null, which gives an empty
     * ym_url.
     */
    public void logAdAction(AdManagerImpl adManager, Ad ad, int custom_1, String custom_2, String custom_3) {
        Map<String, Object> values = new HashMap<String, Object>();
        populateBaseValues(adManager, ad, values);
        values.put(Column.STATUS_CODE.getValue(), custom_1);
        
        values.put(Column.STATUS_VALUE.getValue(), (custom_2 == null ? "" : custom_2));
        values.put(Column.URL.getValue(), (custom_3 == null ? "" : custom_3));
        
        logEvent(Event.AD_ACTION.getValue(), values);
    }
    
    public void logError(AdManagerImpl adManager, Ad ad, int errorCode, String errorValue) {
        Map<String, Object> values = new HashMap<String, Object>();
        populateBaseValues(adManager, ad, values);
        values.put(Column.STATUS_CODE.getValue(), errorCode);
        values.put(Column.STATUS_VALUE.getValue(), (errorValue == null ? "" : errorValue));
        
        logEvent(Event.ERROR.getValue(), values);
    }

    /**
     * adManager must be non-null because its API key and context are read unconditionally; the ad
     * columns are added only when ad is non-null, so network records never carry them.
     */
    protected void populateBaseValues(AdManagerImpl adManager, Ad ad, Map<String, Object> values) {
        values.put(Column.SDK_NAME.getValue(), "YMAd");
        values.put(Column.SDK_VERSION.getValue(), "1.7.4");
        values.put(Column.API_KEY.getValue(), adManager.getApiKey());
        values.put(Column.APP_ID.getValue(), adManager.getContext().getPackageName());
        
        if (ad != null) {
            values.put(Column.AD_TYPE.getValue(), ad.getAdType());
            values.put(Column.CREATIVE_TYPE.getValue(), ad.getCreativeType());
            values.put(Column.AD_ID.getValue(), ad.getCreativeId());
        }
    }
}
