/*
 * Coordinates the ad flow through static state shared by every caller. bootstrapSDK must run
 * first: it keeps the application context and copies ad tags and thresholds into Configuration.
 * adCall parses the video metadata into MvidParserObject, asks the rule selector whether to show
 * an ad, and lets the chosen network produce VAST XML. parseAds then splits that XML into ads,
 * parses each one into AdObject and stores it in AdStore under a key. fireBeacon later looks an ad
 * up by that key and hands its event URLs to EventManager, while the ExternalEventManager instance
 * records opportunity, start and error events.
 */
package com.yahoo.videoads.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;

import com.yahoo.videoads.cache.AdStore;
import com.yahoo.videoads.events.EventManager;
import com.yahoo.videoads.events.ExternalEventManager;
import com.yahoo.videoads.network.AdNetwork;
import com.yahoo.videoads.network.AdNetworkSelectorFactory;
import com.yahoo.videoads.parser.VastXMLResponseParser;
import com.yahoo.videoads.resources.Constants;
import com.yahoo.videoads.selector.AdRuleSelector;
import com.yahoo.videoads.selector.AdRuleSelectorFactory;
import com.yahoo.videoads.utils.AdUtil;
import com.yahoo.videoads.utils.YLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the video ads SDK.
 * <ul>
 * <li>bootstrapSDK stores the context, ad tags and thresholds.</li>
 * <li>adCall (blocking, call off the main thread) reads the ad data of the video's metadata
 * response, applies the ad rule, lets the selected network build the VAST ad XML, parses every ad
 * in it (following wrapper redirects) and returns the pre-roll ads keyed by ad key.</li>
 * <li>fireBeacon sends the VAST beacons of an event for an ad key.</li>
 * </ul>
 */
public class VideoAdsSDK {
    private static final String TAG = "videoadsdk_";

    /**
     * Set only by bootstrapSDK. It is passed to the VAST parser and to EventManager, which skips
     * its connectivity check while this is null.
     */
    public static Context mApplicationContext = null;
    /** Number of background mid-roll calls so far; part of mid-roll ad keys. */
    public static Integer backGroundMidRollCallCount = 0;
    /** Start of the current loader-ad session (NFL rules). */
    public static Calendar loaderStart = null;

    private static boolean sInitialised = false;
    /**
     * Incremented under the class lock in adCall and passed to AdStore.updateAdStore together with
     * each ad's sequence number.
     */
    private static int sPrerollCallCount = 0;
    /**
     * Holds the key most recently given to fireBeacon, which reuses it when called without a key.
     */
    private static String sLastAdKey = null;
    /**
     * Insertion-ordered map from break number to break time text. readAdBreaks refills it on each
     * adCall, and every access locks the map itself.
     */
    private static final LinkedHashMap<Integer, String> sAdBreaks = new LinkedHashMap<Integer, String>();
    private static final ExternalEventManager sEvents = new ExternalEventManager();

    public static synchronized void bootstrapSDK(VideoAdBootStrapMetadata metadata) {
        if (metadata == null) {
            return;
        }
        if (metadata.getContext() != null) {
            // The application context is preferred so the stored context is not tied to a
            // short-lived component; the given context is kept only when that returns null.
            mApplicationContext = metadata.getContext().getApplicationContext() != null
                    ? metadata.getContext().getApplicationContext() : metadata.getContext();
            try {
                PackageInfo pi = mApplicationContext.getPackageManager()
                        .getPackageInfo(mApplicationContext.getPackageName(), 0);
                // If the package info cannot be read, appVersion is left unchanged rather than
                // failing the bootstrap.
                com.yahoo.videoads.resources.Configuration.appVersion = pi.versionName;
            } catch (Exception ignored) {
            }
            // The mask keeps only the screen size bits. LARGE and XLARGE count as Tablet, while
            // SMALL, NORMAL and UNDEFINED count as Mobile.
            int size = mApplicationContext.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK;
            com.yahoo.videoads.resources.Configuration.Config.platform =
                    size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "Tablet" : "Mobile";
        }
        // A null identifier becomes empty, giving keys such as "_PREROLLURL". With identifier "X",
        // the key PREROLLURL is stored as "X_PREROLLURL".
        String id = metadata.getIdentifier() == null ? "" : metadata.getIdentifier();
        for (Map.Entry<String, String> e : metadata.getMetaData().entrySet()) {
            // Null or empty values are skipped. Entries are only added or replaced, never cleared,
            // so repeated bootstraps accumulate keys.
            if (e.getValue() != null && e.getValue().length() > 0) {
                com.yahoo.videoads.resources.Configuration.AdParameters.adTags.put(id + "_" + e.getKey(), e.getValue());
            }
        }
        for (Map.Entry<String, Integer> e : metadata.getTimeMetaData().entrySet()) {
            if (e.getValue() != null) {
                com.yahoo.videoads.resources.Configuration.AdParameters.thresholdPeriod.put(id + "_" + e.getKey(), e.getValue());
            }
        }
        // This depends only on a context having been stored at some point. A later bootstrap
        // without a context keeps the earlier one and still reports true.
        sInitialised = mApplicationContext != null;
    }

