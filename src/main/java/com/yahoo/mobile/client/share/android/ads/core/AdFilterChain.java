/*
 * Filters a list of ads through an ordered chain of AdFilter checks and keeps only the ads that
 * every filter accepts. The default chain holds a BasicAdFilter followed by a CPIAdFilter, and
 * getDefault creates one shared instance on first use.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import com.yahoo.mobile.client.share.android.ads.core.impl.BasicAdFilter;
import com.yahoo.mobile.client.share.android.ads.core.impl.CPIAdFilter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AdFilterChain {
    private LinkedList<AdFilter> filters = new LinkedList<AdFilter>();
    private static AdFilterChain instance;

    protected AdFilterChain() {
        addDefaults();
    }

    protected void addDefaults() {
        add(new BasicAdFilter());
        add(new CPIAdFilter());
    }

    /**
     * Null filters are ignored.
     */
    protected void add(AdFilter af) {
        if (af != null) {
            filters.add(af);
        }
    }

    public static AdFilterChain getDefault() {
        if (instance == null) {
            instance = new AdFilterChain();
        }
        return instance;
    }

    /**
     * Returns the input list itself when it is null or empty or the chain has no filters;
     * otherwise it returns a new list in the original order. For each ad, filters run in order and
     * stop at the first rejection, so if BasicAdFilter rejects ad B out of A, B, C, CPIAdFilter
     * never sees B and the result is A, C.
     */
    public List<Ad> filter(AdManager mgr, List<Ad> ads) {
        List<Ad> rv = ads;

        if (filters.size() != 0 && ads != null && ads.size() != 0) {
            rv = new ArrayList<Ad>();
            for (Ad ad : ads) {
                boolean valid = true;
                for (AdFilter f : filters) {
                    if (!f.filter(mgr, ad)) {
                        valid = false;
                        break;
                    }
                }
                if (valid) {
                    rv.add(ad);
                }
            }
        }

        return rv;
    }

}
