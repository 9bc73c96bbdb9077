/*
 * Drives the feedback controls of one ad view. In the normal ad it shows a hide icon. Tapping it
 * opens a popup in its own window with info and hide options, and for feedback states 2 and 3 a
 * feedback panel replaces the ad contents. The owner calls initializeElements once, then per
 * binding preUpdate, applyRenderPolicy, applyTheme and updateAdView; updateAdView records the ad,
 * theme and state that the other calls compare against. Popup choices reach the interaction and
 * feedback listeners through performUserAction. Matching event bus messages 0 and 1 re-run the
 * update chain, or for layout types 6 and 1 on id 0 animate the ad shrinking into the feedback
 * panel.
 */
package com.yahoo.mobile.client.share.android.ads.plugins;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdFeedbackPolicy;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitTheme;
import com.yahoo.mobile.client.share.android.ads.core.InteractionContext;
import com.yahoo.mobile.client.share.android.ads.core.internal.EventBus;
import com.yahoo.mobile.client.share.android.ads.core.internal.FeedbackEvent;
import com.yahoo.mobile.client.share.android.ads.core.util.StringUtil;
import com.yahoo.mobile.client.share.android.ads.ui.R;
import com.yahoo.mobile.client.share.android.ads.util.DisplayUtils;
import com.yahoo.mobile.client.share.android.ads.util.FullPageAdFontSize;
import com.yahoo.mobile.client.share.android.ads.views.AdView;

import java.net.URL;

/**
 * Helper class to do all the UI/user interaction manipulations and bindings
 * for the feedback control.
 */
public class AdFeedback implements View.OnClickListener, EventBus.EventListener {

    /**
     * Receives the hide choice after the interaction listener has been told, so the owner can
     * react to this instance being hidden.
     */
    public interface AdFeedbackListener {
        /**
         * Call back event when the hide option is tapped.
         */
        public void onFeedbackHide(AdFeedback adFeedback);
    }

    /**
     * Its right margin is widened or narrowed in showAdView so the ad text leaves room for the
     * hide icon when it is shown.
     */
    private View anchorViewLeft;
    private RelativeLayout rlFeedbackWrapper; //feedback view
    private ImageView ivHideIcon; //up or down icon
    private TextView tvFeedbackTitle; //feedback title
    private TextView tvFeedbackSubtitle; //feedback subtitle
    private ImageView ivFeedbackIcon; //feedback icon
    /**
     * Optional in the layout; every use checks it for null.
     */
    private View vBackground; //background shown behind the feedback view
    private AdView adView;
    private Context context;
    private WindowManager windowManager;

    private Ad currentAd;
    private AdUnitTheme currentTheme;
    private AdView.InteractionListener interactionListener;
    /**
     * Feedback state last applied by updateAdView; preUpdate, applyTheme and applyRenderPolicy
     * compare the incoming ad's state with this value to decide whether to redo work.
     */
    private int currentFeedbackState;
    private int layoutType;
    private AdView.ViewState currentAdViewState;
    private final AdFeedbackListener feedbackListener;

    /**
     * Created once and reused for every popup; showFeedbackPopup adds it to the window manager and
     * dismissFeedbackOverlay removes it again.
     */
    private ViewGroup feedbackOverlay = null;
    private View feedbackPopup = null;
    private ImageView feedbackPeak = null;
    private TextView tvFeedbackPolicy;
    private TextView tvFeedbackHide;
    private ImageView ivFeedbackPolicy;
    private ImageView ivFeedbackHide;
    /**
     * Stays -1 until the hide icon is first shown in state 1, then caches its measured width for
     * later margin calculations.
     */
    private int feedbackIconWidth = -1;

    /**
     * Both heights are measured on the first collapse and cached; zero means not measured yet, so
     * later collapses reuse the first values.
     */
    private int initialHeight = 0;
    private int collapsedHeight = 0;
    private RelativeLayout rlContentWrapper;
    /**
     * Built lazily on the first collapse and reused afterwards.
     */
    private Animation collapseAnimation = null;
    private Animation fadeAnimation = null;

