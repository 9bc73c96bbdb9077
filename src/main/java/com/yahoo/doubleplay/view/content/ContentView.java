/*
 * Renders one feed card: a header background (a video clip, an image with top, reflection and blur
 * layers, or a flat drawable picked by position), then title, category or sponsored label,
 * publisher, summary and age, with a web view below for the article HTML. The constructor inflates
 * the layout and caches the child views in fields. bind fills those views from a content item, and
 * loadContent later switches the flipper to the web view or to the swipe-to-view screen. The
 * host's scroll callbacks drive the parallax and blur effects through scrollBackgroundX and
 * scrollBackgroundY. In swipe mode, touch handling on the scroll view either snaps back to the top
 * or hands off to an external article through the listener. Video clips stream on first play while
 * a background task copies them into the app cache for later plays.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.model.FeedSections;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.view.animation.SaveForLaterBannerAnimation;
import com.yahoo.doubleplay.view.util.ContentViewSettings;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.doubleplay.view.util.StaticBackground;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.DateTimeUtils;
import com.yahoo.mobile.common.util.HtmlUtils;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.util.TextFontUtils;
import com.yahoo.mobile.common.util.Yi13nUtils;
import com.yahoo.mobile.common.views.ObservableScrollView;
import com.yahoo.mobile.common.views.ReducedLineSpacingTextView;
import com.yahoo.mobile.common.views.ScrollViewOnScrollListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Implements OnPreparedListener so playCinemagraph can register this view on the video view, and
 * playback starts only once the clip is prepared.
 */
public class ContentView extends FrameLayout implements MediaPlayer.OnPreparedListener {
    private static final String TAG = "ContentView";

    /**
     * Summary source value, compared ignoring case in bind, that makes the attribution row under
     * the summary visible.
     */
    private static final String SUMMARY_SOURCE_SUMMLY = "auto";

    // Constants for file
    private static final String CSS_IMPORT_STATEMENT = "<link rel='stylesheet' type='text/css' href='%s' />";

    // ads privacy policy URL
    private static final String ADS_PRIVACY_URL = "https://privacy.example/relevantads.html";

    /**
     * Multiplier in scrollBackgroundY: the blur layer's alpha works out to y times this over the
     * screen height, so it reaches 1 after one sixth of a screen of scroll.
     */
    private static final int BLURRING_SPEED = 6;

    /**
     * Child indices inside vfLoader passed to setDisplayedChild; they must match the order of the
     * flipper's children in the inflated layout.
     */
    private static final int CHILD_NUM_WEB_VIEW = 1;
    private static final int CHILD_NUM_SWIPE_TO_VIEW = 2;

    /**
     * Caps on summary lines, chosen in initRes; screens at mdpi or below get one line fewer.
     */
    private static final int MAX_LINES_OF_SUMMARY = 6;
    private static final int MDPI_MAX_LINES_OF_SUMMARY = 5;

    /**
     * Top margins in dp for the ad choice icon, picked by updateAdIconMargins for font setting 1
     * (medium), 2 (large) and anything else (small).
     */
    private static final int SMALL_FONT_AD_ICON_TOP_MARGIN_IN_DP = 7;
    private static final int MEDIUM_FONT_AD_ICON_TOP_MARGIN_IN_DP = 9;
    private static final int LARGE_FONT_AD_ICON_TOP_MARGIN_IN_DP = 10;

    /**
     * Selects the background group that toggleBackgrounds shows; CINEMAGRAPH and IMAGE both show
     * rlBackground and hide the default view.
     */
    enum BackgroundType {
        CINEMAGRAPH,
        IMAGE,
        DEFAULT
    }

    /**
     * Callbacks for taps on the media icon and for finishing a swipe to an external article; each
     * receives the content id saved by bind.
     */
    public interface ContentViewListener {
        void onClickSlideshow(String id);
        void onClickVideo(String id);
        void onSwipedExternalArticle(String id);
    }

    /***************************
     *
     *    Interface Methods
     *
     ***************************/

    public ContentView(Context context) {
        super(context);
        // Inflation must come first because initRes finds every child by id; setFont and initAnim
        // then use the fields that initRes has filled.
        inflate(context, R.layout.content_fragment, this);
        // Screen height is cached once and feeds later layout math: the swipe threshold, the swipe
        // screen height, the media icon frame height and the blur ramp.
        screenHeight = DisplayUtils.getDisplayHeightPixels(context);
        screenDensity = DisplayUtils.getDisplayDensity(context);
        initRes();
        setFont();
        initAnim();
    }

    /**
     * Scroll {@code rlBackgroundWrapper} and set alpha of {@code ivArticleType} according to the x scroll offset.
     *
     * @param x the scroll offset in x direction
     */
    public void scrollBackgroundX(int x){
        //scroll background
        if(rlBackgroundWrapper.getVisibility() == View.VISIBLE) {
            // Only the horizontal offset changes; the current vertical scroll is kept so this
            // method and scrollBackgroundY can act on the same wrapper.
            rlBackgroundWrapper.scrollTo(x, rlBackgroundWrapper.getScrollY());
        }

        //set alpha of ivArticleType
        float alpha = (float) (1 - Math.abs(x) / (float) rlSummary.getWidth());
        // The icon fades as 1 minus the fraction of the summary width scrolled, raised to the
        // fourth power so it drops off fast: half a width gives 0.5^4 = 0.0625.
        alpha = (float) Math.pow(alpha, 4);
        ViewHelper.setAlpha(ivArticleType, alpha);
    }

