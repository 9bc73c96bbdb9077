/*
 * Renders one full-screen article page: a summary card over a cinemagraph, image or gradient
 * background, above a view flipper that shows either the article HTML in a web view or a
 * full-height swipe-to-view page. A caller constructs it, calls bind with a Content item and its
 * stream position, then loadContent with HTML (or a blank string for the swipe page), and may then
 * call setFontSize, playCinemagraph or stopCinemagraph, and the scroll helpers. Scroll offsets
 * passed in by the host drive parallax and fading of the background and the media-type icon. The
 * scroll view's touch handling decides whether a release opens the external article through
 * ContentViewListener. Ads reuse the same card, switching in a sponsored label, app-install views
 * and an ad-choice button. Cinemagraph videos are cached in the app cache directory by a
 * background task, keyed by the hash code of their URL.
 */
package com.yahoo.doubleplay.view.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.android.fonts.TextFontUtils.Font;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.model.FeedSection;
import com.yahoo.doubleplay.model.FeedSections;
import com.yahoo.doubleplay.model.content.AdContent;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.theme.CustomTypefaceSpan;
import com.yahoo.doubleplay.view.animation.SaveForLaterBannerAnimation;
import com.yahoo.doubleplay.view.util.ContentViewSettings;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.doubleplay.view.util.StaticBackground;
import com.yahoo.mobile.client.share.android.ads.AdParams;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.AdManager;
import com.yahoo.mobile.common.util.DateTimeUtils;
import com.yahoo.mobile.common.util.HtmlUtils;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.util.Yi13nUtils;
import com.yahoo.mobile.common.views.ContentViewFlipper;
import com.yahoo.mobile.common.views.ObservableScrollView;
import com.yahoo.mobile.common.views.ReducedLineSpacingTextView;
import com.yahoo.mobile.common.views.ReflectionImageView;
import com.yahoo.mobile.common.views.ScrollViewOnScrollListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FullArticleView extends FrameLayout implements MediaPlayer.OnPreparedListener {

    private static final String TAG = "ContentView";

    private static final String CSS_IMPORT_STATEMENT = "<link rel='stylesheet' type='text/css' href='%s' />";

    /**
     * Appended after the article HTML, so the script tag follows the content; its relative src
     * resolves against the same asset base URL as the stylesheet.
     */
    private static final String JS_IMPORT_STATEMENT = "<script type='text/javascript' src='js/content-view.js'></script>";

    /**
     * Index of the swipe-to-view child in the loading flipper.
     */
    private static final int CHILD_NUM_SWIPE_TO_VIEW = 2;

    /**
     * Summary source value, compared ignoring case, that makes bind show the summary-by row.
     */
    private static final String SUMMARY_SOURCE_SUMMLY = "auto";

    /**
     * Flipper child shown once non-blank HTML has been loaded into the web view.
     */
    private static final int CHILD_NUM_WEB_VIEW = 1;

    /**
     * Multiplier in scrollBackgroundY: the clear-image alpha is (H - 6y) / H, so it falls to 0 at
     * y = screenHeight / 6 and goes below zero between there and the half-screen cap.
     */
    private static final int BLURRING_SPEED = 6;

    /**
     * Compared in initRes with display height plus status bar height; a sum at or below it gives
     * the summary MDPI_MAX_LINES_OF_SUMMARY lines instead of MAX_LINES_OF_SUMMARY.
     */
    private static final int SMALL_SCREEN_HEIGHT_THRESHOLD_IN_PX = 1184;

    /**
     * Maximum number of lines to show in summary text view for large screens.
     */
    private static final int MAX_LINES_OF_SUMMARY = 6;

    /**
     * Maximum number of lines to show in summary text view for small screens, like MDPI.
     */
    private static final int MDPI_MAX_LINES_OF_SUMMARY = 5;

    /**
     * Ad-choice icon top margin in dp, used by updateAdIconMargins for font size index 0 and any
     * index other than 1 or 2.
     */
    private static final int SMALL_FONT_AD_ICON_TOP_MARGIN_IN_DP = 7;

    /**
     * Ad-choice icon top margin in dp for font size index 1.
     */
    private static final int MEDIUM_FONT_AD_ICON_TOP_MARGIN_IN_DP = 9;

    /**
     * Ad-choice icon top margin in dp for font size index 2.
     */
    private static final int LARGE_FONT_AD_ICON_TOP_MARGIN_IN_DP = 10;

    /**
     * Shown by playCinemagraph; bind hides it for image and default backgrounds.
     */
    private VideoView vvCinemagraph;

    /**
     * Font size index last applied by setFontSize; because it starts at 0, a first call to
     * setFontSize(0) changes nothing and the layout's text sizes stay.
     */
    private int currentFontSize = 0;

    /**
     * Set to true by showSwipeToView; while true, releasing the scroll view snaps it either to the
     * swipe page or back to the top. Its negation is also sent with the first-scroll tracking
     * event.
     */
    private boolean shouldSwipeForFullArticle = false;

    /**
     * Display height in pixels, read once in the constructor; used for the blur ratio, the swipe
     * page height, the swipe threshold and the media icon area height.
     */
    private int screenHeight;

    /**
     * Kept so a new banner animation can cancel one still running.
     */
    private SaveForLaterBannerAnimation saveAnimation;

    /**
     * HTML passed to the last loadContent call; setFontSize reloads it with the new stylesheet.
     * Null until loadContent runs.
     */
    private String stringContent;

    private ContentViewFlipper vfLoader;

    /**
     * Background image whose clear layer is faded by scrollBackgroundY; its getOneImageHeight
     * feeds the gradient stop positions.
     */
    private ReflectionImageView ivBackground;

    /**
     * Mirrored copy of the background (scaleY -1 in bind); hidden in initRes unless the action bar
     * overlay is in use.
     */
    private ImageView ivBackgroundTop;

    /**
     * Scrolled by both scroll methods for the parallax effect, but only while visible; set to null
     * in onDestroy.
     */
    private View rlBackgroundWrapper;

    private RelativeLayout rlBackground;

    private RelativeLayout rlSummary;

    private RelativeLayout rlSwipeToView;

    private LinearLayout llAppInfo;

    private FrameLayout flArticleType;

    private FrameLayout flTopics;

    private TextView tvCategoryOrSponsored;

    private TextView tvSource;

    private TextView tvSummary;

    private TextView tvReadMore;

    private TextView tvSummaryBy;

    private TextView tvRelativeTime;

    private TextView tvInstallButton;

    private TextView tvDownloads;

    private TextView tvAppName;

    private TextView tvAppCategory;

    private TextView tvSwipeLabel;

    private ImageView ivAppIcon;

    private ImageView ivAdChoice;

    private ImageView ivSaveForLaterBanner;

    private ReducedLineSpacingTextView tvTitle;

    private ImageView ivArticleType;

    private RatingBar rbAppRating;

    private WebView wvContent;

    /**
     * Content id passed to listener callbacks, URL click tracking and ad-choice logging.
     */
    private String articleId;

    /**
     * Content cid sent with the first-scroll tracking event.
     */
    private String uuid;

    /**
     * View type from the content; "cavideo", "story" and "slideshow" choose the read-more text,
     * and "cavideo" and "slideshow" choose the media icon.
     */
    private String type;

    private LinearLayout llSummary;

    private LinearLayout llSummaryBy;

    private LinearLayout llSummaryWrapper;

    private ObservableScrollView svContent;

    private ImageView ivSwipeIcon;

    /**
     * Read from the DoublePlay_dpUseActionBarOverlay theme attribute in initRes; it decides
     * whether the top reflection shows, the summary's minimum height, and the media icon's top
     * margin.
     */
    private boolean useABOverlay;

    /**
     * Becomes true on the first scroll change, so the scroll tracking event is sent at most once
     * per view; nothing shown here resets it.
     */
    private boolean firstArticleScroll = false;

    private ProgressBar pbLoader;

    /**
     * Listener for swiping to the external article and for clicks on the video and slideshow icons.
     */
    private ContentViewListener listener;

    /**
     * URL linking to cinemagraph.
     */
    private String cinemagraphUrl;

    /**
     * How often the cinemagraph is played; 0 plays it on a loop.
     */
    private Integer cinemagraphPlayFrequency;

    private LinearLayout llReadMoreContainer;

    /**
     * Background shown when the article has neither a cinemagraph nor an image.
     */
    private View vDefaultBackground;

    /**
     * Outside touch listener; the scroll view's own listener forwards every event to it before
     * running the swipe logic.
     */
    private View.OnTouchListener scrollViewTouchListener;

    private ImageView ivMagazineIcon;

    /**
     * This is the position of that article in its composite stream.
     */
    private int position;

    /**
     * Category key resolved in bind, either the alternate section or the content's category; sent
     * with the first-scroll tracking event and left unchanged for ads.
     */
    private String currentFullArticleViewCategory;

    /**
     * The density of the display.  See {@link DisplayUtils#getDisplayDensity(android.content.Context)} for details.
     */
    private float screenDensity;

    /**
     * Flag for determining whether or not to display the section.
     */
    private boolean shouldDisplayContentCategory;

    /**
     * Inflating must come before initRes, because initRes looks up every child view; setFont and
     * initAnim then use the fields initRes filled. The static typeface is reassigned on each
     * construction.
     */
    public FullArticleView(Context context, int layoutResourceId, boolean shouldDisplayContentCategory) {
        super(context);
        inflate(context, layoutResourceId, this);
        screenHeight = DisplayUtils.getDisplayHeightPixels(context);
        screenDensity = DisplayUtils.getDisplayDensity(context);
        robotoLight = TextFontUtils.getTypeface(context, Font.ROBOTO_LIGHT);
        this.shouldDisplayContentCategory = shouldDisplayContentCategory;

        initRes();
        setFont();
        initAnim();
    }

    /**
     * Light typeface shared by all instances, used by the typeface span in setSpanBold.
     */
    private static Typeface robotoLight;

    /**
     * Shifts the background horizontally by the pager offset x and fades the media icon with (1 -
     * |x| / summaryWidth)^4; for a 1080 px wide summary, x = 540 gives 0.5^4 = 0.0625 and x = 0
     * gives 1. The background moves only while its wrapper is visible.
     */
    public void scrollBackgroundX(int x) {
        if (rlBackgroundWrapper.getVisibility() == View.VISIBLE) {
            rlBackgroundWrapper.scrollTo(x, rlBackgroundWrapper.getScrollY());
        }

        float alpha = (float) Math.pow(1 - (float) Math.abs(x) / rlSummary.getWidth(), 4);
        ViewHelper.setAlpha(ivArticleType, alpha);
    }

    public void scrollBackgroundY(int y) {
        if (rlBackgroundWrapper.getVisibility() == View.VISIBLE) {
            // The blur is updated only in the first half screen and only when y is a whole
            // multiple of the density; for H = 1920 and density 2, y = 100 gives (1920 - 600) /
            // 1920 = 0.6875, while y = 101 is skipped.
            if (y <= screenHeight / 2 && y % screenDensity == 0) {
                float ratio = (float) (screenHeight - BLURRING_SPEED * y) / screenHeight;
                ivBackground.setAlphaForClearImage(ratio);
            }
            // The vertical parallax scroll runs for every y while the wrapper is visible, even
            // when the alpha update was skipped.
            rlBackgroundWrapper.scrollTo(rlBackgroundWrapper.getScrollX(), y);
        }
        if (flArticleType.getVisibility() == View.VISIBLE) {
            // the article type icon scrolls by twice the offset
            flArticleType.scrollTo(flArticleType.getScrollX(), (int) (y / 0.5F));
        }
    }

    /**
     * Cinemagraphs need API 14 or later; on older devices bind falls through to the image or
     * default background.
     */
    private boolean isDeviceCinemagraphSafe() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Downloads params[0] (the URL) into the app cache under the file name params[1]. It writes
     * "<name>_temp" first and renames that to "<name>" at the end, so the exists check in
     * playCinemagraph only finds finished files.
     */
    private class CacheCinemagraphTask extends AsyncTask<String, Void, Void> {

        /**
         * Byte budget for the plain files at the top of the cache directory; once it is exceeded,
         * the whole directory is emptied before the download starts.
         */
        private static final long MAX_CACHE_SIZE = 20970000L;

        @Override
        protected Void doInBackground(String... params) {
            byte[] buf = new byte[16384];
            int numread;
            InputStream stream = null;
            File downloadingMediaFile = null;
            File temp = null;
            FileOutputStream downloadingTemp = null;
            // Tells the finally block to keep the temp file. It is set when another task already
            // owns the temp file, or after the copy finished, whether or not the rename succeeded.
            boolean downloadCompleteOrInProcess = false;

            try {
                File cacheDir = getContext().getCacheDir();
                if (getDirSize(cacheDir) > MAX_CACHE_SIZE) {
                    cleanDir(cacheDir);
                }
                temp = new File(getContext().getCacheDir().toString() + "/" + params[1] + "_temp");
                if (temp.exists()) {
                    // Another task is already downloading this file, so leave the temp file in place
                    downloadCompleteOrInProcess = true;
                    return null;
                }
                URL url = new URL(params[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                stream = conection.getInputStream();
                downloadingTemp = new FileOutputStream(temp);
                // Copies in 16 KB chunks until read returns -1 at end of stream; the loop also
                // stops if read returns 0.
                while ((numread = stream.read(buf)) > 0) {
                    downloadingTemp.write(buf, 0, numread);
                }
                downloadingMediaFile = new File(cacheDir, params[1]);
                if (!temp.renameTo(downloadingMediaFile)) {
                    Log.d(TAG, "Unable to rename downloaded media file");
                }
                downloadCompleteOrInProcess = true;
            } catch (MalformedURLException e) {
                Log.e(TAG, "Invalid url while trying to fetch the cinemagraph");
                e.printStackTrace();
            } catch (java.io.IOException e) {
                Log.e(TAG, "IOException while trying to fetch the cinemagraph");
                e.printStackTrace();
            } catch (Exception e) {
                Log.e(TAG, "Exception while trying to fetch the cinemagraph");
                e.printStackTrace();
            } finally {
                // After an exception or an interrupted copy, the partial temp file is removed so a
                // later playCinemagraph call can start the download again.
                if (temp != null && !downloadCompleteOrInProcess) {
                    if (!temp.delete()) {
                        Log.d(TAG, "Failed to delete file");
                    }
                }
                // Each stream is closed in its own try, so a failure closing one does not stop the
                // other from closing.
                if (downloadingTemp != null) {
                    try {
                        downloadingTemp.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Failed to close file");
                    }
                }
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Failed to close stream");
                    }
                }
            }
            return null;
        }

        /**
         * Deletes each entry directly inside dir; a subdirectory that still holds files cannot be
         * deleted, and that case is only logged.
         */
        private void cleanDir(File dir) {
            File[] files = dir.listFiles();
            for (File file : files) {
                if(!file.delete()) {
                    Log.e(TAG, "Failed to delete file");
                }
            }
        }

        /**
         * Sums the lengths of plain files at the top level only; files inside subdirectories are
         * not counted.
         */
        private long getDirSize(File dir) {
            long size = 0;
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    size += file.length();
                }
            }
            return size;
        }
    }

    /**
     * Uses the same guards as playCinemagraph and stops the video only if it is playing.
     */
    public void stopCinemagraph() {
        if (StringUtils.isNotBlank(cinemagraphUrl) && isDeviceCinemagraphSafe() && vvCinemagraph != null) {
            if (vvCinemagraph.isPlaying()) {
                vvCinemagraph.stopPlayback();
            }
        }
    }

    public void playCinemagraph() {
        // Ensure URL and the cinemagraph video view are good, then play the cinemagraph.
        // Make sure to check for a cached version first -
        //   if it doesn't exist, point to the URL
        //   and call an async task to cache the Cinemagraph for later
        if (StringUtils.isNotBlank(cinemagraphUrl) && isDeviceCinemagraphSafe() && vvCinemagraph != null) {
            // The signed decimal hash code of the URL is the cache file name; the lookup here and
            // the caching task share it.
            String cinemagraphKey = cinemagraphUrl.hashCode() + "";
            File cachedCinemagraph = new File(getContext().getCacheDir().toString() + "/" + cinemagraphKey);
            if (cachedCinemagraph.exists()) {
                vvCinemagraph.setVideoPath(cachedCinemagraph.getAbsolutePath());
            } else {
                // On a cache miss the video streams from the URL while the task downloads the same
                // URL in the background; a later call finds the cached file.
                new CacheCinemagraphTask().execute(new String[]{cinemagraphUrl, cinemagraphKey});
                vvCinemagraph.setVideoPath(cinemagraphUrl);
            }
            vvCinemagraph.setVisibility(View.VISIBLE);
            // Playback begins in onPrepared, not here.
            vvCinemagraph.setOnPreparedListener(this);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A play frequency of 0 loops the video; any other value plays it once per preparation.
        if (cinemagraphPlayFrequency == 0) {
            mp.setLooping(true);
        }
        vvCinemagraph.start();
    }

    /**
     * Switches the card to the app-install layout by hiding read-more and downloads; bind then
     * decides between the rating bar and the category text.
     */
    private void showCpiAdViews() {
        llAppInfo.setVisibility(View.VISIBLE);
        ivAppIcon.setVisibility(View.VISIBLE);
        tvInstallButton.setVisibility(View.VISIBLE);
        tvReadMore.setVisibility(View.GONE);
        tvDownloads.setVisibility(View.GONE);
        tvAppName.setVisibility(View.VISIBLE);
        tvAppCategory.setVisibility(View.VISIBLE);
    }

    private void setFontForCpiAdViews() {
        TextFontUtils.setFont(getContext(), tvDownloads, Font.ROBOTO_REGULAR);
        TextFontUtils.setFont(getContext(), tvAppName, Font.ROBOTO_REGULAR);
        TextFontUtils.setFont(getContext(), tvAppCategory, Font.ROBOTO_REGULAR);
    }

    /**
     * Loads the app icon when its URL has a non-empty form; otherwise it collapses the icon's
     * width and the left margins so the app text lines up with the left edge.
     */
    private void loadAdAppIcon(AdContent ad) {
        URL appIconUrl = ad.getAppIconUrl();
        if (appIconUrl != null && appIconUrl.toExternalForm().length() > 0) {
            ImageFetcher.getInstance().displayImage(appIconUrl.toExternalForm(), ivAppIcon);
        } else {
            removeLeftMarginForAppInfo();
        }
    }

    /**
     * Edits the existing layout params objects of the icon, app name, downloads and rating views;
     * it sets the icon width and the three left margins to 0.
     */
    private void removeLeftMarginForAppInfo() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivAppIcon.getLayoutParams();
        params.width = 0;
        LinearLayout.LayoutParams paramsAppName = (LinearLayout.LayoutParams) tvAppName.getLayoutParams();
        paramsAppName.leftMargin = 0;
        LinearLayout.LayoutParams paramsDownloads = (LinearLayout.LayoutParams) tvDownloads.getLayoutParams();
        paramsDownloads.leftMargin = 0;
        LinearLayout.LayoutParams paramsRatings = (LinearLayout.LayoutParams) rbAppRating.getLayoutParams();
        paramsRatings.leftMargin = 0;
    }

    /**
     * Fills every header view from content. Views may be bound again with other items, so each
     * branch sets visibility both on and off. The id, type and position fields are stored first
     * because the click listeners, showMediaIcon (through loadContent) and tracking read them
     * later.
     */
    public void bind(Content content, final int position) {
        articleId = content.getId();
        type = content.getViewType();

        cinemagraphUrl = content.getCinemagraphUrl();
        cinemagraphPlayFrequency = content.getCinemagraphPlayFrequency();
        this.position = position;
        uuid = content.getCid();

        final Resources res = getResources();

        if (content.isAd()) {
            tvSwipeLabel.setText(R.string.dpsdk_swipe_up_to_learn_more_text);
            // The cast relies on isAd() being true for AdContent instances.
            final AdContent adContent = (AdContent) content;
            String source = "";

            // The sponsor name stays an empty string when none is given, so the app name text is
            // then empty.
            if (adContent.getSponsoredBy() != null) {
                source = adContent.getSponsoredBy();
            }

            if (adContent.isAppAd()) {
                showCpiAdViews();
                setFontForCpiAdViews();
                loadAdAppIcon(adContent);
                tvAppName.setText(source);
                tvDownloads.setText("100,000+ downloads");
                Double ratingPercent = adContent.getRatingPercent();
                // The rating is a fraction of the full score scaled by the star count; for example
                // 0.8 × 5 stars = 4 stars.
                if (ratingPercent != null) {
                    rbAppRating.setVisibility(VISIBLE);
                    tvAppCategory.setVisibility(GONE);
                    rbAppRating.setRating(ratingPercent.floatValue() * rbAppRating.getNumStars());
                } else {
                    // With no rating, the category text shows only when it is non-empty; otherwise
                    // both the rating bar and the category are hidden.
                    tvAppCategory.setVisibility(VISIBLE);
                    if (adContent.getAppCategory() != null
                            && !adContent.getAppCategory().isEmpty()) {
                        tvAppCategory.setText(adContent.getAppCategory());
                    } else {
                        tvAppCategory.setVisibility(GONE);
                    }
                    rbAppRating.setVisibility(GONE);
                }
                tvInstallButton.setText(R.string.dpsdk_install_now);
                // Reports the ad click with a stream impression for this position; the cast needs
                // the view's context to be an Activity.
                tvInstallButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdParams params = AdParams.buildStreamImpression(position);
                        adContent.notifyAdClicked((Activity) getContext(), params);
                    }
                });
            } else {
                hideCPIAdViews();
                tvReadMore.setText(R.string.dpsdk_learn_more);
            }
            ivAdChoice.setVisibility(View.VISIBLE);

            // App-install ads hide the whole read-more container, because the install button takes
            // its place.
            if (content.isAppAd()) {
                llReadMoreContainer.setVisibility(GONE);
            } else {
                tvReadMore.setText(R.string.dpsdk_learn_more);
            }
            // Opens the ad policy info URL in the mini browser and logs the click with the stream
            // position and article id.
            ivAdChoice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = YMobileMiniBrowserActivity.getIntent(
                            getContext(), AdManager.getInstance().getAdPolicy().getAdInfoUrl());
                    getContext().startActivity(browserIntent);
                    Yi13nUtils.logAds("ad_choice_click", position, articleId);
                }
            });
        } else {
            // Non-ad content hides every ad-only view, which a previous ad bind may have shown.
            ivAppIcon.setVisibility(View.GONE);
            tvInstallButton.setVisibility(View.GONE);
            llAppInfo.setVisibility(View.GONE);
            ivAdChoice.setVisibility(View.GONE);
        }

        // The media icon stays hidden until loadContent calls showMediaIcon. A new layout listener
        // is added on each bind to recompute the icon area's height.
        flArticleType.setVisibility(View.GONE);
        setArticleTypeLayoutParams();

        // Titles can carry HTML entities, which are unescaped before display.
        tvTitle.setText(StringUtils.unescapeHtml4(content.getTitle()));

        // Background order of precedence: cinemagraph (needs a URL and API 14+), then card image,
        // then a stock gradient chosen by stream position.
        if (StringUtils.isNotBlank(cinemagraphUrl) && isDeviceCinemagraphSafe()) {
            toggleBackgrounds(BackgroundType.CINEMAGRAPH);

            ImageFetcher.getInstance().displayImageAndReflection(content.getThumbnailUrl(), ivBackground, ivBackgroundTop, useABOverlay, false, null);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBackground.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.vvCinemagraph);
            ivBackground.setLayoutParams(params);

            // Mirrors the top image vertically to produce the reflection.
            ViewHelper.setScaleY(ivBackgroundTop, -1);

            // The gradient can be set at once here, because a cinemagraph always gets the
            // three-stop gradient, which does not depend on the image height.
            setupListenerForGradientBackground(BackgroundType.CINEMAGRAPH);
        } else if (StringUtils.isNotBlank(content.getCardImageUrl())) {
            toggleBackgrounds(BackgroundType.IMAGE);
            vvCinemagraph.setVisibility(View.GONE);

            // The gradient waits for the image-displayed callback, because setGradientBackground
            // reads ivBackground.getOneImageHeight to pick between the three-stop and four-stop
            // layouts.
            ImageFetcher.getInstance().displayImageAndReflection(content.getCardImageUrl(), ivBackground, ivBackgroundTop, useABOverlay, true,
                    new ImageFetcher.ImageDisplayedListener() {
                        @Override
                        public void imageDisplayed() {
                            setupListenerForGradientBackground(BackgroundType.IMAGE);
                        }
                    });

            ViewHelper.setScaleY(ivBackgroundTop, -1);
        } else {
            toggleBackgrounds(BackgroundType.DEFAULT);
            vvCinemagraph.setVisibility(GONE);
            // StaticBackground maps the stream position to a drawable resource, so neighbouring
            // articles can get different stock backgrounds.
            Drawable gradientBackground = res.getDrawable(StaticBackground.getDrawable(position));
            vDefaultBackground.setBackgroundDrawable(gradientBackground);
            setupListenerForGradientBackground(BackgroundType.DEFAULT);
        }

        if (!content.isAd()) {
            // Determine the category string.
            if (DoublePlay.getInstance().shouldHideCategory()) {
                tvCategoryOrSponsored.setVisibility(View.GONE);
            } else {
                // The alternate section is used only when alternate category navigation applies
                // for this flag and an alternate section exists; otherwise the content's own
                // category is used.
                if(FeedSections.getInstance((getContext()))
                                .isUsingAlternateCategoryNavigation(shouldDisplayContentCategory)
                        && FeedSections.getInstance(getContext()).getAlternateSection() != null) {
                    currentFullArticleViewCategory =
                            FeedSections.getInstance(getContext()).getAlternateSection().toString();
                } else {
                    currentFullArticleViewCategory = content.getCategory();
                }

                FeedSection currentSection = FeedSections.getInstance(getContext())
                        .getCategoryTextForDisplay(currentFullArticleViewCategory, shouldDisplayContentCategory);

                // Determine if magazine section symbol should be shown.
                if(currentSection.isMagazine()) {
                    // A magazine icon resource id of 0 or less means there is no bundled icon, so
                    // the icon is fetched from the stream icon URL instead.
                    if(currentSection.getMagazineIconResId() <= 0) {
                        // Clear the previous icon before loading the remote one.
                        ivMagazineIcon.setImageBitmap(null);

                        ImageFetcher.getInstance().displayImageCheckUuid(currentSection.getStreamIconUrl(),
                                ivMagazineIcon, null);
                    } else {
                        ivMagazineIcon.setImageDrawable(res.getDrawable(currentSection.getMagazineIconResId()));
                    }
                    ivMagazineIcon.setVisibility(View.VISIBLE);
                } else {
                    ivMagazineIcon.setVisibility(View.GONE);
                }

                // Set the category string and category color.
                String categoryString = currentSection.getName();
                // The value from getCategoryColorResId goes straight to setTextColor as a color
                // value.
                int categoryColor = currentSection.getCategoryColorResId();

                setTextView(tvCategoryOrSponsored, categoryString);
                tvCategoryOrSponsored.setTextColor(categoryColor);
            }

            // Other view types leave whatever read-more text an earlier bind set.
            if ("cavideo".equals(type)) {
                tvReadMore.setText(R.string.dpsdk_play_video);
            } else if ("story".equals(type)) {
                tvReadMore.setText(R.string.dpsdk_read_more);
            } else if ("slideshow".equals(type)) {
                tvReadMore.setText(R.string.dpsdk_view_slideshow);
            }
        } else {
            // Ads always show the sponsored label in the ad color; the hide-category setting does
            // not apply to them.
            tvCategoryOrSponsored.setText(R.string.dpsdk_sponsored);
            tvCategoryOrSponsored.setTextColor(res.getColor(R.color.ad_sponsored_color));
        }

        // Applied on every bind, replacing the light face that setFont gave this view in the
        // constructor.
        TextFontUtils.setFont(tvCategoryOrSponsored.getContext(), tvCategoryOrSponsored, Font.ROBOTO_MEDIUM);

        setTextView(tvSource, content.getPublisher());
        TextFontUtils.setFont(tvSource.getContext(), tvSource, Font.ROBOTO_LIGHT);

        setTextView(tvSummary, content.getSummary());
        // The summary-by row shows only when the summary source equals SUMMARY_SOURCE_SUMMLY,
        // ignoring case; a null source hides it.
        boolean showSummaryLogo = content.getSummarySource() != null && content.getSummarySource().equalsIgnoreCase(SUMMARY_SOURCE_SUMMLY);
        llSummaryBy.setVisibility(showSummaryLogo ? View.VISIBLE : View.GONE);
        ivSaveForLaterBanner.setVisibility(content.isSaved() ? View.VISIBLE : View.GONE);

        /* Load relative time (eg 1hr ago) into view */
        String relativeTime = null;
        if (StringUtils.isNotBlank(content.getPublished())) {
            // relativeTime stays null for a blank published time, so setTextView hides the time
            // view.
            relativeTime = DateTimeUtils.elapsedTimeFromNow(content.getPublished(), getContext());
        }
        setTextView(tvRelativeTime, relativeTime);
        // Re-applies visibility from the view's own current text, hiding the summary-by label when
        // that text is blank.
        setTextView(tvSummaryBy, tvSummaryBy.getText().toString());
    }

    /**
     * Reverses showCpiAdViews for ads that are not app installs, and also hides the rating bar.
     */
    private void hideCPIAdViews() {
        llAppInfo.setVisibility(View.GONE);
        tvDownloads.setVisibility(View.GONE);
        ivAppIcon.setVisibility(View.GONE);
        tvInstallButton.setVisibility(View.GONE);
        tvAppName.setVisibility(View.GONE);
        tvAppCategory.setVisibility(View.GONE);
        rbAppRating.setVisibility(View.GONE);
    }

    /**
     * For non-blank text, it sets the shared light typeface span and then a bold style span over
     * the whole string; for blank text, it hides the view.
     */
    private void setSpanBold(TextView tv, String textContent) {
        if (StringUtils.isNotBlank(textContent)) {
            Spannable textContentSpan = new SpannableString(textContent);
            textContentSpan.setSpan(new CustomTypefaceSpan(robotoLight), 0, textContentSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textContentSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, textContentSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(textContentSpan);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Set the accessibility focus to the content title after a delay.
     */
    public void setAccessibilityFocusOnContent() {
        // The Handler is bound to the calling thread's looper, so this must run on a thread that
        // has one, such as the UI thread; the focus event fires after 1000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                tvTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, 1000);
    }

    /**
     * The null check lets delayed callers run after onDestroy has cleared svContent.
     */
    public void smoothScrollY(int y) {
        if (svContent != null) {
            svContent.smoothScrollTo(0, y);
        }
    }

    public void scrollAnimate(int y) {
        // API 11 and below use the scroll view's own smooth scroll. Newer versions animate the
        // scrollY property over 300 ms and fall back to smooth scrolling if the animator throws.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            svContent.smoothScrollTo(0, y);
        } else {
            try {
                ObjectAnimator animator = ObjectAnimator.ofInt(svContent, "scrollY", y);
                animator.setDuration(300);
                animator.start();
            } catch (Exception e) {
                svContent.smoothScrollTo(0, y);
            }
        }
    }

    public void setOnScrollListener(final ScrollViewOnScrollListener listener) {
        // Wraps the caller's listener: each callback is forwarded, and this view adds its own
        // tracking and swipe-label movement.
        svContent.setScrollViewListener(new ScrollViewOnScrollListener() {

            @Override
            public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                        int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
                listener.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                        maxOverScrollX, maxOverScrollY, isTouchEvent);
                // The outer listener's result is ignored, and false is always returned to the
                // scroll view.
                return false;
            }

            @Override
            public void onScrollChanged(ObservableScrollView v, int l, int t, int oldl, int oldt) {
                // Logs the first content scroll once, with the uuid, the resolved category, and
                // whether the article was shown inline.
                if (!firstArticleScroll) {
                    firstArticleScroll = true;
                    TrackingUtil.flurryLogArticleContentScroll(uuid, currentFullArticleViewCategory,
                            !shouldSwipeForFullArticle);
                }
                listener.onScrollChanged(v, l, t, oldl, oldt);
                // Moves the swipe icon and label down at half the scroll speed; for example t =
                // 300 gives a top margin of 150.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivSwipeIcon.getLayoutParams();
                lp.topMargin = t / 2;
                ivSwipeIcon.setLayoutParams(lp);

                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) tvSwipeLabel.getLayoutParams();
                lp1.topMargin = t / 2;
                tvSwipeLabel.setLayoutParams(lp1);
            }

            @Override
            public void onFling(int velocityY) {
                listener.onFling(velocityY);
            }

        });
    }

    public void setOnReadMoreClickListener(OnClickListener listener) {
        // Making the container clickable first lets it receive clicks even if the layout left it
        // unclickable.
        llReadMoreContainer.setClickable(true);
        llReadMoreContainer.setOnClickListener(listener);
    }

    public void setOnArticleClickListener(OnClickListener articleClickListener) {
        // Makes the summary card clickable before setting the listener that opens the article.
        this.rlSummary.setClickable(true);
        rlSummary.setOnClickListener(articleClickListener);
    }

    public void setScrollViewTouchListener(OnTouchListener listener) {
        // Stored only; the scroll view's touch listener from initRes calls it for each event.
        scrollViewTouchListener = listener;
    }

    /**
     * Sets the handling for what happens when the user clicks on the save for
     * later banner associated with the currently viewed article. The banner
     * indicates that the given article is currently saved for later.
     *
     * @param listener Encapsulates the desired handling for when the banner is
     * clicked.
     */
    public void setSaveForLaterBannerClickListener(OnClickListener listener) {
        if (ivSaveForLaterBanner != null) {
            ivSaveForLaterBanner.setOnClickListener(listener);
        }
    }

    /**
     * Removes the banner click listener if present.
     */
    public void removeSaveForLaterBannerClickListener() {
        if (ivSaveForLaterBanner != null) {
            ivSaveForLaterBanner.setOnClickListener(null);
        }
    }

    public void setFontSize(int fontSize) {
        // Does nothing when the index is unchanged. currentFontSize is updated last, after the web
        // view, text sizes, ad icon margin and media icon area are all redone.
        if (fontSize != currentFontSize) {
            if (stringContent != null) {
                // Clears the web view and loads an empty page before reloading the HTML with the
                // new stylesheet.
                wvContent.clearView();
                wvContent.loadDataWithBaseURL("file:///android_asset/", "", "text/html", "UTF-8", null);
                loadContent(wvContent, fontSize, stringContent);
                // Resets to wrap_content so the web view measures again for the resized text.
                wvContent.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            setFontSizeForTextViews(fontSize);
            updateAdIconMargins(fontSize);
            setArticleTypeLayoutParams();
            currentFontSize = fontSize;
        }
    }

    /**
     * Loads content into the webview, or shows the swipe-to-view page when there is none.
     * @param content the html content to load
     */
    public void loadContent(String content) {
        stringContent = content;
        if (StringUtils.isNotBlank(content)) {
            // The stored preference is used directly, with a default of 0; currentFontSize changes
            // only in setFontSize.
            int defFontSize = SharedStore.getInstance().getInt("PREFERENCE_FONT_SIZE_KEY", 0);
            loadContent(wvContent, defFontSize, content);
            // Switching flipper children plays the fade animations set in initAnim.
            vfLoader.setDisplayedChild(CHILD_NUM_WEB_VIEW);
            if (flTopics != null) {
                flTopics.setVisibility(VISIBLE);
            }
        } else {
            // Blank or null content shows the full-height swipe page instead of the web view.
            showSwipeToView();
        }
        // Runs on both paths and reads the type that bind stored, so bind must be called before
        // loadContent.
        showMediaIcon();
    }

    /**
     * Makes the swipe page exactly one screen tall, so scrolling to screenHeight brings it fully
     * into view. Sets the flag that turns on release snapping in the scroll view's touch listener.
     */
    public void showSwipeToView() {
        // Nothing shown here sets this back to false, so snapping stays on for the life of the
        // view.
        shouldSwipeForFullArticle = true;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                screenHeight);
        rlSwipeToView.setLayoutParams(lp);

        vfLoader.setDisplayedChild(CHILD_NUM_SWIPE_TO_VIEW);
        if (flTopics != null) {
            flTopics.setVisibility(GONE);
        }
    }

    /**
     * Only hides the loader; the flipper child is not changed.
     */
    public void hideProgressBar() {
        pbLoader.setVisibility(GONE);
    }

    /**
     * Does nothing without a listener. It notifies the listener after 10 ms, then scrolls back to
     * the top after 500 ms, so the page is reset when the user returns.
     */
    private void showExternalArticle() {
        if (listener != null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    listener.onSwipedExternalArticle(articleId);
                }

            }, 10);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (svContent != null) {
                        svContent.smoothScrollTo(0, 0);
                    }
                }

            }, 500);
        }
    }

    public void setListener(ContentViewListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up every child view and wires its behavior. ivSaveForLaterBanner must be found before
     * its margin is adjusted, and useABOverlay must be read before the summary height and
     * reflection visibility that depend on it.
     */
    private void initRes() {
        rlBackgroundWrapper = findViewById(R.id.rlBackgroundWrapper);
        rlBackground = (RelativeLayout) findViewById(R.id.rlBackground);
        ivBackgroundTop = (ImageView) findViewById(R.id.ivBackgroundTop);
        ivBackground = (ReflectionImageView) findViewById(R.id.ivBackground);
        vDefaultBackground = findViewById(R.id.vDefaultBackground);
        vvCinemagraph = (VideoView) findViewById(R.id.vvCinemagraph);

        // The styled attributes are read from the context's theme and recycled after the single
        // boolean is taken.
        TypedArray abOverlayAttribute = getContext().obtainStyledAttributes(R.styleable.DoublePlay);
        useABOverlay = abOverlayAttribute.getBoolean(R.styleable.DoublePlay_dpUseActionBarOverlay, false);
        abOverlayAttribute.recycle();

        if (!useABOverlay) {
            ivBackgroundTop.setVisibility(View.GONE);
        }
        tvTitle = (ReducedLineSpacingTextView) findViewById(R.id.tvTitle);
        // Adds the dimension as extra line spacing in pixels, with a multiplier of 1.
        tvTitle.setLineSpacing(getResources().getDimension(R.dimen.content_view_title_line_spacing), 1.0F);
        tvCategoryOrSponsored = (TextView) findViewById(R.id.tvCategoryOrSponsored);
        tvSource = (TextView) findViewById(R.id.tvSource);
        tvSummary = (TextView) findViewById(R.id.tvSummary);
        tvSummaryBy = (TextView) findViewById(R.id.tvSummaryBy);
        tvReadMore = (TextView) findViewById(R.id.tvReadMore);

        tvRelativeTime = (TextView) findViewById(R.id.tvRelativeTime);
        rlSummary = (RelativeLayout) findViewById(R.id.rlSummary);
        llSummaryWrapper = (LinearLayout) findViewById(R.id.llSummaryWrapper);
        llSummaryBy = (LinearLayout) findViewById(R.id.llSummaryBy);
        llReadMoreContainer = (LinearLayout) findViewById(R.id.llReadMoreContainer);
        svContent = (ObservableScrollView) findViewById(R.id.svContent);
        vfLoader = (ContentViewFlipper) findViewById(R.id.vfLoader);
        flArticleType = (FrameLayout) findViewById(R.id.flArticleType);
        ivArticleType = (ImageView) findViewById(R.id.ivArticleType);
        wvContent = (WebView) findViewById(R.id.wvContent);
        pbLoader = (ProgressBar) findViewById(R.id.pbLoader);
        ivSaveForLaterBanner = (ImageView) findViewById(R.id.content_fragment_save_for_later_banner);
        ivMagazineIcon = (ImageView) findViewById(R.id.ivMagazineIcon);


        RelativeLayout.LayoutParams saveBannerParams = (RelativeLayout.LayoutParams) ivSaveForLaterBanner.getLayoutParams();


        if (saveBannerParams != null
                && saveBannerParams.topMargin <= 0) {
            // The banner has no margin to the top, so offset it
            // by the action bar's height.
            int actionBarHeight = DisplayUtils.getStaticActionBarHeight(
                    getContext());

            // Applies the margin only when a positive action bar height is returned.
            if (actionBarHeight > 0) {
                saveBannerParams.topMargin = actionBarHeight;
            }
        }

        flTopics = (FrameLayout) findViewById(R.id.flTopics);
        rlSwipeToView = (RelativeLayout) findViewById(R.id.rlSwipeUpForArticle);
        ivSwipeIcon = (ImageView) findViewById(R.id.ivUpIcon);
        tvSwipeLabel = (TextView) findViewById(R.id.tvSwipeUpLabel);

        int summaryMaxLines;

        // Example: a display of 1104 px plus a 50 px status bar gives 1154, which is at most 1184,
        // so the summary gets 5 lines; anything larger gets 6.
        if ((DisplayUtils.getDisplayHeightPixels(getContext()) + DisplayUtils.getStatusBarHeightPixels(getContext()))
                <= SMALL_SCREEN_HEIGHT_THRESHOLD_IN_PX) {
            summaryMaxLines = MDPI_MAX_LINES_OF_SUMMARY;
        } else {
            summaryMaxLines = MAX_LINES_OF_SUMMARY;
        }

        tvSummary.setMaxLines(summaryMaxLines);

        // The summary fills the display height; when the app is not using the
        // action bar overlay, the action bar's height is left out.
        int summaryMinHeight =
                DisplayUtils.getDisplayHeightPixels(getContext());

        if (!useABOverlay) {
            summaryMinHeight -= DisplayUtils.getStaticActionBarHeight(getContext());
        }

        rlSummary.setMinimumHeight(summaryMinHeight);

        // Lets the flipper size itself from the displayed child rather than the largest one.
        vfLoader.setMeasureAllChildren(false);

        wvContent.setWebViewClient(createWebViewClient());
        // JavaScript is enabled so the appended content-view.js script can run.
        wvContent.getSettings().setJavaScriptEnabled(true);

        // Consumes move events, so the web view does not scroll itself; down and up events still
        // reach it, so taps on links work.
        OnTouchListener preventSingleTouch = new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        };

        wvContent.setOnTouchListener(preventSingleTouch);

        svContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (scrollViewTouchListener != null) {
                    scrollViewTouchListener.onTouch(v, event);
                }
                // Only a finger lift in swipe mode triggers snapping; other events just go on to
                // the outer listener.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && shouldSwipeForFullArticle) {
                    Handler handler = new Handler();
                    Runnable r;
                    // Example: with screenHeight 1920, scrolling past 240 px on release snaps to
                    // the swipe page and opens the external article; anything less snaps back to
                    // the top.
                    if (svContent.getScrollY() > screenHeight / 8) {
                        r = new Runnable() {
                            @Override
                            public void run() {
                                smoothScrollY(screenHeight);
                                showExternalArticle();
                            }
                        };
                    } else {
                        r = new Runnable() {
                            @Override
                            public void run() {
                                smoothScrollY(0);
                            }
                        };
                    }
                    // The snap runs after a 100 ms delay.
                    handler.postDelayed(r, 100);
                }
                // Returns false so the scroll view still handles the event itself.
                return false;
            }
        });
        ivAdChoice = (ImageView) findViewById(R.id.ivAdChoice);

        llSummary = (LinearLayout) findViewById(R.id.llSummary);
        ivAppIcon = (ImageView) findViewById(R.id.ivAppIcon);
        tvInstallButton = (TextView) findViewById(R.id.tvInstallButton);
        rbAppRating = (RatingBar) findViewById(R.id.rbAppRating);
        tvAppCategory = (TextView) findViewById(R.id.tvAppCategory);
        tvDownloads = (TextView) findViewById(R.id.tvDownloads);
        tvAppName = (TextView) findViewById(R.id.tvAppName);
        llAppInfo = (LinearLayout) findViewById(R.id.llAppInfo);
    }

    /**
     * Removes the touch and click listeners and drops the web view, scroll view and background
     * wrapper fields. smoothScrollY and the delayed scroll in showExternalArticle check for null,
     * so they can still run afterwards.
     */
    public void onDestroy() {
        wvContent.setOnTouchListener(null);
        svContent.setOnTouchListener(null);
        wvContent = null;
        svContent = null;
        llReadMoreContainer.setOnClickListener(null);
        rlSummary.setOnClickListener(null);
        rlBackgroundWrapper = null;
    }

    /**
     * Sets the starting typefaces; bind later changes the category label to the medium face.
     */
    private void setFont() {
        TextFontUtils.setFont(getContext(), tvTitle, Font.ROBOTO_LIGHT);
        TextFontUtils.setFont(getContext(), tvSource, Font.ROBOTO_LIGHT);
        TextFontUtils.setFont(getContext(), tvSummary, Font.ROBOTO_LIGHT);
        TextFontUtils.setFont(getContext(), tvSummaryBy, Font.ROBOTO_LIGHT);
        TextFontUtils.setFont(getContext(), tvReadMore, Font.ROBOTO_REGULAR);
        TextFontUtils.setFont(getContext(), tvRelativeTime, Font.ROBOTO_LIGHT);
        TextFontUtils.setFont(getContext(), tvCategoryOrSponsored, Font.ROBOTO_LIGHT);
    }

    private void setFontSizeForTextViews(int fontSize) {
        // Sizes are in pixels from ContentViewSettings for the given index. The title uses the
        // header size and every other text view uses the body size.
        float bodyTextSize = ContentViewSettings.getBodyFontSize(getContext(), fontSize);

        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ContentViewSettings.getHeaderFontSize(getContext(), fontSize));

        tvCategoryOrSponsored.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize);

        // The source line is drawn 1 px smaller than the body text.
        tvSource.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize - 1);

        tvSummary.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize);

        tvSummaryBy.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize);

        tvReadMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize);

        tvRelativeTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize);
    }

    private void updateAdIconMargins(int fontSize) {
        // Skips the margin update when the icon has no layout params yet.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ivAdChoice.getLayoutParams();

        if (marginLayoutParams != null) {
            int customTopMarginInDips;
            switch (fontSize) {
                case 2:
                    customTopMarginInDips = LARGE_FONT_AD_ICON_TOP_MARGIN_IN_DP;
                    break;

                case 1:
                    customTopMarginInDips = MEDIUM_FONT_AD_ICON_TOP_MARGIN_IN_DP;
                    break;

                default:
                    customTopMarginInDips = SMALL_FONT_AD_ICON_TOP_MARGIN_IN_DP;
            }

            // Converts the chosen dp value to pixels for the current display, for example 10 dp at
            // density 2 gives 20 px.
            marginLayoutParams.topMargin = DisplayUtils.toPixels(getContext(), customTopMarginInDips);
        }
    }

    private void initAnim() {
        // Fade in and fade out play whenever the flipper changes children, between the web view
        // and the swipe page.
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadeout);

        vfLoader.setInAnimation(fadeInAnimation);
        vfLoader.setOutAnimation(fadeOutAnimation);
    }

    private void loadContent(WebView webView, int fontSize, String content) {
        // The stylesheet depends on the font size index, so a font change needs a full reload.
        String cssImport = String.format(CSS_IMPORT_STATEMENT, ContentViewSettings.getCssFile(fontSize));

        // The asset base URL lets the relative stylesheet and script paths load from the app's
        // assets. HtmlUtils.removeFirstImg removes the first image from the article HTML before it
        // is wrapped.
        webView.loadDataWithBaseURL(
                "file:///android_asset/",
                cssImport + HtmlUtils.removeFirstImg(content) + JS_IMPORT_STATEMENT,
                "text/html",
                "UTF-8",
                null);

        // Turns off the horizontal scrollbar and focus for the web view after each load.
        webView.setHorizontalScrollBarEnabled(false);
        webView.setFocusable(false);
    }

    /**
     * Chooses the icon and click callback for video and slideshow types and fades the icon area
     * in; all other types hide it.
     */
    private void showMediaIcon() {
        // check for video and slideshow contents
        if ("cavideo".equals(type) || "slideshow".equals(type)) {

            // change icon if video or slideshow
            if ("cavideo".equals(type)) {
                ivArticleType.setImageResource(R.drawable.btn_play_stream_article);
                ivArticleType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickVideo(articleId);
                        }
                    }
                });
            } else {
                ivArticleType.setImageResource(R.drawable.icn_slide_article);
                ivArticleType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickSlideshow(articleId);
                        }
                    }
                });
            }
            // Resets the alpha, because scrollBackgroundX may have faded the icon while paging.
            ViewHelper.setAlpha(ivArticleType, 1);
            flArticleType.setVisibility(View.VISIBLE);
            Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
            flArticleType.startAnimation(fadeIn);

        } else {
            flArticleType.setVisibility(View.GONE);
        }
    }


    /**
     * Shows one of the following backgrounds:
     * the default background, or
     * the image/cinemagraph background.
     */
    private void toggleBackgrounds(BackgroundType backgroundType) {
        // The cinemagraph and image cases show the same container; what differs between them is
        // handled in bind.
        switch (backgroundType) {
            case CINEMAGRAPH:
                rlBackground.setVisibility(View.VISIBLE);
                vDefaultBackground.setVisibility(View.GONE);
                break;

            case IMAGE:
                rlBackground.setVisibility(View.VISIBLE);
                vDefaultBackground.setVisibility(View.GONE);
                break;
            case DEFAULT:
            default:
                vDefaultBackground.setVisibility(View.VISIBLE);
                rlBackground.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows non-blank text; blank or null text hides the view and leaves its old text in place.
     */
    private void setTextView(TextView tv, String text) {
        if (StringUtils.isNotBlank(text)) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    private WebViewClient createWebViewClient() {

        return new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links that start with "file" or "//" are dropped. Any other URL is tracked with
                // the article id and position and opened in the mini browser.
                if (!url.startsWith("file") && !url.startsWith("//")) {
                    TrackingUtil.sendClickArticleUrlImpression(articleId, position, url);

                    Intent browserIntent = YMobileMiniBrowserActivity.getIntent(getContext(), url);
                    getContext().startActivity(browserIntent);
                }

                // Always returns true, so the web view never navigates away from the article
                // itself.
                return true;
            }

        };

    }

    /**
     * Runs only when the banner state would change: saving while it is hidden, or unsaving while
     * it is visible. Repeated calls in the same direction do nothing.
     */
    public void animateSaveForLaterBanner(final boolean save) {
        if (ivSaveForLaterBanner != null
            && ((!save && ivSaveForLaterBanner.getVisibility() == VISIBLE)
                || (save && ivSaveForLaterBanner.getVisibility() != VISIBLE))) {
            if (saveAnimation != null) {
                saveAnimation.cancel();
            }

            // Builds the animation for the requested direction; an earlier animation was already
            // cancelled above.
            saveAnimation = SaveForLaterBannerAnimation.buildAnimation(save);
            saveAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The unsave animation ends by hiding the banner; the save animation leaves it
                    // visible.
                    if (!save) {
                        ivSaveForLaterBanner.setVisibility(View.GONE);
                    }
                }

            });

            // Made visible before starting in both directions, so the animation has a visible view
            // to draw.
            ivSaveForLaterBanner.setVisibility(View.VISIBLE);
            ivSaveForLaterBanner.startAnimation(saveAnimation);
        }
    }

    /**
     * Waits for the summary wrapper to have a height, then fills the space above it with the media
     * icon area. Because the wrapper's height changes with the font size, setFontSize calls this
     * again.
     */
    private void setArticleTypeLayoutParams() {
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // Layout passes before the wrapper is measured are ignored, and the listener stays
                // registered until a positive height appears.
                if (llSummaryWrapper.getHeight() > 0) {
                    int topMargin;
                    if (useABOverlay) {
                        topMargin = DisplayUtils.getStaticActionBarHeight(getContext());
                    } else {
                        topMargin = 0;
                    }

                    // Example: screenHeight 1920, wrapper 700 and an overlay action bar of 168
                    // give a height of 1052 with a top margin of 168; without the overlay the
                    // height is 1220 with no margin.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            screenHeight - llSummaryWrapper.getHeight() - topMargin);

                    lp.setMargins(0, topMargin, 0, 0);
                    flArticleType.setLayoutParams(lp);

                    // Below API 16 only the older name of the removal method exists; either call
                    // removes the listener after one successful pass.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        flArticleType.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        flArticleType.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        };
        flArticleType.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    private void setupListenerForGradientBackground(final BackgroundType backgroundType) {

        if (rlSummary.getHeight() <= 0) {
            // If the rlSummary view has not been drawn yet, then its height is 0;
            // If we call setGradientBackground without a height of rlSummary, then the PaintDrawable will not be drawn.
            // So we set a listener to call setGradientBackground after the rlSummary view has been drawn
            ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {
                    if (rlSummary.getHeight() > 0) {
                        setGradientBackground(backgroundType);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            rlSummary.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            rlSummary.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            };
            rlSummary.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        } else {
            setGradientBackground(backgroundType);
        }
    }

    private void setGradientBackground(BackgroundType backgroundType) {
        final int colorsForInvisibleGradient[];
        final float positionForInvisibleGradient[];
        // The gradient stops are fractions of backgroundHeight, which is the display height minus
        // the action bar.
        int scaledImageHeight = ivBackground.getOneImageHeight();

        // Height of the display below the action bar
        int backgroundHeight = DisplayUtils.getDisplayHeightPixels(getContext()) -
                DisplayUtils.getStaticActionBarHeight(getContext());
        int articleBackgroundLightColor = (int) getResources().getColor(R.color.article_backend_light);
        int articleBackgroundMediumColor = (int) getResources().getColor(R.color.article_backend_medium);
        int articleBackgroundDarkColor = (int) getResources().getColor(R.color.article_backend_dark);

        // Example: a display of 1920 with a 168 action bar gives 1752. A summary of 600 puts the
        // lower mask at 1 - 600/1752 ≈ 0.658, and an image 700 px tall puts the flip at 0.4.
        float topOfLowerMaskPosition = 1 - (float) llSummary.getHeight() / backgroundHeight;
        float imageFlippingPosition = (float) scaledImageHeight / backgroundHeight;
        float topOfHalfScreenPosition = 1 - (float) llSummaryWrapper.getHeight() / backgroundHeight;

        // Continuing the example, a wrapper of 700 gives 1 - 700/1752 ≈ 0.600, and 0.600 - 0.1 =
        // 0.500 is above 0.4, so an image background gets the four-stop gradient. A wrapper of 900
        // gives 0.486 - 0.1 = 0.386 ≤ 0.4, which falls back to three stops.
        if (scaledImageHeight == 0 || topOfHalfScreenPosition - 0.1F <= imageFlippingPosition ||
                backgroundType == BackgroundType.CINEMAGRAPH ||
                backgroundType == BackgroundType.DEFAULT) {
            // Three stops: transparent at the top, the medium color where the summary begins, and
            // the dark color at the bottom.
            colorsForInvisibleGradient = new int[]{Color.TRANSPARENT,
                    articleBackgroundMediumColor,
                    articleBackgroundDarkColor,
            };
            positionForInvisibleGradient = new float[]{0,
                    topOfLowerMaskPosition,
                    1,
            };
        } else {
            // Four stops: transparent, the light color where the mirrored image starts, dark from
            // the top of the summary wrapper to the bottom.
            colorsForInvisibleGradient = new int[]{Color.TRANSPARENT,

                    articleBackgroundLightColor,
                    articleBackgroundDarkColor, articleBackgroundDarkColor,
            };
            positionForInvisibleGradient = new float[]{0,

                    imageFlippingPosition,
                    topOfHalfScreenPosition, 1,
            };
        }

        final int[] finalColorsForInvisibleGradient = colorsForInvisibleGradient;
        final float[] finalPositionForInvisibleGradient = positionForInvisibleGradient;

        // The factory is called with the drawable's size each time it resizes. The gradient runs
        // from below the action bar down to that height, and CLAMP keeps the edge colors outside
        // that range.
        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                int actionBarHeight = DisplayUtils.getStaticActionBarHeight(getContext());
                // The gradient starts below the action bar
                LinearGradient linearGradient = new LinearGradient(0, actionBarHeight, 0, height,
                        finalColorsForInvisibleGradient, finalPositionForInvisibleGradient,
                        Shader.TileMode.CLAMP);
                return linearGradient;
            }
        };
        // A rectangular PaintDrawable uses the shader factory, so the gradient follows the summary
        // card's size.
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(sf);
        rlSummary.setBackgroundDrawable(paintDrawable);
    }

    /**
     * Background kinds chosen in bind; toggleBackgrounds and setGradientBackground switch on them.
     */
    enum BackgroundType {
        CINEMAGRAPH, IMAGE, DEFAULT
    }

    /**
     * Callbacks to the host: a swipe past the threshold reports the article id, and taps on the
     * media icon report it as a video or a slideshow.
     */
    public interface ContentViewListener {

        public void onSwipedExternalArticle(String id);

        public void onClickVideo(String id);

        public void onClickSlideshow(String id);
    }

}
