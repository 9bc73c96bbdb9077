/*
 * Contract supplying the ad layout resource id and the AdSource to use.
 */
package com.yahoo.citizen.android.core.ads;

public interface AdConfig {

    public int getAdLayoutResId();
    public AdSource getAdSource();
}
