package com.yahoo.mobile.client.share.android.ads.core;

/**
 * Decides whether an ad may be shown; true keeps it.
 */
public interface AdFilter {
    boolean filter(AdManager adManager, Ad ad);
}
