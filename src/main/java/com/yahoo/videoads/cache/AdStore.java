package com.yahoo.videoads.cache;

import com.yahoo.videoads.sdk.AdObject;
import com.yahoo.videoads.sdk.VideoAdCallResponse;

import java.util.LinkedHashMap;

/**
 * Parsed ads by ad key ("<position>_<call>_<sequence>"), in arrival order. Beacons for an ad are
 * looked up here by its key.
 */
public class AdStore {
    private static final int MAX_ADS = 50;

    public static final LinkedHashMap<String, VideoAdCallResponse> adStore = new LinkedHashMap<String, VideoAdCallResponse>();

    public static String makeKey(String position, Integer callCount, Integer adSeq) {
        return position + "_" + callCount + "_" + adSeq;
    }

    /** Stores the ad currently held in AdObject and returns its key. */
    public static String updateAdStore(AdObject adObject, Integer callCount, Integer adSeq, String position) {
        String key = makeKey(position, callCount, adSeq);
        VideoAdCallResponse response = VideoAdCallResponse.fromCurrentAdObject(key, position);
        synchronized (adStore) {
            adStore.put(key, response);
            // Only recent ads can still fire beacons; older ones are dropped.
            java.util.Iterator<String> it = adStore.keySet().iterator();
            while (adStore.size() > MAX_ADS && it.hasNext()) {
                it.next();
                it.remove();
            }
        }
        return key;
    }

    public static VideoAdCallResponse get(String key) {
        if (key == null) {
            return null;
        }
        synchronized (adStore) {
            return adStore.get(key);
        }
    }

    /** Ads whose key starts with the prefix, in arrival order. */
    public static LinkedHashMap<String, VideoAdCallResponse> getByPrefix(String prefix) {
        LinkedHashMap<String, VideoAdCallResponse> out = new LinkedHashMap<String, VideoAdCallResponse>();
        synchronized (adStore) {
            for (String k : adStore.keySet()) {
                if (k.startsWith(prefix)) {
                    out.put(k, adStore.get(k));
                }
            }
        }
        return out;
    }

    public static void clear() {
        synchronized (adStore) {
            adStore.clear();
        }
    }
}
