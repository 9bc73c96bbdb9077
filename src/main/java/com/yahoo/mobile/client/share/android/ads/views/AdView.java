/*
 * Renders one ad inside a FrameLayout. Child views found by tag at inflate time are filled from an
 * Ad, coloured first by the ad's render policy and then by an AdUnitTheme, and sized from the
 * media's aspect ratio. update() runs preUpdate, applyRenderPolicy, applyTheme, updateAdView and
 * postUpdate in that order, and only afterwards stores the new ad and theme, so every step
 * compares the incoming state with the previously bound one through getAd() and getTheme(). Clicks
 * become an action plus a hit region sent to an InteractionListener. Images load through a static
 * Handler, and video media is handed to a lazily created VideoAdController that also reacts to
 * application-wide activity lifecycle callbacks registered at inflate time.
 */
package com.yahoo.mobile.client.share.android.ads.views;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.android.fonts.TextFontUtils.Font;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdFeedbackPolicy;
import com.yahoo.mobile.client.share.android.ads.core.AdImage;
import com.yahoo.mobile.client.share.android.ads.core.AdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitTheme;
import com.yahoo.mobile.client.share.android.ads.core.InteractionContext;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdUnit;
import com.yahoo.mobile.client.share.android.ads.core.util.StringUtil;
import com.yahoo.mobile.client.share.android.ads.internal.VideoAdController;
import com.yahoo.mobile.client.share.android.ads.internal.YMAdVideoStateManager;
import com.yahoo.mobile.client.share.android.ads.plugins.AdFeedback;
import com.yahoo.mobile.client.share.android.ads.ui.R;
import com.yahoo.mobile.client.share.android.ads.util.DisplayUtils;
import com.yahoo.mobile.client.share.android.ads.util.FullPageAdFontSize;
import com.yahoo.mobile.client.share.android.ads.util.YMAdAspectRatioImageView;

import java.net.URL;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

/**
 * Represents a single AdView. On calling {@link #update(ViewState, InteractionListener) update()} an {@link AdView}
 * binds the {@link Ad} and theme of the given {@link ViewState} and updates itself.
 */