    /**
     * Registers for event ids 0 and 1 on the shared EventBus, so onMessage can fire for this
     * instance from the moment it is constructed.
     */
    public AdFeedback(AdView adView, int layoutType, AdFeedbackListener feedbackListener) {
        this.adView = adView;
        this.layoutType = layoutType;
        this.feedbackListener = feedbackListener;
        context = adView.getContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        EventBus.getInstance().registerListener(0, this);
        EventBus.getInstance().registerListener(1, this);
    }

    /**
     * Must run before any update, click or font call, since they all dereference the views looked
     * up here by tag; rlFeedbackWrapper must exist because the title, subtitle and icon are
     * searched inside it.
     */
    public void initializeElements(AdView adView) {
        anchorViewLeft = adView.getFeedbackAnchorViewLeft();
        rlFeedbackWrapper = (RelativeLayout) adView.findViewWithTag("ads_rlFeedbackWrapper");
        ivHideIcon = (ImageView) adView.findViewWithTag("ads_ivAdFeedbackIcon");
        tvFeedbackTitle = (TextView) rlFeedbackWrapper.findViewWithTag("ads_tvFeedbackTitle");
        tvFeedbackSubtitle = (TextView) rlFeedbackWrapper.findViewWithTag("ads_tvFeedbackSubtitle");
        ivFeedbackIcon = (ImageView) rlFeedbackWrapper.findViewWithTag("ads_ivFeedbackMore");
        vBackground = adView.findViewWithTag("ads_vWBackground");

        // Also needs to preload their default drawables
        ivFeedbackIcon.setImageResource(R.drawable.ic_feedback);
        ivHideIcon.setImageResource(R.drawable.ic_down);

        // Only the hide icon is wired to this class's onClick, which is why onClick checks just
        // that view.
        ivHideIcon.setOnClickListener(this);

        rlContentWrapper = (RelativeLayout)adView.findViewWithTag("ads_rlContenWrapper");

        // Also assigns tvFeedbackPolicy and tvFeedbackHide, which applyRenderPolicy and
        // setFontSize use later.
        initFeedbackOverlay();
        setFonts();
    }

    /**
     * Layout types 6 and 7 get a medium title and regular subtitle; every other type uses the
     * light font for both.
     */
    private void setFonts() {
       switch (layoutType) {
           case 6:
           case 7:
               TextFontUtils.setFont(context, tvFeedbackTitle, TextFontUtils.Font.ROBOTO_MEDIUM);
               TextFontUtils.setFont(context, tvFeedbackSubtitle, TextFontUtils.Font.ROBOTO_REGULAR);
            break;
           default:
               TextFontUtils.setFont(context, tvFeedbackTitle, TextFontUtils.Font.ROBOTO_LIGHT);
               TextFontUtils.setFont(context, tvFeedbackSubtitle, TextFontUtils.Font.ROBOTO_LIGHT);
           break;
       }
    }


    /**
     * True when nothing is bound yet or the feedback state changed; for example a current state of
     * 1 and incoming 1 gives false, while incoming 2 gives true.
     */
    public boolean preUpdate(AdView.ViewState adViewState,
            AdView.InteractionListener interactionListener) {
        // Check if updated feedback state is different from current,
        // return true if need update the feedback view.
        boolean needsUpdate;
        if (currentAd == null) {
            needsUpdate = true;
        } else {
            int incomingFeedbackState = adViewState.getAd().getFeedbackState();
            if (currentFeedbackState != incomingFeedbackState) {
                needsUpdate = true;
            } else {
                needsUpdate = false;
            }
        }
        return needsUpdate;
    }

