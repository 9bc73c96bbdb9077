package com.yahoo.mobile.client.android.yvideosdk.ads;

import com.yahoo.mobile.client.android.yvideosdk.callback.YTimeLineListener;
import com.yahoo.videoads.resources.Constants;

/**
 * Internal interface for internal receivers of quartile progress updates.
 */
public abstract class YQuartileTimeLineListenerInternal extends YTimeLineListener {

    /**
     * Percentage of current video playback completion used to raise quartile events for ad tracking.
     */
    private static final float[] QUARTILE_PCTS = {
            0,
            0.25f,
            0.5f,
            0.75f,
            1.0f
    };

    /**
     * Quartile events that corresponds to each quartile percentage value in the same index.
     */
    private static final Constants.VastXMLElements.Tracking[] QUARTILE_EVENTS = {
            Constants.VastXMLElements.Tracking.start,
            Constants.VastXMLElements.Tracking.firstQuartile,
            Constants.VastXMLElements.Tracking.midpoint,
            Constants.VastXMLElements.Tracking.thirdQuartile,
            Constants.VastXMLElements.Tracking.complete
    };

    /**
     * QUARTILE_PCTS and QUARTILE_EVENTS must keep the same length and matching order, because the
     * index received in onPassedTimeLinePercent is used directly on QUARTILE_EVENTS.
     */
    protected YQuartileTimeLineListenerInternal() {
        super(QUARTILE_PCTS);
    }

    public abstract void onPassedQuartileTimeLinePercent(Constants.VastXMLElements.Tracking trackingEvent);

    /**
     * Index 0 maps to start and index 4 to complete. An index outside 0..4 throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public void onPassedTimeLinePercent(int newPercentageIndex) {
        // Maps the passed percentage index to its quartile event.
        onPassedQuartileTimeLinePercent(QUARTILE_EVENTS[newPercentageIndex]);
    }
}
