package com.yahoo.videoads.utils;

import com.yahoo.videoads.events.ExternalEventManager;
import com.yahoo.videoads.sdk.MvidParserObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/** Lookups in the parsed MVID ad data, plus ad call logging. */
public class AdUtil {

    /** Id of the network module with the given name ("DFP", "FreeWheel"...), or "". */
    public String extractIdForNetwork(String networkName) {
        for (Map.Entry<String, String> e : MvidParserObject.networkModules.entrySet()) {
            if (e.getValue() != null && e.getValue().equalsIgnoreCase(networkName)) {
                return e.getKey();
            }
        }
        return "";
    }

    /** Allocation setting value, or "" when absent. */
    public String getValue(String key) {
        String v = MvidParserObject.settings.get(key);
        return v == null ? "" : v;
    }

    /** Ad key value (Constants.AdKeys name), or null. */
    public String getAdDetails(String key) {
        return MvidParserObject.adKeys.get(key);
    }

    public String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** Logs an ad call outcome (result code, e.g. an error type code) for the given position. */
    public void logAdCall(String position, String creativeId, String result) {
        new ExternalEventManager().logAdCall(position, MvidParserObject.getAdNetwork(), null, null,
                result, MvidParserObject.adType, null, creativeId, null, null,
                getAdDetails("lmsId"));
    }
}