    /**
     * Skips when the theme object is the same and the state is unchanged. A state change forces
     * the update even with the same theme. A null theme always skips, because the 2/3 branch reads
     * its flags and colors.
     */
    public void applyTheme(AdView.ViewState adViewState) {

        AdUnitTheme incomingTheme = adViewState.getTheme();
        boolean skipThemeUpdate = false;
        if (currentTheme == incomingTheme) {
            skipThemeUpdate = true;
        }

        if (currentFeedbackState != adViewState.getAd().getFeedbackState()) {
            skipThemeUpdate = false;
        }

        // Checked last so it overrides the state-change reset above.
        if (incomingTheme == null) {
            skipThemeUpdate = true;
        }

        if (!skipThemeUpdate) {

            switch (adViewState.getAd().getFeedbackState()) {
                case 1:
                    loadAdHideIcon(adViewState, incomingTheme);
                    break;
                case 2:
                case 3:
                    loadAdFeedbackIcon(adViewState, incomingTheme);

                    // Each color is applied only when its flag bit is set; otherwise the text
                    // keeps its earlier color, such as the policy color set by applyRenderPolicy,
                    // which forceUpdate runs first.
                    long incomingFlags = incomingTheme.getFlags();
                    if ((incomingFlags & 0x2L) != 0) {
                        tvFeedbackTitle.setTextColor(incomingTheme.getHeadlineColor());
                    }
                    if ((incomingFlags & 0x20L) != 0) {
                        tvFeedbackSubtitle.setTextColor(incomingTheme.getSponsorColor());
                    }
                    break;
            }
        }
    }

    /**
     * Optimized for applying frequent changing content, like content vs. feedback ad.
     */
    public void applyRenderPolicy(AdView.ViewState incomingAdViewState) {
        // Redoes texts only when the feedback state changed, or when the theme changed to null. A
        // missing policy or disabled feedback always skips, since afp is dereferenced below.
        Ad incomingAd = incomingAdViewState.getAd();
        AdUnitTheme incomingTheme = incomingAdViewState.getTheme();

        boolean skipThemeUpdate = false;
        if (incomingAd.getFeedbackState() == currentFeedbackState) {
            skipThemeUpdate = true;
        }

        // Example: state unchanged but the theme went from non-null to null still applies the
        // texts.
        if ((currentTheme != incomingTheme) && (incomingTheme == null)) {
            skipThemeUpdate = false;
        }

        AdFeedbackPolicy afp = incomingAd.getFeedbackPolicy();

        if (afp == null) {
            skipThemeUpdate = true;
        }

        if (!incomingAd.isFeedbackEnabled()) {
            skipThemeUpdate = true;
        }

        if (!skipThemeUpdate) {
            // Locale text such as "en_US" picks the server-provided strings; an empty result falls
            // back to the bundled resource string.
            String locale = context.getResources().getConfiguration().locale.toString();
            switch (incomingAd.getFeedbackState()) {
                // State 1 fills the popup option labels and resets the down icon without a tint.
                case 1: {

                    String infoText = afp.getFeedbackInfoText(locale);
                    if (!StringUtil.isEmpty(infoText)) {
                        tvFeedbackPolicy.setText(infoText);
                    } else {
                        tvFeedbackPolicy.setText(R.string.ymad_feedback_info);
                    }

                    String hideText = afp.getHideText(locale);
                    if (!StringUtil.isEmpty(hideText)) {
                        tvFeedbackHide.setText(hideText);
                    } else {
                        tvFeedbackHide.setText(R.string.ymad_feedback_hide);
                    }

                    // Clearing the filter drops any theme tint that loadAdHideIcon may have
                    // applied.
                    Drawable downIcon = context.getResources().getDrawable(R.drawable.ic_down);
                    downIcon.setColorFilter(null);
                    ivHideIcon.setImageDrawable(downIcon);

                    break;
                }
                // State 2 fills the feedback panel with the hidden texts and the policy's colors.
                case 2: {

                    String policyText = afp.getHiddenText(locale);
                    if (!StringUtil.isEmpty(policyText)) {
                        tvFeedbackTitle.setText(policyText);
                    } else {
                        tvFeedbackTitle.setText(R.string.ymad_feedback_hidden_text);
                    }
                    tvFeedbackTitle.setTextColor(afp.getHiddenTextColor());

                    String policySubtext = afp.getHiddenSubtext(locale);
                    if (!StringUtil.isEmpty(policySubtext)) {
                        tvFeedbackSubtitle.setText(policySubtext);
                    } else {
                        tvFeedbackSubtitle.setText(R.string.ymad_feedback_hidden_subtext);
                    }
                    tvFeedbackSubtitle.setTextColor(afp.getHiddenSubtextColor());

                    Drawable feedbackIcon = context.getResources().getDrawable(R.drawable.ic_feedback);
                    feedbackIcon.setColorFilter(null);
                    ivFeedbackIcon.setImageDrawable(feedbackIcon);

                    break;
                }
                // State 3 uses the submitted texts and colors instead of the hidden ones.
                case 3: {

                    String policyText = afp.getSubmittedText(locale);
                    if (!StringUtil.isEmpty(policyText)) {
                        tvFeedbackTitle.setText(policyText);
                    } else {
                        tvFeedbackTitle.setText(R.string.ymad_feedback_submitted_text);
                    }
                    tvFeedbackTitle.setTextColor(afp.getSubmittedTextColor());

                    String policySubtext = afp.getSubmittedSubtext(locale);
                    if (!StringUtil.isEmpty(policySubtext)) {
                        tvFeedbackSubtitle.setText(policySubtext);
                    } else {
                        tvFeedbackSubtitle.setText(R.string.ymad_feedback_submitted_subtext);
                    }
                    tvFeedbackSubtitle.setTextColor(afp.getSubmittedSubtextColor());

                    Drawable feedbackIcon = context.getResources().getDrawable(R.drawable.ic_feedback);
                    feedbackIcon.setColorFilter(null);
                    ivFeedbackIcon.setImageDrawable(feedbackIcon);

                    break;
                }
            }
        }
    }

