/*
 * Ad providers, with a parser that maps a string to a constant by its exact name.
 */
package com.yahoo.citizen.android.core.ads;

import com.yahoo.citizen.android.core.AndroidLogger;
import com.yahoo.citizen.common.StrUtl;

public enum AdSource {
    invalid,
    adsense,
    mobclix;

    public static AdSource toAdSource(String asSt) {

        AdSource ret = AdSource.invalid;
        // Null or empty input returns invalid without logging. An unknown or differently cased
        // name such as "AdSense" makes valueOf throw, which is logged and also yields invalid.
        try {
            if (!StrUtl.isEmpty(asSt)) {
                ret = AdSource.valueOf(asSt);    
            }
        } catch (Exception e) {
            AndroidLogger.getInstance(AdSource.class).error("Invalid AdSource: " + asSt);
        }
        return ret;
    }
}
