/*
 * Read-only view of an issued ad request: its manager, id, result, requested ad unit contexts and
 * language; Builder declares no members.
 */
package com.yahoo.mobile.client.share.android.ads.core;

public interface AdRequest {
    public static interface Builder {
    }

    public AdManager getAdManager();
    public String getRequestId();
    public AdResult getResult();
    public AdUnitContext[] getAdUnitContexts();
    public String getLanguage();
}
