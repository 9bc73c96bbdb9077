package com.yahoo.mobile.client.share.android.ads.core;

public interface AdUnitFilter {
    boolean filter(AdManager p0, AdUnit p1);
}
