/*
 * Renders one sponsored item in the news stream, filling a fixed inflated layout on each bind and
 * switching between an app-install layout and a plain ad layout. The constructor looks up every
 * child view once and records the app icon width and three left margins, which bind later restores
 * or zeroes depending on whether the ad has an icon URL. Each bind reports an impression with the
 * one-based stream position, and the click listener reuses the stored position so clicks and
 * impressions carry the same value. Theme colours are applied separately through loadTheme.
 */
package com.yahoo.doubleplay.view.stream;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Spannable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.exception.DoublePlayException;
import com.yahoo.doubleplay.model.content.AdContent;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.theme.DoublePlayPaletteMapper;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.mobile.client.share.android.ads.AdParams;
import com.yahoo.mobile.client.share.ycrashanalytics.YCrashAnalytics;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.AdManager;
import com.yahoo.mobile.common.util.ImageFetcher;

import java.net.URL;

@SuppressLint("NewApi")
public class AdContentCard extends ContentCard {
    /**
     * Width-to-height ratio used for the ad image when the ad gives no usable size; a 1080 px wide
     * image gets a height of 1080 / 1.916, truncated to 563.
     */
    private static final float DEFAULT_ASPECT_RATIO = 1.916f;
    /**
     * Source text longer than this many characters hides the learn-more label, whatever its
     * measured width.
     */
    private static final int MAX_LENGTH_AD_SOURCE = 25;
    /**
     * Latest result of the width check in isTextViewEllipsised; kept as a field because the check
     * may finish later in a layout callback.
     */
    private boolean isEllipsised = false;
    /**
     * Width of tvSource in pixels from the latest measurement.
     */
    private int textViewBounds;
    private ImageView ivAdImage;
    private TextView tvTitle;
    private TextView tvSummary;
    private RelativeLayout rlContentWrapper;
    private TextView tvSponsoredBy;
    private TextView tvSource;
    private TextView tvLearnMore;
    private ImageView ivAdIcon;
    private View vListSeparator;
    private LinearLayout llAppInfo;
    private ImageView ivAppIcon;
    private TextView tvInstallButton;
    private TextView tvDownloads;
    private TextView tvAppName;
    private TextView tvCategory;
    private RatingBar rbStarRating;
    /**
     * Adapter position from the latest bind, read by the click listener at the moment a click
     * happens.
     */
    private int position;
    /**
     * Layout values captured at construction, before any bind can zero them, so
     * restoreLeftMarginForAppInfo can put them back on a reused card.
     */
    private int appIconWidth;
    private int appNameLeftMargin;
    private int downloadsLeftMargin;
    private int ratingLeftMargin;

