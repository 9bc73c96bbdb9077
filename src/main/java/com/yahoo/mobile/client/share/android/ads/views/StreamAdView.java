/*
 * Builds a stream ad view on AdView and routes each lifecycle step (initialization, pre-update,
 * render policy, theme and listener changes) to an AdFeedback module created in the constructor.
 * The first factory inflates either the standard or the carousel stream layout, and both factories
 * call update on the new view. The learn-more button is shown for CPC ads and hidden for CPI ads.
 */
package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.plugins.AdFeedback;
import com.yahoo.mobile.client.share.android.ads.ui.R;
import com.yahoo.mobile.client.share.android.layout.LayoutLoader;

public class StreamAdView extends AdView {

    private AdFeedback feedbackModule = null;

    public static StreamAdView createStreamAdView(Context activityContext, ViewState vs, InteractionListener il, boolean isCarousel) {
        StreamAdView streamAdView;
        if (!isCarousel) {
            // isCarousel only chooses between the stream_ad and carousel_stream_ad layouts; both
            // roots must be StreamAdView for the cast to succeed.
            streamAdView = (StreamAdView) View.inflate(activityContext, R.layout.stream_ad, /*root*/ null);
        } else {
            streamAdView = (StreamAdView) View.inflate(activityContext, R.layout.carousel_stream_ad, /*root*/ null);
        }
        streamAdView.update(vs, il);
        return streamAdView;
    }

    public static StreamAdView createStreamAdView(Context activityContext, byte[] templateHtml, LayoutLoader layoutLoader,
                                                  ViewState vs, InteractionListener il, boolean isCarousel) {
        StreamAdView streamAdView;
        // A null result from loadTemplate skips update and is returned to the caller as it is.
        streamAdView = (StreamAdView) layoutLoader.loadTemplate(templateHtml, activityContext, null, false);
        if (streamAdView != null) {
            streamAdView.update(vs, il);
        }
        return streamAdView;
    }

    public StreamAdView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        feedbackModule = new AdFeedback(this, 1, this);
    }

    @Override
    protected void initializeElements() {
        super.initializeElements();
        feedbackModule.initializeElements(this);
    }

    @Override
    protected boolean preUpdate(ViewState vs, InteractionListener il) {
        boolean result = super.preUpdate(vs, il);
        // The right side of |= is always evaluated, so the feedback module's preUpdate runs even
        // when the base has already returned true.
        result |= feedbackModule.preUpdate(vs, il);
        return result;
    }

    @Override
    protected void applyRenderPolicy(ViewState vs) {
        super.applyRenderPolicy(vs);
        feedbackModule.applyRenderPolicy(vs);
    }

    @Override
    protected void applyTheme(ViewState vs) {
        super.applyTheme(vs);
        feedbackModule.applyTheme(vs);
    }

    @Override
    protected void updateAdView(ViewState vs) {
        // If the feedback module reports that it handled the update, the base update is skipped.
        boolean override = feedbackModule.updateAdView(vs);
        if (!override) {
            super.updateAdView(vs);
        }
    }

    @Override
    protected void updateCPCAdView(Ad ad) {
        super.updateCPCAdView(ad);
        // Learn-more is forced visible after the base CPC update and hidden after the base CPI
        // update, so these settings override whatever the base sets.
        tvLearnMore.setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateCPIAdView(ViewState vs) {
        super.updateCPIAdView(vs);
        tvLearnMore.setVisibility(View.GONE);
    }

    /**
     * Sets the interaction listener on this view and on the feedback module.
     *
     * @param interactionListener The interaction listener
     */
    @Override
    public void setInteractionListener(InteractionListener interactionListener) {
        super.setInteractionListener(interactionListener);
        feedbackModule.setInteractionListener(interactionListener);
    }

    @Override
    public View getFeedbackAnchorViewLeft() {
        // The title view is returned as the left anchor for feedback.
        return tvTitle;
    }

}
