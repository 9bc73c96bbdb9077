/*
 * Holds one shared, ordered list of ad filters, a BasicAdFilter followed by a CPIAdFilter, and
 * keeps only the ads that every filter accepts. The single instance is built eagerly and handed
 * out by getDefault, and the list is only changed inside the private constructor.
 */
package com.yahoo.mobile.client.share.android.ads.internal;

import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.impl.AdFilter;
import com.yahoo.mobile.client.share.android.ads.impl.AdManagerImpl;
import com.yahoo.mobile.client.share.android.ads.impl.BasicAdFilter;
import com.yahoo.mobile.client.share.android.ads.impl.CPIAdFilter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AdFilterChain {

    private LinkedList<AdFilter> filters;
    
    private static final AdFilterChain instance = new AdFilterChain(); 
    
    private AdFilterChain() {
        filters = new LinkedList<AdFilter>();
        filters.add(new BasicAdFilter());
        filters.add(new CPIAdFilter());
    }
    
    public static AdFilterChain getDefault() {
        return instance;
    }
    
    /**
     * Returns a new list of the accepted ads in their input order. Each ad stops at the first
     * filter that returns false, so a later filter never sees an ad an earlier one rejected. A
     * null or empty input list, or an empty filter list, returns the same list object rather than
     * a copy.
     */
    public List<Ad> filter(AdManagerImpl manager, List<Ad> ads) {
        
        if (filters.size() != 0) {
            if (ads != null) {
                if (ads.size() != 0) {
                    List<Ad> rv  = new ArrayList<Ad>();
                    for (Ad ad : ads) {
                        boolean ifValid = true; 
                        for (AdFilter filter : filters) {
                            if (filter.filter(manager, ad) == false) {
                                ifValid = false;
                                break;
                            }
                        }
                        if (ifValid) {
                            rv.add(ad);
                        }
                    }
                    return rv ;
                }
            }
        }
        
        return ads;
    }
}
