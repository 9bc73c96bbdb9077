/*
 * Shows an expandable card ad with a round avatar-style icon. It is built either from a packaged
 * layout or from layout bytes through a LayoutLoader, and then filled with sponsor, title,
 * sponsored label, rating count and call-to-action text from the ad in a ViewState. The collapsed
 * height is fixed in dp, converted to pixels once, and also used to choose between the collapsed
 * and expanded bottom padding. For video ads (media type 1), the call-to-action keeps a collapsed
 * play-video label and an expanded label, and crossfades between them according to the expanded
 * flag. Some user actions expand a collapsed video ad and mark its video to force-start when the
 * page is selected. After each layout, header views that would overlap the sponsored label are
 * hidden, and an inner image context crops some images into circles.
 */
package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdImage;
import com.yahoo.mobile.client.share.android.ads.core.ExpandablePhoneAdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.InteractionContext;
import com.yahoo.mobile.client.share.android.ads.core.util.StringUtil;
import com.yahoo.mobile.client.share.android.ads.ui.R;
import com.yahoo.mobile.client.share.android.ads.util.DisplayUtils;
import com.yahoo.mobile.client.share.android.layout.LayoutLoader;

import java.net.URL;
import java.text.NumberFormat;

public class CardAvatarExpandableAdView extends ExpandableAdView {

    /**
     * Collapsed height in dp. The constructor converts it into initCollapsedHeightInPx once, so
     * changing it later does not change the pixel value.
     */
    protected int initCollapsedHeightInDP = 62;
    protected int initCollapsedHeightInPx = 0;
    protected int collapsedCTABottomMargin;
    private int expandedCTABottomMargin;
    private TextView txtRatingCount;
    /**
     * Both video labels are written only when a video ad's learn-more or install text is set, and
     * toggleVideoCTAText reads them. The collapsed label is always playVideoText.
     */
    private String collapsedVideoCTAText, expandedVideoCTAText, playVideoText;
    /**
     * Set by the expanding branches of performUserAction and passed to the video controller in
     * onPageSelected. Nothing in this class sets it back to false.
     */
    private boolean forceStartVideo = false;