    /**
     * @return true if new ad feedback view is shown
     */
    public boolean updateAdView(AdView.ViewState adViewState) {
        boolean needsRefresh = false;

        // Stores the state that later calls compare against. It must run after applyRenderPolicy
        // and applyTheme in a cycle, or they would see the new state as already applied and skip.
        currentAd = adViewState.getAd();
        currentTheme = adViewState.getTheme();
        currentAdViewState = adViewState;
        currentFeedbackState = adViewState.getAd().getFeedbackState();

        // With feedback disabled the plain ad is shown with the hide icon removed, whatever the
        // stored state.
        if (!currentAd.isFeedbackEnabled()) {
            showAdView(0);
        } else {
            int state = currentAd.getFeedbackState();
            // States outside 0 to 3 change no views and return false.
            switch (state) {
                case 0:
                case 1:
                    // show ad normally
                    showAdView(state);
                    break;
                case 2:
                case 3:
                    // show feedback view
                    showFeedbackView(state);
                    needsRefresh = true;
                    break;
            }
        }

        return needsRefresh;

    }

    /**
     * Handle view click.
     */
    @Override
    public void onClick(View v) {
        // The popup opens only in state 1 with feedback enabled; other states ignore the tap.
        if (v == ivHideIcon) { //original hide icon
            if (currentAd.isFeedbackEnabled()) {
                switch (currentAd.getFeedbackState()) {
                    case 1:
                        showFeedbackPopup(v);
                        break;
                }
            }
        }
    }

