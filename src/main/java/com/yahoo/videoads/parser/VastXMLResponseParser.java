package com.yahoo.videoads.parser;

import android.content.Context;

import com.yahoo.videoads.sdk.AdObject;

/**
 * Parses one VAST ad (following wrapper redirects) into AdObject. The returned handle stands for
 * the state now held in AdObject; store it (AdStore.updateAdStore) before parsing the next ad.
 */
public class VastXMLResponseParser {
    private final com.yahoo.videoads.utils.VastXMLResponseParser parser = new com.yahoo.videoads.utils.VastXMLResponseParser();

    public AdObject updateAdObject(Context context, String adXML, String position) {
        AdObject.resetAdObject();
        parser.updateAdObject(context, adXML);
        return new AdObject();
    }
}