    public CardAvatarExpandableAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        initCollapsedHeightInPx = DisplayUtils.toPixels(getContext(), initCollapsedHeightInDP);
    }

    /**
     * This is an alternate way to inflate the view when the template is being loaded from a zip file.
     *
     * @param context The context in which the view is being run.
     * @param layoutBytes The bytes containing the view's xml layout.
     * @param loader The LayoutLoader to use to inflate the template.
     * @param viewState The view's view state object for updating the view.
     * @param interactionListener The object that will receive all ad interactions.
     * @return The view object or null if creation failed.
     */
    public static CardAvatarExpandableAdView createExpandableAdView(Context context, byte[] layoutBytes, LayoutLoader loader, ViewState viewState, AdView.InteractionListener interactionListener) {
        // Inflates with no parent and no attach. The cast requires the template root to be this
        // class, and a null result is returned without calling update.
        CardAvatarExpandableAdView cExpandableAdView = (CardAvatarExpandableAdView) loader.loadTemplate(layoutBytes, context, null, false);

        if (cExpandableAdView != null) {
            cExpandableAdView.update(viewState, interactionListener);
        }

        return cExpandableAdView;
    }

    public static CardAvatarExpandableAdView createExpandableAdView(Context context, ViewState viewState, AdView.InteractionListener interactionListener) {
        // Unlike the bytes variant, there is no null check, and update runs directly on the
        // inflated packaged layout.
        CardAvatarExpandableAdView cExpandableAdView = (CardAvatarExpandableAdView) View.inflate(context, R.layout.card_avatar_expandable_ad, null);

        cExpandableAdView.update(viewState, interactionListener);

        return cExpandableAdView;
    }

    @Override
    protected void updateAdView(ViewState incomingAdState) {

	    // The base update runs first, so the app name, sponsored text and title line counts set
	    // below override whatever it applied.
	    super.updateAdView(incomingAdState);

        Ad ad = incomingAdState.getAd();

        tvAppName.setText(ad.getSponsor());
        updateSponsoredText(ad);

        // The GONE passed to updateLearnMoreVisibility here is ignored, because the override
        // recomputes visibility from getLearnMoreVisibility.
        if (ad.getInteractionType() == 1) {
            updateAppIconVisibility(View.VISIBLE);
            updateLearnMoreVisibility(View.GONE, ad);

            AdImage thumbnail = ad.getThumbnailImage();
            if (thumbnail != null) {
                URL appIconUrl = thumbnail.getURL();
                if (appIconUrl != null) {
                    // Tag 5 is one of the tags RoundedImageLoaderContext crops into a circle. A
                    // thumbnail whose URL is null is skipped without logging.
                    triggerImageFetch(incomingAdState, ivAppIcon, appIconUrl, 5, false);
                }
            } else {
                // A missing thumbnail is reported as analytics action 105003 instead of fetching
                // an icon.
                ad.getAdUnit().getAdManager().getAnalytics().logAdAction(ad, 105003, "", "", false);
            }

            // setLines fixes the title height as well as capping it: two lines for interaction
            // type 1, one line otherwise.
            tvTitle.setLines(2);
            tvTitle.setMaxLines(2);

        } else {
            tvTitle.setLines(1);
            tvTitle.setMaxLines(1);
        }

        updateRatingCount(ad);
    }

    private void updateRatingCount(Ad ad) {
        // The count is shown only for CPI ads that display a star rating and have a positive
        // count. For example, 12345 is formatted with default-locale grouping, giving "(12,345)"
        // in an English locale.
        if ( !(ad instanceof Ad.CPIAd) ) {

            // Not a CPI Ad
            txtRatingCount.setVisibility(View.GONE);
        } else {

            Ad.CPIAd cpiAd = (Ad.CPIAd) ad;

            if (determineDisplayedRating(cpiAd) != null) {

                int ratingCount = cpiAd.getRatingCount();
                if (ratingCount > 0) {
                    txtRatingCount.setVisibility(View.VISIBLE);
                    txtRatingCount.setText("(" + NumberFormat.getInstance().format(ratingCount) + ")");
                } else {
                    txtRatingCount.setVisibility(View.GONE);
                }
            } else {

                // Can't display number if we are not displaying stars
                txtRatingCount.setVisibility(View.GONE);
            }
        }
    }

    private void updateSponsoredText(Ad ad) {
        // For interaction type 1 the label is always overwritten with the sponsored string. Other
        // types keep any non-empty text already in tvDownloads.
        if (ad.getInteractionType() == 1) {
            tvDownloads.setText(getResources().getString(R.string.ymad_sponsored));
        } else if(StringUtil.isEmpty(tvDownloads.getText().toString())) {
            // Show "Sponsored" if we haven't already set the downloads text
            tvDownloads.setText(getResources().getString(R.string.ymad_sponsored));
        }
    }

    @Override
    protected void updateAppNameVisibility(int visibility, Ad ad) {
        // App name should always be visible in this template
        tvAppName.setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateLearnMoreVisibility(int visibility, Ad ad) {
        // The requested visibility is ignored in favour of the value computed from the ad and the
        // expandable flag.
        super.updateLearnMoreVisibility(getLearnMoreVisibility(ad), ad);
    }

    protected int getLearnMoreVisibility(Ad ad) {
        // For example, an expandable ad of type 1 gives VISIBLE, while an ad of type 2, or any ad
        // that is not expandable, gives GONE.
        return ((ad.getInteractionType() != 2) && expandable)
                ? View.VISIBLE
                : View.GONE;
    }

    @Override
    protected void adjustTextMargins(Ad ad) {
        if (ad.getRenderPolicy() instanceof ExpandablePhoneAdRenderPolicy) {
            ExpandablePhoneAdRenderPolicy renderPolicy = (ExpandablePhoneAdRenderPolicy) ad.getRenderPolicy();
            setMarginInfoIcon(renderPolicy);
        }

        // The action view is measured with UNSPECIFIED specs to get its natural width even before
        // layout. With titleMargin 8 and a 96 px button, the title margin becomes 104 px.
        if (expandable || ad.getInteractionType() == 2) {
            // In the card layout, the top right area contains an action button. Make
            // sure the title and
            // description can't overlap the button by setting margins to insure the
            // text will wrap near
            // the action button.
            int buttonWidth = 0;
            View actionView = getActionView(ad);
            if (actionView != null) {
                actionView.measure(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                buttonWidth = actionView.getMeasuredWidth();
            }
            DisplayUtils.setMargin(tvTitle, 2, titleMargin + buttonWidth);
        }
    }

    @Override
    protected AdView.ImageLoaderContext getImageLoaderContext(int viewTag, ImageView view) {
        return new RoundedImageLoaderContext(viewTag, view);
    }

    @Override
    protected void addExpansionViews() {
        // The full set of views that expansion may affect. populateExpansionViews builds the
        // per-ad subset.
        allExpansionViews.add(flAssetContainer);
        allExpansionViews.add(tvSummary);
        allExpansionViews.add(tvDownloads);
        allExpansionViews.add(tvAppName);
        allExpansionViews.add(vCpiBottomPadding);
    }

    @Override
    protected void populateExpansionViews(Ad incomingAd) {
        // The list is rebuilt only for the first ad or when the interaction type changes, and for
        // types other than 2 it is cleared first. An ad of the same type keeps the previous list.
        if (getAd() == null || incomingAd.getInteractionType() != getAd().getInteractionType()) {
            if (incomingAd.getInteractionType() == 2) {
                expansionViews.add(vCpiBottomPadding);
            } else {
                expansionViews.clear();
            }
            expansionViews.add(tvAppName);
            expansionViews.add(flAssetContainer);
            expansionViews.add(tvSummary);
            expansionViews.add(tvDownloads);
            expansionViews.add(vCpiBottomPadding);
        }
    }

    @Override
    protected void setMarginInfoIcon(ExpandablePhoneAdRenderPolicy renderPolicy) {
        // The policy width is in dp. Zero or a negative value falls back to a dimension resource,
        // which is already in pixels.
        int marginLeft = renderPolicy.getInfoIconAreaWidth();

        //In the render policy, image width is specified in dp (instead of px)
        if (marginLeft <= 0) {
            marginLeft = (int)getResources().getDimension(R.dimen.avatar_expandable_info_icon_bound_width);
        } else {
            marginLeft = DisplayUtils.toPixels(getContext(), marginLeft);
        }

        DisplayUtils.setMargin(tvSponsorName, 0, marginLeft);
    }

    @Override
    protected void setBackgroundForInstallButton(int colorOfSponsoredText) {
        // The sponsored-text color is ignored, and this template always uses its own install
        // button drawable.
        tvInstallButton.setBackgroundResource(R.drawable.btn_install_card_avatar);
    }

    @Override
    protected int getInitCollapsedHeight() {
        return initCollapsedHeightInPx;
    }

    @Override
    protected int getExpandablePaddingBottom() {
        // The threshold is 1.5 times the collapsed height. With a collapsed height of 124 px the
        // threshold is 186 px, so a height of 200 gets the expanded margin and 150 gets the
        // collapsed one.
        final int ht = getHeight();

        if (ht > initCollapsedHeightInPx + initCollapsedHeightInPx / 2) {
            return expandedCTABottomMargin;
        } else {
            return collapsedCTABottomMargin;
        }
    }

    @Override
    protected void initializeElements() {
        super.initializeElements();

        // Found by tag. The layout must contain it, since the font is applied immediately and
        // updateRatingCount uses it without a null check.
        txtRatingCount = (TextView)findViewWithTag("ads_tvRatingCount");
        TextFontUtils.setFont(getContext(), txtRatingCount, TextFontUtils.Font.ROBOTO_MEDIUM);

        // getDimension returns pixels as a float, and the cast truncates it.
        collapsedCTABottomMargin = (int)getResources().getDimension(R.dimen.card_avatar_expandable_padding_bottom);

        expandedCTABottomMargin = (int)getResources().getDimension(R.dimen.card_avatar_expandable_padding_bottom_expanded);
    }

    @Override
    protected void updateLearnMoreText(Ad ad, String learnMoreText) {
        // Video ads show the play label first and store learnMoreText for the expanded state.
        // playVideoText is whatever applyRenderPolicy last set.
        if (ad.getMediaType() == 1) {
            collapsedVideoCTAText = playVideoText;
            expandedVideoCTAText = learnMoreText;
            tvLearnMore.setText(playVideoText);
        } else {
            tvLearnMore.setText(learnMoreText);
        }
    }

    @Override
    protected void updateInstallText(Ad incomingAd, String text) {
        // Same two-label scheme as updateLearnMoreText, applied to the install button.
        if (incomingAd.getMediaType() == 1) {
            collapsedVideoCTAText = playVideoText;
            expandedVideoCTAText = text;
            tvInstallButton.setText(playVideoText);
        } else {
            tvInstallButton.setText(text);
        }
    }

    @Override
    protected void toggleVideoCTAText() {
        // Interaction type 1 animates the learn-more label and other types animate the install
        // button. The expanded flag is read at the crossfade midpoint, not when the method is
        // called.
        final TextView view = (getAd().getInteractionType() == 1) ? tvLearnMore : tvInstallButton;
        DisplayUtils.createFakeCrossfade(getContext(), view,
                new DisplayUtils.FakeCrossfadeUpdater() {
                    @Override
                    public void doMidCrossfadeUpdate() {
                        if (expanded) {
                            view.setText(expandedVideoCTAText);
                        } else {
                            view.setText(collapsedVideoCTAText);
                        }
                    }
                }).start();
    }

    @Override
    protected void applyRenderPolicy(ViewState adViewState) {
        ExpandablePhoneAdRenderPolicy policy = (ExpandablePhoneAdRenderPolicy) adViewState.getAd().getRenderPolicy();
        // The locale string comes from the resource configuration, such as "en_US". An empty
        // policy text falls back to a string resource.
        String currentLocale = getResources().getConfiguration().locale.toString();
        playVideoText = policy.getPlayVideoText(currentLocale);
        if (StringUtil.isEmpty(playVideoText)) {
            playVideoText = getResources().getString(R.string.ymad_play_video);
        }

        // playVideoText is set before the base render-policy step runs, so anything that step
        // triggers sees the current value.
        super.applyRenderPolicy(adViewState);
    }

    @Override
    public VideoPrePlayOverlay getPreplayOverlay() {
        return new ExpandableVideoPrePlayOverlay(getContext(), videoAdController);
    }

    @Override
    public void onPageSelected() {
        Ad ad = getAd();
        // The video plays only when the ad is a video, expanded, has a controller and is visible,
        // and forceStartVideo is passed through.
        if (ad.getMediaType() == 1 && expanded &&
                videoAdController != null && isAdVisible(ad)) {
            videoAdController.onPageSelectedAndPlay(forceStartVideo);
        }
    }

    @Override
    public void onPageHidden() {
        Ad ad = getAd();
        // Pausing does not require the ad to be expanded, so a collapsed visible video is paused
        // too.
        if (ad.getMediaType() == 1 &&
                videoAdController != null && isAdVisible(ad)) {
            videoAdController.onPageHiddenAndPause();
        }
    }

    @Override
    protected void performUserAction(int userAction, InteractionContext interactionContext) {
        // User action 2 always expands and forces the video start. Other actions expand only
        // collapsed expandable video ads, and everything else goes to the base handler.
        if (userAction == 2) {
            forceStartVideo = true;
            toggleExpansion(true);
            notifyAdExpansionChange(interactionContext);
        } else {

            // If ad is video and collapsed, expand ad and start video
            Ad ad = getAd();
            if (!expandable || expanded || ad.getMediaType() != 1) {
                super.performUserAction(userAction, interactionContext);
            } else {
                forceStartVideo = true;
                toggleExpansion(true);
                notifyAdExpansionChange(interactionContext);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Hide views that would overlap the "Sponsored" text view.
        if (ivAdIcon.getRight() >= tvSponsorText.getLeft()) {
            ivAdIcon.setVisibility(View.GONE);
        }

        if (tvSponsorName.getRight() >= tvSponsorText.getLeft()) {
            tvSponsorText.setVisibility(View.GONE);
        }

        // Looked up by tag on each layout. This local shadows the inherited ivExpandArrow field
        // that getRegionOfChild uses.
        ImageView ivExpandArrow = (ImageView)findViewWithTag("ads_ivExpandArrow");
        if (tvSponsorName.getRight() >= ivExpandArrow.getLeft()) {
            ivExpandArrow.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getRegionOfChild(View child) {
        // The sponsored label, expand arrow and app icon all report region 6, and every other
        // child uses the base mapping.
        if (child != tvSponsorText && child != ivExpandArrow && child != ivAppIcon) {
            return super.getRegionOfChild(child);
        } else {

            return 6;
        }
    }

    @Override
    protected void updateInstallButtonPosition(final Ad ad, final int animationDuration) {
        // not required in this class because there is no
        // slide up install button
    }

	class RoundedImageLoaderContext extends AdView.ImageLoaderContext {

        RoundedImageLoaderContext(int fieldTag, ImageView imgView) {
            super(fieldTag, imgView);
        }

        @Override
        public void apply(Drawable drawable) {
            // attr 1 applies theming, and attr 2 or 5 gets a circular crop. The cast requires the
            // loaded drawable to be a BitmapDrawable.
            if (attr == 1) {
                drawable = applyThemeOnDrawable(drawable);

            } else if(attr == 2 || attr == 5) {

                // Crop app icons and thumbnails into a circle
                BitmapDrawable bd = (BitmapDrawable)drawable;
                Bitmap bitmap = bd.getBitmap();
                // The crop size comes from the avatar icon dimension in pixels. If
                // createCircularBitmap returns null, the uncropped drawable is bound instead.
                int appIconSize = getResources().getDimensionPixelSize(R.dimen.avatar_expandable_app_icon_size);
                Bitmap circleBitmap = createCircularBitmap(bitmap, appIconSize);
                if (circleBitmap != null) {
                    drawable = new BitmapDrawable(getResources(), circleBitmap);
                }
            }

            bindImageView(drawable);
        }
    }
}