    /**
     * Scroll {@code rlBackgroundWrapper} and {@code flArticleType} according to the y scroll offset.
     *
     * @param y the scroll offset in y
     */
    public void scrollBackgroundY(int y){
        Log.v(TAG, String.format("scrollBackgroundY: offset = %d", y));
        if (rlBackgroundWrapper.getVisibility() == View.VISIBLE) {
            // The blur only changes in the top half of the screen, and only when y is a multiple
            // of the density. For example, with height 1920 and density 3, y = 150 gives alpha
            // (1920 - 900) / 1920 = 0.53125, so the blur layer gets 0.46875.
            if(y <= screenHeight/2 && y % screenDensity == 0) {
                float alpha = (float) (screenHeight - y * BLURRING_SPEED) / (float) screenHeight;
                Log.v(TAG, String.format("alpha = %f", alpha));
                ViewHelper.setAlpha(ivBackgroundBlur, 1 - alpha);
            }
            // The background follows the vertical offset one to one.
            rlBackgroundWrapper.scrollTo(rlBackgroundWrapper.getScrollX(), y);
        }
        if(flArticleType.getVisibility() == View.VISIBLE) {
            // Dividing by 0.5 doubles the offset, so the media icon frame moves twice as fast as
            // the content: y = 40 scrolls it by 80.
            flArticleType.scrollTo(flArticleType.getScrollX(), (int) (y/0.5f));
        }
    }

    /**
     * Stops video from playing
     */
    public void stopCinemagraph() {
        // Uses the same guard as playCinemagraph, so nothing happens for items without a video URL
        // or on devices below API 14.
        if (StringUtils.isNotBlank(cinemagraphUrl) && isDeviceCinemagraphSafe()) {
            if (vvCinemagraph != null && vvCinemagraph.isPlaying()) {
                vvCinemagraph.stopPlayback();
            }
        }
    }

    public void playCinemagraph() {
        if (StringUtils.isNotBlank(cinemagraphUrl) && isDeviceCinemagraphSafe()) {
            if (vvCinemagraph != null) {
                // The cache file is named by the URL's hash code, so the same URL maps to the same
                // file on every bind; CacheCinemagraphTask writes its finished download under this
                // name.
                String cacheFileName = "" + cinemagraphUrl.hashCode();
                File cacheCinemagraph = new File(getContext().getCacheDir().toString() +
                        "/" + cacheFileName);
                // A cached copy plays from disk. Otherwise playback streams from the URL while the
                // background task downloads a copy for later plays.
                if (cacheCinemagraph.exists()) {
                    vvCinemagraph.setVideoPath(cacheCinemagraph.getAbsolutePath());
                    } else {
                        new CacheCinemagraphTask().execute(cinemagraphUrl, cacheFileName);
                        vvCinemagraph.setVideoPath(cinemagraphUrl);
                    }
                vvCinemagraph.setVisibility(View.VISIBLE);
                // onPrepared on this view starts playback once the player has prepared the path
                // set above.
                vvCinemagraph.setOnPreparedListener(this);
            }
        }
    }

