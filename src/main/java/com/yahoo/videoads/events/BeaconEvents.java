/*
 * Builds the parameter maps of the video ad beacons and encodes a map as a query string. Each log
 * method starts a fresh map with its evt name and adds only the non-null arguments through put.
 * logAdStartError reuses logAdStart's map and overwrites evt. createKeyValue turns any such map
 * into URL-encoded key=value pairs.
 */
package com.yahoo.videoads.events;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameter sets of the ad lifecycle beacons (opportunity, call, start, start error).
 * Subclasses send them to Snoopy or to the QoS beacon server.
 */
public class BeaconEvents {

    /** "k1=v1&k2=v2&" with URL-encoded values; null values are skipped. */
    public String createKeyValue(HashMap<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // A null map gives an empty string rather than an exception.
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) {
                continue;
            }
            try {
                // The key and the value are both encoded as UTF-8, so a value "a b&c" is written
                // as a+b%26c. Pairs come out in HashMap order, which is not fixed.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8")).append('&');
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        return sb.toString();
    }

    /**
     * Skips null values, so a missing argument leaves its key out of the beacon instead of mapping
     * it to null.
     */
    private static void put(HashMap<String, Object> p, String k, Object v) {
        if (v != null) {
            p.put(k, v);
        }
    }

    public HashMap<String, Object> logAdOpportunity(String position, String networkName, Boolean isTaken) {
        HashMap<String, Object> p = new HashMap<String, Object>();
        put(p, "evt", "ad_opp");
        put(p, "pos", position);
        put(p, "adnet", networkName);
        // isTaken is sent as "1" or "0"; a null Boolean leaves the taken key out.
        put(p, "taken", isTaken == null ? null : (isTaken ? "1" : "0"));
        return p;
    }

    public HashMap<String, Object> logAdCall(String position, String networkName, String dmn,
            String redirectCount, String adCallResponse, String adtype, String adCallSequence,
            String creativeId, String bookingId, String cacheHit, String lmsid) {
        HashMap<String, Object> p = new HashMap<String, Object>();
        put(p, "evt", "ad_call");
        put(p, "pos", position);
        put(p, "adnet", networkName);
        put(p, "dmn", dmn);
        put(p, "rdc", redirectCount);
        put(p, "resp", adCallResponse);
        put(p, "adtype", adtype);
        put(p, "seq", adCallSequence);
        put(p, "crid", creativeId);
        put(p, "bkid", bookingId);
        put(p, "cache", cacheHit);
        put(p, "lmsid", lmsid);
        return p;
    }

    public HashMap<String, Object> logAdStart(String position, String networkName, String dmn,
            String redirectCount, String adtype, String creativeId, String bookingId,
            String cacheHit, String adCallSequence) {
        HashMap<String, Object> p = new HashMap<String, Object>();
        put(p, "evt", "ad_start");
        put(p, "pos", position);
        put(p, "adnet", networkName);
        put(p, "dmn", dmn);
        put(p, "rdc", redirectCount);
        put(p, "adtype", adtype);
        put(p, "crid", creativeId);
        put(p, "bkid", bookingId);
        put(p, "cache", cacheHit);
        put(p, "seq", adCallSequence);
        return p;
    }

    public HashMap<String, Object> logAdStartError(String errorCode, String position, String networkName,
            String dmn, String redirectCount, String adtype, String creativeId, String bookingId,
            String cacheHit, String adCallSequence) {
        HashMap<String, Object> p = logAdStart(position, networkName, dmn, redirectCount, adtype,
                creativeId, bookingId, cacheHit, adCallSequence);
        // A plain put is used here because logAdStart has already set evt to ad_start, and that
        // value must be replaced. All other keys match the start beacon.
        p.put("evt", "ad_start_error");
        put(p, "err", errorCode);
        return p;
    }
}
