/*
 * Yes-or-no test applied to one ad together with its ad manager.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.AdManager;

public interface AdFilter {
    boolean filter(AdManager adManager, Ad ad);
}
