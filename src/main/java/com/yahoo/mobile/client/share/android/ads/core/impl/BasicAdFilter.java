/*
 * Decides whether a single ad is fit to show by checking its fields in a fixed order: a non-empty
 * headline, a non-empty summary, a show URL that is either absent or http(s), and a non-empty
 * http(s) click URL. The first failing check logs error 101007 with the field name and its value
 * and rejects the ad. An ad passing all checks is accepted unless a DefaultAdManager's block
 * manager says it should be blocked.
 */
package com.yahoo.mobile.client.share.android.ads.core.impl;

import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdFilter;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;

public class BasicAdFilter implements AdFilter {

    /* (non-Javadoc)
     * @see com.yahoo.mobile.client.share.android.ads.core.AdFilter#filter(
     * com.yahoo.mobile.client.share.android.ads.core.AdManager,
     * com.yahoo.mobile.client.share.android.ads.core.Ad)
     */
    @Override
    public boolean filter(AdManager adManager, Ad ad) {
        boolean accepted = false;
        
        // A null ad is rejected without logging anything.
        if(ad != null) {

            String title = ad.getHeadline();           
            if(title != null && title.length() != 0) { 

                String desc = ad.getSummary();            

                if((desc != null) && (desc.length() != 0)) {               

                    String showUrl = ad.getShowURLFormat();               
                    
                    if(showUrl == null
                        || showUrl.length() == 0
                        || showUrl.startsWith("http://")
                        || showUrl.startsWith("https://")) {

                        String clickUrl = ad.getClickURLFormat();                    
                    
                        // Unlike the show URL, the click URL is mandatory, so null or empty is
                        // rejected here too.
                        if(clickUrl != null
                            && clickUrl.length() != 0
                            && (clickUrl.startsWith("http://")
                            || clickUrl.startsWith("https://"))) {

                            // default accept, unless blocked.
                            accepted = true;

                            // Only a DefaultAdManager exposes a block manager; with any other
                            // manager, every ad that passes the data checks is accepted.
                            if(adManager instanceof DefaultAdManager) {
                                DefaultAdManager dam = (DefaultAdManager)adManager;
                                accepted = !dam.getAdBlockManager().shouldBlock(ad);
                            }
                        }
                        else {
                            logAdFilteredForBadData(adManager, ad, 101007, "clickUrl:" + clickUrl);
                        }
                    }
                    else {
                        logAdFilteredForBadData(adManager, ad, 101007, "showUrl:" + showUrl);
                    }
                } else {
                    logAdFilteredForBadData(adManager, ad, 101007, "desc:" + desc);
                }
            }
            else {
                logAdFilteredForBadData(adManager, ad, 101007, "title:" + title);
            }
        }
        
        return accepted;
    }
    
    /**
     * The value is prefixed with the failing field's name so the logged error shows which check
     * rejected the ad.
     */
    private void logAdFilteredForBadData(final AdManager adManager, final Ad ad,
        int errCode, final String value) {
        adManager.getAnalytics().logError(ad, errCode, value, false);
    }
}
