package com.yahoo.videoads.events;

/**
 * This class is responsible for firing snoopy and QOS beacons
 * snoopyEventManager is responsible to fire Snoopy events
 * qosEventManager is responsible to fire QOS events
 * This class gets called when Snoopy and QOS needed to be fired.
 * 
 */

public class ExternalEventManager {

    /**
     * Both managers are static, so every ExternalEventManager instance fires through the same
     * Snoopy and QOS objects.
     */
    public static SnoopyEvents snoopyEventManager = new SnoopyEvents();
    public static QOSEvents qosEventManager = new QOSEvents();

    /**
     * This method is responsible for ad_opportunity beacons.
     * 
     * @param position
     * @param networkName
     * @param isTaken
     */
    public void logAdOpportunity(String position, String networkName, Boolean isTaken) {

        // Snoopy fires first, then QOS, with the same arguments. Nothing here catches exceptions,
        // so if the Snoopy call throws, the QOS beacon for this event is not fired.
        snoopyEventManager.logSnoopyAdOpportunity(position, networkName, isTaken);

        qosEventManager.logQOSAdOpportunity(position, networkName, isTaken);

    }

    /**
     * This method is responsible for ad_call beacons.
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
    public void logAdCall(String position, String networkName, String dmn, String redirectCount,
            String adCallResponse, String adtype, String adCallSequence, String creativeId,
            String bookingId, String cacheHit, String lmsid) {

        // Arguments are passed by position, and all of them are Strings. Swapping two of them
        // still compiles and silently sends wrong values, so keep this order in step with both
        // callee signatures.
        snoopyEventManager.logSnoopyAdCall(position, networkName, dmn, redirectCount,
                adCallResponse, adtype, adCallSequence, creativeId,
                bookingId, cacheHit, lmsid);

        qosEventManager.logQOSAdCall(position, networkName, dmn,
                redirectCount, adCallResponse, adtype, adCallSequence, creativeId,
                bookingId, cacheHit, lmsid);

    }

    /**
     * This method is responsible to fire ad_start beacon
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
    public void logAdStart(String position, String networkName, String dmn, String redirectCount,
            String adtype, String creativeId, String bookingId, String cacheHit,
            String adCallSequence) {

        // In ad start, adCallSequence comes last, unlike logAdCall where it comes before
        // creativeId.
        snoopyEventManager.logSnoopyAdStart(position, networkName, dmn,
                redirectCount, adtype, creativeId, bookingId,
                cacheHit, adCallSequence);

        qosEventManager.logQOSAdStart(position, networkName, dmn,
                redirectCount, adtype, creativeId, bookingId,
                cacheHit, adCallSequence);

    }

    /**
     * This method is responsible to fire ad_start_error beacon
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

    public void logAdStartError(String errorCode, String position, String networkName, String dmn,
            String redirectCount, String adtype, String creativeId, String bookingId,
            String cacheHit, String adCallSequence) {

        // errorCode goes first here and in both callees.
        snoopyEventManager.logSnoopyAdStartError(errorCode, position, networkName, dmn,
                redirectCount, adtype, creativeId, bookingId, cacheHit,
                adCallSequence);

        qosEventManager.logQOSAdStartError(errorCode, position, networkName, dmn,
                redirectCount, adtype, creativeId, bookingId,
                cacheHit, adCallSequence);

    }
}