    /**
     * Restores the ad contents and hides the feedback panel. Icon visibility and margin change
     * only when the visibility actually flips, so repeated calls leave the layout params alone.
     */
    private void showAdView(int state) {
        adView.showAdContents(true);

        rlFeedbackWrapper.setVisibility(View.GONE);
        if (vBackground != null) {
            vBackground.setVisibility(View.GONE);
        }

        switch (state) {
            case 0:
                // hide the down icon
                if (ivHideIcon.getVisibility() == View.VISIBLE) {

                    ivHideIcon.setVisibility(View.GONE);

                    // Without the icon, the anchor keeps just the base right padding.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)anchorViewLeft.getLayoutParams();
                    lp.rightMargin = (int)context.getResources().getDimension(R.dimen.stream_ad_padding_right);
                    anchorViewLeft.setLayoutParams(lp);
                }
                break;

            case 1:
                if (ivHideIcon.getVisibility() != View.VISIBLE) {
                    ivHideIcon.setVisibility(View.VISIBLE);

                    // Resize the right margin, such the tvTitle and tvSummary will be in good positions.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)anchorViewLeft.getLayoutParams();
                    if (feedbackIconWidth <= 0) {
                        // Measures with unspecified size so the icon reports its natural width,
                        // since it may not have been laid out yet.
                        ivHideIcon.measure(View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));
                        feedbackIconWidth = ivHideIcon.getMeasuredWidth();
                    }
                    // Leaves room for the icon plus spacing; for example a 48 px icon, 8 px left
                    // margin and 16 px padding give a 72 px right margin.
                    lp.rightMargin = (int)(feedbackIconWidth + context.getResources().getDimension(R.dimen.ad_hide_icon_margin_left) +
                            context.getResources().getDimension(R.dimen.stream_ad_padding_right));
                    anchorViewLeft.setLayoutParams(lp);
                }
                break;

            default:
        }
    }

    /**
     * Hides the ad contents in favor of the feedback panel; state 3 also hides the feedback icon,
     * while state 2 shows it.
     */
    private void showFeedbackView(int state) {
        adView.showAdContents(false);

        // Show feedback view, and show feedback overlay when clicking on the icon

        // Make sure the rlFeedbackWrapper is in VISIBLE state.
        rlFeedbackWrapper.setVisibility(View.VISIBLE);
        if (vBackground != null) {
            vBackground.setVisibility(View.VISIBLE);
        }

        switch (state) {
            case 3:
                ivFeedbackIcon.setVisibility(View.GONE);
                break;
            case 2:
                ivFeedbackIcon.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * A server icon URL in the feedback policy wins and is fetched through the ad view with type
     * 3. Otherwise the bundled down icon is used, tinted with the theme filter only when flag bit
     * 0x2000 is set.
     */
    private void loadAdHideIcon(final AdView.ViewState adViewState, final AdUnitTheme theme) {
        URL hideIcon = null;

        Ad ad = adViewState.getAd();
        if (ad != null) {
            AdFeedbackPolicy adfbp = ad.getFeedbackPolicy();
            if (adfbp != null) {
                if (adfbp.getFeedbackIcon() != null && adfbp.getFeedbackIcon().getURL()!=null) {
                    hideIcon = adfbp.getFeedbackIcon().getURL();
                }
            }
        }

        if (hideIcon != null) { // override by server icon
            adView.triggerImageFetch(adViewState, ivHideIcon, hideIcon, 3);
        } else { // Nothing received from server
            if (theme != null && (theme.getFlags() & 0x2000L) != 0) {
                Drawable downIcon = context.getResources().getDrawable(R.drawable.ic_down);
                downIcon.setColorFilter(theme.getAdIconColorFilter(), PorterDuff.Mode.SRC_ATOP);
                ivHideIcon.setImageDrawable(downIcon);
            } else {
                Drawable downIcon = context.getResources().getDrawable(R.drawable.ic_down);
                downIcon.setColorFilter(null);
                ivHideIcon.setImageDrawable(downIcon);
            }
        }
    }

    /**
     * Same choice as loadAdHideIcon for the feedback panel icon, fetched with type 4.
     */
    private void loadAdFeedbackIcon(final AdView.ViewState adViewState, final AdUnitTheme theme) {
        URL feedbackIcon = null;

        Ad ad = adViewState.getAd();
        if (ad != null) {
            AdFeedbackPolicy adfbp = ad.getFeedbackPolicy();
            if (adfbp != null) {
                if (adfbp.getFeedbackIcon() != null && adfbp.getFeedbackIcon().getURL()!=null) {
                    feedbackIcon = adfbp.getFeedbackIcon().getURL();
                }
            }
        }

        if (feedbackIcon != null) { // override by server icon
            adView.triggerImageFetch(adViewState, ivFeedbackIcon, feedbackIcon, 4);
        } else {
            if (theme != null && (theme.getFlags() & 0x2000L) != 0) {
                Drawable feedbackView = context.getResources().getDrawable(R.drawable.ic_feedback);
                feedbackView.setColorFilter(theme.getAdIconColorFilter(), PorterDuff.Mode.SRC_ATOP);
                ivFeedbackIcon.setImageDrawable(feedbackView);
            } else {
                Drawable feedbackView = context.getResources().getDrawable(R.drawable.ic_feedback);
                feedbackView.setColorFilter(null);
                ivFeedbackIcon.setImageDrawable(feedbackView);
            }
        }
    }

    /**
     * Stamps the action with elapsed realtime and the hit region. The interaction listener must
     * already be set through setInteractionListener, and for hide it is told before the feedback
     * listener.
     */
    protected void performUserAction(int action, int hitRegion) {
        InteractionContext ictx = new InteractionContext(SystemClock.elapsedRealtime(), hitRegion);

        switch(action) {
            case 0: // hide
                interactionListener.onHideIconClicked(adView, ictx);
                feedbackListener.onFeedbackHide(this);
                break;
            case 1: // info
                interactionListener.onFeedbackInfoClicked(adView, ictx);
                break;
        }
    }

    /**
     * Creates the overlay and popup only once, but re-reads the popup's label and icon views on
     * every call.
     */
    private void initFeedbackOverlay() {
        if (feedbackOverlay == null) {
            feedbackOverlay = new RelativeLayout(context) {
                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    boolean handled = false;
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        handled = true;
                        dismissFeedbackOverlay();
                    }
                    return handled;
                }
            };
            // Tapping the dimmed overlay outside the popup closes it.
            feedbackOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissFeedbackOverlay();
                }
            });
        }
        if (feedbackPopup == null) {
            feedbackPopup = View.inflate(context, R.layout.feedback_popup, null);
            feedbackPeak = (ImageView) feedbackPopup.findViewById(R.id.ivFeedbackPeak);
            View llFeedbackPolicy = feedbackPopup.findViewWithTag("ads_llFeedbackPolicy");
            // Each option closes the popup first, then reports its action with hit region 7.
            llFeedbackPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissFeedbackOverlay();
                    performUserAction(1, 7);
                }
            });
            View llFeedbackHide = feedbackPopup.findViewWithTag("ads_llFeedbackHide");
            llFeedbackHide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissFeedbackOverlay();
                    performUserAction(0, 7);
                }
            });
        }
        tvFeedbackPolicy = (TextView) feedbackPopup.findViewWithTag("ads_tvFeedbackPolicy");
        ivFeedbackPolicy = (ImageView) feedbackPopup.findViewWithTag("ads_ivFeedbackPolicy");
        tvFeedbackHide = (TextView) feedbackPopup.findViewWithTag("ads_tvFeedbackHide");
        ivFeedbackHide = (ImageView) feedbackPopup.findViewWithTag("ads_ivFeedbackHide");

        // Popup labels change font only for layout types 6 and 7.
        if (layoutType == 6 ||
                layoutType == 7) {
            TextFontUtils.setFont(context, tvFeedbackPolicy, TextFontUtils.Font.ROBOTO_REGULAR);
            TextFontUtils.setFont(context, tvFeedbackHide, TextFontUtils.Font.ROBOTO_REGULAR);
        }

        ivFeedbackHide.setImageResource(R.drawable.ic_hide);
        ivFeedbackPolicy.setImageResource(R.drawable.ic_info_popup);
    }

    /**
     * Emptying the overlay detaches the popup so the next showFeedbackPopup can add it again, then
     * the overlay window is removed.
     */
    protected void dismissFeedbackOverlay() {
        feedbackOverlay.removeAllViews();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.removeView(feedbackOverlay);
    }

    /**
     * The ad view's context must be an Activity, since its window flags are read here to match
     * fullscreen mode.
     */
    private void showFeedbackPopup(View v) {
        boolean hasTitle = true;
        int layoutFlags = ((Activity)context).getWindow().getAttributes().flags;
        if ((layoutFlags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            hasTitle = false;
        }
        int[] loc = new int[]{0, 0};
        v.getLocationOnScreen(loc);
        int x, y = loc[1];
        // Offsets are in dp and converted to pixels below; for example type 6 puts the peak 12 dp
        // from the right edge, and unlisted types use 0.
        switch (layoutType) {
            case 5:
                x = 9;//the offset of the peak to the right side
                break;
            case 6:
                x = 12;//the offset of the peak to the right side
                break;
            case 7:
                x = 8;//the offset of the peak to the right side
                break;
            case 1:
                x = 19;
                break;
            default:
                x = 0;
                break;
        }
        x = DisplayUtils.toPixels(context, x);
        RelativeLayout.LayoutParams peakLP = (RelativeLayout.LayoutParams) feedbackPeak.getLayoutParams();
        peakLP.rightMargin = x;
        feedbackPeak.setLayoutParams(peakLP);

        // Places the popup just below the icon. Example: icon at screen y 500 with top padding 10
        // and height 40 gives 530, then minus a 50 px status bar when not fullscreen gives 480 in
        // overlay coordinates.
        y = y - v.getPaddingTop() + v.getHeight();
        if (hasTitle) {
            y = y - DisplayUtils.getStatusBarHeightPixels(context);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = y;
        int margin = DisplayUtils.toPixels(context, 10);
        lp.rightMargin = margin;
        lp.leftMargin = margin;
        if (feedbackOverlay != null) {
            // A view can have only one parent, so the popup is detached before being re-added.
            ViewParent fpParent = feedbackPopup.getParent();
            if (fpParent instanceof ViewGroup) {
                ViewGroup fpParentView = (ViewGroup) fpParent;
                fpParentView.removeView(feedbackPopup);
            }
            feedbackOverlay.addView(feedbackPopup, lp);
        }
        // Translucent window dimming what lies behind it by half, with dialog animations; the
        // fullscreen flag mirrors the activity so the overlay matches its status bar mode.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.format = PixelFormat.TRANSLUCENT;
        wlp.dimAmount = 0.5f;
        wlp.windowAnimations = android.R.style.Animation_Dialog;
        wlp.flags = wlp.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        if (!hasTitle) {
            wlp.flags = wlp.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        // remove the view from other feedback view
        ViewParent foParent = feedbackOverlay.getParent();
        if (foParent instanceof ViewGroup) {
            ViewGroup foParentView = (ViewGroup) foParent;
            foParentView.removeView(feedbackOverlay);
        }
        windowManager.addView(feedbackOverlay, wlp);
    }

    @Override
    public void onMessage(int id, Object sender, EventBus.Event event) {
        // Acts only for the bound ad instance with feedback enabled and a non-empty domain equal
        // to the ad's domain. The event is cast to FeedbackEvent, so ids 0 and 1 must carry that
        // type.
        if (currentAd != null) {
            FeedbackEvent fEvent = (FeedbackEvent) event;
            // Handle the message only if the ad is valid and have feedback enabled.
            if (!StringUtil.isEmpty(fEvent.domain) &&
                    (currentAd == fEvent.ad) &&
                    currentAd.isFeedbackEnabled() &&
                    (currentAd.getAdDomain().equals(fEvent.domain))) {

                switch (id) {
                    // For id 0, layout types 6 and 1 animate the change; other types just rebind
                    // and redraw.
                    case 0:
                        if ((layoutType == 6) ||
                                (layoutType == 1)) {
                            collapse();
                        } else {
                            forceUpdate();
                            adView.invalidate();
                        }
                        break;
                    case 1:
                        forceUpdate();
                        adView.invalidate();
                        break;
                }
            }
        }
    }

    /**
     * Runs the binding chain on the stored view state; updateAdView goes last so the first two
     * still see the old state and apply the change.
     */
    private void forceUpdate() {
        applyRenderPolicy(currentAdViewState);
        applyTheme(currentAdViewState);
        updateAdView(currentAdViewState);
    }

    /**
     * Records the full height before forceUpdate swaps in the feedback panel, so the animation
     * starts from the ad's laid-out size.
     */
    private void collapse() {
        if (initialHeight <= 0) {
            initialHeight = adView.getHeight();
        }
        forceUpdate();
        int adWidth = adView.getWidth();
        // Measures the ad with only the feedback panel visible at the current exact width to get
        // the target height; the visibilities are reset below before animating.
        if (collapsedHeight <= 0) {
            rlFeedbackWrapper.setVisibility(View.VISIBLE);
            rlContentWrapper.setVisibility(View.GONE);

            adView.measure(View.MeasureSpec.makeMeasureSpec(adWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(initialHeight, View.MeasureSpec.UNSPECIFIED));
            collapsedHeight = adView.getMeasuredHeight();
        }

        if (collapseAnimation == null) {
            // Shrinks the height linearly; for example 600 to 200 px is 400 px halfway. At the end
            // it returns to wrap-content so later content can size the view.
            collapseAnimation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if (interpolatedTime == 1) {
                        adView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        adView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        adView.requestLayout();
                    } else {
                        adView.getLayoutParams().height = initialHeight - (int)((initialHeight - collapsedHeight) * interpolatedTime);
                        adView.requestLayout();
                    }
                }
            };
            collapseAnimation.setDuration(400);
        }

        if (fadeAnimation == null) {
            // Cross-fades content out and the panel in; at the end the content is hidden and both
            // alphas reset to 1 for later reuse.
            fadeAnimation = new Animation() {

                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if (interpolatedTime == 1) {
                        rlContentWrapper.setVisibility(View.GONE);
                        rlFeedbackWrapper.setVisibility(View.VISIBLE);
                        rlContentWrapper.setAlpha(1);
                        rlFeedbackWrapper.setAlpha(1);
                    } else {
                        rlFeedbackWrapper.setAlpha(interpolatedTime);
                        rlContentWrapper.setAlpha(1 - interpolatedTime);
                    }
                }
            };
            fadeAnimation.setDuration(200);
        }

        // Both wrappers start visible, with content opaque and panel transparent. The set starts
        // both animations together, so the fade ends at 200 ms and the collapse at 400 ms.
        rlContentWrapper.setAlpha(1);
        rlFeedbackWrapper.setAlpha(0);
        rlContentWrapper.setVisibility(View.VISIBLE);
        rlFeedbackWrapper.setVisibility(View.VISIBLE);
        AnimationSet aSet = new AnimationSet(false);
        aSet.addAnimation(collapseAnimation);
        aSet.addAnimation(fadeAnimation);
        adView.startAnimation(aSet);
    }


    /**
     * Priority this listener reports to the EventBus.
     */
    @Override
    public int getPriority() {
        return 10;
    }

    /**
     * Required before any popup option is tapped, because performUserAction calls it without a
     * check.
     */
    public void setInteractionListener(AdView.InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * Sizes are in pixels; popup labels use 87.5 percent of the body size, truncated, so a 32 px
     * body gives 28 px.
     */
    public void setFontSize(FullPageAdFontSize fontSize) {
        tvFeedbackTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.headerFontSize);
        tvFeedbackSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.bodyFontSize);
        tvFeedbackPolicy.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(fontSize.bodyFontSize * .875));
        tvFeedbackHide.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(fontSize.bodyFontSize * .875));
    }
}
