/*
 * Renders an ad that can switch between a collapsed and an expanded layout, animating its own
 * height between the two. The factory methods build the view and call update, whose preUpdate step
 * reads the expandable and expanded flags and an optional shared HeightCache from the view state,
 * picks the expansion views for the ad's interaction type and hides them. applyRenderPolicy then
 * picks the sponsor, expand and collapse labels, and postUpdate shows the expansion views if the
 * ad starts expanded. Clicks go through onClick into performUserAction, where interaction type 2
 * runs toggleExpansion and then tells an InteractionListener of the new state.
 */
package com.yahoo.mobile.client.share.android.ads.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yahoo.mobile.client.share.android.ads.ChangeableVisualState;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitTheme;
import com.yahoo.mobile.client.share.android.ads.core.ExpandablePhoneAdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.InteractionContext;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdUnit;
import com.yahoo.mobile.client.share.android.ads.ui.R;
import com.yahoo.mobile.client.share.android.ads.util.DisplayUtils;
import com.yahoo.mobile.client.share.android.ads.util.ViewPropertyEvaluator;
import com.yahoo.mobile.client.share.android.layout.LayoutLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * An ad view that expands and collapses.
 */
public class ExpandableAdView extends AdView implements View.OnClickListener, ChangeableVisualState {
    /**
     * Held by the view state, so measured heights outlive a single update; every use here checks
     * for null first, and onSizeChanged clears it when the width changes.
     */
    public static interface HeightCache {
        public boolean hasExpandedHeight();

        public boolean hasCollapsedHeight();

        public int getExpandedHeight();

        public int getCollapsedHeight();

        public void cacheCollapsedHeight(int height);

        public void cacheExpandedHeight(int height);

        public void resetHeights();
    }

    /**
     * preUpdate reads these values; isExpanded is honoured only when isExpandable is also true.
     */
    public static interface ExpandableViewState extends ViewState {
        public boolean isExpandable();

        public boolean isExpanded();

        public HeightCache getHeightCache();
    }

    /**
     * Only a listener implementing this extended interface is called by notifyAdExpansionChange,
     * and it receives the state after the toggle.
     */
    public static interface InteractionListener extends AdView.InteractionListener {
        /**
         * Notifies the listener that the expandable ad view has changed state.
         * 
         * @param adView
         *            The ad
         * @param expanded
         *            whether the ad was expanded in the action
         * @param interactionContext
         *            information about the interaction
         */
        public void onAdExpansionChanged(ExpandableAdView adView,
                boolean expanded,
                InteractionContext interactionContext);
    }
    /**
     * In onClick, a touch on one of these regions performs interaction type 0 even on an
     * expandable ad, instead of toggling the expansion.
     */
    private static final Set<Integer> CLICKABLE_REGIONS = new HashSet<Integer>(5);
    static {
        // These are "Clickable" and can be clicked in any state.
        CLICKABLE_REGIONS.add(4);
        CLICKABLE_REGIONS.add(5);
        CLICKABLE_REGIONS.add(1);
        CLICKABLE_REGIONS.add(2);
    }
    /**
     * The 8 dp value in pixels, added to the action view's width to form the title's margin in
     * adjustTextMargins.
     */
    protected final int titleMargin;
    private final int learnMoreMargin;

    protected FrameLayout flAssetContainer;
    protected ImageView ivExpandArrow;

    /**
     * Every view that may take part in an expansion, hidden together in
     * initCollapsedViewVisibility; expansionViews below is the subset that toggleExpansion
     * animates for the current ad type.
     */
    protected final ArrayList<View> allExpansionViews = new ArrayList<View>();
    protected Set<View> expansionViews = new HashSet<View>();
    // The view whose bottom edge gives the collapsed height
    View collapseEdge;
    // Padding below the CPI views
    View vCpiBottomPadding;
    // Ad Attributes
    protected boolean expanded;
    /**
     * Both flags are reset to false in preUpdate before the view state is read, so a plain
     * ViewState always gives a fixed, non-expandable ad.
     */
    protected boolean expandable;

    /**
     * Only one of these is shown at a time in tvSponsorText, chosen by updateExpansionText from
     * the two flags.
     */
    private String sponsorText;
    private String expandText;
    private String collapseText;

