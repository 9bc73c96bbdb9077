/*
 * Renders card-format ads by extending AdView and pairing it with an AdFeedback module. Both
 * factory methods build the view and then call update, which drives the overridden stages below.
 * Initialization, pre-update, render-policy, theme and listener stages call the superclass first
 * and then forward to the same feedback module. In updateAdView the feedback module can take over
 * rendering completely. The learn-more and install buttons are repeatedly reset to the card button
 * drawable and the install-button padding, so theme and policy changes still end with card
 * styling.
 */
package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitTheme;
import com.yahoo.mobile.client.share.android.ads.plugins.AdFeedback;
import com.yahoo.mobile.client.share.android.ads.ui.R;
import com.yahoo.mobile.client.share.android.ads.util.DisplayUtils;
import com.yahoo.mobile.client.share.android.layout.LayoutLoader;

/**
 * <p>Represents the primary ad view for the Card Ad format.
 * It is responsible for rendering/updating the ad contents.</p>
 *
 */
public class CardAdView extends AdView {
    /**
     * Built in the constructor and used by every stage override below, so all of them share one
     * feedback state per view.
     */
    public AdFeedback feedbackModule;

    /**
     * Inflates the card_ad layout and fills it from the given state; the returned view is already
     * populated.
     */
    public static CardAdView createStreamAdView(final Context context,
            final ViewState adViewState,
            final InteractionListener interactionListener,
            final boolean useLargemedia) {
        final CardAdView streamAdView = (CardAdView) View.inflate(context,
                R.layout.card_ad, null);
        streamAdView.update(adViewState, interactionListener);
        return streamAdView;
    }

    public static CardAdView createStreamAdView(final Context context,
            final byte[] layoutMetaData, final LayoutLoader loader,
            final ViewState adViewState,
            final InteractionListener interactionListener,
            final boolean useLargemedia) {

        final CardAdView streamAdView = (CardAdView) loader.loadTemplate(
                layoutMetaData, context, null, false);
        // loadTemplate can yield null, in which case no update runs and null is returned, so
        // callers must check the result.
        if (streamAdView != null) {
            streamAdView.update(adViewState, interactionListener);
        }
        return streamAdView;
    }