    /**
     * Inflates the layout into this card and resolves every child view once, so bind only sets
     * content and visibility.
     */
    public AdContentCard(Context context, int type) {
        super(context, type);
        View.inflate(context, R.layout.content_ad_card, this);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSummary = (TextView) findViewById(R.id.tvSummary);
        rlContentWrapper = (RelativeLayout) findViewById(R.id.rlContenWrapper);
        tvSponsoredBy = (TextView) findViewById(R.id.tvSponsored);
        tvLearnMore = (TextView) findViewById(R.id.tvLearnMore);
        ivAdIcon = (ImageView) findViewById(R.id.ivAdIcon);
        vListSeparator = (View) findViewById(R.id.stream_activity_list_seperator);
        tvSource = (TextView) findViewById(R.id.tvSource);

        // CPI-specific views
        ivAppIcon = (ImageView) findViewById(R.id.ivAppIcon);
        tvInstallButton = (TextView) findViewById(R.id.tvInstallButton);
        tvDownloads = (TextView) findViewById(R.id.tvDownloads);
        tvAppName = (TextView) findViewById(R.id.tvAppName);
        ivAdImage = (ImageView) findViewById(R.id.ivAdImage);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        rbStarRating = (RatingBar) findViewById(R.id.rbAppRating);
        llAppInfo = (LinearLayout) findViewById(R.id.llAppInfo);
        // The casts require the name, downloads and rating views to sit in a LinearLayout; the
        // values must be read here while they are still the layout's own.
        appIconWidth = ivAppIcon.getLayoutParams().width;
        appNameLeftMargin = ((LinearLayout.LayoutParams) tvAppName.getLayoutParams()).leftMargin;
        downloadsLeftMargin = ((LinearLayout.LayoutParams) tvDownloads.getLayoutParams()).leftMargin;
        ratingLeftMargin = ((LinearLayout.LayoutParams) rbStarRating.getLayoutParams()).leftMargin;


        // Tapping the sponsored icon opens the ad policy's info page rather than the ad itself.
        ivAdIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                launchBrowserWithAnimation();
            }
        });
    }

    @Override
    public void bind(final Content content, int position) {
        this.position = position;
        final AdContent ad = (AdContent) content;

        // Clears images left from a previous ad so they do not show while the new ones load.
        ivAdImage.setImageBitmap(null);
        ivAppIcon.setImageBitmap(null);

        tvTitle.setText(ad.getTitle());
        tvSummary.setText(ad.getSummary());

        TextFontUtils.setFont(tvSummary.getContext(), tvSummary, TextFontUtils.Font.ROBOTO_LIGHT);

        tvSponsoredBy.setText(R.string.dpsdk_sponsored);

        // A null sponsor becomes an empty string, so adjustLearnMoreView and the app name never
        // receive null.
        String sourceText = "";
        if (ad.getSponsoredBy() != null) {
            sourceText = ad.getSponsoredBy();
        }

        tvSource.setText(sourceText);

        /**
         * Log a handled exception if the ad source text is of spannable type
         */
        if (tvSource != null && tvSource.getText() != null && tvSource.getText() instanceof Spannable) {
            DoublePlayException dpException = new DoublePlayException("Ad source text is of type Spannable for ad " + ad.getCid().toString() + ". Ad source - " + tvSource.getText().toString());
            YCrashAnalytics.logHandledException(dpException);
        }

        setFont();

        //Bind ad impression events to streamPos
        ad.notifyShown(AdParams.buildStreamImpression(position + 1));

        loadAdDollarSignIcon();
        showAdImage(ad);
        // App-install ads show the icon, name, rating or category and an install label; other ads
        // hide all of those and may show learn-more instead.
        if (ad.isAppAd()) {
            showCpiAdViews();

            setFontForCpiAdViews();

            loadAdAppIcon(ad);
            tvAppName.setText(sourceText);
            tvDownloads.setText("100,000+ downloads");

            // Set the star rating
            Double rating = ad.getRatingPercent();
            // The rating is a fraction scaled to the bar's star count: 0.8 on a five-star bar
            // gives 4.0 stars. Without a rating the category shows instead, unless it is null or
            // empty, in which case neither shows.
            if (rating != null) {
                rbStarRating.setVisibility(View.VISIBLE);
                tvCategory.setVisibility(View.GONE);
                rbStarRating.setRating(rating.floatValue() * rbStarRating.getNumStars());
            } else {
                tvCategory.setVisibility(View.VISIBLE);
                if (ad.getAppCategory() == null || ad.getAppCategory().isEmpty()) {
                    tvCategory.setVisibility(View.GONE);
                } else {
                    tvCategory.setText(ad.getAppCategory());
                }
                rbStarRating.setVisibility(View.GONE);
            }
            tvInstallButton.setText(R.string.dpsdk_install_now);
        } else {
            hideCPIAdViews();
            adjustLearnMoreView(sourceText);
            tvLearnMore.setText(R.string.dpsdk_learn_more);
        }
        rlContentWrapper.setTag(position);
        // A new listener is built on each bind so it captures the content just bound.
        OnClickListener cpiClickListener = getItemClickListener(content, parentActivityHandler, 4, getContext());
        rlContentWrapper.setOnClickListener(cpiClickListener);
    }

    /**
     * Shows the policy's sponsored icon image; with a null or empty URL the view keeps whatever it
     * had, such as the resource set in loadTheme.
     */
    private void loadAdDollarSignIcon() {
        String dollarSignImageUrl = AdManager.getInstance().getAdPolicy().getDollarSignImageUrl();
        if (dollarSignImageUrl != null && dollarSignImageUrl.length() > 0) {
            ImageFetcher.getInstance().displayImage(dollarSignImageUrl, ivAdIcon);
        }
    }

    /**
     * A missing or empty icon URL is logged as a handled error and the icon column collapsed;
     * otherwise the recorded sizes are restored first, which matters when a reused card was
     * collapsed for an earlier ad.
     */
    private void loadAdAppIcon(AdContent ad) {
        URL appIconUrl = ad.getAppIconUrl();
        if (appIconUrl != null && appIconUrl.toExternalForm().length() > 0) {
            restoreLeftMarginForAppInfo();
            ImageFetcher.getInstance().displayImage(appIconUrl.toExternalForm(), ivAppIcon);
        } else {
            YCrashAnalytics.leaveBreadcrumb("CPI ad missing appIcon " + ad.getCid());
            YCrashAnalytics.logHandledException(new IllegalArgumentException("CPI Ad missing app icon"));
            removeLeftMarginForAppInfo();
        }
    }

    // This is needed to hide the app icon when the URL is blank. This prevents the text
    // from looking as though it's offset.
    private void removeLeftMarginForAppInfo() {
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) ivAppIcon.getLayoutParams();
        imageParams.width = 0;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvAppName.getLayoutParams();
        params.leftMargin = 0;
        params = (LinearLayout.LayoutParams) tvDownloads.getLayoutParams();
        params.leftMargin = 0;
        params = (LinearLayout.LayoutParams) rbStarRating.getLayoutParams();
        params.leftMargin = 0;
    }

    // Puts back the icon width and margins recorded at construction.
    private void restoreLeftMarginForAppInfo() {
        ivAppIcon.getLayoutParams().width = appIconWidth;
        ((LinearLayout.LayoutParams) tvAppName.getLayoutParams()).leftMargin = appNameLeftMargin;
        ((LinearLayout.LayoutParams) tvDownloads.getLayoutParams()).leftMargin = downloadsLeftMargin;
        ((LinearLayout.LayoutParams) rbStarRating.getLayoutParams()).leftMargin = ratingLeftMargin;
    }


    private void setFontForCpiAdViews() {
        // NOTE: tvInstallButton font is handled in setFont()
        TextFontUtils.setFont(getContext(), tvDownloads, TextFontUtils.Font.ROBOTO_REGULAR);
        TextFontUtils.setFont(getContext(), tvAppName, TextFontUtils.Font.ROBOTO_REGULAR);
        TextFontUtils.setFont(getContext(), tvCategory, TextFontUtils.Font.ROBOTO_REGULAR);
    }

    /**
     * Downloads stays hidden even for app ads; category is made visible here and bind then chooses
     * between it and the rating.
     */
    private void showCpiAdViews() {
        llAppInfo.setVisibility(View.VISIBLE);
        ivAppIcon.setVisibility(View.VISIBLE);
        tvInstallButton.setVisibility(View.VISIBLE);
        tvLearnMore.setVisibility(View.GONE);
        tvDownloads.setVisibility(View.GONE);
        tvAppName.setVisibility(View.VISIBLE);
        tvCategory.setVisibility(View.VISIBLE);
    }

    private void setTextViewBounds(int textViewBounds) {
        this.textViewBounds = textViewBounds;
    }

    private int getTextViewBounds() {
        return textViewBounds;
    }

    private void setIsEllipsised(boolean isEllipsised) {
        this.isEllipsised = isEllipsised;
    }

    private boolean getIsEllipsised() {
        return isEllipsised;
    }

    /**
     * Compares the source text's painted width with the TextView's width, counting equal or wider
     * as truncated. If the view has no width yet, the comparison runs in a one-shot global layout
     * listener and this call returns the flag as it stood before, from an earlier card or false at
     * first.
     */
    private boolean isTextViewEllipsised() {

        final int textWidth;
        Rect sourceBounds = new Rect();
        Paint textPaint = tvSource.getPaint();

        if (tvSource != null && tvSource.getText() != null) {
            // getTextBounds gives the smallest rectangle enclosing the glyphs, so this width can
            // differ slightly from the advance width the TextView lays out.
            textPaint.getTextBounds(tvSource.getText().toString(), 0, tvSource.getText().length(), sourceBounds);
        }

        // Final so the anonymous listener can capture it; it reflects the text present at the time
        // of this call.
        textWidth = sourceBounds.width();


        if (tvSource.getWidth() == 0) {
            // Not laid out yet: measure once the layout pass has happened
            ViewTreeObserver vto = tvSource.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {
                    int width = tvSource.getWidth();
                    setTextViewBounds(width);

                    if (textWidth >= getTextViewBounds()) {
                        setIsEllipsised(true);
                    } else {
                        setIsEllipsised(false);
                    }

                    ViewTreeObserver viewTreeObserver = tvSource.getViewTreeObserver();
                    // Removing the listener after its first run stops it from firing on every
                    // later layout pass.
                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                }
            });
        } else {
            setTextViewBounds(tvSource.getWidth());
            if (textWidth >= getTextViewBounds()) {
                setIsEllipsised(true);
            } else {
                setIsEllipsised(false);
            }
        }
        return getIsEllipsised();
    }

    /**
     * Hides learn-more when the source is long, for example 30 characters exceeds 25, or when it
     * does not fit its view; otherwise shows it.
     */
    public void adjustLearnMoreView(String sourceText) {
        if (sourceText.length() > MAX_LENGTH_AD_SOURCE || isTextViewEllipsised()) {
            tvLearnMore.setVisibility(View.GONE);
        } else {
            tvLearnMore.setVisibility(View.VISIBLE);
        }
    }

    private void hideCPIAdViews() {
        llAppInfo.setVisibility(View.GONE);
        tvDownloads.setVisibility(View.GONE);
        ivAppIcon.setVisibility(View.GONE);
        tvInstallButton.setVisibility(View.GONE);
        tvAppName.setVisibility(View.GONE);
        tvCategory.setVisibility(View.GONE);
        rbStarRating.setVisibility(View.GONE);
    }

    /**
     * Sizes the image to the full display width minus its own padding while keeping the ad's
     * aspect ratio: a 1200x600 image on 1080 px of content gets height 600 * 1080 / 1200 = 540.
     * Unless both dimensions are positive it falls back to DEFAULT_ASPECT_RATIO; with no URL the
     * image is hidden.
     */
    private void showAdImage(AdContent ad) {
        if (ad.getHQImageUrl() != null) {
            String url = ad.getHQImageUrl().toExternalForm();
            if (url != null && !url.isEmpty()) {
                ImageFetcher.getInstance().displayImage(url, ivAdImage);

                // Set height for the image
                int realWidth = DisplayUtils.getDisplayWidthPixels(getContext());
                int contentWidth = realWidth - ivAdImage.getPaddingLeft() - ivAdImage.getPaddingRight();
                ivAdImage.getLayoutParams().width = contentWidth;
                if (ad.getHQImageHeight() > 0 && ad.getHQImageWidth() > 0) {
                    // Multiplying before dividing keeps integer precision; dividing first would
                    // truncate 600 / 1200 to 0.
                    ivAdImage.getLayoutParams().height = ad.getHQImageHeight() * contentWidth / ad.getHQImageWidth();
                } else {
                    ivAdImage.getLayoutParams().height = (int) (contentWidth / DEFAULT_ASPECT_RATIO);
                }

                ivAdImage.setVisibility(View.VISIBLE);
            } else {
                // No image - hide it
                ivAdImage.setVisibility(View.GONE);
            }
        } else {
            // No image - hide it
            ivAdImage.setVisibility(View.GONE);
        }
    }

    /**
     * Applied on every bind, so a reused card always ends with these faces whatever was set
     * before.
     */
    private void setFont() {
        TextFontUtils.setFont(getContext(), tvTitle, TextFontUtils.Font.ROBOTO_LIGHT);
        TextFontUtils.setFont(getContext(), tvSource, TextFontUtils.Font.ROBOTO_LIGHT);
        TextFontUtils.setFont(getContext(), tvSponsoredBy, TextFontUtils.Font.ROBOTO_MEDIUM);
        TextFontUtils.setFont(getContext(), tvLearnMore, TextFontUtils.Font.ROBOTO_MEDIUM);
        TextFontUtils.setFont(getContext(), tvInstallButton, TextFontUtils.Font.ROBOTO_MEDIUM);
        TextFontUtils.setFont(getContext(), tvSummary, TextFontUtils.Font.ROBOTO_LIGHT);
    }

    /**
     * Recolours text, background and divider from the palette; the sponsored icon is tinted with
     * the read-more colour on solid-colour themes and white otherwise.
     */
    @Override
    public void loadTheme() {
        DoublePlayPaletteMapper mapper = DoublePlayPaletteMapper.getInstance();
        int textColor = mapper.getTextColor();
        tvTitle.setTextColor(textColor);

        tvLearnMore.setTextColor(mapper.getReadMoreColor());

        tvSummary.setTextColor(textColor);
        tvSource.setTextColor(textColor);
        tvDownloads.setTextColor(textColor);
        tvAppName.setTextColor(textColor);

        ivAdIcon.setImageResource(mapper.getSponsoredIcon());
        if (mapper.isSolidColorTheme()) {
            ivAdIcon.setColorFilter(mapper.getReadMoreColor());
        } else {
            ivAdIcon.setColorFilter(getResources().getColor(android.R.color.white));
        }
        rlContentWrapper.setBackgroundColor(mapper.getAdBackgroundColor());
        vListSeparator.setBackgroundColor(mapper.getNewsFeedDivider());
    }

    /**
     * Opens the ad info URL in the mini browser sliding up from below, and the extras ask the
     * browser to slide out to the bottom when it finishes. The cast requires the card's context to
     * be an Activity.
     */
    private void launchBrowserWithAnimation() {
        Intent i = YMobileMiniBrowserActivity.getIntent(getContext(), AdManager.getInstance().getAdPolicy().getAdInfoUrl());
        i.putExtra("USE_FINISH_ANIMATION", true);
        i.putExtra("FINISH_ENTER_ANIMATION_ID", 0);
        i.putExtra("FINISH_EXIT_ANIMATION_ID", R.anim.slide_out_to_bottom);
        getContext().startActivity(i);

        ((Activity) getContext()).overridePendingTransition(R.anim.slide_up_in, R.anim.no_animation);
    }

    /**
     * Each click logs the ad id for tracking, then notifies the ad with the position from the
     * latest bind; the cast to Activity again requires an Activity context.
     */
    @Override
    protected OnClickListener getItemClickListener(final Content content, Handler parentActivityHandler, final int eventId, Context context) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdContent ad = (AdContent) content;
                TrackingUtil.flurryLogStreamAdClick(getContext(), ad.getCid());
                // A click reports the same stream position as the impression of the last bind.
                AdParams adParam = AdParams.buildStreamImpression(position + 1);
                ad.notifyAdClicked((Activity) getContext(), adParam);
            }
        };
    }
}
