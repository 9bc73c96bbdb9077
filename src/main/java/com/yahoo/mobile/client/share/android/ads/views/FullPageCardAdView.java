/*
 * Builds a full-page card ad on top of AdView and pairs it with an AdFeedback module that is
 * created in the constructor and joins each lifecycle step. Two factories produce the view, one
 * from a bundled layout and one from template bytes through a LayoutLoader, and both call update
 * with a view state and listener. During initialization and the CPC and CPI policy steps, the
 * learn-more and install buttons get the card drawable and the padding from
 * getInstallButtonPadding. The CPC learn-more text falls back to a localized default when the
 * policy yields none.
 */
package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.android.fonts.TextFontUtils.Font;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.util.StringUtil;
import com.yahoo.mobile.client.share.android.ads.plugins.AdFeedback;
import com.yahoo.mobile.client.share.android.ads.ui.R;
import com.yahoo.mobile.client.share.android.ads.util.DisplayUtils;
import com.yahoo.mobile.client.share.android.layout.LayoutLoader;

public class FullPageCardAdView extends AdView {

    private AdFeedback feedbackModule;

    public static FullPageCardAdView createFullPageCardAdView(Context activityContext, ViewState vs, InteractionListener il) {
        // The cast requires the layout's root to be this class, and update binds the ad state and
        // listener before the view is returned.
        FullPageCardAdView v = (FullPageCardAdView) View.inflate(activityContext, R.layout.fullpage_card_ad, null /*root*/);
        v.update(vs, il);
        return v;
    }

    public static FullPageCardAdView createFullPageCardAdView(Context activityContext, byte[] templateHtml, LayoutLoader layoutLoader, ViewState vs, InteractionListener il) {
        // loadTemplate may return null, in which case update is skipped and the caller receives
        // null.
        FullPageCardAdView v = (FullPageCardAdView) layoutLoader.loadTemplate(templateHtml, activityContext, null, false);
        if (v != null) {
            v.update(vs, il);
        }
        return v;
    }

    public FullPageCardAdView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Horizontal padding of 16 and vertical padding of 8, each passed through
        // DisplayUtils.toPixels; setPadding later applies x to left and right and y to top and
        // bottom.
        installButtonPadding = new Point(
                DisplayUtils.toPixels(context, 16),
                DisplayUtils.toPixels(context, 8));

        // The feedback module shares this view's lifecycle, and each override below forwards the
        // same step to it.
        feedbackModule = new AdFeedback(this, 7, this);
    }

    @Override
    protected void initializeElements() {
        super.initializeElements();

        Point padding = getInstallButtonPadding();

        tvLearnMore.setPadding(padding.x, padding.y, padding.x, padding.y);
        tvLearnMore.setBackgroundResource(R.drawable.btn_install_card);

        tvInstallButton.setBackgroundResource(R.drawable.btn_install_card);

        feedbackModule.initializeElements(this);
    }

    @Override
    protected boolean preUpdate(ViewState vs, InteractionListener il) {
        boolean result = super.preUpdate(vs, il);
        // The |= operator always evaluates its right side, so the feedback module's preUpdate runs
        // every time, and the result is true if either step reports true.
        result |= feedbackModule.preUpdate(vs, il);
        return result;
    }

    @Override
    protected void applyRenderPolicy(ViewState vs) {
        super.applyRenderPolicy(vs);
        feedbackModule.applyRenderPolicy(vs);
    }

    @Override
    protected void updateAdView(ViewState vs) {
        // When the feedback module reports that it handled the update, the base ad content update
        // is skipped entirely.
        boolean override = feedbackModule.updateAdView(vs);
        if (!override) {
            super.updateAdView(vs);
        }
    }

    @Override
    protected void applyCPCRenderPolicy(final Ad ad, final AdRenderPolicy renderPolicy, final String LearnMoreText) {
        super.applyCPCRenderPolicy(ad, renderPolicy, LearnMoreText);

        // The cast assumes the CPC path is always given a CPCAdRenderPolicy; any other policy type
        // throws ClassCastException here.
        AdRenderPolicy.CPCAdRenderPolicy cpcRenderPolicy = (AdRenderPolicy.CPCAdRenderPolicy) renderPolicy;

        Point padding = getInstallButtonPadding();

        tvLearnMore.setPadding(padding.x, padding.y, padding.x, padding.y);
        tvLearnMore.setBackgroundResource(R.drawable.btn_install_card);
        tvLearnMore.setTextColor(cpcRenderPolicy.getLearnMoreTextColor());

        // The policy derives its text from the incoming LearnMoreText; when StringUtil.isEmpty
        // reports the result empty, the localized ymad_more string is used instead.
        String moreText = cpcRenderPolicy.getLearnMoreText(LearnMoreText);

        if (StringUtil.isEmpty(moreText)) {
            moreText = getDefaultLearnMoreText();
        }

        tvLearnMore.setText(moreText);
    }

    @Override
    protected void applyCPIRenderPolicy(final Ad ad, final AdRenderPolicy renderPolicy, final String appName) {
        super.applyCPIRenderPolicy(ad, renderPolicy, appName);

        Point padding = getInstallButtonPadding();
        // The install button gets the same padding and card drawable as the learn-more button in
        // the CPC path.
        tvInstallButton.setPadding(padding.x, padding.y, padding.x, padding.y);
        tvInstallButton.setBackgroundResource(R.drawable.btn_install_card);
    }

    @Override
    protected String getDefaultLearnMoreText() {
        return getContext().getString(R.string.ymad_more);
    }

    @Override
    protected void setFonts(Context context) {
        TextFontUtils.setFont(context, tvTitle, Font.ROBOTO_MEDIUM);
        TextFontUtils.setFont(context, tvSponsorName, Font.ROBOTO_BOLD);
        TextFontUtils.setFont(context, tvSponsorText, Font.ROBOTO_REGULAR, 1);
        TextFontUtils.setFont(context, tvInstallButton, Font.ROBOTO_MEDIUM);
        TextFontUtils.setFont(context, tvDownloads, Font.ROBOTO_MEDIUM);
        TextFontUtils.setFont(context, tvCategory, Font.ROBOTO_LIGHT);
        TextFontUtils.setFont(context, tvAppName, Font.ROBOTO_MEDIUM);
        TextFontUtils.setFont(context, tvSummary, Font.ROBOTO_REGULAR);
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

    //In fullpage the learn more position is not adjusted
    @Override
    protected void adjustLearnMorePositionForSponsorName(final String sponsorName) {
        //NOP
    }
}
