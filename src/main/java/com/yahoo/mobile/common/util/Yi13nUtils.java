/*
 * Logs an ad instrumentation event through the YI13N singleton, using a fixed set of page
 * parameters plus the ad's position and pstaid.
 */
package com.yahoo.mobile.common.util;

import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

/**
 * Utility class for common Y13N logging.
 */
public class Yi13nUtils {
    public static void logAds(String event, int streamPosition, String pstaid) {
        PageParams pageParams = new PageParams();
        pageParams.addPair("ct", 1);
        pageParams.addPair("itc", 0);
        pageParams.addPair("ad", 1);
        // Converts the zero-based stream position to one-based: position 0 is logged as cpos 1.
        pageParams.addPair("cpos", streamPosition + 1);
        pageParams.addPair("pstaid", pstaid);

        YI13N i13n = YI13N.getInstance();
        i13n.logEvent(event, pageParams);
    }
}