    /**
     * Null unless the view state supplies one; then heights are measured on each toggle instead.
     */
    protected HeightCache heightCache;
    /**
     * Created on first use in createCircularBitmap and reused afterwards, with its shader replaced
     * on each call.
     */
    protected Paint paint;

    public ExpandableAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.titleMargin = DisplayUtils.toPixels(context, 8);
        this.learnMoreMargin = DisplayUtils.toPixels(context, 4);
        // Inherited field, set from 7 dp and 6 dp converted to pixels.
        installButtonPadding = new Point(DisplayUtils.toPixels(context, 7), DisplayUtils.toPixels(context, 6));
    }

    /**
     * @return a new ExpandableAdView
     */
    public static ExpandableAdView createExpandableAdView(Context context,
            ViewState viewState,
            AdView.InteractionListener interactionListener) {
        // The cast requires the inflated layout's root to be an ExpandableAdView.
        final ExpandableAdView expandableAdView = (ExpandableAdView) View.inflate(context, R.layout.expandable_ad, null);
        expandableAdView.update(viewState, interactionListener);
        return expandableAdView;
    }

    /**
     * @return a new ExpandableAdView, or null if the template could not be loaded
     */
    public static ExpandableAdView createExpandableAdView(Context context,
            byte[] template,
            LayoutLoader layoutLoader,
            ViewState viewState,
            AdView.InteractionListener interactionListener) {
        final ExpandableAdView expandableAdView = (ExpandableAdView) layoutLoader.loadTemplate(template,
                context,
                null,
                false);
        // loadTemplate can return null; update is then skipped and null is returned to the caller.
        if (expandableAdView != null) {
            expandableAdView.update(viewState, interactionListener);
        }
        return expandableAdView;
    }

    @Override
    protected void initializeElements() {
        super.initializeElements();

        // Views are found by tag; the arrow starts with the expand drawable and is later turned by
        // applyTransformation to show the state.
        ivExpandArrow = (ImageView) findViewWithTag("ads_ivExpandArrow");
        ivExpandArrow.setImageResource(R.drawable.icn_expand_white);

        vCpiBottomPadding = findViewWithTag("ads_vCpiBottomPadding");
        collapseEdge = findViewWithTag("ads_collapseEdge");
        flAssetContainer = (FrameLayout) findViewWithTag("ads_flAssetContainer");

        // Both the icon and the whole view send clicks to onClick, which tells them apart by the
        // view passed in.
        ivAdIcon.setOnClickListener(this);
        setOnClickListener(this);

        // Must run after the lookups above and in super, since it stores the fields they fill.
        addExpansionViews();
    }

    /**
     * This method should be overridden with any class specific views that exist
     * in other exapandable design layouts
     */
    protected void addExpansionViews() {
        // Subclasses with other layouts override this to add their own views.
        allExpansionViews.add(ivAdImage);
        allExpansionViews.add(tvSummary);

        allExpansionViews.add(tvDownloads);
        allExpansionViews.add(tvAppName);
        allExpansionViews.add(tvCategory);
        allExpansionViews.add(ratingBar);
        allExpansionViews.add(ivAppIcon);
        allExpansionViews.add(vCpiBottomPadding);
    }

    @Override
    protected boolean preUpdate(ViewState viewState, AdView.InteractionListener interactionListener) {
        // State is reset and re-read only when the parent accepts the update.
        final boolean result = super.preUpdate(viewState, interactionListener);
        if (result) {
            expandable = false;
            expanded = false;
            heightCache = null;

            if (viewState instanceof ExpandableViewState) {
                final ExpandableViewState expandableViewState = (ExpandableViewState) viewState;
                expandable = expandableViewState.isExpandable();
                // An ad that is not expandable is always treated as collapsed.
                expanded = expandable && expandableViewState.isExpanded();

                heightCache = expandableViewState.getHeightCache();
            }

            // Order matters: the expansion set is chosen first, then every expansion view is
            // hidden, and postUpdate shows the set again if the ad is expanded.
            populateExpansionViews(viewState.getAd());
            initCollapsedViewVisibility(viewState.getAd());

        }
        return result;
    }

    @Override
    protected void applyRenderPolicy(ViewState viewState) {
        String language;
        Ad incomingAd;

        super.applyRenderPolicy(viewState);

        incomingAd = viewState.getAd();
        // Duration 0 sets the install button margin at once instead of animating it.
        updateInstallButtonPosition(incomingAd, 0);
        adjustTextMargins(incomingAd);

        // The locale string is the language key for the render policy's localized texts.
        language = getResources().getConfiguration().locale.toString();

        // A fixed ad shows the policy's sponsor text, or the ymad_sponsored string when there is
        // no policy or it gives null.
        if (!expandable) {
            if (incomingAd.getRenderPolicy() != null) {
                this.sponsorText = incomingAd.getRenderPolicy().getSponsorTextText(language);
            } else {
                this.sponsorText = null;
            }

            if (this.sponsorText == null) {
                this.sponsorText = getResources().getString(R.string.ymad_sponsored);
            }
        } else {
            ExpandablePhoneAdRenderPolicy localRenderPolicy;

            // Expandable ads must carry an ExpandablePhoneAdRenderPolicy and a DefaultAdUnit; any
            // other types make these casts throw ClassCastException.
            localRenderPolicy = (ExpandablePhoneAdRenderPolicy) incomingAd.getRenderPolicy();
            AdUnitTheme theme = ((DefaultAdUnit) incomingAd.getAdUnit()).getTheme();

            // Theme flag for the expandable arrow color filter
            if (theme != null && theme.has(65536L)) {
                // Otherwise the arrow is tinted with the sponsor text colour from the policy.
                ivExpandArrow.setColorFilter(theme.getAdExpandableArrowColorFilter());
            }
            else {
                ivExpandArrow.setColorFilter(localRenderPolicy.getSponsorTextTextColor());
            }
            // Each label falls back to its string resource when the policy returns null for this
            // language.
            this.expandText = localRenderPolicy.getExpandText(language);

            this.collapseText = localRenderPolicy.getCollapseText(language);
            if (this.expandText == null) {
                this.expandText = getResources().getString(R.string.ymad_ad_expand);
            }

            if (this.collapseText == null) {
                this.collapseText = getResources().getString(R.string.ymad_ad_collapse);
            }
        }
        // Shows the label that matches the current flags.
        updateExpansionText();
    }

    @Override
    protected void postUpdate() {
        // Clearing animations removes transformations left over from an earlier toggle before
        // visibility is set from the new state.
        updateExpansionViewVisibility(expanded, true);
    }

    @Override
    protected void updateCPCAdView(Ad ad) {
        // CPC ads hide every app-install view and show only the learn-more action.
        tvDownloads.setVisibility(View.GONE);
        ivAppIcon.setVisibility(View.GONE);
        tvInstallButton.setVisibility(View.GONE);
        tvAppName.setVisibility(View.GONE);
        tvCategory.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);
        updateLearnMoreVisibility(View.VISIBLE, ad);
        updateAppNameVisibility(View.GONE, ad);
    }

    /**
     * Hook for subclasses that lay out the app name differently.
     */
    protected void updateAppNameVisibility(int visible, Ad ad) {
        tvAppName.setVisibility(visible);
    }

    @Override
    protected void updateCPIAdView(ViewState viewState) {
        final Ad ad = viewState.getAd();
        updateLearnMoreVisibility(View.GONE, ad);
        updateAppNameVisibility(View.VISIBLE, ad);
        tvAppName.setVisibility(View.VISIBLE);
        ivAppIcon.setVisibility(View.VISIBLE);
        tvInstallButton.setVisibility(View.VISIBLE);
        tvDownloads.setVisibility(View.VISIBLE);
        tvCategory.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);

        // The CPI path requires the ad to be an Ad.CPIAd.
        final Ad.CPIAd cpiAd = (Ad.CPIAd) ad;
        tvAppName.setText(cpiAd.getAppName());

        //Display downloads in tvDownloads
        String downloadString = downloadCountString(cpiAd);

        // A null download string clears the text rather than leaving the previous ad's count.
        if (downloadString != null) {
            tvDownloads.setText(downloadString);
        } else {
            tvDownloads.setText("");
        }

        // A rating takes precedence over the category text; the category is shown only when there
        // is no rating.
        final Double rating = determineDisplayedRating(cpiAd);

        if (rating != null) {
            ratingBar.setRating(rating.floatValue());
            ratingBar.setVisibility(View.VISIBLE);
            tvCategory.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(cpiAd.getCategory())) {
                tvCategory.setText(cpiAd.getCategory());
            } else {
                tvCategory.setVisibility(View.GONE);
                tvCategory.setText("");
            }

            tvCategory.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
        }

        loadAdAppIcon(viewState);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Action views are pinned to the bottom less the padding; for example, a 200 px tall view
        // with 10 px padding aligns them to 190 px, minus each view's own bottom margin.
        int layoutHeight = (b - t) - getExpandablePaddingBottom();
        alignBottomIfLayingOut(tvInstallButton, layoutHeight);
        alignBottomIfLayingOut(tvLearnMore, layoutHeight);

        // The sponsor text is hidden when the sponsor name reaches into it; nothing here makes it
        // visible again.
        if (tvSponsorName.getRight() >= tvSponsorText.getLeft()) {
            tvSponsorText.setVisibility(View.GONE);
        }
    }

    protected int getExpandablePaddingBottom() {
        return (int) getResources().getDimension(R.dimen.expandable_padding_bottom);
    }

    /**
     * Moves the view vertically, keeping its size and horizontal position. For example, top 50 and
     * bottom 80 with bottom 190 and a 5 px margin gives a new top of 155 and a new bottom of 185.
     * GONE views are left alone.
     */
    private void alignBottomIfLayingOut(View v, int bottom) {
        if (v.getVisibility() != View.GONE) {
            if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                bottom -= ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).bottomMargin;
            }

            Rect targetRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            targetRect.offsetTo(targetRect.left, bottom - targetRect.height());

            v.layout(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom);
        }
    }

    /**
     * Returns null for other interaction types, so adjustTextMargins then reserves no width for an
     * action view.
     */
    protected View getActionView(Ad ad) {
        View actionView = null;

        switch (ad.getInteractionType()) {
            case 1: // CPC
                actionView = tvLearnMore;
                break;

            case 2: // CPI
                actionView = tvInstallButton;
                break;
        }

        return actionView;
    }

    /**
     * Used for the height, fade, arrow and margin animations of a toggle.
     */
    private int getExpandAnimationDuration() {
        int result = 0;
        Ad ad = getAd();

        if (ad.getRenderPolicy() instanceof ExpandablePhoneAdRenderPolicy) {
            result = ((ExpandablePhoneAdRenderPolicy) ad.getRenderPolicy()).getExpandAnimDuration();
        }

        // Fall back to a default duration
        if (result <= 0) {
            // 500 ms is used when the policy is not expandable or gives zero or a negative value.
            result = 500;
        }

        return result;
    }

    protected void populateExpansionViews(Ad ad) {
        // The set is rebuilt only when there is no current ad or the interaction type changes. The
        // CPI branch adds views without clearing, which has no effect on duplicates because this
        // is a Set, and ad image and summary are added in every case.
        if (getAd() == null || ad.getInteractionType() != getAd().getInteractionType()) {
            if (ad.getInteractionType() == 2) {

                expansionViews.add(tvDownloads);
                expansionViews.add(tvAppName);
                expansionViews.add(tvCategory);
                expansionViews.add(ivAppIcon);
                expansionViews.add(ratingBar);
                expansionViews.add(tvCategory);
                expansionViews.add(vCpiBottomPadding);

            } else {
                expansionViews.clear();
            }

            expansionViews.add(ivAdImage);
            expansionViews.add(tvSummary);
        }
    }

    /**
     * The title's margin leaves room for the action view; for example, a 16 px titleMargin and a
     * 120 px button give 136 px. For CPC, the summary is padded at the bottom by the learn-more
     * height plus learnMoreMargin; otherwise that padding is 0.
     */
    protected void adjustTextMargins(Ad ad) {
        int actionViewWidth, learnMoreMarginHeight;
        if (ad.getRenderPolicy() instanceof ExpandablePhoneAdRenderPolicy) {
            ExpandablePhoneAdRenderPolicy epadRenderPolicy = (ExpandablePhoneAdRenderPolicy) ad.getRenderPolicy();
            setMarginInfoIcon(epadRenderPolicy);
        }
        actionViewWidth = 0;

        final View actionView = getActionView(ad);
        if (actionView != null) {
            // UNSPECIFIED specs measure the view at its natural size, which works before layout
            // has happened.
            actionView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            actionViewWidth = actionView.getMeasuredWidth();
        }

        DisplayUtils.setMargin(tvTitle, 2, titleMargin + actionViewWidth);

        if (ad.getInteractionType() == 1) {
            tvLearnMore.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            learnMoreMarginHeight = tvLearnMore.getMeasuredHeight() + learnMoreMargin;
        } else {
            learnMoreMarginHeight = 0;
        }

        tvSummary.setPadding(0, 0, 0, learnMoreMarginHeight);
    }

    /**
     * Offset the left side elements so that the all the text aligns correctly
     * 
     * @param epadRenderPolicy render policy giving the info icon area width
     */
    protected void setMarginInfoIcon(ExpandablePhoneAdRenderPolicy epadRenderPolicy) {
        // Width of the info icon area, in dp; falls back to the default dimension
        int leftMargin = epadRenderPolicy.getInfoIconAreaWidth();
        // A positive width from the policy is in dp and is converted; otherwise the dimension
        // resource is used, already in pixels.
        if (leftMargin <= 0) {
            leftMargin = (int) this.getResources().getDimension(R.dimen.expandable_info_icon_bound_width);
        } else {
            leftMargin = DisplayUtils.toPixels(getContext(), leftMargin);
        }
        DisplayUtils.setMargin(tvSponsorName, 0, leftMargin);
        // Set the width of the icon to match left hand margin
        ivAdIcon.getLayoutParams().width = rlContentWrapper.getPaddingLeft() + leftMargin;
    }

    private void initCollapsedViewVisibility(Ad ad) {
        final boolean isCPC = ad.getInteractionType() == 1;
        final boolean isCPI = ad.getInteractionType() == 2;

        // Hide all views that are part of the expansion.
        for (View v : allExpansionViews) {
            setViewVisibility(v, false);
        }

        setViewVisibility(tvLearnMore, isCPC);
        setViewVisibility(tvInstallButton, isCPI);

        // The arrow is set to its state's orientation at once (duration 0); for a fixed ad, any
        // leftover arrow animation is cleared and the arrow hidden.
        if (expandable) {
            DisplayUtils.applyTransformation(ivExpandArrow, 2, expanded, 0);
        }
        else {
            ivExpandArrow.clearAnimation();
        }

        setViewVisibility(ivExpandArrow, expandable);
    }

    private void setViewVisibility(View v, boolean visible) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Flips expanded first, because the height target, transformations, crossfaded label, install
     * button margin and animator callbacks all read the new value. With animate false, every
     * animation runs with duration 0.
     */
    void toggleExpansion(boolean animate) {
        Ad ad = getAd();
        expanded = !expanded;

        int duration = animate ? getExpandAnimationDuration() : 0;

        // The height before the toggle is the start of the animation.
        int startHeight = this.getHeight();
        // Measuring the expanded height makes the expansion views visible, so they take space
        // during the grow animation.
        int endHeight = expanded ? calculateExpandedHeight() : calculateCollapsedHeight();

        if (ad.getMediaType() == 1) {
            toggleVideoCTAText();
        }

        for (View v : expansionViews) {
            DisplayUtils.applyTransformation(v, 1, expanded, duration);
        }

        // The fade swaps the label midway (expand text to collapse text, or back) while the text
        // is faded out.
        if (tvSponsorText.getVisibility() == View.VISIBLE) {
            final Animator crossfade = DisplayUtils.createFakeCrossfade(this.getContext(),
                    tvSponsorText,
                    new DisplayUtils.FakeCrossfadeUpdater() {
                        @Override
                        public void doMidCrossfadeUpdate() {
                            updateExpansionText();
                        }
                    });
            crossfade.start();
        }

        DisplayUtils.applyTransformation(ivExpandArrow, 2, expanded, duration);

        // Only CPI ads move the install button between its collapsed and its centred expanded
        // margin.
        if (ad.getInteractionType() == 2) {
            updateInstallButtonPosition(getAd(), duration);
        }

        // HeightEvaluator applies each interpolated height to this view between the two heights.
        Animator heightAnimator = ValueAnimator.ofObject(new ViewPropertyEvaluator.HeightEvaluator(this),
                startHeight,
                endHeight);

        heightAnimator.setDuration(duration);

        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // On collapse, the views become GONE only once the shrink finishes, so they stay
                // visible while it runs; onPageHidden fires at the start of a collapse and
                // onPageSelected at the end of an expand.
                if (!expanded) {
                    updateExpansionViewVisibility(false);
                } else {
                    onPageSelected();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                if (!expanded) {
                    onPageHidden();
                }
            }
        });

        heightAnimator.start();
    }

    /**
     * Toggles the ad interaction CTA text. Override to modify CTA text.
     */
    protected void toggleVideoCTAText() {
        // do nothing.
    }

    protected void updateInstallButtonPosition(Ad ad, int duration) {
        int bottomMargin = 0;

        // Centres the button on the app icon when expanded: a 48 px icon and a 32 px button give a
        // margin of 8 px. When collapsed, or for other ad types, the margin is 0.
        if (ad.getInteractionType() == 2 && expanded) {
            // == (A.Icon.h - Install.h)/2
            bottomMargin = (ivAppIcon.getLayoutParams().height - tvInstallButton.getHeight()) / 2;
        }

        // With a duration, the margin animates from its current value (0 if the params carry no
        // margins) to the target.
        if (duration == 0) {
            DisplayUtils.setMargin(tvInstallButton, 3, bottomMargin);
        } else {
            int currBottomMargin = 0;

            if (tvInstallButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                currBottomMargin = ((ViewGroup.MarginLayoutParams) tvInstallButton.getLayoutParams()).bottomMargin;
            }

            Animator animator = ValueAnimator.ofObject(new ViewPropertyEvaluator.MarginEvaluator(tvInstallButton,
                    3),
                    currBottomMargin,
                    bottomMargin);
            animator.setDuration(duration);
            animator.start();
        }
    }

    private int calculateExpandedHeight() {
        // Views must be visible before measuring; this also runs on a cache hit, so the expansion
        // is shown in either case.
        updateExpansionViewVisibility(true);
        int result;

        if (heightCache != null && heightCache.hasExpandedHeight()) {
            result = heightCache.getExpandedHeight();
        } else {
            // Exact current width with unspecified height gives the full content height, which is
            // then cached when there is a cache.
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            result = this.getMeasuredHeight();

            if (heightCache != null) {
                heightCache.cacheExpandedHeight(result);
            }
        }

        return result;
    }

    protected int calculateCollapsedHeight() {
        int result;

        // Measured once through getInitCollapsedHeight and reused from the cache afterwards.
        if (heightCache != null && heightCache.hasCollapsedHeight()) {
            result = heightCache.getCollapsedHeight();
        } else {
            result = getInitCollapsedHeight();

            if (heightCache != null) {
                heightCache.cacheCollapsedHeight(result);
            }
        }

        return result;
    }

    /**
     * The edge view's bottom is relative to this view's top; subclasses can use a different
     * measure.
     */
    protected int getInitCollapsedHeight() {
        return collapseEdge.getBottom();
    }

    private void updateExpansionViewVisibility(boolean visible) {
        updateExpansionViewVisibility(visible, false);
    }

    /**
     * With clearAnimation true, any leftover transformation on each view is removed as well.
     */
    private void updateExpansionViewVisibility(boolean visible, boolean clearAnimation) {
        for (View v : expansionViews) {
            final int newVisibility = visible ? View.VISIBLE : View.GONE;
            v.setVisibility(newVisibility);

            if (clearAnimation) {
                v.clearAnimation();
            }
        }
    }

    /**
     * Fixed ads show the sponsor text; expandable ads show the expand label while collapsed and
     * the collapse label while expanded.
     */
    private void updateExpansionText() {
        if (!expandable) {
            tvSponsorText.setText(this.sponsorText);
        } else if (!expanded) {
            tvSponsorText.setText(this.expandText);
        } else {
            tvSponsorText.setText(this.collapseText);
        }
    }

    /**
     * Left empty, so this view makes no change to the learn-more position based on the sponsor
     * name.
     */
    @Override
    protected void adjustLearnMorePositionForSponsorName(String sponsorName) {

    }

    protected void notifyAdExpansionChange(InteractionContext context) {
        if (interactionListener instanceof InteractionListener) {
            ((InteractionListener) interactionListener).onAdExpansionChanged(this, expanded, context);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Reset the heights if the screen gets bigger or smaller
        if (oldw != w && heightCache != null) {
            heightCache.resetHeights();
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onClick(View v) {

        // A click on the whole view is resolved to the region of the child under the last touch.
        if (v == this) {
            int clickableRegion = getRegionOfChild(findChildViewAtLastTouch());

            // Fixed ads and clickable regions perform type 0; on an expandable ad, other touches
            // above the collapsed height toggle it, and touches lower down in the expanded area do
            // nothing.
            if (!expandable || isRegionClickable(clickableRegion)) {
                performUserAction(0, clickableRegion);
            } else if (expandable && lastTouchY < calculateCollapsedHeight()) {
                // Touches inside the collapsed area toggle the expansion
                performUserAction(2, clickableRegion);
            }

        } else if (v.getId() == R.id.ivAdIcon) {
            // Clicks on the icon, install button and learn-more link use fixed regions, whatever
            // the touch position.
            performUserAction(1, 3);
        } else if (v.getId() == R.id.tvInstallButton) {
            performUserAction(0, 2);
        } else if (v.getId() == R.id.tvLearnMore) {
            performUserAction(0, 1);
        }
    }

    private boolean isRegionClickable(int clickableRegion) {
        return CLICKABLE_REGIONS.contains(clickableRegion);
    }

    @Override
    protected int getRegionOfChild(View rootTouchedChild) {
        int result;

        // The sponsor text and arrow share one region, which is not in CLICKABLE_REGIONS, so a
        // touch on them toggles the ad.
        if (rootTouchedChild == tvSponsorText || rootTouchedChild == ivExpandArrow) {
            // Expand toggle region
            result = 6;
        } else {
            result = super.getRegionOfChild(rootTouchedChild);
        }

        return result;
    }

    @Override
    protected InteractionContext createInteractionContext(int region) {
        // Taken from elapsedRealtime, the milliseconds since boot.
        final long serverUtcTime = SystemClock.elapsedRealtime();
        // The flags differ only by whether the ad is expanded when the context is built.
        final int flags = expanded ? 257 : 256;
        return new InteractionContext(serverUtcTime, region, flags);
    }

    @Override
    protected void performUserAction(int interactionType, InteractionContext context) {
        // The toggle runs before notifying, so the listener sees the new expanded value.
        if (interactionType == 2) {
            toggleExpansion(true);
            notifyAdExpansionChange(context);
        }
        // Propagate all non-expansion interactions to the parent class. 
        else {
            super.performUserAction(interactionType, context);
        }
    }

    /**
     * Scales a bitmap to a square of the given size and crops it to a circle.
     *
     * @param inBitmap the source bitmap
     * @param resolution size to scale the bitmap to
     * @return the circular bitmap, or null if it could not be created
     */
    protected Bitmap createCircularBitmap(Bitmap inBitmap, int resolution) {
        // Scales to a square of resolution pixels, ignoring the source aspect ratio, without
        // filtering.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(inBitmap, resolution, resolution, false);

        if (scaledBitmap != null) {

            Bitmap roundBitmap = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // CLAMP repeats edge pixels outside the bitmap; the circle drawn below stays within it
            // anyway.
            BitmapShader shader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            if (paint == null) {
                paint = new Paint();
            }
            paint.setShader(shader);
            paint.setAntiAlias(true);

            if (roundBitmap != null) {
                Canvas c = new Canvas(roundBitmap);

                // Integer division sets centre and radius: a 101 px square gives centre 50,50 and
                // radius 50.
                c.drawCircle(scaledBitmap.getWidth() / 2,
                        scaledBitmap.getHeight() / 2,
                        scaledBitmap.getWidth() / 2,
                        paint);

                return roundBitmap;
            } else {
                logWarning("Could n't create circle bitmap");
            }
        }
        return null;
    }

    /**
     * Logs nothing while the view has no ad.
     */
    protected void logWarning(String warning) {
        final Ad ad = getAd();
        if (ad != null) {
            ad.getAdUnit().getAdManager().getLogger().w("ymad2-eav", warning);
        }
    }

    @Override
    public boolean isViewCollapsed() {
        return !expanded;
    }

}
