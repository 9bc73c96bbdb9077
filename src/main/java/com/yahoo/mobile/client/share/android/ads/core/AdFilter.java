package com.yahoo.mobile.client.share.android.ads.core;

public interface AdFilter {
    boolean filter(AdManager adManager, Ad ad);
}
