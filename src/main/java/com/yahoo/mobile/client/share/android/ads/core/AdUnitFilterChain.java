/*
 * Filters a map of ad units, keyed by id, through an ordered chain of AdUnitFilter checks and
 * keeps only the units that every filter accepts. The default chain holds one BasicAdUnitFilter,
 * and getDefault creates a shared instance on first use.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import com.yahoo.mobile.client.share.android.ads.core.impl.BasicAdUnitFilter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class AdUnitFilterChain {
    private LinkedList<AdUnitFilter> filters = new LinkedList<AdUnitFilter>();
    private static AdUnitFilterChain instance;

    protected AdUnitFilterChain() {
        addDefaults();
    }

    protected void addDefaults() {
        add(new BasicAdUnitFilter());
    }

    /**
     * Final, so subclasses can override addDefaults but not how filters are stored; null filters
     * are ignored.
     */
    protected final void add(AdUnitFilter af) {
        if (af != null) {
            filters.add(af);
        }
    }

    public static AdUnitFilterChain getDefault() {
        if (instance == null) {
            instance = new AdUnitFilterChain();
        }
        return instance;
    }

    /**
     * Returns the input map itself when it is null or empty or the chain has no filters; otherwise
     * it returns a new HashMap with the surviving units under their original keys. Each unit goes
     * through the filters in order until one rejects it, so a unit rejected by BasicAdUnitFilter
     * is left out and no later filter sees it.
     */
    public Map<String, AdUnit> filter(AdManager mgr, Map<String, AdUnit> adUnits) {
        Map<String, AdUnit> rv = adUnits;
        if (filters.size() != 0 && adUnits != null && adUnits.size() != 0) {
            rv = new HashMap<>();

            for (String adUnitId : adUnits.keySet()) {
                boolean valid = true;
                AdUnit au = adUnits.get(adUnitId);
                for (AdUnitFilter f : filters) {
                    if (!f.filter(mgr, au)) {
                        valid = false;
                        break;
                    }
                }
                if (valid) {
                    rv.put(adUnitId, au);
                }
            }
        }

        return rv;
    }

}
