/*
 * Holds parsed ad units keyed by id, plus diagnostics; getAdUnit is a map lookup that returns null
 * for an unknown id.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import java.util.Map;

public class AdResponseCore {
    private Map<String, AdUnit> adUnits;
    private Diagnostics diagnostics;

    public AdResponseCore(Map<String, AdUnit> units, Diagnostics diags) {
        this.adUnits = units;
        this.diagnostics = diags;
    }

    public AdUnit getAdUnit(String adUnitId) {
        return adUnits.get(adUnitId);
    }
}