    public static boolean isInitialised() {
        return sInitialised;
    }

    /**
     * Blocking ad call for the video described by the metadata. Returns the usable and unusable
     * pre-roll ads keyed by ad key (empty when there is no ad opportunity or no ad).
     */
    public static LinkedHashMap<String, VideoAdCallResponse> adCall(VideoAdCallMetadata metadata) {
        LinkedHashMap<String, VideoAdCallResponse> result = new LinkedHashMap<String, VideoAdCallResponse>();
        if (metadata == null) {
            return result;
        }
        String position = Constants.BeaconValues.PREROLL.getCode();
        String adXML;
        // Reset, rule check and XML generation all hold the MvidParserObject.class lock, because
        // reset clears shared fields that later steps such as getAdNetwork and adType read.
        // Concurrent adCalls therefore run this part one at a time.
        synchronized (MvidParserObject.class) {
            MvidParserObject.reset();
            // Ad breaks are read before parseAdObject, so they are refreshed even when the
            // metadata has no ad data and the call returns early.
            readAdBreaks(metadata.getMvidResponse());
            if (!new MvidResponseParser().parseAdObject(metadata.getMvidResponse())) {
                YLog.i(TAG, "VideoAdsSDK:adCall: no ad data in the video metadata", Constants.LogSensitivity.YAHOO_SENSITIVE);
                return result;
            }
            AdRuleSelector selector = AdRuleSelectorFactory.getAdOppurtunitySelector();
            Boolean opportunity = selector.isAdOppurtunity(metadata);
            // A null answer counts as no opportunity. The opportunity is logged either way before
            // the decision.
            boolean taken = opportunity != null && opportunity;
            sEvents.logAdOpportunity(position, MvidParserObject.getAdNetwork(), taken);
            if (!taken) {
                return result;
            }
            AdNetwork network = AdNetworkSelectorFactory.getAdNetwork();
            // When no network is available, a MissingAdCall error is reported and the result is
            // empty.
            if (network == null) {
                fireInstrumentationBeacon(Constants.AdStatus.NoAd, Constants.ErrorTypes.MissingAdCall, null);
                return result;
            }
            adXML = network.generateAdXML(metadata);
        }
        // Parsing, which can follow wrapper redirects over the network, runs after the metadata
        // lock is released.
        if (adXML == null || adXML.length() == 0) {
            return result;
        }
        int call;
        synchronized (VideoAdsSDK.class) {
            // Numbers start at 1, so the third adCall passes 3 to parseAds.
            call = ++sPrerollCallCount;
        }
        parseAds(adXML, position, call, result);
        return result;
    }

