package com.yahoo.videoads.events;

import com.yahoo.videoads.resources.Configuration;
import com.yahoo.videoads.resources.Constants;
import com.yahoo.videoads.sdk.MvidParserObject;
import com.yahoo.videoads.sdk.VideoAdsSDK;
import com.yahoo.videoads.utils.AdUtil;
import com.yahoo.videoads.utils.YLog;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * QOS beacons combine the shared event params with the base fields below and go out as one URL
 * through EventManager.
 */
public class QOSEvents extends BeaconEvents {

    private AdUtil adUtil = new AdUtil();

    /**
     * Base fields are read fresh on every call, so each beacon carries the current version, uuid,
     * lmsid, spaceid and ad network.
     */
    public HashMap<String, Object> baseQOSBeacon() {
        HashMap<String, Object> baseparams = new HashMap<String, Object>();
        baseparams.put(Constants.QOSKeys.VERSION.getCode(), Configuration.appVersion);
        baseparams.put(Constants.QOSKeys.UUID.getCode(), MvidParserObject.getUuid());
        baseparams.put(Constants.QOSKeys.LMSID.getCode(), adUtil.getAdDetails(Constants.AdKeys.lmsId.toString()));
        baseparams.put(Constants.QOSKeys.SPACEID.getCode(), adUtil.getAdDetails(Constants.AdKeys.spaceId.toString()));
        baseparams.put(Constants.QOSKeys.ADNETWORK.getCode(), MvidParserObject.getAdNetwork());
        return baseparams;
    }

    /**
     * fires QOS beacon for ad opportunity and also returns parameters dictionary
     * 
     * @param position
     * @param networkName
     * @param isTaken
     * @return
     */
    public HashMap<String, Object> logQOSAdOpportunity(String position, String networkName, Boolean isTaken) {

        HashMap<String, Object> params = logAdOpportunity(position, networkName, isTaken);

        // Base fields are merged after the event params, so on a key collision the base value
        // wins. For ad call, that can replace the lmsid argument with the AdUtil value.
        params.putAll(baseQOSBeacon());

        // The beacon is fired before returning. The returned map is the same object that built the
        // URL.
        fireQOSBeacon(params);
        return params;
    }

    /**
     * Fires QOS beacon for ad call event and also returns parameters dictionary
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
     * @return
     */
    public HashMap<String, Object> logQOSAdCall(String position, String networkName, String dmn,
            String redirectCount, String adCallResponse, String adtype,
            String adCallSequence, String creativeId, String bookingId, String cacheHit,
            String lmsid) {

        HashMap<String, Object> params = logAdCall(position, networkName, dmn,
                redirectCount, adCallResponse, adtype,
                adCallSequence, creativeId, bookingId, cacheHit,
                lmsid);

        params.putAll(baseQOSBeacon());
        fireQOSBeacon(params);
        return params;
    }

    /**
     * Fires QOS beacon for ad start event and also returns parameters dictionary.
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
     * @return
     */
    public HashMap<String, Object> logQOSAdStart(String position, String networkName, String dmn,
            String redirectCount, String adtype, String creativeId,
            String bookingId, String cacheHit, String adCallSequence) {

        HashMap<String, Object> params = logAdStart(position, networkName, dmn, redirectCount,
                adtype, creativeId, bookingId, cacheHit, adCallSequence);

        params.putAll(baseQOSBeacon());
        fireQOSBeacon(params);
        return params;
    }

    /**
     * Fires QOS beacon for ad start error event and also returns parameters dictionary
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
     * @return
     */
    public HashMap<String, Object> logQOSAdStartError(String errorCode, String position, String networkName,
            String dmn, String redirectCount, String adtype, String creativeId,
            String bookingId, String cacheHit, String adCallSequence) {

        HashMap<String, Object> params = logAdStartError(errorCode, position, networkName, dmn, redirectCount, adtype,
                creativeId, bookingId, cacheHit, adCallSequence);

        params.putAll(baseQOSBeacon());
        fireQOSBeacon(params);
        return params;
    }

    /**
     * It builds the beacon URL and passes it to EventManager
     * 
     * @param params
     */
    private void fireQOSBeacon(HashMap<String, Object> params) {

        // The URL is the fixed prefix, then createKeyValue's output, then "src=" with an empty
        // value. No separator is added before "src=" here.
        StringBuilder qosbeacon = new StringBuilder();
        qosbeacon.append("https://qos.beacons.example/4/qos?");
        qosbeacon.append(createKeyValue(params));
        qosbeacon.append("src=");

        // processEvent takes a collection of beacon URLs, so the single URL is wrapped in a
        // one-element list.
        LinkedList<String> beaconSet = new LinkedList<String>();

        System.out.println(qosbeacon.toString());
        beaconSet.add(qosbeacon.toString());
        YLog.i("videoadsdk_", "QOSEvents:fireQOSBeacon: FireBeaconSubmitted eventType is  beacons are" + beaconSet, Constants.LogSensitivity.YAHOO_SENSITIVE);
        // Uses VideoAdsSDK.mApplicationContext as it stands when the beacon fires.
        EventManager.getInstance().processEvent(VideoAdsSDK.mApplicationContext, beaconSet);

    }

}
