/*
 * Builds the DFP ad XML by choosing an ad server URL, filling its bracketed tokens and inserting
 * the result into the shared MvidParserObject.adXML template. generateAdXML takes the NFL path
 * when the shared adKeys carry an lmsId equal to Configuration.NFL_LMSID. Otherwise it takes the
 * plain configured URL. Both paths share isSecure/getAdServerUrl for the https switch. selectNFL
 * also reads and writes shared static state: it resets and sets MvidParserObject.adType and may
 * restart VideoAdsSDK.loaderStart, so the order of calls across ad requests affects which tag is
 * chosen.
 */
package com.yahoo.videoads.network;

import com.yahoo.videoads.resources.Configuration;
import com.yahoo.videoads.resources.Constants;
import com.yahoo.videoads.sdk.MvidParserObject;
import com.yahoo.videoads.sdk.VideoAdCallMetadata;
import com.yahoo.videoads.sdk.VideoAdsSDK;
import com.yahoo.videoads.utils.AdUtil;
import com.yahoo.videoads.utils.ScrubUtil;
import com.yahoo.videoads.utils.YLog;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DFPAdNetwork implements AdNetwork {

    private AdUtil adUtil;

    public DFPAdNetwork() {
        this.adUtil  = new AdUtil();
    }

    @Override
    public String generateAdXML(VideoAdCallMetadata videoAdCallMetadata) {
        String lmsId = null;String adCall = null;
        // A missing lmsId key leaves lmsId null, which sends the request down the non-NFL path.
        if(MvidParserObject.adKeys.containsKey(Constants.AdKeys.lmsId.toString())) {
            lmsId = MvidParserObject.adKeys.get(Constants.AdKeys.lmsId.toString());
        }

        if((lmsId != null) && (Configuration.NFL_LMSID.equals(lmsId))) {
            adCall = selectNFL("NFL",videoAdCallMetadata);
        } else {
            adCall = select();
        }
        // The NFL path can return null when no tag applies, so substitution is skipped and null
        // propagates to the caller.
        if (adCall != null) {
            adCall = substituteMacros(adCall);
        }

        return adCall;
    }

    /**
     * Reads "NETWORK.<id>.AdServerUrl" through AdUtil, where the id comes from
     * extractIdForNetwork("DFP"). For an id X, the key is "NETWORK.X.AdServerUrl".
     */
    private String select() {
        String config = adUtil.extractIdForNetwork("DFP");
        String prefixPattern = "NETWORK." + config + ".";
        String adCall = adUtil.getValue(prefixPattern + "AdServerUrl");
        return getAdServerUrl(adCall);
    }

    /**
     * True only when the settings map holds the key "NETWORK.<id>.EnableSSL" with the exact string
     * "true". A missing key, "TRUE" or "yes" all give false.
     */
    private Boolean isSecure() {
        String config = adUtil.extractIdForNetwork("DFP");
        String prefixPattern = "NETWORK." + config + ".";
        return ((MvidParserObject.settings.containsKey(prefixPattern + "EnableSSL")) && ("true".equals(MvidParserObject.settings.get(prefixPattern + "EnableSSL"))) ? true : false);
    }
    private String getAdServerUrl(String adCall) {
        return  (isSecure() ? adCall.replace("http://", "https://"): adCall);
    }

    /**
     * Returns null when substituteParams rejects the URL. Otherwise every ${vid_cl_dfpurl} in the
     * shared template is replaced with the filled URL.
     */
    private String substituteMacros(String adCall) {
        String substitutedadCall = substituteParams(adCall);
        if (substitutedadCall == null) {
            return null;
        }
        return MvidParserObject.adXML.replace("${vid_cl_dfpurl}",substitutedadCall);
    }

    /**
     * Fills each token with a separate replace-all pass. A token absent from the URL is left
     * alone, and a null or empty URL returns null.
     */
    public String substituteParams(String currentAdCall) {
        String adCall;
        if (currentAdCall == null || currentAdCall.length() == 0){
            YLog.i("videoadsdk_" ,  "DFPAdNetwork:substituteParams: currentAdCall is null or the videoAdCallMetadata is null",Constants.LogSensitivity.YAHOO_SENSITIVE);
            return null;
        }
        adCall = currentAdCall;
        // Replacing the [PLATFORM] with the platform path for phone or tablet
        if (adCall.indexOf("[PLATFORM]") != -1) {
                // Any platform other than "Mobile" or "Tablet" leaves [PLATFORM] in the URL
                // unchanged.
                if ("Mobile".equals(Configuration.Config.platform)) {
                    adCall = adCall.replace("[PLATFORM]" , "nflnow/app/phone/android/yahoo");
                    } else if ("Tablet".equals(Configuration.Config.platform)) {
                    adCall = adCall.replace("[PLATFORM]" , "nflnow/app/tablet/android/yahoo");
                    }
        }
        // Replacing the [CHANNEL_ID] with the channel from the NFL data
        if (adCall.indexOf("[CHANNEL_ID]") != -1) {
            // A missing channel empties the token. A present channel is URL-encoded before
            // insertion.
            if(MvidParserObject.nflData.get("channel") == null) {
                adCall = adCall.replace("[CHANNEL_ID]" , "");
            } else {
                adCall = adCall.replace("[CHANNEL_ID]" , adUtil.urlEncode(MvidParserObject.nflData.get("channel")));
            }
        }
        // Replacing the [referrer_url] with empty string
        if (adCall.indexOf("[referrer_url]") != -1) {
                adCall = adCall.replace("[referrer_url]" , "");
                }
        // Replacing the [timestamp] with the current system time in seconds
        if (adCall.indexOf("[timestamp]") != -1) {
            Calendar cal = new GregorianCalendar();
            // Whole seconds since the epoch, truncated: 1234567 ms becomes 1234.
            long timestmp = cal.getTimeInMillis()/1000;
            adCall = adCall.replace("[timestamp]" , Long.toString(timestmp));
        }
        // Replacing the [CLUB] with the content provider from the NFL data
        if (adCall.indexOf("[CLUB]") != -1) {
            if(MvidParserObject.nflData.get("contentProvider") == null) {
                adCall = adCall.replace("[CLUB]" , "");
            } else {
                adCall = adCall.replace("[CLUB]" , adUtil.urlEncode(MvidParserObject.nflData.get("contentProvider")));
            }
        }

        return adCall;
    }

   /**
    * Chooses the NFL ad tag from the configured adTags by viewing time and returns it,
    * https-adjusted, or null. The keys are built as currentConfig + "_" + metric name, for example
    * "NFL_" + PREROLLURL. The loader period, however, is always read under the "NFL_" prefix.
    */
   public String selectNFL(String currentConfig, VideoAdCallMetadata videoAdCallMetadata) {
       YLog.i("videoadsdk_" ,  "DFPAdNetwork:selectNFL: videoAdCallMetadata:" + videoAdCallMetadata.toString() + "Threshold:" + String.valueOf(Configuration.AdParameters.thresholdPeriod.get(currentConfig + "_" + Constants.MetadataKeys.FREEUSERPERIOD.toString())),Constants.LogSensitivity.YAHOO_SENSITIVE);
       Calendar currentTimeStamp = new GregorianCalendar();
       String adCall = null;
       // Cleared first so the missing-tag check below can tell "no type chosen" apart from "type
       // chosen but no tag".
       MvidParserObject.adType = "";
       Integer loaderPeriod = Configuration.AdParameters.thresholdPeriod.get("NFL_" + Constants.MetadataKeys.LOADERPERIOD.toString());
       Integer secondsContentViewed = null;
       if (videoAdCallMetadata.getViewMetrics().containsKey(Constants.ViewMetrics.SecondsNFLContentViewed.toString())) {
           secondsContentViewed = videoAdCallMetadata.getViewMetrics().get(Constants.ViewMetrics.SecondsNFLContentViewed.toString());
       }
       // The loader tag is used when no NFL viewing time was reported, or when ScrubUtil reports
       // the loader period has run out since the stored loaderStart.
       if ((secondsContentViewed == null) || (ScrubUtil.checkIfSessionTimeExpired(VideoAdsSDK.loaderStart, currentTimeStamp, loaderPeriod))) {
           // Restarting the window here means later calls within loaderPeriod fall through to the
           // viewing-time checks.
           VideoAdsSDK.loaderStart = currentTimeStamp;
           YLog.i("videoadsdk_", "DFPAdNetwork:selectNFL: loader Adcall is the currentAdCall",Constants.LogSensitivity.YAHOO_SENSITIVE);
           adCall = Configuration.AdParameters.adTags.get(currentConfig + "_" + Constants.MetadataKeys.BMPRURL.toString());
           MvidParserObject.adType = "loader";
       } else {
           // Strictly greater: with a threshold of 30, a value of 40 picks club or preRoll, while
           // 30 or 20 picks nothing and returns null with no beacon.
           if (secondsContentViewed > Configuration.AdParameters.thresholdPeriod.get(currentConfig + "_" + Constants.MetadataKeys.FREEUSERPERIOD.toString())) {
               // An origin of "CLUBS" selects the club tag. Any other origin, or none, selects the
               // pre-roll tag.
               if ("CLUBS".equals(MvidParserObject.nflData.get("origin"))) {
                   YLog.i("videoadsdk_", "DFPAdNetwork:selectNFL: club Adcall is the currentAdCall",Constants.LogSensitivity.YAHOO_SENSITIVE);
                   adCall = Configuration.AdParameters.adTags.get(currentConfig + "_" + Constants.MetadataKeys.CLUBURL.toString());
                   MvidParserObject.adType = "club";
               } else {
                   YLog.i("videoadsdk_", "DFPAdNetwork:selectNFL: preRoll Adcall is the currentAdCall",Constants.LogSensitivity.YAHOO_SENSITIVE);
                   adCall = Configuration.AdParameters.adTags.get(currentConfig + "_" + Constants.MetadataKeys.PREROLLURL.toString());
                   MvidParserObject.adType = "preRoll";
               }
           }
       }
       // No ad call for the selected ad type: report the missing ad call
       if ((adCall == null) && (!"".equals(MvidParserObject.adType.toString()))) {
            VideoAdsSDK.fireInstrumentationBeacon(Constants.AdStatus.NoAd, Constants.ErrorTypes.MissingAdCall, null);
            adUtil.logAdCall(Constants.BeaconValues.PREROLL.getCode(), null, Integer.toString(Constants.ErrorTypes.MissingAdCall.getCode()));
       } else if (adCall != null) {
           adCall = getAdServerUrl(adCall);
       }
       return adCall;
    }
}