    /** Splits a VAST document into its ads, parses each and stores it; fills out. */
    private static void parseAds(String vastXML, String position, int call,
                                 LinkedHashMap<String, VideoAdCallResponse> out) {
        // Uses string search, not an XML parser. start is the first opening VAST tag and end the
        // last closing tag, so text outside them is ignored.
        int start = vastXML.indexOf("<VAST");
        int end = vastXML.lastIndexOf("</VAST>");
        if (start < 0 || end < 0) {
            // If either tag is missing, an XMLParsingError is reported for this position and out
            // is left untouched.
            fireInstrumentationBeacon(Constants.AdStatus.NoAd, Constants.ErrorTypes.XMLParsingError, position);
            return;
        }
        // Skips past the '>' of the opening tag, dropping its attributes, so body holds only what
        // lies between the tags.
        String body = vastXML.substring(vastXML.indexOf('>', start) + 1, end);
        VastXMLResponseParser parser = new VastXMLResponseParser();
        AdUtil adUtil = new AdUtil();
        int seq = 1;
        // Each pass cuts off the text up to and including the next "</Ad>" (5 characters) as one
        // ad; trailing text without one is ignored. A body with two ads gives seq 1 and then 2.
        while (body.indexOf("</Ad>") != -1) {
            String ad = body.substring(0, body.indexOf("</Ad>") + 5).trim();
            body = body.substring(body.indexOf("</Ad>") + 5);
            // Each ad is rewrapped in its own version 2.0 root, so the parser sees a one-ad
            // document whatever version the source declared.
            String single = "<VAST version=\"2.0\">" + ad + "</VAST>";
            String key;
            // Parse and store run under one AdObject.class lock because they share AdObject's
            // static fields. Storing before the lock is released keeps another parse from
            // overwriting the fields first.
            synchronized (AdObject.class) {
                AdObject obj = parser.updateAdObject(mApplicationContext, single, position);
                key = AdStore.updateAdStore(obj, call, seq, position);
            }
            VideoAdCallResponse response = AdStore.get(key);
            // Ads without a usable media URL are also put in out and logged as NoAd, which is why
            // adCall returns both usable and unusable ads.
            out.put(key, response);
            adUtil.logAdCall(position, response.getCreativeAdId(),
                    response.getAdUrl() != null ? Constants.AdStatus.Ad.name() : Constants.AdStatus.NoAd.name());
            seq++;
        }
    }

    /**
     * Mid-roll ads for the ad break at the given position: those already fetched, else a blocking
     * fetch of the ad XML of the current video. Empty when there are none.
     */
    public static LinkedHashMap<String, VideoAdCallResponse> getMidRollAds(Integer position) {
        String midroll = Constants.BeaconValues.MIDROLL.getCode();
        // AdStore is searched by this prefix; position 2 gives "midroll_2_". Ads already stored
        // for the break are returned without a new fetch.
        String prefix = midroll + "_" + position + "_";
        LinkedHashMap<String, VideoAdCallResponse> ads = AdStore.getByPrefix(prefix);
        if (!ads.isEmpty()) {
            return ads;
        }
        String adXML;
        synchronized (MvidParserObject.class) {
            // Falls back to the ad XML from the last metadata parse when no network is selected or
            // the network returns null.
            adXML = MvidParserObject.adXML;
            AdNetwork network = AdNetworkSelectorFactory.getAdNetwork();
            if (network != null) {
                // The network gets an empty VideoAdCallMetadata, so it has no view metrics for
                // this fetch.
                String generated = network.generateAdXML(new VideoAdCallMetadata());
                if (generated != null) {
                    adXML = generated;
                }
            }
        }
        // A null position skips the fetch and returns the empty map.
        if (adXML != null && adXML.length() > 0 && position != null) {
            // The break position takes the place of the call number in parseAds, the role
            // sPrerollCallCount plays for pre-rolls.
            parseAds(adXML, midroll, position, ads);
            synchronized (VideoAdsSDK.class) {
                // Counted whenever a fetch was attempted, even if it yielded no ads.
                backGroundMidRollCallCount++;
            }
        }
        return ads;
    }

    /** Ad break times of the current video, by break position (e.g. 1 -> "00:05:00"). */
    public static LinkedHashMap<Integer, String> getAdBreaksForContent() {
        synchronized (sAdBreaks) {
            // Returns a copy, so callers can iterate while readAdBreaks clears and refills the
            // map.
            return new LinkedHashMap<Integer, String>(sAdBreaks);
        }
    }