    public CardAdView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Button padding is 16dp horizontally and 8dp vertically, converted to pixels for this
        // context's display.
        installButtonPadding = new Point(DisplayUtils.toPixels(context, 16),
                DisplayUtils.toPixels(context, 8));
        feedbackModule = new AdFeedback(this, 6, this);
    }

    @Override
    protected void initializeElements() {
        super.initializeElements();
        // Both buttons get the card background here, but only the learn-more button gets padding;
        // the install button gets its padding later in applyCPIRenderPolicy or applyTheme.
        final Point padding = getInstallButtonPadding();
        tvLearnMore.setPadding(padding.x, padding.y, padding.x, padding.y);
        tvLearnMore.setBackgroundResource(R.drawable.btn_install_card);
        tvInstallButton.setBackgroundResource(R.drawable.btn_install_card);

        feedbackModule.initializeElements(this);
    }

    @Override
    protected boolean preUpdate(final ViewState adViewState,
            final InteractionListener interactionListener) {
        final boolean returnValue = super.preUpdate(adViewState,
                interactionListener);
        final boolean feedbackUpdate = feedbackModule.preUpdate(adViewState,
                interactionListener);

        // Both preUpdate calls have already run; the combined result is true when either the base
        // view or the feedback module reports true.
        return returnValue | feedbackUpdate;
    }

    @Override
    protected void applyRenderPolicy(final ViewState incomingAdState) {
        super.applyRenderPolicy(incomingAdState);
        feedbackModule.applyRenderPolicy(incomingAdState);
    }

    @Override
    protected void applyTheme(final ViewState incomingAdState) {
        super.applyTheme(incomingAdState);

        final Ad incomingAd = incomingAdState.getAd();
        final AdUnitTheme currentTheme = getTheme();
        final AdUnitTheme incomingTheme = incomingAdState.getTheme();

        boolean exit = false;

        // Styling is skipped when the incoming theme is the same object as the current one or is
        // null, and the feedback module's theme step is skipped with it.
        if (currentTheme == incomingTheme) {
            exit = true;
        }
        if (incomingTheme == null) {
            exit = true;
        }

        if (!exit) {
            // Flag 0x80 gates the learn-more text color and 0x1000 gates the install-button
            // background. For example, flags 0x1080 on a type 1 ad set both the color and the
            // background.
            final long flags = incomingTheme.getFlags();

            // Type 1 ads style the learn-more button and type 2 ads style the install button. Any
            // other type leaves both buttons unchanged, but the feedback theme is still applied.
            switch (incomingAd.getInteractionType()) {
                case 1:
                    if ((flags & 0x80L) != 0) {
                        tvLearnMore
                                .setTextColor(incomingTheme
                                        .getLearnMoreTextColor());
                    }
                    if ((flags & 0x1000L) != 0) {
                        final Drawable installButtonBackground = incomingTheme
                                .getCPIInstallButtonBackground();
                        final Point padding = getInstallButtonPadding();
                        tvLearnMore.setPadding(padding.x, padding.y, padding.x,
                                padding.y);
                        // A theme without its own install-button drawable falls back to the card
                        // button resource, so the background is always replaced once the flag is
                        // set.
                        if (installButtonBackground != null) {
                            tvLearnMore
                                    .setBackgroundDrawable(installButtonBackground);
                        } else {
                            tvLearnMore
                                    .setBackgroundResource(R.drawable.btn_install_card);
                        }
                    }
                    break;
                case 2:
                    if ((flags & 0x1000L) != 0) {
                        final Drawable installButtonBackground = incomingTheme
                                .getCPIInstallButtonBackground();
                        final Point padding = getInstallButtonPadding();
                        tvInstallButton.setPadding(padding.x, padding.y,
                                padding.x, padding.y);
                        if (installButtonBackground != null) {
                            tvInstallButton
                                    .setBackgroundDrawable(installButtonBackground);
                        } else {
                            tvInstallButton
                                    .setBackgroundResource(R.drawable.btn_install_card);
                        }
                    }
                    break;
                default:
                    // Default do nothing
            }
            feedbackModule.applyTheme(incomingAdState);
        }
    }

    @Override
    protected void applyCPCRenderPolicy(final Ad incomingAd,
            final AdRenderPolicy policy, final String currencySymbol) {
        super.applyCPCRenderPolicy(incomingAd, policy, currencySymbol);
        // The policy must be a CPCAdRenderPolicy; any other type throws ClassCastException at this
        // cast.
        final AdRenderPolicy.CPCAdRenderPolicy cpcAdRenderPolicy = (AdRenderPolicy.CPCAdRenderPolicy) policy;

        // Padding and background are reset after the superclass has applied the policy, so the
        // card styling wins over the base styling.
        final Point padding = getInstallButtonPadding();
        tvLearnMore.setPadding(padding.x, padding.y, padding.x, padding.y);
        tvLearnMore.setBackgroundResource(R.drawable.btn_install_card);

        // The learn-more text color always comes from the CPC policy here, regardless of the theme
        // flags.
        tvLearnMore.setTextColor(cpcAdRenderPolicy.getLearnMoreTextColor());
    }

    @Override
    protected void applyCPIRenderPolicy(final Ad incomingAd,
            final AdRenderPolicy policy, final String currencySymbol) {
        super.applyCPIRenderPolicy(incomingAd, policy, currencySymbol);

        final Point padding = getInstallButtonPadding();
        tvInstallButton.setPadding(padding.x, padding.y, padding.x, padding.y);
        tvInstallButton.setBackgroundResource(R.drawable.btn_install_card);
    }

    @Override
    protected void setFonts(final Context ctx) {
        TextFontUtils.setFont(ctx, tvTitle, TextFontUtils.Font.ROBOTO_MEDIUM);
        TextFontUtils.setFont(ctx, tvSponsorName,
                TextFontUtils.Font.ROBOTO_REGULAR);
        TextFontUtils.setFont(ctx, tvSponsorText, TextFontUtils.Font.ROBOTO_BOLD);
        TextFontUtils.setFont(ctx, tvInstallButton,
                TextFontUtils.Font.ROBOTO_MEDIUM);
        TextFontUtils.setFont(ctx, tvDownloads, TextFontUtils.Font.ROBOTO_MEDIUM);
        TextFontUtils.setFont(ctx, tvCategory, TextFontUtils.Font.ROBOTO_LIGHT);
        TextFontUtils.setFont(ctx, tvAppName, TextFontUtils.Font.ROBOTO_MEDIUM);
    }

    @Override
    protected void updateAdView(final ViewState incomingAdState) {
        // A true result means the feedback module has rendered this state itself, so the base ad
        // rendering is skipped entirely.
        final boolean override = feedbackModule.updateAdView(incomingAdState);
        if (!override) {
            super.updateAdView(incomingAdState);
        }
    }

    @Override
    public void setInteractionListener(
            final InteractionListener interactionListener) {
        super.setInteractionListener(interactionListener);
        // The feedback module receives the same listener as the base view so that its interactions
        // reach the same handler.
        feedbackModule.setInteractionListener(interactionListener);

    }

    @Override
    protected String getDefaultLearnMoreText() {
        // The default learn-more label comes from the ymad_more string resource.
        return getContext().getString(R.string.ymad_more);
    }
}