    /*
     * Implement the onPrepared method needed for MediaPlayer.OnPrepareListener
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // a play frequency of 0 means loop forever
        if (cinemagraphPlayFrequency.intValue() == 0) {
            // Any other frequency leaves looping off, so the clip plays through once after each
            // prepare.
            mp.setLooping(true);
        }
        vvCinemagraph.start();
    }

    /**
     * Binds {@code Content} to the UI
     *
     * @param content the {@code Content} to bind to
     */
    @SuppressWarnings("deprecation")
    public void bind(Content content, final int position) {
        // Fields set here are read later by callbacks. The ad-choice click, the web view's link
        // handler, the media icon taps and the swipe handoff report contentId or position;
        // loadContent reads type through showMediaIcon; and the play and stop methods read the
        // cinemagraph fields.
        contentId = content.getId();
        type = content.getViewType();
        cinemagraphUrl = content.getCinemagraphUrl();
        cinemagraphPlayFrequency = content.getCinemagraphPlayFrequency();
        this.position = position;

        Resources res = getResources();

        // Ads show the ad-choice icon. App ads relabel read-more as install now, and other ads
        // restore the layout's original text, since an earlier bind may have left the install
        // label.
        if (content.isAd()) {
            ivAdChoice.setVisibility(View.VISIBLE);

            if (content.isAppAd()) {
                tvReadMore.setText(res.getString(R.string.dpsdk_install_now));
            } else {
                tvReadMore.setText(readMoreText);
            }

            // The click handler logs the position passed to this bind call, but reads contentId
            // from the field when the click happens.
            ivAdChoice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = YMobileMiniBrowserActivity.getIntent(getContext(), ADS_PRIVACY_URL);
                    getContext().startActivity(browserIntent);
                    Yi13nUtils.logAds("ad_choice_click", position, contentId);
                }
            });
        } else {
            // Non-ads also clear the click handler, so an earlier ad binding cannot leave a live
            // privacy link behind.
            ivAdChoice.setVisibility(View.GONE);
            ivAdChoice.setOnClickListener(null);
            tvReadMore.setText(readMoreText);
        }

        // The media icon frame stays hidden until loadContent decides through showMediaIcon. Its
        // height is recomputed on the next draw because it depends on the summary's measured
        // height.
        flArticleType.setVisibility(View.GONE);
        setArticleTypeLayoutParams();

        // Title
        tvTitle.setText(StringUtils.unescapeHtml4(content.getTitle()));

        // Header Image: Cinemagraph, Image or flat color
        if (StringUtils.isNotBlank(cinemagraphUrl) && isDeviceCinemagraphSafe()) {
            // Video background: the thumbnail fills the image, top, reflection and blur layers
            // while the clip loads. The reflection is placed below the video view, and the top and
            // reflection images are flipped vertically with scale -1.
            toggleBackgrounds(BackgroundType.CINEMAGRAPH);
            //Set the cinemagraph target image
            ImageFetcher fetcher = ImageFetcher.getInstance();
            fetcher.displayCinemgraphAndReflection(content.getThumbnailUrl(), ivBackground, ivBackgroundTop,
                    ivBackgroundReflection, ivBackgroundBlur, useABOverlay);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) ivBackgroundReflection.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.vvCinemagraph);
            ivBackgroundReflection.setLayoutParams(params);
            ViewHelper.setScaleY(ivBackgroundTop, -1);
            ViewHelper.setScaleY(ivBackgroundReflection, -1);
        } else if (StringUtils.isNotBlank(content.getCardImageUrl())) {
            // Image background: the same layer setup using the card image, but the video view is
            // hidden and the blur starts fully transparent so scrollBackgroundY can fade it in.
            toggleBackgrounds(BackgroundType.IMAGE);
            vvCinemagraph.setVisibility(View.GONE);
            ImageFetcher fetcher = ImageFetcher.getInstance();
            fetcher.displayImageAndReflection(content.getCardImageUrl(), ivBackground, ivBackgroundTop,
                    ivBackgroundReflection, ivBackgroundBlur, useABOverlay);
            ViewHelper.setAlpha(ivBackgroundBlur, 0f);
            ViewHelper.setScaleY(ivBackgroundTop, -1);
            ViewHelper.setScaleY(ivBackgroundReflection, -1);
        } else {
            // No image: a drawable picked by list position from StaticBackground becomes the flat
            // background.
            toggleBackgrounds(BackgroundType.DEFAULT);
            vvCinemagraph.setVisibility(View.GONE);
            Drawable backgroundDrawable =
                    res.getDrawable(StaticBackground.getDrawable(position));
            vDefaultBackground.setBackgroundDrawable(backgroundDrawable);
        }

        // Category or sponsored
        if (!content.isAd()) {
            // A blank category falls back to the news label and news color; otherwise the color
            // comes from FeedSections for that category.
            String category = content.getCategory();
            int textColor;
            if (StringUtils.isNotBlank(category)) {
                setTextView(tvCategoryOrSponsored, StringUtils.capitalize(category));
                int categoryColor = FeedSections.getInstance().getColorForCategory(category);
                textColor = res.getColor(categoryColor);
            } else {
                String newsCategory = res.getString(R.string.dpsdk_feed_section_news);
                setTextView(tvCategoryOrSponsored, newsCategory);
                textColor = res.getColor(R.color.news_feed_category_color_news);
            }
            tvCategoryOrSponsored.setTextColor(textColor);
            // The label is filled and colored first, then hidden when the host asks for categories
            // to be hidden.
            if (DoublePlay.getInstance().shouldHideCategory()) {
                tvCategoryOrSponsored.setVisibility(GONE);
            }
        } else {
            // Ads get the sponsored label with its own color instead of a category.
            tvCategoryOrSponsored.setText(R.string.dpsdk_sponsored);
            tvCategoryOrSponsored.setTextColor(res.getColor(R.color.ad_sponsored_color));
        }

        // Replaces the light font that setFont applied in the constructor with a medium weight for
        // this label, on every bind.
        TextFontUtils.setFont(tvCategoryOrSponsored.getContext(), tvCategoryOrSponsored, TextFontUtils.Font.ROBOTO_MEDIUM);

        // Publisher
        setTextView(tvSource, content.getPublisher());
        TextFontUtils.setFont(tvSource.getContext(), tvSource, TextFontUtils.Font.ROBOTO_LIGHT);

        // Summary
        setTextView(tvSummary, content.getSummary());
        // With an auto summary, we want to display "Summary by Summly"
        boolean auto = (content.getSummarySource() != null
                && content.getSummarySource().equalsIgnoreCase(SUMMARY_SOURCE_SUMMLY));
        // The attribution row appears only when the summary source equals the auto value, ignoring
        // case; a null source hides it.
        llSummaryBy.setVisibility(auto? View.VISIBLE : View.GONE);

        // Show "Saved For Later text"
        if (content.isSaved()) {
            // Banner state follows the saved flag here with no animation;
            // animateSaveForLaterBanner handles animated changes.
            ivSaveForLaterBanner.setVisibility(View.VISIBLE);
        } else {
            ivSaveForLaterBanner.setVisibility(View.GONE);
        }

        // Published time
        String elapsedTime = null;
        // A blank publish date leaves elapsedTime null, so setTextView hides the time label.
        if (StringUtils.isNotBlank(content.getPublished())) {
            elapsedTime = DateTimeUtils.elapsedTimeFromNow(content.getPublished(), getContext());
        }
        setTextView(tvRelativeTime, elapsedTime);
    }

    public void setAccessibilityFocusOnContent() {

        // The focus event on the title is sent one second later, through a Handler on the calling
        // thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, 1000);
    }

    public void smoothScrollY(int offset) {
        svContent.smoothScrollTo(0, offset);
    }

    /**
     * On API 11 and below smoothScrollTo is used. Newer versions animate the scrollY property over
     * 300 ms and fall back to smoothScrollTo if building or starting the animator throws.
     */
    public void scrollAnimate(int offset) {
        //for sdk versions up to 11 we use smoothScrollTo
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            svContent.smoothScrollTo(0, offset);
        } else {
            try {
                ObjectAnimator animation = ObjectAnimator.ofInt(svContent, "scrollY", offset);
                animation.setDuration(300);
                animation.start();
            } catch (Exception e) {
                svContent.smoothScrollTo(0, offset);
            }
        }
    }

    public void setOnScrollListener(final ScrollViewOnScrollListener listener) {
        // Wraps the caller's listener so each callback is forwarded, and adds parallax for the
        // swipe icon and label.
        svContent.setScrollViewListener(new ScrollViewOnScrollListener() {

            @Override
            public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                        int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                        boolean isTouchEvent) {
                listener.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                            maxOverScrollX, maxOverScrollY, isTouchEvent);
                // Reports false whatever the caller's listener returns.
                return false;
            }


            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                        int oldx, int oldy) {
                listener.onScrollChanged(scrollView, x, y, oldx, oldy);

                //scroll the swipe up icon and label together with the scrollview
                RelativeLayout.LayoutParams ivUpIconLayoutParams =
                        (RelativeLayout.LayoutParams) ivSwipeIcon.getLayoutParams();
                // The icon and label move down by half the scroll offset: y = 200 sets both top
                // margins to 100.
                ivUpIconLayoutParams.topMargin = y / 2;
                ivSwipeIcon.setLayoutParams(ivUpIconLayoutParams);
                RelativeLayout.LayoutParams textViewLayoutParams =
                        (RelativeLayout.LayoutParams) tvSwipeLabel.getLayoutParams();
                textViewLayoutParams.topMargin = y / 2;
                tvSwipeLabel.setLayoutParams(textViewLayoutParams);
            }

            @Override
            public void onFling(int velocityY) {
                listener.onFling(velocityY);
            }
        });
    }

    public void setOnReadMoreClickListener (OnClickListener listener) {
        llReadMoreContainer.setClickable(true);
        llReadMoreContainer.setOnClickListener(listener);
    }

    public void setOnArticleClickListener (OnClickListener onUrlImpression) {
        // The whole summary section becomes the tap target for the supplied listener.
        rlSummary.setClickable(true);
        rlSummary.setOnClickListener(onUrlImpression);
    }

    public void setScrollViewTouchListener(OnTouchListener listener) {
        // Stored rather than installed: the scroll view's own touch listener, set in initRes,
        // calls it first on every event before running the swipe logic.
        scrollViewTouchListener = listener;
    }

    /**
     * Allows a view to change the state of the Save For Later Banner
     */
    public void setSaveForLaterBannerClickListener(OnClickListener listener){
        if (ivSaveForLaterBanner != null) {
            ivSaveForLaterBanner.setOnClickListener(listener);
        }
    }

    /**
     * Removes Save for Later banner onClick
     */
    public void removeSaveForLaterBannerClickListener(){
        if (ivSaveForLaterBanner != null) {
            ivSaveForLaterBanner.setOnClickListener(null);
        }
    }

    public void setFontSize(int fontSize) {
        // Skips all work when the size is unchanged. currentFontSize starts at 0, so a first call
        // with 0 does nothing.
        if (fontSize != currentFontSize) {
            // Loaded HTML is reloaded with the new size's stylesheet. The view is first blanked
            // with an empty page, then reloaded, and its layout params are reset to wrap content
            // in both directions.
            if (stringContent != null) {
                wvContent.clearView();
                wvContent.loadDataWithBaseURL("file:///android_asset/", "", "text/html", "UTF-8", null);
                loadContent(wvContent, fontSize, stringContent);
                wvContent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Text sizes, the ad icon margin and the media icon frame are updated even when no
            // HTML has been loaded yet.
            setFontSizeForTextViews(fontSize);
            updateAdIconMargins(fontSize);
            setArticleTypeLayoutParams();
            currentFontSize = fontSize;
        }
    }

    /**
     * Load the HTML content into webview
     *
     * @param content the HTML content to load
     */
    public void loadContent(String content) {
        // Saved so setFontSize can reload the same HTML with another stylesheet.
        stringContent = content;
        //reset flTopic visibility after swipe for full screen article
        flTopics.setVisibility(VISIBLE);
        //reset swipe for full screen flag after load full screen article
        shouldSwipeForFullArticle = false;
        // Blank content shows the swipe-to-view child instead of the web view. In both cases the
        // lines above show the topics group again and clear swipe mode, undoing showSwipeToView.
        if (StringUtils.isNotBlank(content)) {
            // The size comes from the shared font preference, defaulting to 0 when unset.
            int fontSize = SharedStore.getInstance().getInt(
                    "PREFERENCE_FONT_SIZE_KEY", 0);
            loadContent(wvContent, fontSize, content);
            vfLoader.setDisplayedChild(CHILD_NUM_WEB_VIEW);
        } else {
            vfLoader.setDisplayedChild(CHILD_NUM_SWIPE_TO_VIEW);
        }
        // The media icon is decided here from the type saved by bind, so bind must run before this
        // method for the icon to match the item.
        showMediaIcon();
    }

    /**
     * Show the swipe to view screen
     */
    public void showSwipeToView() {
        // Turns on swipe mode, which the scroll view's touch listener checks on ACTION_UP. The
        // swipe screen is sized to one full screen height and the topics group is hidden.
        shouldSwipeForFullArticle = true;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                screenHeight);
        rlSwipeToView.setLayoutParams(layoutParams);
        vfLoader.setDisplayedChild(CHILD_NUM_SWIPE_TO_VIEW);
        flTopics.setVisibility(GONE);
    }

    /**
     * Hide the progress bar
     */
    public void hideProgressBar() {
        pbLoader.setVisibility(GONE);
    }

    /***************************
     *
     *    Private Methods
     *
     ***************************/
    private void showExternalArticle() {
        // Does nothing without a listener. The external-article callback runs after 10 ms and the
        // scroll back to the top after 500 ms, both on the calling thread's looper.
        if (listener != null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onSwipedExternalArticle(contentId);
                }
            }, 10);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    svContent.smoothScrollTo(0, 0);
                }
            }, 500);
        }
    }

    public void setListener(ContentViewListener listener) {
        // Required for media icon taps and the swipe handoff; those callbacks check for null
        // before calling it.
        this.listener = listener;
    }

    /**
     * Initialize resources and variables
     */
    private void initRes() {
        rlBackgroundWrapper = findViewById(R.id.rlBackgroundWrapper);
        rlBackground = (RelativeLayout) findViewById(R.id.rlBackground);
        ivBackgroundTop = (ImageView) findViewById(R.id.ivBackgroundTop);
        ivBackground = (ImageView) findViewById(R.id.ivBackground);
        ivBackgroundReflection = (ImageView) findViewById(R.id.ivBackgroundReflection);
        ivBackgroundBlur = (ImageView) findViewById(R.id.ivBackgroundBlur);
        vDefaultBackground = findViewById(R.id.vDefaultBackground);
        vvCinemagraph = (VideoView) findViewById(R.id.vvCinemagraph);

        // Reads index 0 of the DoublePlay styleable from the theme into useABOverlay, defaulting
        // to false. The array is recycled right away, as TypedArray requires.
        TypedArray attributes = getContext().obtainStyledAttributes(R.styleable.DoublePlay);
        useABOverlay = attributes.getBoolean(0, false);
        attributes.recycle();

        // Without the overlay flag, the top background image is hidden for the life of the view.
        if(!useABOverlay) {
            ivBackgroundTop.setVisibility(GONE);
        }

        tvTitle = (ReducedLineSpacingTextView) findViewById(R.id.tvTitle);
        // Adds -4 px of extra line spacing to tighten the title's lines.
        tvTitle.setLineSpacing(-4f, 1f);
        tvCategoryOrSponsored = (TextView) findViewById(R.id.tvCategoryOrSponsored);
        tvSource = (TextView) findViewById(R.id.tvSource);
        tvSummary = (TextView) findViewById(R.id.tvSummary);
        tvSummaryBy = (TextView) findViewById(R.id.tvSummaryBy);
        tvReadMore = (TextView) findViewById(R.id.tvReadMore);
        // Keeps the layout's read-more text so bind can restore it after an app ad has shown the
        // install label.
        readMoreText = tvReadMore.getText();
        tvRelativeTime = (TextView) findViewById(R.id.tvRelativeTime);
        rlSummary = (RelativeLayout) findViewById(R.id.rlSummary);
        llSummaryWrapper = (LinearLayout) findViewById(R.id.llSummaryWrapper);
        llSummaryBy = (LinearLayout) findViewById(R.id.llSummaryBy);
        llReadMoreContainer = (LinearLayout) findViewById(R.id.llReadMoreContainer);

        svContent = (ObservableScrollView) findViewById(R.id.svContent);
        vfLoader = (ViewFlipper) findViewById(R.id.vfLoader);

        flArticleType = (FrameLayout) findViewById(R.id.flArticleType);
        ivArticleType = (ImageView) findViewById(R.id.ivArticleType);

        wvContent = (WebView) findViewById(R.id.wvContent);
        pbLoader = (ProgressBar) findViewById(R.id.pbLoader);
        ivSaveForLaterBanner = (ImageView) findViewById(R.id.content_fragment_save_for_later_banner);

        //HACK:There is no easy way to check if we use overlay or not, so we have to cofigure the topMargin at runtime.
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) ivSaveForLaterBanner.getLayoutParams();
        // The banner's top margin is only set when the layout gives none; it is then pushed below
        // the static action bar if that height is positive.
        if (lp != null && lp.topMargin <= 0) {
            int actionBarHeight = DisplayUtils.getStaticActionBarHeight(getContext());
            if (actionBarHeight > 0) {
                lp.topMargin = actionBarHeight;
            }
        }

        //related articles topics group
        flTopics = (FrameLayout) findViewById(R.id.flTopics);

        rlSwipeToView = (RelativeLayout) findViewById(R.id.rlSwipeUpForArticle);
        ivSwipeIcon = (ImageView) findViewById(R.id.ivUpIcon);
        tvSwipeLabel = (TextView) findViewById(R.id.tvSwipeUpLabel);

        //summary max lines
        if(DisplayUtils.isMdpiOrBelow(getContext())){
            tvSummary.setMaxLines(MDPI_MAX_LINES_OF_SUMMARY);
        }else {
            tvSummary.setMaxLines(MAX_LINES_OF_SUMMARY);
        }
        //Setting the min height of the view to make it swipable
        int minSummaryHeight = DisplayUtils.getDisplayHeightPixels(getContext());
        // The summary gets at least one screen height, minus the static action bar when there is
        // no overlay: a 1920 px screen with a 168 px bar gives 1752 px.
        if(!useABOverlay) {
            int staticActionBarHeight = DisplayUtils.getStaticActionBarHeight(getContext());
            minSummaryHeight = minSummaryHeight - staticActionBarHeight;

        }
        rlSummary.setMinimumHeight(minSummaryHeight);
        // Only the displayed flipper child counts when measuring, so a hidden child's size does
        // not stretch the flipper.
        vfLoader.setMeasureAllChildren(false);

        //Setting up swipe
        wvContent.setWebViewClient(createWebViewClient());
        // Returning true for ACTION_MOVE stops the web view from handling drags itself, leaving
        // scrolling to the surrounding scroll view, while other events such as taps still reach
        // it.
        OnTouchListener wvSwipeTouchListener = new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        };
        wvContent.setOnTouchListener(wvSwipeTouchListener);

        svContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // The host's listener sees every event first; its return value is ignored.
                if (scrollViewTouchListener != null) {
                    scrollViewTouchListener.onTouch(v, event);
                }
                // In swipe mode, lifting the finger past one eighth of a screen scrolls down a
                // full screen and opens the external article, while a shorter pull springs back to
                // the top. On a 1920 px screen the threshold is 240 px.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && shouldSwipeForFullArticle) {
                    Handler handler = new Handler();
                    Runnable r = null;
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
                    // The chosen scroll runs 100 ms after the lift, through a Handler on the
                    // calling thread's looper.
                    handler.postDelayed(r, 100);
                }

                // Returning false lets the scroll view go on handling every event itself.
                return false;
            }
        });

        // bind and updateAdIconMargins read this view; nothing earlier in initRes uses it.
        ivAdChoice = (ImageView) findViewById(R.id.ivAdChoice);
    }

    private void setFont() {
        // The publisher and category fonts set here are set again in bind, where the category
        // switches to medium.
        TextFontUtils.setFont(getContext(), tvTitle, TextFontUtils.Font.ROBOTO_LIGHT);
        TextFontUtils.setFont(getContext(), tvSource, TextFontUtils.Font.ROBOTO_LIGHT);
        TextFontUtils.setFont(getContext(), tvSummary, TextFontUtils.Font.ROBOTO_LIGHT);
        TextFontUtils.setFont(getContext(), tvSummaryBy, TextFontUtils.Font.ROBOTO_LIGHT);
        TextFontUtils.setFont(getContext(), tvReadMore, TextFontUtils.Font.ROBOTO_REGULAR);
        TextFontUtils.setFont(getContext(), tvRelativeTime, TextFontUtils.Font.ROBOTO_LIGHT);
        TextFontUtils.setFont(getContext(), tvCategoryOrSponsored, TextFontUtils.Font.ROBOTO_LIGHT);
    }

    private void setFontSizeForTextViews(int fontSize) {
        // Sizes are in pixels from ContentViewSettings. Publisher text is one pixel smaller than
        // the body, so a body size of 42 gives 41.
        float bodyFontSize = ContentViewSettings.getBodyFontSize(getContext(), fontSize);

        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ContentViewSettings.getHeaderFontSize(getContext(), fontSize));
        tvCategoryOrSponsored.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyFontSize);
        tvSource.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyFontSize - 1);
        tvSummary.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyFontSize);
        tvSummaryBy.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyFontSize);
        tvReadMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyFontSize);
        tvRelativeTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyFontSize);
    }

    private void updateAdIconMargins(int fontSize) {
        MarginLayoutParams params = (MarginLayoutParams) ivAdChoice.getLayoutParams();

        if (params != null) {
            // The margin is changed in place on the existing params: setting 2 gives 10 dp,
            // converted to pixels by DisplayUtils.
            switch (fontSize) {
                case 1:
                    params.topMargin = DisplayUtils.toPixels(getContext(), MEDIUM_FONT_AD_ICON_TOP_MARGIN_IN_DP);
                    break;
                case 2:
                    params.topMargin = DisplayUtils.toPixels(getContext(), LARGE_FONT_AD_ICON_TOP_MARGIN_IN_DP);
                    break;
                default:
                    params.topMargin = DisplayUtils.toPixels(getContext(), SMALL_FONT_AD_ICON_TOP_MARGIN_IN_DP);
                    break;
            }
        }
    }

    /**
     * Helper to intiailize animation for the views
     */
    private void initAnim() {
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.fadeout);
        // The flipper fades between its children whenever setDisplayedChild changes the shown one.
        vfLoader.setInAnimation(in);
        vfLoader.setOutAnimation(out);
    }

    private void loadContent(WebView view, int fontSize, String content) {
        // Prepends a stylesheet link chosen by font size to the HTML, with its first image
        // removed. Relative URLs such as the stylesheet resolve against the app's assets folder.
        String cssFile = ContentViewSettings.getCssFile(fontSize);
        String cssImport = String.format(CSS_IMPORT_STATEMENT, cssFile);
        view.loadDataWithBaseURL("file:///android_asset/", cssImport +
                HtmlUtils.removeFirstImg(content),
                "text/html", "UTF-8", null);
        view.setHorizontalScrollBarEnabled(false);
        view.setFocusable(false);
    }

    private void showMediaIcon() {
        //If its a video or slideshow we want to show the icons
        if ("cavideo".equals(type) || "slideshow".equals(type)) {
            if ("cavideo".equals(type)) {
                ivArticleType.setImageResource(R.drawable.btn_play_stream_article);
                ivArticleType.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickVideo(contentId);
                        }
                    }
                });
            } else {
                ivArticleType.setImageResource(R.drawable.icn_slide_article);
                ivArticleType.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickSlideshow(contentId);
                        }
                    }
                });
            }
            ViewHelper.setAlpha(ivArticleType, 1f);
            flArticleType.setVisibility(VISIBLE);
            Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
            flArticleType.startAnimation(in);
        } else {
            flArticleType.setVisibility(GONE);
        }
    }

    /**
     * Toggles the view visibility of backgrounds depending on article type.
     * Currently supports Image Only and Cinemagraph
     */
    private void toggleBackgrounds(BackgroundType type) {
        // Video view visibility is not changed here; bind hides it itself for the image and
        // default cases.
        switch (type) {
            case CINEMAGRAPH:
                rlBackground.setVisibility(VISIBLE);
                vDefaultBackground.setVisibility(GONE);
                break;
            case IMAGE:
                rlBackground.setVisibility(VISIBLE);
                vDefaultBackground.setVisibility(GONE);
                break;
            default:
                vDefaultBackground.setVisibility(VISIBLE);
                rlBackground.setVisibility(GONE);
        }
    }

    /**
     * Helper to set text for a TextView, hiding it when the text is blank
     */
    private void setTextView(TextView tv, String text) {
        // Blank text hides the view but leaves its previous text in place.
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
                // Links that start with file or // are swallowed; all others are logged with the
                // content id and position, then opened in the mini browser activity. Returning
                // true in every case keeps the web view from navigating itself.
                if (!url.startsWith("file") && !url.startsWith("//")) {
                    TrackingUtil.sendClickArticleUrlImpression(contentId, position, url);

                    //YMobileMiniBrowserActivity
                    Intent browserIntent = YMobileMiniBrowserActivity.getIntent(getContext(), url);

                    getContext().startActivity(browserIntent);
                }
                return true;
            }
        };
    }

    /**
     * Animates the banner for the save state change
     *
     * @param save true animats to show, false to hide
     */
    public void animateSaveForLaterBanner(final boolean save) {
        //IF we are not showing && we shouldnt be showing then leave
        if (ivSaveForLaterBanner == null) {
            // Returns early when there is no banner or it is already in the requested state, so
            // repeated calls do not restart the animation.
            return;
        } else if (!save && ivSaveForLaterBanner.getVisibility() != VISIBLE) {
            return;
        } else if (save && ivSaveForLaterBanner.getVisibility() == VISIBLE) {
            return;
        }

        // Any running animation is cancelled, so only the newest one drives the banner.
        if (saveAnimation != null) {
            saveAnimation.cancel();
        }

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
                // A hide animation makes the banner GONE only when it finishes.
                if (!save) {
                    ivSaveForLaterBanner.setVisibility(GONE);
                }
            }
        });
        // The banner is made visible before either animation starts, so a hide animation has
        // something to play on.
        ivSaveForLaterBanner.setVisibility(VISIBLE);
        ivSaveForLaterBanner.startAnimation(saveAnimation);
    }

    private boolean isDeviceCinemagraphSafe () {
        // Video backgrounds need API 14 or higher.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    //caching task for cinemagraph
    private class CacheCinemagraphTask extends AsyncTask<String, Void, Void> {
        /**
         * Threshold in bytes for the whole cache directory, about 20 MB; above it, the directory's
         * entries are deleted before a new download starts.
         */
        private static final long MAX_CACHE_SIZE = 20970000; //20MB

        @Override
        protected Void doInBackground(String... args) {
            // args[0] is the video URL and args[1] is the cache file name. The download goes into
            // a temp file, which is then renamed to the final name; playCinemagraph only checks
            // the final name, so it does not pick up a partial file.
            boolean done = false;
            File file = null;
            FileOutputStream fos = null;
            InputStream inputStream = null;
            try {
                File cacheDir = getContext().getCacheDir();
                if (getDirSize(cacheDir) > MAX_CACHE_SIZE) {
                    //for now, just clean up all. Could do LRU implementation
                    cleanDir(cacheDir);
                }

                file = new File(getContext().getCacheDir().toString() + "/" + args[1] + "_temp");
                // If the temp file already exists, it is left alone and no download starts.
                if (!file.exists()) {
                    URL url = new URL(args[0]);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    inputStream = connection.getInputStream();
                    fos = new FileOutputStream(file);

                    // Copies in 16 KB chunks until read returns 0 or -1.
                    byte [] data = new byte[1024*16];
                    int count = 0;
                    while ((count = inputStream.read(data)) > 0) {
                        fos.write(data, 0, count);
                    }

                    // done is set before the rename, so a failed rename only logs and the finally
                    // block keeps the temp file.
                    done = true;
                    File destinationFile = new File(cacheDir, args[1]);
                    if (!file.renameTo(destinationFile)) {
                        Log.d(TAG, "Unable to rename downloaded media file");
                    }
                } else {
                    // a download into this temp file is already in process, keep it
                    done = true;
                }

            } catch (MalformedURLException e) {
                Log.e(TAG, "Invalid url while trying to fetch the cinemagraph");
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(TAG, "IOException while trying to fetch the cinemagraph");
                e.printStackTrace();
            } catch (Exception e) {
                Log.e(TAG, "Exception while trying to fetch the cinemagraph");
                e.printStackTrace();
            } finally {
                // If an exception hit before done was set, the partial temp file is deleted; the
                // streams are closed afterwards.
                if (file != null && !done && !file.delete()) {
                    Log.d(TAG, "Failed to delete file");
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Failed to close file");
                    }
                }

                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Failed to close stream");
                    }
                }
            }

            return null;
        }

        private void cleanDir(File cacheDir) {
            File[] files = cacheDir.listFiles();
            for(File f : files) {
                if(!f.delete()) {
                    Log.e(TAG, "Failed to delete file");
                }
            }
        }

        /**
         * Sums only regular files directly inside the directory; subdirectories count for nothing.
         */
        private long getDirSize(File dir) {
            long size = 0;
            File[] files = dir.listFiles();
            for (File f : files) {
                if (f.isFile()) {
                    size += f.length();
                }
            }
            return size;
        }
    }

    private void setArticleTypeLayoutParams() {
        final Resources res = getResources();
        // Deferred to the next pre-draw, when llSummaryWrapper has a measured height. The frame's
        // height is screen height minus summary height minus the action bar (only when overlaid)
        // plus the title padding, and its top margin is the same action bar height. For example,
        // 1920 - 900 - 168 + 24 = 876 px.
        ViewTreeObserver vto = flArticleType.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int staticActionBarHeight = 0;
                if (useABOverlay) {
                    staticActionBarHeight = DisplayUtils.getStaticActionBarHeight(getContext());
                }
                int additionalHeight
                        = res.getDimensionPixelOffset(R.dimen.content_summary_title_padding_top);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        screenHeight - llSummaryWrapper.getHeight() - staticActionBarHeight + additionalHeight);
                layoutParams.setMargins(0, staticActionBarHeight, 0, 0);

                flArticleType.setLayoutParams(layoutParams);

                // The listener removes itself so it runs once; each bind and each font size change
                // registers a new one.
                flArticleType.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning true lets the current draw go ahead.
                return true;
            }
        });
    }

    /***************************
     *
     * Private Variables
     *
     ***************************/
    private float screenDensity;
    private int screenHeight;

    private ContentViewListener listener;

    /**
     * Last applied font setting, compared in setFontSize to skip redundant work.
     */
    private int currentFontSize = 0;

    // Wrapper around the background views.
    private View rlBackgroundWrapper;
    // Holds all background views.
    private RelativeLayout rlBackground;
    // The background Image.
    private ImageView ivBackground;
    // The background Image at the top in case of overlay.
    private ImageView ivBackgroundTop;
    // The background Image for the reflection.
    private ImageView ivBackgroundReflection;
    // The background Image for the blur.
    private ImageView ivBackgroundBlur;
    // The background Cinemagraph
    private VideoView vvCinemagraph;

    // Default background when there is no card image
    private View vDefaultBackground;

    // Title on top of Summary and Image
    private ReducedLineSpacingTextView tvTitle;
    // For articles: Category of article, or "News" when there is none. For Ad: "Sponsored".
    private TextView tvCategoryOrSponsored;
    // Relative time since the article is published
    private TextView tvRelativeTime;
    // Source or Publisher of the article
    private TextView tvSource;
    // Summary of the article.
    private TextView tvSummary;
    // Textview to show the attribution has been done by summly
    private TextView tvSummaryBy;
    // Read Article Textview for article with image.
    private TextView tvReadMore;
    // RelativeLayout of the whole summary section.
    private RelativeLayout rlSummary;
    // LinearLayout of summary wrapped in min height
    private LinearLayout llSummaryWrapper;
    // LinearLayout that contains Summary by Summly text
    private LinearLayout llSummaryBy;
    // LinearLayout that wraps around tvReadMore
    private LinearLayout llReadMoreContainer;

    // Scrollview that contains the webview.
    private ObservableScrollView svContent;
    // ViewFlipper that contains the Webview and the Progressbar.
    private ViewFlipper vfLoader;

    // WebView for show article.
    private WebView wvContent;
    // Progressbar that will show while HTML content is being fetched.
    private ProgressBar pbLoader;
    // ImageView icon for video and slideshow articles.
    private ImageView ivArticleType;
    // FrameLayout that constains ivArticleType, for sizing purposes.
    private FrameLayout flArticleType;
    // Holds topics group when reading
    private FrameLayout flTopics;

    // ImageView that will show if this is an ad
    private ImageView ivAdChoice;
    /**
     * Read from the theme in initRes. When true, the action bar height offsets the media icon
     * frame and the top background image stays visible. When false, that height is subtracted from
     * the summary's minimum height.
     */
    private boolean useABOverlay;

    /**
     * The swipe-to-view screen and its icon and label; the icon and label move at half the scroll
     * speed in setOnScrollListener.
     */
    private RelativeLayout rlSwipeToView;
    private ImageView ivSwipeIcon;
    private TextView tvSwipeLabel;

    // Indicate to either swipe for it's external url
    private boolean shouldSwipeForFullArticle;

    /**
     * Position and id from the last bind, reported by the ad, link, media and swipe callbacks.
     */
    private int position;
    private String contentId;
    /**
     * Last HTML passed to loadContent; it stays null until then, which makes setFontSize skip the
     * reload.
     */
    private String stringContent;
    /**
     * View type from bind, compared with cavideo and slideshow in showMediaIcon.
     */
    private String type;
    private String cinemagraphUrl;
    // Read-more text from the layout, restored for content that is not an app ad.
    private CharSequence readMoreText;
    /**
     * Play frequency from bind; onPrepared loops the clip when it is 0.
     */
    private Integer cinemagraphPlayFrequency;

    private View.OnTouchListener scrollViewTouchListener;
    /**
     * The running banner animation, kept so the next state change can cancel it.
     */
    private SaveForLaterBannerAnimation saveAnimation;

    private ImageView ivSaveForLaterBanner;
}
