package com.yahoo.videoads.events;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;

import java.util.HashMap;

/**
 * Snoopy beacons carry only the shared event params, with no QOS base fields. The event name is
 * passed separately.
 */
public class SnoopyEvents extends BeaconEvents {

    /**
     * Fires snoopy beacon for ad opportunity event
     * 
     * @param position
     * @param networkName
     * @param isTaken
     */
    public void logSnoopyAdOpportunity(String position, String networkName, Boolean isTaken) {

        HashMap<String, Object> params = logAdOpportunity(position, networkName, isTaken);

        // The string literal passed here is the event name that gets logged. Each log method uses
        // its own fixed name.
        fireSnoopyBeacon("ad_opportunity", params);
    }

    /**
     * Fires Snoopy beacon for ad call event
     * 
     * @param position
     * @param networkName
     * @param dmn
     * @param redirectCount
     * @param adCallResponse
     * @param adtype
     * @param adCallSequence
     * @param creativeId
     * @param bookingId
     * @param cacheHit
     * @param lmsid
     */
    public void logSnoopyAdCall(String position, String networkName, String dmn, String redirectCount,
            String adCallResponse, String adtype, String adCallSequence, String creativeId,
            String bookingId, String cacheHit, String lmsid) {

        HashMap<String, Object> params = logAdCall(position, networkName, dmn,
                redirectCount, adCallResponse, adtype,
                adCallSequence, creativeId, bookingId, cacheHit,
                lmsid);

        fireSnoopyBeacon("ad_call", params);

    }

    /**
     * Fires Snoopy beacon for ad start event
     * 
     * @param position
     * @param networkName
     * @param dmn
     * @param redirectCount
     * @param adtype
     * @param creativeId
     * @param bookingId
     * @param cacheHit
     * @param adCallSequence
     */
    public void logSnoopyAdStart(String position, String networkName, String dmn, String redirectCount,
            String adtype, String creativeId, String bookingId, String cacheHit,
            String adCallSequence) {

        HashMap<String, Object> params = logAdStart(position, networkName, dmn, redirectCount,
                adtype, creativeId, bookingId, cacheHit, adCallSequence);

        fireSnoopyBeacon("ad_start", params);

    }

    /**
     * Fires SNoopy beacon for ad start error event
     * 
     * @param errorCode
     * @param position
     * @param networkName
     * @param dmn
     * @param redirectCount
     * @param adtype
     * @param creativeId
     * @param bookingId
     * @param cacheHit
     * @param adCallSequence
     */
    public void logSnoopyAdStartError(String errorCode, String position, String networkName, String dmn,
            String redirectCount, String adtype, String creativeId, String bookingId,
            String cacheHit, String adCallSequence) {

        HashMap<String, Object> params = logAdStartError(errorCode, position, networkName, dmn, redirectCount, adtype,
                creativeId, bookingId, cacheHit, adCallSequence);

        fireSnoopyBeacon("ad_start_error", params);
    }

    /**
     * This method is responsible to fire Snoopy beacon using Snoopy SDK
     * 
     * @param eventName
     * @param params
     */
    private void fireSnoopyBeacon(String eventName, HashMap<String, Object> params) {
        // If no Snoopy instance is available, the event is dropped with no retry or queueing.
        YSNSnoopy ysnSnoopy = YSNSnoopy.getInstance();
        if (ysnSnoopy != null) {
            // The same false flag and the value 2 are passed for every event.
            ysnSnoopy.logEvent(eventName, false, params, 2);
        }

    }

}
