/*
 * Returns the shared MvidParserObject.adXML as it stands, with no macro substitution and without
 * using the call metadata.
 */
package com.yahoo.videoads.network;

import com.yahoo.videoads.sdk.MvidParserObject;
import com.yahoo.videoads.sdk.VideoAdCallMetadata;

public class MMEAdNetwork implements AdNetwork {

    
    @Override
    public String generateAdXML(VideoAdCallMetadata videoAdCallMetadata) {
        return MvidParserObject.adXML;
    }
}
