/*
 * Callbacks for an ad's life events (show, click, hide, feedback and video progress), each given
 * the manager and the ad involved.
 */
package com.yahoo.mobile.client.share.android.ads.core.impl;

import android.content.Context;

import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.AdParams;
import com.yahoo.mobile.client.share.android.ads.core.internal.FeedbackEvent;

public interface AdLifecycleListener {
    void onAdShow(Context context, AdManager manager, Ad ad, AdParams adParams);

    void onAdClick(Context context, AdManager manager, Ad ad, AdParams adParams);

    /**
     * Hide and feedback carry a FeedbackEvent but no Context, unlike show and click.
     */
    void onAdHide(AdManager manager, Ad ad, FeedbackEvent adFeedback);

    void onAdFeedback(AdManager manager, Ad ad, FeedbackEvent adFeedback);

    void onVideoStart(AdManager adManager, Ad ad, AdParams adParams);

    void onVideoQuartileView(AdManager adManager, Ad ad, AdParams adParams);

    void onVideoQuartile(AdManager adManager, Ad ad, AdParams adParams);
}