public abstract class AdView extends FrameLayout implements Application.ActivityLifecycleCallbacks,
                                                            View.OnClickListener,
                                                            AdFeedback.AdFeedbackListener {

    /**
     * Input to update(). Whenever the ad or the theme differs from what is bound, the ad is
     * dereferenced by the render policy, theme and view steps, so it must be non-null in that
     * case.
     */
    public interface ViewState {
        Ad getAd();
        AdUnitTheme getTheme();
        YMAdVideoStateManager getVideoStateManager();
    }

    // Ad content views
    protected FrameLayout assetContainer;
    protected ViewGroup rlContentWrapper;
    protected ViewGroup rlCPCWrapper;
    protected ViewGroup rlCPIWrapper;
    protected TextView tvTitle;
    protected TextView tvSponsorText;
    protected TextView tvSponsorName;
    protected ImageView ivAdIcon;
    protected TextView tvSummary;
    protected TextView tvLearnMore;
    protected ImageView ivAppIcon;
    protected TextView tvInstallButton;
    protected TextView tvDownloads;
    protected TextView tvAppName;
    protected ImageView ivAdImage;
    protected TextView tvCategory;
    protected VectorRatingBar ratingBar;
    protected ImageView ivVideoPlay;
    /**
     * x is the horizontal and y the vertical padding of the install button, used on both sides of
     * each axis. Starts at DisplayUtils.toPixels of 10 and 8.
     */
    protected Point installButtonPadding;
    /**
     * The bound theme and ad, assigned only at the end of update(). They therefore still hold the
     * previous binding while the update steps run.
     */
    protected AdUnitTheme theme;
    protected Ad ad;
    /**
     * Optional; each notify method checks it for null before calling it.
     */
    protected InteractionListener interactionListener;

    /**
     * Null until loadMedia first meets video media. It is then kept and reused for later ads bound
     * to this view.
     */
    protected VideoAdController videoAdController;
    /**
     * Media height-to-width factor set by updateMediaAspectRatio and multiplied by the available
     * width in onMeasure; 0 when an image has no usable size.
     */
    private float aspectRatio;

    /**
     * Prevents a second registration of the lifecycle callbacks. Cleared when the owning activity
     * is destroyed or stops while finishing.
     */
    private boolean activityLifecycleCallbackRegistered = false;

    /**
     * Maps a child's tag to the hit region reported on a whole-view click. Several tags share
     * region 5, and any tag not listed falls back to region 0 in getRegionOfChild.
     */
    private static final Map<String, Integer> REGION_LOOKUP = new HashMap<String, Integer>(10);

    static {
        REGION_LOOKUP.put("ads_tvLearnMore", 1);
        REGION_LOOKUP.put("ads_tvInstallButton", 2);
        REGION_LOOKUP.put("ads_ivAdIcon", 3);
        REGION_LOOKUP.put("ads_flAssetContainer", 4);
        REGION_LOOKUP.put("ads_ivAppIcon", 5);
        REGION_LOOKUP.put("ads_tvAppName", 5);
        REGION_LOOKUP.put("ads_tvDownloads", 5);
        REGION_LOOKUP.put("ads_ivRatingBar", 5);
        REGION_LOOKUP.put("ads_tvCategory", 5);
    }

    /**
     * Gap in pixels between the left edges of the learn-more and sponsor-name views. -1 means not
     * measured yet, which makes onLayout measure it.
     */
    private int sponsorPixelDistance = -1;
    /**
     * Cached asset height in pixels. A value of -1 or 0 makes the next onMeasure recompute width
     * and height; showAdImage, showVideoPrePlay and configuration changes reset it to -1.
     */
    protected int adAssetHeight = -1;
    protected int adAssetWidth = -1;
    /**
     * Extra space, in the units DisplayUtils.toPixels converts, that the sponsor name must leave
     * before learn more is hidden.
     */
    private static int SPONSOR_NAME_BUFFER = 6;

    // Constructors
    protected AdView(Context context, AttributeSet attrs) {
        // Subclasses are inflated from XML through this constructor; the child views are not
        // available until onFinishInflate.
        super(context, attrs);
        // Default install button padding
        installButtonPadding = new Point(DisplayUtils.toPixels(context, 10), DisplayUtils.toPixels(context, 8));
    }

    /**
     * For ads of interaction type 1 this measures how much room the sponsor name has before the
     * learn-more view. It does so on the first layout and on any layout where the bounds changed,
     * then hides learn more if the current sponsor text would run into it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Ad ad = getAd();
        if (ad != null && ad.getInteractionType() == 1) {
            if (sponsorPixelDistance < 0 || changed) {
                // Example: learn more at left 300 px and sponsor name at left 100 px give a
                // distance of 200 px.
                sponsorPixelDistance = tvLearnMore.getLeft() - tvSponsorName.getLeft();

                String sponsorString = tvSponsorName.getText().toString();
                // Uses the text already set on the view, so updateAdView must have set the sponsor
                // name before this layout pass for the check to match the bound ad.
                adjustLearnMorePositionForSponsorName(sponsorString);
            }
        }
    }

    /**
     * Changes visibility only when it differs, to avoid needless invalidation when called often.
     */
    protected void updateLearnMoreVisibility(int visibility, Ad ad) {
        if (tvLearnMore.getVisibility() != visibility) {
            tvLearnMore.setVisibility(visibility);
        }
    }

    /**
     * Sizes the media area before measuring children. The asset container is used when present,
     * otherwise the ad image. Its layout params must be RelativeLayout params, so the view must
     * sit inside a RelativeLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
        View v = null;
        if(assetContainer != null){
            v = assetContainer;
        }else{
            v = ivAdImage;
        }
        if (v != null) {
            // Recomputes only while no positive height is cached. With an aspect ratio of 0 the
            // height stays 0, so this block runs again on every measure pass.
            if (adAssetHeight <= 0) {
                Ad ad = getAd();

                final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();

                // Available width is the measured width minus this view's padding, the child's
                // margins and the child's own padding.
                int imageWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()
                        - lp.leftMargin - lp.rightMargin - v.getPaddingLeft() - v.getPaddingRight();

                lp.width = imageWidth;                
                // Example: 1080 px spec, 16 px margins on each side and no padding give 1048 px;
                // at ratio 0.5625 the height is (int) 589.5 = 589 px.
                adAssetHeight = (int) (imageWidth * aspectRatio);  
                lp.height = adAssetHeight;
                adAssetWidth = imageWidth;

            } 
            // Applied on every pass so the image keeps its proportions inside the computed box.
            ivAdImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Called after the layout params are changed so that children are measured with the new
        // media size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up only once inflation is complete, because findViewWithTag needs the
        // inflated children.
        initializeElements();
    }

    /**
     * One time initialize behaviors shared by all subclasses
     */
    protected void initializeElements() {

        // Each lookup uses the tag set in the layout. A missing view yields null; ivAdIcon,
        // tvLearnMore and tvInstallButton are used right below, while tvSummary, ratingBar,
        // assetContainer and rlContentWrapper are null-checked elsewhere.
        rlContentWrapper = (RelativeLayout) findViewWithTag("ads_rlContenWrapper");
        rlCPCWrapper = (RelativeLayout) findViewWithTag("ads_rlCPCWrapper");
        rlCPIWrapper = (RelativeLayout) findViewWithTag("ads_rlCPIWrapper");
        tvTitle = (TextView) findViewWithTag("ads_tvTitle");
        tvSponsorText = (TextView) findViewWithTag("ads_tvSponsorText");
        tvSponsorName = (TextView) findViewWithTag("ads_tvSponsorName");
        ivAdIcon = (ImageView) findViewWithTag("ads_ivAdIcon");
        tvSummary = (TextView) findViewWithTag("ads_tvSummary");
        tvLearnMore = (TextView) findViewWithTag("ads_tvLearnMore");
        ivAppIcon = (ImageView) findViewWithTag("ads_ivAppIcon");
        tvInstallButton = (TextView) findViewWithTag("ads_tvInstallButton");
        tvDownloads = (TextView) findViewWithTag("ads_tvDownloads");
        tvAppName = (TextView) findViewWithTag("ads_tvAppName");
        ivAdImage = (ImageView) findViewWithTag("ads_ivAdImage");
        tvCategory = (TextView) findViewWithTag("ads_tvCategory");
        ratingBar = (VectorRatingBar) findViewWithTag("ads_ivRatingBar");
        assetContainer = (FrameLayout) findViewWithTag("ads_flAssetContainer");
        ivVideoPlay = (ImageView) findViewWithTag("ads_ivVideoPlay");

        // initialize default images
        ivAdIcon.setImageResource(R.drawable.ic_sponsored);

        // setup default install button background and padding
        Point padding = getInstallButtonPadding();
        // Goes through getInstallButtonPadding so that a subclass override of the padding is
        // honoured here and in applyTheme.
        tvInstallButton.setPadding(padding.x, padding.y, padding.x, padding.y);
        setBackgroundForInstallButton(R.drawable.btn_install_stream);

        // Clicks anywhere on the view reach onClick with v == this, which then resolves the
        // touched child region.
        setOnClickListener(this);

        //set OnClick listeners
        ivAdIcon.setOnClickListener(this);
        tvLearnMore.setOnClickListener(this);
        tvInstallButton.setOnClickListener(this);

        // Runs once per inflation. Subclasses can override setFonts to use other typefaces.
        setFonts(getContext());

        // Casts the context to Activity, so this view must be inflated with an Activity context.
        configureActivityLifecycleHooks();
    }

    // -------------------------------------
    // convenience methods for extensions
    // -------------------------------------


    public void update(final ViewState adViewState, InteractionListener interactionListener) {
        // A null state leaves both the bound ad and the bound theme unchanged.
        if (adViewState == null) {
            return;
        }

        // preUpdate replaces the listener even when it returns false, so a rebind with the same ad
        // and theme still picks up a new listener.
        boolean shouldUpdate = preUpdate(adViewState, interactionListener);
        if (shouldUpdate) {
            // Order matters. The render policy resets colours first, then the theme overrides
            // them, then content is filled in. Each of these steps relies on getAd() and
            // getTheme() still returning the old binding, which the assignments below replace.
            applyRenderPolicy(adViewState);
            applyTheme(adViewState);
            updateAdView(adViewState);
            postUpdate();
        }

        // Update local copy reference to things bound to the view.
        ad = adViewState.getAd();
        theme = adViewState.getTheme();
    }

    /**
     * Registers with the Application, so callbacks arrive for every activity in the app; each
     * handler filters on this view's context.
     */
    protected void configureActivityLifecycleHooks() {
        if (!activityLifecycleCallbackRegistered) {
            activityLifecycleCallbackRegistered = true;
            Context context = getContext();
            Activity activitiy = (Activity) context;
            Application app = activitiy.getApplication();
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Compares by identity, not equals. Example: rebinding the same ad instance with the same
     * theme returns false and nothing is redrawn, while a new ad object with equal content returns
     * true.
     */
    protected boolean preUpdate(ViewState adViewState, InteractionListener interactionListener) {

        Ad currentAd = getAd();
        Ad incomingAd = adViewState.getAd();

        AdUnitTheme currentTheme = getTheme();
        AdUnitTheme incomingTheme = adViewState.getTheme();

        setInteractionListener(interactionListener);
        // Update is needed when either the ad or the theme changed
        return !(currentAd == incomingAd && currentTheme == incomingTheme);
    }

    /**
     * The policy must be a CPCAdRenderPolicy; this is called for interaction type 1. Learn-more
     * text is chosen in order: the video post-play string when the media type is 1, then the
     * policy's text for the locale, then the built-in resource.
     */
    protected void applyCPCRenderPolicy(Ad incomingAd, AdRenderPolicy policy, String locale) {

        AdRenderPolicy.CPCAdRenderPolicy cpcPolicy =
                (AdRenderPolicy.CPCAdRenderPolicy)policy;

        // re-apply render policy learn more specific items
        tvLearnMore.setTextColor(cpcPolicy.getLearnMoreTextColor());
        String learnMoreText = null;
        if(incomingAd.getMediaType() == 1 ) {
            // getVideoSection is dereferenced without a check, so an ad with media type 1 must
            // carry a video section.
            String callToActionStr = incomingAd.getVideoSection().getPostPlayOverlayString();
            if(!StringUtil.isEmpty(callToActionStr)) {
               learnMoreText = callToActionStr;
            }
        }

        // Both null and empty values fall through to the next source.
        if (StringUtil.isEmpty(learnMoreText)) {
             learnMoreText = cpcPolicy.getLearnMoreText(locale);
             if (StringUtil.isEmpty(learnMoreText)) {
                 learnMoreText = getDefaultLearnMoreText();
             }
        }

        updateLearnMoreText(incomingAd, learnMoreText);
    }

    /**
     * Hook for subclasses. It also forces the view visible; a later onLayout may hide it again
     * when the sponsor name is too wide.
     */
    protected void updateLearnMoreText(Ad ad, String learnMoreText){
        tvLearnMore.setText(learnMoreText);
        tvLearnMore.setVisibility(View.VISIBLE);
    }

    /**
     * With a null name or no positive measured distance, learn more is shown. Otherwise it becomes
     * INVISIBLE, keeping its space, when the name's width plus the buffer exceeds the distance.
     * Example: 190 px of text plus a 12 px buffer is 202 px, which exceeds a 200 px distance, so
     * it is hidden.
     */
    protected void adjustLearnMorePositionForSponsorName(String sponsorName){
        if (sponsorName != null) {
            Paint sponsorNamePaint = tvSponsorName.getPaint();
            float sponsorNamePixelWidth = sponsorNamePaint.measureText(sponsorName);
            int bufferInPx = DisplayUtils.toPixels(getContext(), SPONSOR_NAME_BUFFER);
            // A distance of 0 or less means the views overlap or were not laid out, so the width
            // test is skipped.
            if ((sponsorNamePixelWidth + bufferInPx) > sponsorPixelDistance && sponsorPixelDistance > 0) {
                if (tvLearnMore.getVisibility() != View.INVISIBLE)
                    tvLearnMore.setVisibility(View.INVISIBLE);
            } else if (tvLearnMore.getVisibility() != View.VISIBLE) {
                tvLearnMore.setVisibility(View.VISIBLE);
            }
        } else if (tvLearnMore.getVisibility() != View.VISIBLE) {
            tvLearnMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fallback when neither the video post-play string nor the render policy supplies learn-more
     * text.
     */
    protected String getDefaultLearnMoreText() {
        return getContext().getString(R.string.ymad_learn_more);
    }

    /**
     * Called once from initializeElements. Any view listed here must exist in the layout for these
     * calls to have something to style.
     */
    protected void setFonts(Context context){
        TextFontUtils.setFont(context, tvTitle, Font.ROBOTO_LIGHT);
        TextFontUtils.setFont(context, tvSponsorName, Font.ROBOTO_LIGHT);
        TextFontUtils.setFont(context, tvSponsorText, Font.ROBOTO_MEDIUM);
        TextFontUtils.setFont(context, tvLearnMore, Font.ROBOTO_MEDIUM);
        TextFontUtils.setFont(context, tvInstallButton, Font.ROBOTO_MEDIUM);
        TextFontUtils.setFont(context, tvDownloads, Font.ROBOTO_MEDIUM);
        TextFontUtils.setFont(context, tvCategory, Font.ROBOTO_LIGHT);
        TextFontUtils.setFont(context, tvAppName, Font.ROBOTO_MEDIUM);
        TextFontUtils.setFont(context, tvSummary, Font.ROBOTO_LIGHT);
    }

    /**
     * The policy must be a CPIAdRenderPolicy; this is called for interaction type 2. Install text
     * is chosen in the same order as learn-more text: video post-play string, then policy text for
     * the locale, then the built-in resource.
     */
    protected void applyCPIRenderPolicy(Ad incomingAd, AdRenderPolicy policy, String locale) {

        AdRenderPolicy.CPIAdRenderPolicy cpiPolicy =
                (AdRenderPolicy.CPIAdRenderPolicy) policy;

        // re-apply cpi specific items
        tvInstallButton.setTextColor(cpiPolicy.getInstallTextColor());
        tvDownloads.setTextColor(cpiPolicy.getDownloadsTextColor());
        tvAppName.setTextColor(cpiPolicy.getAppNameTextColor());
        tvCategory.setTextColor(cpiPolicy.getCategoryTextColor());

        String installText = null;

        if(incomingAd.getMediaType() == 1) {
            String callToActionStr = incomingAd.getVideoSection().getPostPlayOverlayString();
            if(!StringUtil.isEmpty(callToActionStr)) {
               installText = callToActionStr;
            }
        }

        if (StringUtil.isEmpty(installText)) {
            installText = cpiPolicy.getInstallText(locale);
            if (StringUtil.isEmpty(installText)) {
                installText = getContext().getString(R.string.ymad_install_now);
            }
        }

        updateInstallText(incomingAd, installText);
    }

    /**
     * Hook so subclasses can change how the install label is shown.
     */
    protected void updateInstallText(Ad incomingAd, String installText) {
        tvInstallButton.setText(installText);
    }

    /**
     * Used at inflate time and as the theme fallback when the theme supplies no install-button
     * drawable.
     */
    protected void setBackgroundForInstallButton(int resid){
        tvInstallButton.setBackgroundResource(resid);
    }

    /**
     * Decides whether policy colours and texts must be reapplied. It starts from "apply". A bound
     * ad with the same interaction type means skip. A theme that changed to null means apply. A
     * missing policy on the incoming ad means skip. A changed media type with a policy present
     * means apply. Later checks override earlier ones.
     */
    protected boolean shouldApplyRenderPolicy(ViewState adViewState) {
        Ad incomingAd = adViewState.getAd();
        Ad currentAd = getAd();

        AdUnitTheme currentTheme = getTheme();
        AdUnitTheme incomingTheme = adViewState.getTheme();

        boolean exit = false;

        // exit if ad interaction type is same, regardless of incoming ad instance changes
        if (currentAd != null) {
            // Example: replacing one type-1 ad with another type-1 ad of the same media type and
            // theme skips the policy even though the ad instance changed.
            exit = (currentAd.getInteractionType() == incomingAd.getInteractionType());
        }

        // Only a change to a null theme forces reapplication. A change to a non-null theme leaves
        // the decision to the other checks.
        if (currentTheme != incomingTheme) {
            if (incomingTheme == null) {
                exit = false;
            }
        }

        AdRenderPolicy policy = incomingAd.getRenderPolicy();

        // Without a policy there is nothing to apply. This overrides the theme check above, which
        // keeps applyRenderPolicy from dereferencing a null policy.
        if (policy == null) {
            exit = true;
        }

        if (currentAd != null) {
            if (currentAd.getMediaType() != incomingAd.getMediaType() && policy != null) {
                exit = false;
            }
        }

        return !exit;
    }

    /**
     * Applies the render policy of the incoming ad to the views.
     */
    protected void applyRenderPolicy(ViewState adViewState) {

        // Callers reach here with the old ad still bound, which is what shouldApplyRenderPolicy
        // compares against.
        if (!shouldApplyRenderPolicy(adViewState)) {
            return;
        }

        Ad incomingAd = adViewState.getAd();

        AdRenderPolicy policy = incomingAd.getRenderPolicy();
        // Locale string from the current configuration, for example en_US, used to pick localized
        // policy texts.
        String locale = getContext().getResources().getConfiguration().locale.toString();

        // set background
        int backgroundColor = policy.getBackgroundColor();
        // The rating bar's empty colour follows the background so that unfilled stars blend in.
        setBackgroundColor(backgroundColor);

        if (ratingBar != null) {
            ratingBar.setEmptyColor(backgroundColor);
        }

        tvTitle.setTextColor(policy.getTitleTextColor());
        tvSponsorName.setTextColor(policy.getSponsorTextColor());

        if (tvSummary != null) {
            tvSummary.setTextColor(policy.getDescTextColor());
        }

        // An empty or missing localized sponsor label falls back to the built-in string.
        String sponsorText = policy.getSponsorTextText(locale);
        if (StringUtil.isEmpty(sponsorText)) {
            sponsorText = getContext().getString(R.string.ymad_sponsored);
        }
        tvSponsorText.setText(sponsorText);
        tvSponsorText.setTextColor(policy.getSponsorTextTextColor());

        // apply ad interaction specific render policy
        switch (incomingAd.getInteractionType()) {
            case 1:
                // Only types 1 and 2 get type-specific policy items. Any other type keeps only the
                // common colours set above.
                applyCPCRenderPolicy(incomingAd, policy, locale);
                break;

            case 2:
                applyCPIRenderPolicy(incomingAd, policy, locale);
                break;
        }
    }

    /**
     * Runs after applyRenderPolicy so theme colours win over policy colours. It is skipped when
     * the incoming theme is null, or when the theme is the same instance and the policy was not
     * reapplied, since the earlier theme colours are then still in place.
     */
    protected void applyTheme(ViewState adViewState) {

        Ad incomingAd = adViewState.getAd();

        AdUnitTheme currentTheme = getTheme();
        AdUnitTheme incomingTheme = adViewState.getTheme();

        boolean exit = false;

        if (currentTheme == incomingTheme && !shouldApplyRenderPolicy(adViewState)) {
            exit = true;
        }

        if (incomingTheme == null) {
            exit = true;
        }

        // Each flag bit gates one attribute. Attributes whose bit is clear keep whatever the
        // policy or an earlier theme set. Example: flags 0x4002 set only the background colour and
        // the headline colour.
        if (!exit) {
            // pickup incoming theme
            AdUnitTheme theme = incomingTheme;

            // build flags
            long flags = theme.getFlags();

            // background color
            if ((flags & 0x4000L) != 0) {
                int backgroundColor = theme.getAdBackgroundColor();
                setBackgroundColor(backgroundColor);
                if (ratingBar != null) {
                    ratingBar.setEmptyColor(backgroundColor);
                }
            }

            // background drawable
            if ((flags & 0x8000L) != 0) {
                Drawable background = theme.getAdBackgroundDrawable();
                // Applied after the 0x4000 colour, so when both bits are set the drawable is the
                // background that remains.
                setBackgroundDrawable(background);
                if (ratingBar != null) {
                    // Only a ColorDrawable yields one colour to use for the rating bar's empty
                    // stars; other drawables leave it unchanged.
                    if (background instanceof ColorDrawable) {
                        ratingBar.setEmptyColor(((ColorDrawable) background).getColor());
                    }
                }
            }

            // Headline color
            if ((flags & 2L) != 0) {
                tvTitle.setTextColor(theme.getHeadlineColor());
            }

            // Summary color
            if (tvSummary != null) {
                if ((flags & 4L) != 0) {
                    tvSummary.setTextColor(theme.getSummaryColor());
                }
            }

            // sponsor text colot
            if ((flags & 0x10L) != 0) {
                tvSponsorText.setTextColor(theme.getSponsorTextColor());
            }

            // sponsor name color
            if ((flags & 0x20L) != 0) {
                tvSponsorName.setTextColor(theme.getSponsorColor());
            }

            // -----------------------------------------
            // ** by ad model related theme attributes
            // -----------------------------------------
            switch (incomingAd.getInteractionType()) {
                case 1:
                    // learn more color
                    if ((flags & 8L) != 0) {
                        tvLearnMore.setTextColor(theme.getLearnMoreTextColor());
                    }
                    break;

                case 2:
                     // app name color
                     if ((flags & 0x800L) != 0) {
                         tvAppName.setTextColor(theme.getCPIAppNameColor());
                     }

                     // install button color
                     if ((flags & 0x80L) != 0) {
                         tvInstallButton.setTextColor(theme.getCPIInstallNowTextColor());
                     }

                     // install count
                     if ((flags & 0x40L) != 0) {
                         tvDownloads.setTextColor(theme.getCPIDownloadsColor());
                     }

                     // category name color
                     if ((flags & 0x400L) != 0) {
                         tvCategory.setTextColor(theme.getCPICategoryColor());
                     }

                     // install button background
                     if ((flags & 0x1000L) != 0) {
                         // Padding is reset before the background is replaced. When the theme has
                         // no drawable, the default install background is used instead.
                         Drawable installButtonBackground = theme.getCPIInstallButtonBackground();
                         Point padding = getInstallButtonPadding();
                         tvInstallButton.setPadding(padding.x, padding.y, padding.x, padding.y);
                         if(installButtonBackground != null) {
                             tvInstallButton.setBackgroundDrawable(installButtonBackground);
                         } else {
                             setBackgroundForInstallButton(R.drawable.btn_install_stream);
                         }
                     }
                     break;
            }
        }
    }

    protected void updateCPCAdView(Ad ad) {
        // Type 1 shows its wrapper and hides the type-2 wrapper, so only one set of type-specific
        // views is visible.
        rlCPIWrapper.setVisibility(View.GONE);
        rlCPCWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the whole state because loadAdAppIcon needs it. Casts the ad to CPIAd, so this is
     * reached only for interaction type 2.
     */
    protected void updateCPIAdView(ViewState incomingAd) {
        Ad ad = incomingAd.getAd();
        rlCPIWrapper.setVisibility(View.VISIBLE);
        rlCPCWrapper.setVisibility(View.GONE);

        Ad.CPIAd cpiAd = (Ad.CPIAd) ad;

        // App title
        tvAppName.setText(cpiAd.getAppName());

        // Downloads
        String downloads = downloadCountString(cpiAd);
        // A null result means no positive download count, and the text is cleared so values from a
        // recycled view do not remain.
        if (downloads != null) {
            tvDownloads.setText(downloads);
        } else {
            tvDownloads.setText("");
        }

        // Show the rating if it should be displayed, otherwise the category
        Double appRating = determineDisplayedRating(cpiAd);
        // A rating shows the rating bar and hides the category. Otherwise the category view is
        // shown, with empty text when the ad has none, and the rating bar is hidden.
        if (appRating != null) {
            // show rating
            ratingBar.setRating(appRating.floatValue());
            ratingBar.setVisibility(View.VISIBLE);
            tvCategory.setVisibility(View.GONE);
        } else {
            // show category
            if (!TextUtils.isEmpty(cpiAd.getCategory())) {
                tvCategory.setText(cpiAd.getCategory());

            } else {
                tvCategory.setVisibility(View.GONE);
                tvCategory.setText("");
            }
            tvCategory.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
        }

        // app icon
        loadAdAppIcon(incomingAd);
    }

    /**
     * Fills the common texts and the icon, reloads the media only when the ad instance changed,
     * then switches to the views for the ad's interaction type.
     */
    protected void updateAdView(ViewState incomingAdState) {
        Ad ad = incomingAdState.getAd();

        // Hook; subclasses can override updateTitle to format the headline differently.
        updateTitle(ad);

        // sponsor name
        tvSponsorName.setText((ad.getSponsor() != null) ? ad.getSponsor() : "");

        // summary
        if (tvSummary != null) {
            // Summary is optional in layouts, hence the null check.
            tvSummary.setText(ad.getRichSummary());
        }

        // ad icons
        loadAdDollarSignIcon(incomingAdState);

        // now the assets
        if (ad != getAd()) {
            // The ratio is set before loadMedia because loadMedia hands it to the aspect-ratio
            // image view and onMeasure uses it to size the asset.
            updateMediaAspectRatio(ad);
            loadMedia(ad,incomingAdState);
        }

        // show the views of the ad's interaction type
        switch (ad.getInteractionType()) {
            // Types other than 1 and 2 leave both wrappers as they were.
            case 1:
                updateCPCAdView(ad);
                break;

            case 2:
                updateCPIAdView(incomingAdState);
                break;
        }
    }

    /**
     * Hook for subclasses that present the headline differently.
     */
    protected void updateTitle(Ad ad){
        tvTitle.setText(ad.getRichHeadline());
    }

    /**
     * Hook so subclasses can control app icon visibility.
     */
    protected void updateAppIconVisibility(int visibility){
        ivAppIcon.setVisibility(visibility);
    }

    //allow derived classes to implement
    protected void postUpdate() {
    }


    // -------------------------------
    // Other hooks / callbacks
    // -------------------------------
    @Override
    public void onClick(View v) {
        // A click on the body uses action 0 with the region of the child under the last touch;
        // clicks on other children fall through without an action.
        if (v == this) {
            int region = getRegionOfChild(findChildViewAtLastTouch());
            performUserAction(0, region);
            return;
        }
        if (v == ivAdIcon) {
            // The icon click uses action 1 with region 3, the same region REGION_LOOKUP gives the
            // icon's tag.
            performUserAction(1, 3);
            return;
        }
        if (v == tvLearnMore) {
            // The learn-more and install buttons report action 0 with regions 1 and 2, matching
            // their REGION_LOOKUP entries.
            performUserAction(0, 1);
            return;
        }
        if (v == tvInstallButton) {
            performUserAction(0, 2);
            return;
        }
    }

    /**
     * Receivers get this view and an InteractionContext carrying the click timestamp and hit
     * region.
     */
    public static interface InteractionListener {
        void onAdClicked(AdView adView, InteractionContext interactionContext);
        void onInfoIconClicked(AdView adView, InteractionContext interactionContext);
        void onHideIconClicked(AdView adView, InteractionContext interactionContext);
        void onShowFeedback(AdView adView, InteractionContext interactionContext);
        void onFeedbackInfoClicked(AdView adView, InteractionContext interactionContext);
        void onFeedbackLearnMoreClicked(AdView adView, InteractionContext interactionContext);
    }

    // -------------------------------
    // Accessor and getter methods
    // -------------------------------

    public Ad getAd() {
        // Returns null until the first update() completes; during update() it still returns the
        // previous ad.
        return ad;
    }

    public AdUnitTheme getTheme() {
        // Same timing as getAd: reflects the theme bound by the last completed update().
        return theme;
    }

    /**
     * Also called from preUpdate on every update(), so the last listener passed wins.
     */
    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    // -------------------------------
    // callbacks to interaction listener
    // -------------------------------
    protected void notifyAdClicked(InteractionContext interactionContext) {
        // The listener is told first. Video call-to-action beacons follow only when a video
        // controller exists and the ad has interaction type 2.
        if (interactionListener != null) {
            interactionListener.onAdClicked(this, interactionContext);
        }

        Ad ad = getAd();
        if(videoAdController != null  && ad.getInteractionType()== 2) {
           videoAdController.sendCallToActionVideoBeacons(ad);
        }
    }

    /**
     * Forwarded for action 1, the icon click.
     */
    protected void notifyInfoIconClicked(InteractionContext interactionContext) {
        if (interactionListener != null) {
            interactionListener.onInfoIconClicked(this, interactionContext);
        }
    }

    /**
     * Used for action 0 while the ad's feedback state is 2.
     */
    protected void notifyShowFeedback(InteractionContext interactionContext) {
        if (interactionListener != null) {
            interactionListener.onShowFeedback(this, interactionContext);
        }
    }

    /**
     * Used for action 0 while the ad's feedback state is 3.
     */
    protected void notifyShowFeedbackLearnMore(InteractionContext interactionContext) {
        if (interactionListener != null) {
            interactionListener.onFeedbackLearnMoreClicked(this, interactionContext);
        }
    }

    /**
     * This and the other empty handlers exist only to satisfy ActivityLifecycleCallbacks; only
     * pause, stop and destroy matter here.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // NO-OP
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // NO-OP
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // NO-OP
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Callbacks arrive for every activity of the app, so only this view's own activity counts.
        // Pausing it puts any video into mini mode.
        if (activity == getContext()) {
            if (videoAdController != null) {
                getAd().getAdUnit().getAdManager().getLogger().d("ymad2-AdView", "[onActivityPaused] I was PAUSED. Activity -> " + activity);
                videoAdController.goMiniMode();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Unregisters only when the activity is finishing. A stopped activity that will come back
        // keeps the registration so later pauses still reach the video.
        if (activity == getContext()) {
            if (getAd() != null) {
                getAd().getAdUnit().getAdManager().getLogger().d("ymad2-AdView", "[onActivityStopped] I was STOPPPED. activity -> " + activity + ", is Finishing? " + activity.isFinishing());
            }
            if (activity.isFinishing()) {
                if (getAd() != null) {
                    getAd().getAdUnit().getAdManager().getLogger().d("ymad2-AdView", "[onActivityStopped] I am FISHING. activity -> " + activity + ", is Finishing? " + activity.isFinishing());
                }
                Application app = activity.getApplication();
                app.unregisterActivityLifecycleCallbacks(this);
                // Resetting the flag lets configureActivityLifecycleHooks register again if the
                // view is reinflated.
                activityLifecycleCallbackRegistered = false;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // NO-OP
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destruction always unregisters, which covers activities that were never stopped while
        // finishing.
        if (activity == getContext()) {
            if (getAd() != null) {
                getAd().getAdUnit().getAdManager().getLogger().d("ymad2-AdView", "[onActivityDestroyed] I was KILLED. activity -> " + activity);
            }
            Application app = activity.getApplication();
            app.unregisterActivityLifecycleCallbacks(this);
            activityLifecycleCallbackRegistered = false;
        }
    }

    // ---------------------------------------
    // Common view actions, common view helpers
    // ---------------------------------------

    public void triggerImageFetch(ViewState viewState, ImageView imageView, URL url, int attr) {
        // Default path: the fetch is skipped when the view already shows the same URL.
        triggerImageFetch(viewState, imageView, url, attr, false);
    }

    /**
     * Factory hook so subclasses can supply their own load callback.
     */
    protected ImageLoaderContext getImageLoaderContext(int attr, ImageView imageView){
       return new ImageLoaderContext(attr, imageView);
    }

    /**
     * The view's tag, keyed by its id, holds the URL last bound by bindImageView. A fetch starts
     * when forced, when nothing is bound, or when a non-null URL differs. Example: the same URL
     * already tagged with ignoreCache false does nothing; a null URL with a tag present also does
     * nothing.
     */
    protected void triggerImageFetch(ViewState viewState, ImageView imageView, URL url, int attr, boolean ignoreCache) {

        Object currentURLTag = imageView.getTag(imageView.getId());

        if (ignoreCache || currentURLTag == null || (url != null && !url.equals(currentURLTag))) {
            // clear before load
            imageView.setImageBitmap(null);
             // Posted rather than run directly, so loading starts after the current call returns.
             ImageLoader loader = new ImageLoader(imageView, url, attr, getImageLoaderContext(attr, imageView));
                    fireImageLoader(loader);
        }
    }

    /**
     * No target view. The context has attr 7, which apply routes to the video controller's
     * thumbnails; there is no cache check, so it always fetches.
     */
    public void triggerVideoImageFetch(URL url, int attr){
          ImageLoader loader = new ImageLoader(url, attr, new ImageLoaderContext(attr));
          fireImageLoader(loader);
    }

    /**
     * Posts to the shared static handler; fetch() runs later on the thread that owns that
     * handler's looper.
     */
    protected void fireImageLoader(com.yahoo.mobile.client.share.android.ads.util.ImageLoader loader) {
      Message msg = Message.obtain(imageFetchHandler);
      msg.what = MSG_FETCH_AD_IMAGE;
      msg.obj = loader;
      msg.sendToTarget();
    }

    /**
     * Maps an attr code to a URL getter. The same mapping checks, in shouldUpdate, that a finished
     * load still matches the currently bound ad. Codes not listed, such as 6, give null, which
     * makes shouldUpdate reject the image.
     */
    protected URL getImageUrl(Ad ad, int attr) {
        URL url = null;

        switch (attr) {
            case 0:
                url = getHqImageUrl(ad);
                break;

            case 1:
                url = getInfoIconUrl(ad);
                break;

            case 2:
                url = getAdAppIconUrl(ad);
                break;

            case 3:
                url = getAdHideIconUrl(ad);
                break;

            case 4:
                url = getAdFeedbackIconUrl(ad);
                break;

            case 5:
                url = getAdThumbnailUrl(ad);
                break;

            case 7:
                url = getVideoAdThumbnailUrl(ad);
                break;
        }

        return url;
    }

    /**
     * Null-safe; any missing link in the feedback icon chain yields null.
     */
    protected URL getAdHideIconUrl(Ad ad) {

        URL url = null;

        if (ad != null) {
            AdFeedbackPolicy feedbackPolicy = ad.getFeedbackPolicy();
            if (feedbackPolicy != null && feedbackPolicy.getFeedbackIcon() != null
                    && feedbackPolicy.getFeedbackIcon().getURL() != null) {
                url = feedbackPolicy.getFeedbackIcon().getURL();
            }
        }

        return url;
    }

    protected URL getAdFeedbackIconUrl(Ad ad) {

        URL url = null;
        if (ad != null) {
            AdFeedbackPolicy feedbackPolicy = ad.getFeedbackPolicy();
            if (feedbackPolicy != null && feedbackPolicy.getFeedbackIcon() != null
                    && feedbackPolicy.getFeedbackIcon().getURL() != null) {
                url = feedbackPolicy.getFeedbackIcon().getURL();
            }
        }

        return url;
    }

    /**
     * Null when the ad or its thumbnail image is missing.
     */
    protected URL getAdThumbnailUrl(Ad ad) {
        URL url = null;

        if (ad != null) {
            if (ad.getThumbnailImage() != null) {
                url = ad.getThumbnailImage().getURL();
            }
        }

        return url;
    }

    /**
     * The icon URL comes from the render policy. A null result makes loadAdDollarSignIcon use the
     * built-in icon.
     */
    protected URL getInfoIconUrl(Ad ad) {
        URL url = null;

        if (ad != null && ad.getRenderPolicy() != null
                && ad.getRenderPolicy().getAdIcon() != null) {
            url = ad.getRenderPolicy().getAdIcon().getURL();
        }

        return url;
    }

    /**
     * Null when the ad has no HQ image; showAdImage then hides the image view.
     */
    protected URL getHqImageUrl(Ad ad) {
        URL url = null;

        if (ad != null) {
        AdImage image = ad.getHQImage();
            if (image != null) {
                url = image.getURL();
            }
        }

        return url;
    }

    protected URL getAdAppIconUrl(Ad ad) {
        // Only interaction type 2 ads are CPIAds, so the type check guards the cast below.
        if (ad == null || ad.getInteractionType() != 2) {
            return null;
        }

        URL url = null;

        Ad.CPIAd cpiAd = (Ad.CPIAd) ad;
        if (cpiAd.getAppIcon() != null && cpiAd.getAppIcon().getURL() != null) {
            url = cpiAd.getAppIcon().getURL();
        }

        return url;
    }

    /**
     * Null when the ad or its video section is missing; otherwise the pre-play URL, which may
     * itself be null.
     */
    protected URL getVideoAdThumbnailUrl(Ad ad){
        URL url = null;
        if(ad == null) {
           return url;
        }
        Ad.VideoSection video = ad.getVideoSection();
        if(video == null) {
           return url;
        }

        url = video.getPrePlayUrl();
        return url;
    }

    /**
     * Overridable so subclasses can change the padding used both at inflate time and by the theme.
     */
    protected Point getInstallButtonPadding(){
        return installButtonPadding;
    }

    /**
     * Returns null for counts of 0 or less. Otherwise it uses the policy's localized template and
     * falls back to the built-in format when the template is missing, empty or rejected. Example:
     * 1200 with "%d downloads" gives "1200 downloads"; a template that asks for more arguments
     * throws IllegalFormatException and falls back.
     */
    protected String downloadCountString(Ad.CPIAd cpiAd) {

        // Show the downloads count only if > 0
        int downloadCount = cpiAd.getDownloadCountValue();
        if (downloadCount <= 0) {
            return null;
        }

        String result = null;
        AdRenderPolicy policy = cpiAd.getRenderPolicy();
        if (policy instanceof AdRenderPolicy.CPIAdRenderPolicy) {
            AdRenderPolicy.CPIAdRenderPolicy cpiRenderPolicy = (AdRenderPolicy.CPIAdRenderPolicy) policy;
            String locale = getContext().getResources().getConfiguration().locale.toString();
            String template = cpiRenderPolicy.getDownloadsText(locale);
            if (!StringUtil.isEmpty(template)) {
                try {
                    result = String.format(template, downloadCount);
                } catch (IllegalFormatException e) {
                    // ignore, use default formatting below
                }
            }
        }
        if (result == null) {
            Context context = getContext();
            result = context.getString(R.string.ymad_app_download_count_format, downloadCount);
        }
        return result;
    }

    /**
     * Determines whether and how the app rating should be displayed and
     * fetches the appropriate value.
     *
     * @param cpiAd The CPI ad whose rating will get retrieved
     * @return The value of the app rating to display, or null if the
     * rating should not be displayed.
     */
    protected static Double determineDisplayedRating(Ad.CPIAd cpiAd) {
        // A negative rating percent means no rating. Otherwise the value is shown only when it is
        // not below the policy's minimum, which is 0 without a CPI policy. Example: 3.2 with a
        // minimum of 3.5 gives null; 3.5 is shown.
        Double displayedRating = null;
        double appRating = cpiAd.getRatingPercent();

        if (appRating < 0) {
            return null;
        }

        // Check if the app rating is over the min visibility threshold
        double minAppRatingVisibility = 0;
        AdRenderPolicy renderPolicy = cpiAd.getRenderPolicy();
        if (renderPolicy != null && renderPolicy instanceof AdRenderPolicy.CPIAdRenderPolicy) {
            minAppRatingVisibility = ((AdRenderPolicy.CPIAdRenderPolicy) renderPolicy).getMinAppRatingVisibility();
        }
        // Written as "not less than" so a rating equal to the threshold is still shown.
        if (!(appRating < minAppRatingVisibility)) {
            displayedRating = appRating;
        }
        return displayedRating;
    }

    // ---------------------------------------
    // Common in action methods
    // ---------------------------------------
    public void loadAdDollarSignIcon(ViewState incomingAd) {
        // A remote icon URL forces a fetch on every update. Without one, the built-in icon is
        // used, tinted with the theme's colour filter only when the theme has bit 0x2000 set.
        Ad ad = incomingAd.getAd();
        AdUnitTheme theme = incomingAd.getTheme();
        URL url = getInfoIconUrl(ad);
        if (url != null) {
            triggerImageFetch(incomingAd, ivAdIcon, url, 1, true);
        } else {
            // do we use theme defaults
            if (theme == null || (theme.getFlags() & 0x2000L) == 0) {
                // default icon without color filter
                Drawable drawable = getResources().getDrawable(R.drawable.ic_sponsored);
                // Clearing the filter explicitly means an untinted icon is shown even if the theme
                // previously applied a tint.
                drawable.setColorFilter(null);
                ivAdIcon.setImageDrawable(drawable);
            } else {
                // theme override
                Drawable drawable = getResources().getDrawable(R.drawable.ic_sponsored);
                drawable.setColorFilter(theme.getAdIconColorFilter(), PorterDuff.Mode.SRC_ATOP);
                ivAdIcon.setImageDrawable(drawable);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE, so the icon's space remains and neighbouring views keep their
     * positions when an ad has no icon.
     */
    public void loadAdAppIcon(ViewState incomingAd) {
        Ad ad = incomingAd.getAd();
        URL url = getAdAppIconUrl(ad);
        if (url != null) {
            ivAppIcon.setVisibility(VISIBLE);
            triggerImageFetch(incomingAd, ivAppIcon, url, 2);
        } else {
            ivAppIcon.setVisibility(INVISIBLE);
        }
    }

    /**
     * With an HQ image, the fetch starts and the cached asset height is reset so the next measure
     * resizes the image. Without one, the image view is removed from layout.
     */
    public void showAdImage(ViewState incomingAd) {
        Ad ad = incomingAd.getAd();
        URL hqUrl = getHqImageUrl(ad);
        AdImage adImage = ad.getHQImage();
        if(adImage != null){
            triggerImageFetch(incomingAd, ivAdImage, hqUrl, 0);
            adAssetHeight = -1;
        }else{
            ivAdImage.setVisibility(GONE);          
        }


    }

    /**
     * Fetches the pre-play thumbnail for the video controller and forces the next measure to
     * resize the asset. The ad must carry a video section.
     */
    public void showVideoPrePlay(Ad ad){
        triggerVideoImageFetch(ad.getVideoSection().getPrePlayUrl(), 7);
        adAssetHeight = -1;
    }

    // --------------------------------------------------------
    // Common overlay code
    // --------------------------------------------------------
    protected int lastTouchX;
    /**
     * lastTouchX and lastTouchY are in this view's coordinates, stored on every touch and read by
     * findChildViewAtLastTouch when onClick fires.
     */
    protected int lastTouchY;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forces a new size on the next measure, since the width may change with the
        // configuration.
        adAssetHeight = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Recorded before super, because super.onTouchEvent performs the click that reads these
        // values.
        lastTouchX = (int) motionEvent.getX();
        lastTouchY = (int) motionEvent.getY();

        return super.onTouchEvent(motionEvent);
    }

    /**
     * Returns the first visible direct child of the content wrapper whose hit rectangle contains
     * the last touch point. Nested children are not searched, and null means no match or no
     * wrapper.
     */
    protected View findChildViewAtLastTouch() {
        if (rlContentWrapper == null) {
            return null;
        }

        Rect r = new Rect();
        View child;
        for (int i = 0; i < rlContentWrapper.getChildCount(); i++) {
            child = rlContentWrapper.getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                r.setEmpty();
                child.getHitRect(r);
                if (r.contains(lastTouchX, lastTouchY)) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Looks up the child's tag. A null child or an unknown tag gives region 0. Example: tvAppName
     * gives 5, and a child without a listed tag gives 0.
     */
    protected int getRegionOfChild(View childView) {
        if (childView == null) {
            return 0;
        }

        // unknown regions fall back to the body region
        Integer v = REGION_LOOKUP.get(childView.getTag());
        int region = v != null ? v : -1;
        if (region == -1) {
            region = 0;
        }
        return region;
    }

    /**
     * Final so the region-to-context step cannot be bypassed; subclasses override the
     * InteractionContext overload instead.
     */
    public final void performUserAction(int action, int hitRegion) {
         InteractionContext interactionContext = createInteractionContext(hitRegion);
         performUserAction(action, interactionContext);
    }

    protected InteractionContext createInteractionContext(int hitRegion) {
         // Milliseconds since boot, including sleep, so the timestamp is unaffected by wall-clock
         // changes.
         long timestamp = SystemClock.elapsedRealtime();
         return new InteractionContext(timestamp, hitRegion);
    }

    /**
     * Action 0 depends on the ad's feedback state: 2 shows feedback, 3 opens feedback learn-more,
     * and any other state counts as an ad click. Action 1 is the info icon, and other actions are
     * ignored. Action 0 requires a bound ad.
     */
    protected void performUserAction(int action, InteractionContext interactionContext){
         switch (action) {
              case 0:
                  int feedbackState = getAd().getFeedbackState();
                  switch (feedbackState) {
                     case 2:
                         notifyShowFeedback(interactionContext);
                         return;
                     case 3:
                         notifyShowFeedbackLearnMore(interactionContext);
                         return;
                     default:
                         notifyAdClicked(interactionContext);
                         return;
                  }

              case 1:
                  notifyInfoIconClicked(interactionContext);
                  return;
          }
    }

    /**
     * mutate() lets the colour filter apply to this drawable alone and not to others sharing its
     * state. The theme comes from the ad's ad unit, cast to DefaultAdUnit, rather than from the
     * bound theme field.
     */
    protected Drawable applyThemeOnDrawable(Drawable drawable) {
        // clone existing drawable
        drawable = drawable.mutate();
        drawable.clearColorFilter();

        Ad ad = getAd();
        if (ad != null) {
            AdUnitTheme theme = ((DefaultAdUnit) ad.getAdUnit()).getTheme();
            if (theme != null) {
                if ((theme.getFlags() & 0x2000L) != 0) {
                    drawable.setColorFilter(theme.getAdIconColorFilter(), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
        return drawable;
    }

    // TODO : Ideally we need not expose items to top level views if possible, Refactor and see
    public void showAdContents(boolean visible) {
        // GONE removes the content from layout entirely instead of just hiding it.
        if (visible) {
            rlContentWrapper.setVisibility(View.VISIBLE);
        } else {
            rlContentWrapper.setVisibility(View.GONE);
       }
    }

    /**
     *  Video Lifecycle events
     */

    public void onPageSelected(){
        // This and the next three forwarders reach the controller only for media type 1, an
        // existing controller and an ad whose feedback state leaves it visible. They require a
        // bound ad.
        Ad ad = getAd();
        if(ad.getMediaType() == 1 && videoAdController  != null && isAdVisible(ad)){
            videoAdController.onPageSelected();
        }
    }

    public void onPageHidden(){
        Ad ad = getAd();
        if(ad.getMediaType() == 1 && videoAdController  != null  && isAdVisible(ad)) {
            videoAdController.onPageHidden();
        }
    }

    public void onScroll(ViewGroup parent) {
        Ad ad = getAd();
        if(ad.getMediaType() == 1 && videoAdController  != null && isAdVisible(ad)) {
            videoAdController.onScroll(parent);
        }
    }

    public void onScrollStateChanged(int scrollState){
        Ad ad = getAd();
        if(ad.getMediaType() == 1 && videoAdController  != null && isAdVisible(ad)){
            videoAdController.onScrollStateChanged(scrollState);
        }
    }

    protected boolean isAdVisible(Ad ad){
        // An ad counts as visible when feedback is disabled or its feedback state is 0 or 1.
        // States 2 and 3 also redirect clicks in performUserAction.
        return !ad.isFeedbackEnabled() || ad.getFeedbackState() == 0 || ad.getFeedbackState() == 1;

    }

    /**
     * Null when the layout has no view tagged for the play button.
     */
    public ImageView getVideoPlayButton(){
        return ivVideoPlay;
    }

    /**
     *  Font adjustments
     */
      public FullPageAdFontSize getFontSize(){
          //Default value
          return null;
      }

       /**
        * Does nothing while feedback hides the ad. Media type 0, or a layout without an asset
        * container, takes the image path; media type 1 takes the video path.
        */
       protected void loadMedia(Ad ad, ViewState incomingAdState){
        if(isAdVisible(ad)){
            if(ad.getMediaType() == 0 || assetContainer == null ) {

                // A controller left from an earlier video ad is reset so its thumbnails and
                // listeners do not carry over to this image ad.
                if (videoAdController != null) {
                    videoAdController.setMediaForVideo(ad);
                    videoAdController.clearOverlayThumbnails();
                    videoAdController.setAdViewCollapsed(isViewCollapsed());
                    videoAdController.clearListeners();
                }

                if (ivAdImage != null) {
                    ivAdImage.setImageDrawable(null);
                    // Clearing the URL tag means the fetch in showAdImage always runs, even for a
                    // URL this view showed before.
                    ivAdImage.setTag(ivAdImage.getId(), null);
                    ivAdImage.setBackgroundColor(Color.TRANSPARENT);
                    if(ivAdImage instanceof YMAdAspectRatioImageView){
                        ((YMAdAspectRatioImageView)ivAdImage).setAspectRatio(getMediaAspectRatio());
                    }
                    ivAdImage.setVisibility(View.VISIBLE);
                }
                showAdImage(incomingAdState);
            } else if(ad.getMediaType() == 1 ) {

                // Created once and reused; later video ads only call update and load on it.
                if(videoAdController == null) {
                    videoAdController = new VideoAdController();
                    videoAdController.initializeElements(getContext(), this, incomingAdState);
                }

                // The image view is hidden for video, and its black background is set for any time
                // it is shown again under the video.
                ivAdImage.setVisibility(View.GONE);
                ivAdImage.setBackgroundColor(Color.BLACK);

                videoAdController.update(incomingAdState);
                videoAdController.setMediaForVideo(ad);
                videoAdController.clearOverlayThumbnails();
                showVideoPrePlay(ad);
                videoAdController.loadVideoFromState(ad);
            }
        }
    }

    /**
     * Passes attr to the base loader as a string and supplies this view's context.
     */
    protected class ImageLoader extends com.yahoo.mobile.client.share.android.ads.util.ImageLoader {

        protected ImageLoader(ImageView target, URL url, int attr, ImageLoaderContext imgLoaderContext){
            super(url, Integer.toString(attr), imgLoaderContext);
        }

        protected ImageLoader(URL url, int attr, ImageLoaderContext imgLoaderContext){
            super(url, Integer.toString(attr), imgLoaderContext);
        }

        @Override
        protected Context getContext() {
            return AdView.this.getContext();
        }
    }

    // ---------------------------------------
    // Image Loader
    // ---------------------------------------
    class ImageLoaderContext implements com.yahoo.mobile.client.share.android.ads.util.ImageLoader.LoadCallback {

        /**
         * imgView stays null when the single-argument constructor is used for video thumbnails,
         * which apply never binds to a view.
         */
        protected int attr;
        protected ImageView imgView;

        ImageLoaderContext(int attr, ImageView imgView){
            this.attr = attr;
            this.imgView = imgView;
        }

        ImageLoaderContext(int attr){
            this.attr = attr;
        }

        /**
         * Accepts a loaded image only if its URL string equals the URL the currently bound ad
         * gives for this attr. Example: a view rebound to another ad before the load finished now
         * yields a different URL, so the stale image is dropped.
         */
        @Override
        public boolean shouldUpdate(com.yahoo.mobile.client.share.android.ads.util.ImageLoader imageLoader,
                                      Drawable loadedImage,
                                      String urlString) {

            URL url = getImageUrl(getAd(), attr);

            if (url != null) {
                if (urlString.equals(url.toExternalForm())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * attr 7 feeds both video thumbnails. attr 1 is themed and then falls through to the
         * default case, so it is also bound to the view. All other codes just bind.
         */
        @Override
        public void apply(Drawable loadedImage) {
                      switch (attr) {
                        case 7:
                             videoAdController.setPrePlayThumbnail(loadedImage);
                             videoAdController.setPostPlayThumbnail(loadedImage);
                             break;
                        case 1: // fixup needed in case of theming
                             loadedImage = applyThemeOnDrawable(loadedImage);
                        default:
                             bindImageView(loadedImage);
                      }
        }

        /**
         * Storing the URL tag lets a later triggerImageFetch skip reloading the same image.
         */
        public void bindImageView(Drawable loadedImage){
            imgView.setImageDrawable(loadedImage);
            imgView.setTag(imgView.getId(), getImageUrl(getAd(), attr));
        }
    }
    ////////////////////////////////////////////////////////////////////

    private static Handler imageFetchHandler;
    /**
     * Only message code handled by imageFetchHandler.
     */
    private final static int MSG_FETCH_AD_IMAGE = 1;

    static {
        // Created in a static initializer with the no-argument Handler constructor, which binds to
        // the looper of the thread that loads this class, so that thread must have a looper.
        imageFetchHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FETCH_AD_IMAGE:
                        com.yahoo.mobile.client.share.android.ads.util.ImageLoader loader =
                                (com.yahoo.mobile.client.share.android.ads.util.ImageLoader) msg.obj;
                        loader.fetch();
                        break;
                }
            }
        };
    }

    // getters to fetch references to various ui items
    public ImageView getAdImage(){
        // Null when the layout has no view tagged for the ad image.
        return ivAdImage;
    }

    // AdFeedback.AdFeedbackListener
    @Override
    public void onFeedbackHide(AdFeedback feedback) {
        // Hiding the feedback UI pauses any video of a video ad.
        if((getAd().getMediaType() == 1 && videoAdController != null)) {
            videoAdController.pause();
        }
    }

    /**
     * For video, the ratio is the shorter side over the longer side, so it never exceeds 1;
     * 1280x720 and 720x1280 both give 0.5625, and missing sizes keep 1. For images, the ratio is
     * height over width, for example 300 over 600 gives 0.5, and missing sizes give 0.
     */
    private void updateMediaAspectRatio(Ad ad){
        float aspectRatio = 1f;
        if(ad.getMediaType() == 1){
            Ad.VideoSection videoSection = ad.getVideoSection();
            if(videoSection.getHeight() > 0  && videoSection.getWidth() > 0) {
               int ht = videoSection.getHeight();
               int w = videoSection.getWidth();
               if(w > ht) {
                  aspectRatio = (float) ht / (float) w;
               } else {
                  aspectRatio = (float) w / (float) ht;
               }
            }
        } else {
            AdImage adImage = ad.getHQImage();
            if(adImage == null ||  adImage.getHeight() <= 0 || adImage.getWidth() <= 0){
                aspectRatio = 0f;
            } else {
                aspectRatio = (float) adImage.getHeight() / (float) adImage.getWidth();
            }
        }
        this.aspectRatio = aspectRatio;
    }
    /**
     * Handed to the aspect-ratio image view in loadMedia.
     */
    public float getMediaAspectRatio(){
        return aspectRatio;
    }

    /**
     * Each call builds a new provider around the current controller, which may be null before any
     * video ad loads.
     */
    public VideoOverlayProvider getOverlayProvider(){
        VideoOverlayProvider videoOverlayProvider = new VideoOverlayProvider(getContext(), videoAdController);
        return videoOverlayProvider;
    }

    public VideoPrePlayOverlay getPreplayOverlay(){
        // Builds a fresh provider on every call rather than reusing one.
        return getOverlayProvider().videoPrePlayOverlay;
    }

    public View getFeedbackAnchorViewLeft(){
        // The ad icon serves as the left anchor for feedback UI.
        return ivAdIcon;
    }

    //-------------------
    // Video API
    //-------------------
    /**
     * To get VideoAdController
     * @return VideoAdController
     */
    public VideoAdController getVideoAdController(){
        // Null until loadMedia has handled a video ad.
        return videoAdController;

    }

    public boolean isViewCollapsed(){
        // Default; subclasses that collapse can override it. loadMedia passes this value to the
        // video controller.
        return false;
    }
}
