/*
 * Fills the shared MvidParserObject.adXML template with FreeWheel request parameters, read as
 * settings under the "NETWORK.<id>." prefix for the FREEWHEEL_VAST id. Most placeholders map
 * one-to-one to a setting through AdUtil.getValue. A few come from shared parser state
 * (adTargetting, category) or the current time. The call metadata is not used. Each step is a
 * replace-all on the whole template, so every occurrence of a placeholder receives the same value.
 */
package com.yahoo.videoads.network;

import com.yahoo.videoads.sdk.MvidParserObject;
import com.yahoo.videoads.sdk.VideoAdCallMetadata;
import com.yahoo.videoads.utils.AdUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class FreeWheelAdNetwork implements AdNetwork {
    /**
     * Network name handed to extractIdForNetwork to find this network's settings prefix.
     */
    private String FreeWheel = "FREEWHEEL_VAST";
    private AdUtil adUtil;
    public FreeWheelAdNetwork() {
        this.adUtil  = new AdUtil();
    }

    @Override
    public String generateAdXML(VideoAdCallMetadata videoAdCallMetadata) {
        return substituteMacros();
    }

    private String substituteMacros() {
        String adXML = MvidParserObject.adXML;
        String config = adUtil.extractIdForNetwork(FreeWheel);
        // For an id X, a setting such as AdServerUrl is read from "NETWORK.X.AdServerUrl".
        String prefixPattern = "NETWORK." + config+ ".";
        if ((MvidParserObject.settings.containsKey(prefixPattern + "EnableSSL")) && ("true".equals(MvidParserObject.settings.get(prefixPattern + "EnableSSL")))) {
            String adCall = adUtil.getValue(prefixPattern + "AdServerUrl").replace("http://","https://");
            adXML = adXML.replace("${vid_ap_fw_server_url}", adCall);
        } else {
            adXML = adXML.replace("${vid_ap_fw_server_url}", adUtil.getValue(prefixPattern + "AdServerUrl"));
        }
        adXML = adXML.replace("${vid_ap_fwnw}", adUtil.getValue(prefixPattern + "YahooNetworkId"));
        adXML = adXML.replace("${vid_ap_fwmetr}", adUtil.getValue(prefixPattern + "CapabilitySupportFlags"));
        adXML = adXML.replace("${vid_ap_fwresp}", adUtil.getValue(prefixPattern + "ResponseType"));
        adXML = adXML.replace("${vid_ap_fwsfid}", adUtil.getValue(prefixPattern + "SiteSectionFallbackId"));
        adXML = adXML.replace("${vid_ap_fwssnw}", adUtil.getValue(prefixPattern + "SiteSectionNetworkId"));
        // Computed once in whole seconds, so ${vid_ap_fwpvrn} and ${vid_ap_fwvprn} receive the
        // same value.
        Calendar cal = new GregorianCalendar();
        long timestmp = cal.getTimeInMillis()/1000;
        adXML = adXML.replace("${vid_ap_fwpvrn}", Long.toString(timestmp));

        // A null adTargetting empties the placeholder instead of inserting the text "null".
        if(MvidParserObject.adTargetting == null) {
            adXML = adXML.replace("${vid_cl_fwcaid}", "");
        } else {
            adXML = adXML.replace("${vid_cl_fwcaid}", MvidParserObject.adTargetting);
        }
        // An empty or null category falls back to the configured SiteSectionMapping, but only when
        // OverrideSAPI is exactly "true". Otherwise the placeholder is emptied.
        if (MvidParserObject.category == null || "".equals(MvidParserObject.category)) {
            if ((MvidParserObject.settings.containsKey(prefixPattern + "OverrideSAPI"))&& ("true".equals(MvidParserObject.settings.get(prefixPattern + "OverrideSAPI")))) {
               adXML = adXML.replace("${vid_cl_fwcsid}", adUtil.getValue(prefixPattern + "SiteSectionMapping"));
            } else {
               adXML = adXML.replace("${vid_cl_fwcsid}", "");
            }
        } else {
           adXML = adXML.replace("${vid_cl_fwcsid}", MvidParserObject.category);
        }
        adXML = adXML.replace("${vid_ap_fwcrtp}", adUtil.getValue(prefixPattern + "CustomResponseType"));
        adXML = adXML.replace("${vid_ap_fwvprn}", Long.toString(timestmp));
        adXML = adXML.replace("${vid_ap_fwafid}", adUtil.getValue(prefixPattern + "VideoAssetFallbackId"));
        adXML = adXML.replace("${vid_ap_fwflag}", adUtil.getValue(prefixPattern + "ImpressionFlags"));
        adXML = adXML.replace("${vid_ap_fwasnw}", adUtil.getValue(prefixPattern + "VideoAssetNetworkId"));
        adXML = adXML.replace("${vid_ap_fwprof}", adUtil.getValue(prefixPattern + "PlayerProfile"));

        // SlotTimePositionClass fills ${vid_ap_fwtpcl}, SlotTimePosition fills ${vid_ap_fwtpos}.
        adXML = adXML.replace("${vid_ap_fwtpcl}", adUtil.getValue(prefixPattern + "SlotTimePositionClass"));
        adXML = adXML.replace("${vid_ap_fwslau}", adUtil.getValue(prefixPattern + "CustomAdUnitName"));
        adXML = adXML.replace("${vid_ap_fwslid}", adUtil.getValue(prefixPattern + "SlotCustomId"));
        adXML = adXML.replace("${vid_ap_fwptgt}", adUtil.getValue(prefixPattern + "SlotType"));
        adXML = adXML.replace("${vid_ap_fwtpos}", adUtil.getValue(prefixPattern + "SlotTimePosition"));
        // Each placeholder ends with its closing brace, so the earlier ${vid_ap_fwflag} pass
        // cannot match ${vid_ap_fwflag1} or ${vid_ap_fwflag2}. The order of these passes therefore
        // does not matter.
        adXML = adXML.replace("${vid_ap_fwflag1}", adUtil.getValue(prefixPattern + "SlotFlags"));

        adXML = adXML.replace("${vid_ap_fwslid2}", adUtil.getValue(prefixPattern + "SlotCustomId2"));
        adXML = adXML.replace("${vid_ap_fwptgt2}", adUtil.getValue(prefixPattern + "SlotType2"));
        adXML = adXML.replace("${vid_ap_fwtpos2}", adUtil.getValue(prefixPattern + "SlotTimePosition2"));
        adXML = adXML.replace("${vid_ap_fwflag2}", adUtil.getValue(prefixPattern + "SlotFlags2"));

        adXML = adXML.replace("${vid_ap_fww2}", adUtil.getValue(prefixPattern + "SlotWidth2"));
        adXML = adXML.replace("${vid_ap_fwh2}", adUtil.getValue(prefixPattern + "SlotHeight2"));
        adXML = adXML.replace("${vid_ap_addlslot}", adUtil.getValue(prefixPattern + "AdditionalSlotParams"));
        // Placeholders not named above are left in the returned XML as written.
        return adXML;
    }

}
