/*
 * Extends the core ad response, which takes the ad units mapped by string key and the diagnostics,
 * and keeps alongside them the placement policy given at construction.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo;

import com.yahoo.mobile.client.share.android.ads.core.AdResponseCore;
import com.yahoo.mobile.client.share.android.ads.core.AdUnit;
import com.yahoo.mobile.client.share.android.ads.core.Diagnostics;

import java.util.Map;

public class AdResponse extends AdResponseCore {
    private AdUnitPlacementPolicy placementPolicy;

    public AdResponse(Map<String, AdUnit> adUnits, Diagnostics diagnostics, AdUnitPlacementPolicy placementPolicy) {
        super(adUnits, diagnostics);
        this.placementPolicy = placementPolicy;
    }
}