    private static void readAdBreaks(String mvidResponse) {
        synchronized (sAdBreaks) {
            sAdBreaks.clear();
            if (mvidResponse == null) {
                return;
            }
            try {
                // Expects videos.result[0]. A missing level or invalid JSON lands in the catch and
                // leaves the map empty.
                JSONObject video = new JSONObject(mvidResponse).getJSONObject("videos")
                        .getJSONArray("result").getJSONObject(0);
                // Both spellings are accepted, and "ad_breaks" wins when both are present.
                JSONArray breaks = video.optJSONArray("ad_breaks");
                if (breaks == null) {
                    breaks = video.optJSONArray("adBreaks");
                }
                if (breaks != null) {
                    for (int i = 0; i < breaks.length(); i++) {
                        // Break numbers start at 1, so the first array entry is break 1. optString
                        // converts non-string entries to text.
                        sAdBreaks.put(i + 1, breaks.optString(i));
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /** Fires the beacons of an event (VAST element or tracking event name) for the last ad. */
    public static void fireBeacon(String event) {
        // Uses the key last passed to the two-argument form; before any such call that key is
        // null.
        fireBeacon(event, sLastAdKey);
    }

    /** Fires the beacons of an event (VAST element or tracking event name) for an ad key. */
    public static void fireBeacon(String event, String adKey) {
        if (event == null) {
            return;
        }
        // A key given here becomes the default for later calls made without a key.
        if (adKey != null) {
            sLastAdKey = adKey;
        }
        VideoAdCallResponse ad = AdStore.get(adKey != null ? adKey : sLastAdKey);
        if (ad == null) {
            YLog.i(TAG, "VideoAdsSDK:fireBeacon: no ad for key " + adKey, Constants.LogSensitivity.YAHOO_SENSITIVE);
            return;
        }
        List<String> urls = new LinkedList<String>();
        // Impression and ClickTracking use their own lists. Error, NoAd and every ErrorTypes name
        // use the error URLs. Any other name goes to the merged tracking and action map, which
        // gives an empty list for unknown names.
        if (Constants.VastXMLElements.Impression.name().equals(event)) {
            urls.addAll(ad.getImpressionUrls());
        } else if (Constants.VastXMLElements.ClickTracking.name().equals(event)) {
            urls.addAll(ad.getClickTrackingUrls());
        } else if (Constants.VastXMLElements.Error.name().equals(event)
                || Constants.VastXMLElements.NoAd.name().equals(event)
                || isErrorType(event)) {
            urls.addAll(ad.getErrorUrls());
        } else {
            // Only the start event is also reported to the external event log, together with the
            // ad's last redirect domain.
            if (Constants.VastXMLElements.Tracking.start.name().equals(event)) {
                sEvents.logAdStart(ad.getPosition(), MvidParserObject.getAdNetwork(), ad.getLastRedirectDomain(),
                        null, MvidParserObject.adType, ad.getCreativeAdId(), null, null, null);
            }
            urls.addAll(ad.getTrackingUrls(event));
        }
        // Sent asynchronously. An empty list returns at once inside processEvent.
        EventManager.getInstance().processEvent(mApplicationContext, urls);
    }

    private static boolean isErrorType(String event) {
        for (Constants.ErrorTypes t : Constants.ErrorTypes.values()) {
            // Matches the constant name exactly, so "PlayBackError" matches but its code "4" does
            // not.
            if (t.name().equals(event)) {
                return true;
            }
        }
        return false;
    }

    public static void fireInstrumentationBeacon(Constants.AdStatus status, Constants.ErrorTypes error) {
        // A null position becomes preroll in the three-argument form.
        fireInstrumentationBeacon(status, error, null);
    }

    /** Reports an ad call outcome (and error type) to the instrumentation beacons. */
    public static void fireInstrumentationBeacon(Constants.AdStatus status, Constants.ErrorTypes error, String position) {
        String pos = position != null ? position : Constants.BeaconValues.PREROLL.getCode();
        YLog.i(TAG, "VideoAdsSDK:fireInstrumentationBeacon: " + status + " " + error, Constants.LogSensitivity.YAHOO_SENSITIVE);
        // With an error type, its numeric code is logged as an ad start error, for example
        // XMLParsingError as "3". Without one, the status is logged as an ad call outcome.
        if (error != null) {
            sEvents.logAdStartError(Integer.toString(error.getCode()), pos, MvidParserObject.getAdNetwork(),
                    null, null, MvidParserObject.adType, null, null, null, null);
        } else {
            sEvents.logAdCall(pos, MvidParserObject.getAdNetwork(), null, null,
                    status == null ? null : status.name(), MvidParserObject.adType, null, null, null, null, null);
        }
    }
}
