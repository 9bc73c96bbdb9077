/*
 * Holds an immutable snapshot of one parsed ad, taken from the shared static fields of AdObject.
 * fromCurrentAdObject locks AdObject.class and runs the private constructor, which copies each
 * list and map so a later reset of AdObject leaves this object unchanged. The first media URL and
 * the click-through text become URL objects, and blank or malformed text gives null. Tracking and
 * action events are merged into one map, and the getters return read-only views, so fireBeacon can
 * look up any event by its name alone.
 */
package com.yahoo.videoads.sdk;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One parsed ad: its media URL, click-through URL, ids and the beacon URLs to fire for its
 * events. Built from the VAST parser's AdObject state.
 */
public class VideoAdCallResponse {
    private final String adKey;
    private final String position;
    private final String adId;
    private final String creativeAdId;
    private final URL adUrl;
    private final URL clickThroughUrl;
    private final List<String> impressionUrls;
    private final List<String> errorUrls;
    private final List<String> clickTrackingUrls;
    private final Map<String, List<String>> trackingUrls;
    private final Map<String, String> redirectDomains;

    private VideoAdCallResponse(String adKey, String position) {
        this.adKey = adKey;
        this.position = position;
        this.adId = AdObject.adId;
        this.creativeAdId = AdObject.creativeAdId;
        // Only the first media URL is kept. With no media file the ad URL is null, which parseAds
        // logs as NoAd.
        this.adUrl = toUrl(AdObject.adUrls.isEmpty() ? null : AdObject.adUrls.getFirst());
        this.clickThroughUrl = toUrl(AdObject.clickThroughUrl);
        this.impressionUrls = new LinkedList<String>(AdObject.impression);
        this.errorUrls = new LinkedList<String>(AdObject.error);
        this.clickTrackingUrls = new LinkedList<String>(AdObject.clickTracking);
        Map<String, List<String>> t = new HashMap<String, List<String>>();
        for (Map.Entry<String, LinkedList<String>> e : AdObject.tracking.entrySet()) {
            t.put(e.getKey(), new LinkedList<String>(e.getValue()));
        }
        // Action events go into the same map as tracking events. If one event name appears in
        // both, its action URLs are appended after the tracking URLs in a single list.
        for (Map.Entry<String, LinkedList<String>> e : AdObject.action.entrySet()) {
            List<String> list = t.get(e.getKey());
            if (list == null) {
                t.put(e.getKey(), new LinkedList<String>(e.getValue()));
            } else {
                list.addAll(e.getValue());
            }
        }
        this.trackingUrls = t;
        this.redirectDomains = new HashMap<String, String>(AdObject.dmnredirectUrls);
    }

    /** Copies the ad currently held in AdObject. */
    public static VideoAdCallResponse fromCurrentAdObject(String adKey, String position) {
        // parseAds holds the same lock while it parses, so a parse on another thread cannot reset
        // AdObject's fields halfway through this copy.
        synchronized (AdObject.class) {
            return new VideoAdCallResponse(adKey, position);
        }
    }

    private static URL toUrl(String s) {
        // Whitespace-only text counts as blank, and non-blank text is trimmed before parsing.
        if (s == null || s.trim().length() == 0) {
            return null;
        }
        try {
            return new URL(s.trim());
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public String getAdKey() {
        return adKey;
    }

    /** "preroll" or "midroll". */
    public String getPosition() {
        return position;
    }

    public String getAdId() {
        return adId;
    }

    public String getCreativeAdId() {
        return creativeAdId;
    }

    public URL getAdUrl() {
        return adUrl;
    }

    public URL getClickThroughUrl() {
        return clickThroughUrl;
    }

    public List<String> getImpressionUrls() {
        return Collections.unmodifiableList(impressionUrls);
    }

    public List<String> getErrorUrls() {
        return Collections.unmodifiableList(errorUrls);
    }

    public List<String> getClickTrackingUrls() {
        return Collections.unmodifiableList(clickTrackingUrls);
    }

    /** Beacon URLs of a VAST tracking or action event (e.g. "start", "midpoint", "mute"). */
    public List<String> getTrackingUrls(String event) {
        List<String> l = trackingUrls.get(event);
        // An unknown event gives an empty list rather than null, so fireBeacon can addAll without
        // a check.
        return l == null ? Collections.<String>emptyList() : Collections.unmodifiableList(l);
    }

    public String getFirstRedirectDomain() {
        // These keys come from AdObject.dmnredirectUrls as the parser filled them; the result is
        // null when the key was never set.
        return redirectDomains.get("dmn_1");
    }

    public String getLastRedirectDomain() {
        return redirectDomains.get("dmn_n");
    }

    @Override
    public String toString() {
        return "VideoAdCallResponse[" + adKey + ", creative=" + creativeAdId + ", url=" + adUrl + "]";
    }
}
