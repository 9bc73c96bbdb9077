package com.yahoo.mobile.client.share.android.ads.core.impl;

import com.yahoo.mobile.client.share.android.ads.core.Ad;

import java.util.HashSet;
import java.util.Set;

/**
 * Manages blocking ads by domain
 *
 */
public class AdBlockManager {
    /**
     * Built on the first getInstance call and kept for the life of the process, so blocks persist
     * across ads.
     */
    private static AdBlockManager instance = null;

    /**
     * Domains are only ever added. Adding the same domain twice has no effect, and matching is
     * exact string equality.
     */
    private Set<String> blockedDomains = new HashSet<String>();

    public static AdBlockManager getInstance() {
        if (instance == null) {
            instance = new AdBlockManager();
        }
        return instance;
    }

    private AdBlockManager() {}

    /**
     * This method put the domain of the ad into the block list
     */
    public void block(Ad ad) {
        // A null ad or a null domain is ignored here, and shouldBlock returns false for it.
        if (ad != null) {
            String domain = ad.getAdDomain();
            if (domain != null) {
                blockedDomains.add(domain);
            }
        }
    }

    /**
     * Returns true if the domain of the ad is in the block list
     */
    public boolean shouldBlock(Ad ad) {
        boolean blocked = false;

        if (ad != null) {
            String domain = ad.getAdDomain();
            if (domain != null) {
                blocked = blockedDomains.contains(domain);
            }
        }

        return blocked;
    }
}
