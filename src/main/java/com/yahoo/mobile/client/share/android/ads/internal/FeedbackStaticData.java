/*
 * Holds one process-wide set of values handed to the feedback screen.
 */
package com.yahoo.mobile.client.share.android.ads.internal;

import com.yahoo.mobile.client.share.android.ads.impl.AdViewManager;
import com.yahoo.mobile.client.share.android.ads.util.FullPageAdFontSize;

// Shared state handed to the feedback activity.
public class FeedbackStaticData {
    public AdViewManager adViewManager = null;
    public FullPageAdFontSize fontSize = null;
    private static FeedbackStaticData sharedData;

    /**
     * Creates the single instance on the first call and returns that same object afterwards; both
     * fields stay null until a caller assigns them.
     */
    public static FeedbackStaticData getShared() {
        if (sharedData == null) {
            sharedData = new FeedbackStaticData();
        }
        return sharedData;
    }

}
