/*
 * Builds key/value maps that describe ad errors, ad actions and ad unit actions, then queues them
 * for logging through the Snoopy singleton on a background thread. Each public log method first
 * fills the shared base columns through one of the two populateBaseValues overloads. It then adds
 * its status code, message and URL and calls logEvent with an Event name. Ad actions whose code
 * marks a view or a click also produce a second, timed event with a smaller column set. logEvent
 * submits every event to one single-thread executor, so events reach Snoopy in the order they were
 * logged and never on the caller's thread.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo.impl;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.AdUnit;
import com.yahoo.mobile.client.share.android.ads.core.impl.AdAnalytics;
import com.yahoo.mobile.client.share.android.ads.core.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * {@link AdAnalytics} implementation that captures analytic events and hands them off to
 * Snoopy for logging/reporting.
 */
public class SnoopyAdAnalytics extends AdAnalytics {

    /**
     * Snoopy event names
     */
    public enum Event {

        /**
         * Event names passed as the first argument of logEvent; logEventToFlurry uses its own
         * literal names instead.
         */
        NETWORK ("ymad_nw"),
        AD_ACTION("ymad_ada"),
        ERROR("ymad_err");

        private String value;

        private Event(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * Snoopy log column names
     */
    public enum Column {
        SDK_NAME("sdk_name"),
        SDK_VERSION("sdk_ver"),
        APP_ID("ym_src"),
        API_KEY("ym_key"),
        AD_TYPE("ym_atype"),
        CREATIVE_TYPE("ym_cc"),
        AD_ID("ym_adid"),
        ADUNIT_ID("ym_adu"),
        STATUS_CODE("ym_code"),
        STATUS_VALUE("ym_value"),
        URL("ym_url"),
        REQUEST_ID("ym_rid"),
        AD_TEMPLATE("ym_tmpl"),
        AD_UNIT_DISPLAY_TYPE("ym_audt"),
        AD_INVENTORY_SOURCE_ID("ym_ivsrc"),
        AD_MEDIA_TYPE("ym_mtype");

        /**
         * Key written into the parameter maps; this class reads it directly as value rather than
         * through getValue.
         */
        public final String value;

        Column(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * One worker thread per instance runs the Snoopy calls one at a time, in submission order, so
     * callers never block on logging.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    public SnoopyAdAnalytics(AdManager adManager) {
        super(adManager);
    }

    @Override
    public void logError(final Ad ad, final int errorCode, final String errorMsg, final boolean createEvent) {
        // Delegates with no URL, so the URL column is left out of the error event.
        logError(ad, errorCode, errorMsg, null, createEvent);
    }

    @Override
    public void logError(final Ad ad, final int errorCode, final String errorMsg, String url, final boolean createEvent) {
        Map<String, Object> params = new HashMap<String, Object>();
        populateBaseValues(ad, params);
        params.put(Column.STATUS_CODE.value, errorCode);
        // A null message is stored as an empty string. The URL column is added only when the URL
        // is non-empty, unlike logAdAction, which always writes it.
        params.put(Column.STATUS_VALUE.value, (errorMsg == null) ? "" : errorMsg);
        if (!StringUtil.isEmpty(url)) {
            params.put(Column.URL.value, url);
        }
        logEvent(Event.ERROR.value, params, createEvent, 2);
    }


    @Override
    public void logAdAction(final Ad ad, final int adCode, final String adMsg, final String url, final boolean createEvent) {
        logAdAction(ad, adCode, adMsg, url, createEvent, false);
    }

    @Override
    public void logAdAction(final Ad ad, final int adCode, final String adMsg, final String url, final boolean createEvent, boolean immediate) {
        Map<String, Object> beaconParams = new HashMap<String, Object>();
        populateBaseValues(ad, beaconParams);
        beaconParams.put(Column.STATUS_CODE.value, adCode);
        beaconParams.put(Column.STATUS_VALUE.value, (adMsg != null) ? adMsg : "");
        // Unlike logError, the URL column is always present here, as an empty string when url is
        // null.
        beaconParams.put(Column.URL.value, (url == null) ? "" : url);

        logEvent(Event.AD_ACTION.value, beaconParams, createEvent, 2);

        // After the regular AD_ACTION event, codes 1001, 1002, 1003, 1006 and 1007 also emit a
        // separate timed event; every other code stops at the AD_ACTION event.
        switch (adCode) {
        // ad viewed
        case 1001:
            logEventToFlurry("ymad_ad_viewed", adMsg, ad);
            break;
        // ad clicked or interacted with
        case 1002:
        case 1003:
        case 1006:
        case 1007:
            logEventToFlurry("ymad_ad_clicked", adMsg, ad);
            break;
        default:
            break;
        }

    }

    /**
     * Sends a reduced column set with timed set to true and level 3. The message argument goes
     * into the STATUS_VALUE column as given, without the empty-string default. A null ad logs
     * nothing.
     */
    private void logEventToFlurry(String eventName, String timeFromLoadToAdAction, Ad ad) {
        if (ad == null) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put(Column.API_KEY.value, ad.getAdUnit().getAdManager().getApiKey());
        params.put(Column.SDK_VERSION.value, "4.1.0");
        params.put(Column.STATUS_VALUE.value, timeFromLoadToAdAction);
        params.put(Column.AD_ID.value, ad.getCreativeId());
        params.put(Column.AD_TYPE.value, ad.getInteractionType());
        params.put(Column.AD_TEMPLATE.value, ad.getLayoutType());
        params.put(Column.REQUEST_ID.value, ad.getAdUnit().getRequestId());

        logEvent(eventName, params, true, 3);
    }

    @Override
    public void logAdUnitAction(AdUnit adUnit, int statusCode, String adActionMsg, String url, boolean createEvent) {

        Map<String, Object> beaconParams = new HashMap<String, Object>();

        populateBaseValues(adUnit, beaconParams);
        beaconParams.put(Column.STATUS_CODE.value, statusCode);
        beaconParams.put(Column.STATUS_VALUE.value, (adActionMsg == null) ? "" : adActionMsg);
        beaconParams.put(Column.URL.value, (url == null) ? "" : url);

        logEvent(Event.AD_ACTION.value, beaconParams, createEvent, 2);
    }



    /**
     * Writes the four SDK and app columns on every call, using the manager inherited from
     * AdAnalytics. With a null ad only these four are set, and the ad unit columns are skipped
     * when the ad has no ad unit.
     */
    protected void populateBaseValues(Ad ad, Map<String, Object> params) {
        params.put(Column.SDK_NAME.value, "YMAd");
        params.put(Column.SDK_VERSION.value, "4.1.0");
        params.put(Column.API_KEY.value, manager.getApiKey());
        params.put(Column.APP_ID.value, manager.getContext().getPackageName());
        if (ad != null) {
            params.put(Column.AD_TYPE.value, ad.getInteractionType());
            AdUnit adUnit = ad.getAdUnit();
            if (adUnit != null) {
                params.put(Column.ADUNIT_ID.value, adUnit.getId());
                params.put(Column.REQUEST_ID.value, adUnit.getRequestId());
                params.put(Column.AD_UNIT_DISPLAY_TYPE.value, adUnit.getDisplayType());
            }
            params.put(Column.AD_ID.value, ad.getCreativeId());
            params.put(Column.AD_INVENTORY_SOURCE_ID.value, ad.getInventorySourceId());
            params.put(Column.AD_TEMPLATE.value, ad.getLayoutType());
            params.put(Column.AD_MEDIA_TYPE.value, getNormalizedMediaType(ad));
        }

    }
    /**
     * media type:    100 - image without HQ image,   101 - image with HQ image,   102 - other media type 1,
     * -1 otherwise
     */
    private int getNormalizedMediaType(Ad ad) {
        // Example: media type 0 with a non-null HQ image gives 101, and media type 0 without one
        // gives 100. Media type 1 gives 102, and any other type, or a null ad, keeps -1.
        int rv = -1;

        if (ad != null) {

            switch (ad.getMediaType()) {
            case 0:
                rv = ad.getHQImage() == null ? 100 : 101;
                break;
            case 1:
                rv = 102;
                break;
            }

        }

        return rv;
    }

    /**
     * Writes the same base columns as the Ad overload, for events tied to an ad unit rather than a
     * single ad; a null ad unit yields only the four SDK and app columns.
     */
    protected void populateBaseValues(AdUnit adUnit, Map<String, Object> params) {
        params.put(Column.SDK_NAME.value, "YMAd");
        params.put(Column.SDK_VERSION.value, "4.1.0");
        params.put(Column.API_KEY.value, manager.getApiKey());
        params.put(Column.APP_ID.value, manager.getContext().getPackageName());
        if (adUnit != null) {
            params.put(Column.ADUNIT_ID.value, adUnit.getId());
            params.put(Column.REQUEST_ID.value, adUnit.getRequestId());
            params.put(Column.AD_UNIT_DISPLAY_TYPE.value, adUnit.getDisplayType());
        }

    }

    /**
     * A null map drops the event silently. The map is handed to the worker thread by reference, so
     * a caller must not change it after this call returns.
     */
    public void logEvent(final String eventName, final Map<String, Object> values, final boolean timed, final int level) {

        if (values != null) {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    YSNSnoopy.getInstance().logEvent(eventName, timed, values, level);
                }
            });
        }
    }
}
