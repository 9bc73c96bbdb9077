/*
 * Picks the ad network implementation by comparing MvidParserObject.getAdNetwork() with the MME,
 * FREEWHEEL_VAST and DFP constant names in that order, and creates a new instance on each call.
 */
package com.yahoo.videoads.network;

import com.yahoo.videoads.resources.Constants;
import com.yahoo.videoads.sdk.MvidParserObject;

public class AdNetworkSelectorFactory {

    public static AdNetwork getAdNetwork() {
        if (Constants.AdNetworks.MME.toString().equals(MvidParserObject.getAdNetwork())) {
            return new MMEAdNetwork();
        } else if (Constants.AdNetworks.FREEWHEEL_VAST.toString().equals(MvidParserObject.getAdNetwork())) {
            return new FreeWheelAdNetwork();
        } else if (Constants.AdNetworks.DFP.toString().equals(MvidParserObject.getAdNetwork())) {
            return new DFPAdNetwork();
        }
        // Any other network name, including null, yields null rather than a default network.
        return null;
    }
}
