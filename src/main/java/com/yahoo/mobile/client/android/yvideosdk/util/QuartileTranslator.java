/*
 * Maps VAST tracking event types to the SDK's quartile enum through a static lookup that is filled
 * once when the class loads.
 */
package com.yahoo.mobile.client.android.yvideosdk.util;

import com.yahoo.mobile.client.android.yvideosdk.client.YQuartileTimelineListener;
import com.yahoo.videoads.resources.Constants;

import java.util.EnumMap;

public class QuartileTranslator {
    private static EnumMap<Constants.VastXMLElements.Tracking, YQuartileTimelineListener.Quartile> valueMap =
            new EnumMap<Constants.VastXMLElements.Tracking, YQuartileTimelineListener.Quartile>(Constants.VastXMLElements.Tracking.class);

    static {
        valueMap.put(Constants.VastXMLElements.Tracking.start, YQuartileTimelineListener.Quartile.START);
        valueMap.put(Constants.VastXMLElements.Tracking.firstQuartile, YQuartileTimelineListener.Quartile.FIRST);
        // The midpoint event counts as the second quartile.
        valueMap.put(Constants.VastXMLElements.Tracking.midpoint, YQuartileTimelineListener.Quartile.SECOND);
        valueMap.put(Constants.VastXMLElements.Tracking.thirdQuartile, YQuartileTimelineListener.Quartile.THIRD);
        valueMap.put(Constants.VastXMLElements.Tracking.complete, YQuartileTimelineListener.Quartile.COMPLETE);
    }

    /**
     * Tracking values without an entry, and a null argument, yield null, because EnumMap.get
     * returns null for keys that are absent.
     */
    public static YQuartileTimelineListener.Quartile translateQuartile(Constants.VastXMLElements.Tracking quartile) {
        return valueMap.get(quartile);
    }
}
