package com.yahoo.mobile.client.share.android.ads.core;

/**
 * Decides whether an ad unit may be shown; true keeps it.
 */
public interface AdUnitFilter {
    boolean filter(AdManager adManager, AdUnit adUnit);
}
