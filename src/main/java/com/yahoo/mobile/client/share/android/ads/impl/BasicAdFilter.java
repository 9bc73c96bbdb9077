package com.yahoo.mobile.client.share.android.ads.impl;

import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.AdManager;

/**
 * {@link BasicAdFilter} filter all null and invalid ads. Currently this filter does a very basic
 * sanity check of fetched ads. Further check can be added here as necessary.
 */
public class BasicAdFilter implements AdFilter {

    private static final String SCHEME_HTTP = "http://";

    private static final String SCHEME_HTTPS = "https://";

    /* (non-Javadoc)
     * @see com.yahoo.mobile.client.share.android.ads.impl.AdFilter#filter(com.yahoo.mobile.client.share.android.ads.AdManager, com.yahoo.mobile.client.share.android.ads.Ad)
     */
    @Override
    public boolean filter(AdManager manager, Ad ad) {
        // A null ad is dropped without logging.
        if (ad == null) {
            return false;
        }

        String title = ad.getHeadline();
        if (title == null || title.length() == 0) {
            logAdFilteredForBadData(manager, ad,
                    101007, "title:" + title);
            return false;
        }

        String desc = ad.getSummary();
        if (desc == null || desc.length() == 0) {
            logAdFilteredForBadData(manager, ad,
                    101007, "desc:" + desc);
            return false;
        }

        // Heuristic: All our URLs must have http or https as schemes
        String showUrl = ad.getShowURLFormat();
        if (showUrl == null || showUrl.length() == 0
                || !(showUrl.startsWith(SCHEME_HTTP) || showUrl.startsWith(SCHEME_HTTPS))) {
            logAdFilteredForBadData(manager, ad,
                    101007, "showUrl:" + showUrl);
            return false;
        }

        String clickUrl = ad.getClickURLFormat();
        if (clickUrl == null || clickUrl.length() == 0
                || !(clickUrl.startsWith(SCHEME_HTTP) || clickUrl.startsWith(SCHEME_HTTPS))) {
            logAdFilteredForBadData(manager, ad,
                    101007, "clickUrl:" + clickUrl);
            return false;
        }
        return true;
    }

    private void logAdFilteredForBadData(AdManager manager, Ad ad,
            int errCode, String rawData) {
        AdManagerImpl adManager = (AdManagerImpl)manager;
        adManager.getAnalytics().logError(adManager, ad, errCode, rawData);
    }

}
