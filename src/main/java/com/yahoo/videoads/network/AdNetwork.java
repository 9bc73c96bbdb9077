/*
 * Contract for producing the ad XML string for one ad call.
 */
package com.yahoo.videoads.network;

import com.yahoo.videoads.sdk.VideoAdCallMetadata;

public interface AdNetwork {
    public String generateAdXML(VideoAdCallMetadata videoAdCallMetadata);
}
