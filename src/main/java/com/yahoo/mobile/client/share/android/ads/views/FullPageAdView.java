/*
 * Renders a full-screen ad over a blurred, reflected copy of the ad's high-quality image, and the
 * user swipes it upward to get past it. A factory builds the view from the bundled layout or a
 * loaded template and applies the ad state. initializeElements binds the tagged child views and
 * installs the swipe gesture. Most update hooks forward to a shared AdFeedback module. showAdImage
 * starts an image load whose callback blurs the bitmap, fades both background layers in, and then
 * paints a gradient behind the content. Scroll events move the swipe hint and the background at
 * half speed and fade the clear image as the content rises.
 */
package com.yahoo.mobile.client.share.android.ads.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ymagine.BitmapFactory;
import com.yahoo.mobile.client.share.android.ads.Effect;
import com.yahoo.mobile.client.share.android.ads.TriggerEffectDispatcher;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.plugins.AdFeedback;
import com.yahoo.mobile.client.share.android.ads.ui.R;
import com.yahoo.mobile.client.share.android.ads.util.DisplayUtils;
import com.yahoo.mobile.client.share.android.ads.util.FontResizeListener;
import com.yahoo.mobile.client.share.android.ads.util.FullPageAdFontSize;
import com.yahoo.mobile.client.share.android.ads.util.HParallaxEffect;
import com.yahoo.mobile.client.share.android.ads.util.ObservableScrollView;
import com.yahoo.mobile.client.share.android.ads.util.ReflectionImageView;
import com.yahoo.mobile.client.share.android.layout.LayoutLoader;

import java.net.URL;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class FullPageAdView extends AdView implements View.OnClickListener, TriggerEffectDispatcher, FontResizeListener,
        ObservableScrollView.ScrollViewListener {

    // Set by initializeElements from tagged children; null until that runs.
    private ReflectionImageView rivAdImage;

    private ImageView ivBackgroundTop, ivSwipeIcon, ivDownArrow;

    private TextView tvSwipeUpLabel;

    private RelativeLayout rlContenSubWrapper, rlBackground, rlSwipeUpForArticle;

    private ObservableScrollView svContent;

    // Pixel height of the default display, read in initializeElements; it sets the swipe-up
    // region's height, the 1/8 snap threshold and the fade range.
    int screenHeight = 0;

    // Display density from the same metrics; onScrollChanged only recomputes the fade at offsets
    // that are whole multiples of it.
    float screenDensity = 0.0f;

    // One handler and one runnable are kept so every completed swipe schedules the same
    // scroll-back-to-top task.
    private Handler backToOriginalScrollHandler = new Handler();

    private Runnable backToOriginalScrollRunnable = new Runnable() {

        @Override
        public void run() {
            svContent.smoothScrollTo(0, 0);
        }
    };

    // The feedback module is created here because initializeElements and each update hook below
    // delegate to it; the install button padding is 10 by 8 dp converted to pixels.
    public FullPageAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        effect = new HParallaxEffect();
        installButtonPadding = new Point(DisplayUtils.toPixels(context, 10), DisplayUtils.toPixels(context, 8));
        feedbackModule = new AdFeedback(this, 5, this);
    }

    public static FullPageAdView createFullPageAdView(Context context, AdView.ViewState adViewState, AdView.InteractionListener interactionListener) {
        // Inflates the bundled full-page layout, then applies the ad state and listener before
        // returning.
        FullPageAdView fullpageAdView = (FullPageAdView) View.inflate(context, R.layout.fullpage_ad, null);
        fullpageAdView.update(adViewState, interactionListener);
        return fullpageAdView;
    }

    /**
     * 加载模板
     */
    public static FullPageAdView createFullPageAdView(Context context, byte[] layoutBytes, LayoutLoader loader, AdView.ViewState adViewState, AdView.InteractionListener interactionListener) {
        // Fetch template
        FullPageAdView fullpageAdView = (FullPageAdView) loader.loadTemplate(layoutBytes, context, null, false);
        // The template loader can return null, and in that case no update is made and null goes
        // back to the caller.
        if (fullpageAdView != null) {
            fullpageAdView.update(adViewState, interactionListener);
        }
        return fullpageAdView;
    }

    /**
     * 定位
     */
    @Override
    protected void initializeElements() {
        super.initializeElements();
        // Children are looked up by tag, not id, so every layout or template used must carry these
        // tags; a missing tag leaves a null that fails on first use.
        ivSwipeIcon = (ImageView) findViewWithTag("ads_ivUpIcon");
        ivSwipeIcon.setImageResource(R.drawable.ic_ads_swipe_up);
        ivDownArrow = (ImageView) findViewWithTag("ads_ivDownArrow");
        ivDownArrow.setImageResource(R.drawable.ic_ads_readmore);
        tvSwipeUpLabel = (TextView) findViewWithTag("ads_tvSwipeUpLabel");
        rlSwipeUpForArticle = (RelativeLayout) findViewWithTag("ads_rlSwipeUpForArticle");
        svContent = (ObservableScrollView) findViewWithTag("ads_svContent");
        svContent.setScrollListener(this);
        rivAdImage = (ReflectionImageView)findViewWithTag("ads_ivReflectionBackground");
        ivBackgroundTop = (ImageView)findViewWithTag("ads_ivBackgroundTop");
        rlContenSubWrapper = (RelativeLayout)findViewWithTag("ads_rlContenSubWrapper");
        rlBackground = (RelativeLayout)findViewWithTag("ads_rlBackground");

        // All these clicks go to onClick, which sends the ad icon to a different action than the
        // rest.
        ivAdIcon.setOnClickListener(this);
        tvLearnMore.setOnClickListener(this);
        tvInstallButton.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        rlContenSubWrapper.setOnClickListener(this);
        rlContentWrapper.setOnClickListener(this);

        // 获取屏幕高度
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.density;
        // The swipe-up region is exactly one screen tall, so scrolling the content to screenHeight
        // moves that whole region off screen.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
        rlSwipeUpForArticle.setLayoutParams(lp);

        // 触摸屏幕自动上移
        svContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    Handler handler = new Handler();
                    Runnable r;
                    // On release, the scroll distance decides the outcome: past 1/8 of the screen
                    // (240 px on a 1920 px display) the ad acts as swiped away, otherwise it snaps
                    // back to the top.
                    if (svContent.getScrollY() > screenHeight / 8) {
                        // 大于1/8屏幕高度时
                        r = new Runnable() {

                            @Override
                            public void run() {
                                // Fires the same action as a tap on the ad body, then scrolls one
                                // screen down and, 500 ms later, back to the top.
                                performUserAction(0, 0);
                                svContent.smoothScrollTo(0, screenHeight);
                                backToOriginalScrollHandler.postDelayed(backToOriginalScrollRunnable, 500);
                            }
                        };
                    } else {
                        // 小于1/8屏幕高度时
                        r = new Runnable() {

                            @Override
                            public void run() {
                                svContent.smoothScrollTo(0, 0);
                            }
                        };
                    }
                    // The chosen scroll is posted 100 ms after the finger lifts instead of running
                    // inside the touch callback.
                    handler.postDelayed(r, 100);
                    break;
                }
                // Returning false leaves the event unconsumed, so the scroll view still performs
                // its own scrolling.
                return false;
            }
        });

        // intialize feedback component
        feedbackModule.initializeElements(this);
    }

    @Override
    public boolean preUpdate(ViewState adViewState, InteractionListener interactionListener) {
        // The non-short-circuit |= always runs the feedback module's preUpdate, and either side
        // reporting a change counts as needing an update.
        boolean needsUpdate = super.preUpdate(adViewState, interactionListener);
        needsUpdate |= feedbackModule.preUpdate(adViewState, interactionListener);

        if (needsUpdate) {
            // Images from the previous ad are cleared so they are not shown while the new ad's
            // images load.
            rivAdImage.setImageBitmap(null, null);
            ivBackgroundTop.setImageBitmap(null);
            ivAppIcon.setImageBitmap(null);
        }

        return needsUpdate;
    }

    @Override
    protected void applyRenderPolicy(ViewState incomingAdState) {
        super.applyRenderPolicy(incomingAdState);
        if (ratingBar != null) {
            ratingBar.setEmptyColor(getResources().getColor(R.color.article_backend_medium));
        }
        feedbackModule.applyRenderPolicy(incomingAdState);
    }

    @Override
    protected void applyTheme(ViewState incomingAdState) {
        super.applyTheme(incomingAdState);
        feedbackModule.applyTheme(incomingAdState);
    }

    @Override
    protected void updateAdView(ViewState incomingAdState) {
        // The feedback module gets the first chance to render; the normal ad update runs only when
        // it reports the state as not handled.
        boolean handled = feedbackModule.updateAdView(incomingAdState);
        if (!handled) {
            super.updateAdView(incomingAdState);
        }
    }

    @Override
    public void setInteractionListener(InteractionListener interactionListener) {
        super.setInteractionListener(interactionListener);
        feedbackModule.setInteractionListener(interactionListener);
    }

    @Override
    protected void updateCPCAdView(final Ad ad) {
        // CPC ads hide all app-install details and show only the learn-more link.
        tvDownloads.setVisibility(View.GONE);
        ivAppIcon.setVisibility(View.GONE);
        tvInstallButton.setVisibility(View.GONE);
        tvAppName.setVisibility(View.GONE);
        tvCategory.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);
        tvLearnMore.setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateCPIAdView(ViewState adViewState) {
        Ad baseAd = adViewState.getAd();
        tvLearnMore.setVisibility(View.GONE);

        tvAppName.setVisibility(View.VISIBLE);
        ivAppIcon.setVisibility(View.VISIBLE);
        tvInstallButton.setVisibility(View.VISIBLE);
        tvDownloads.setVisibility(View.VISIBLE);
        // category label is explicitly made invisible before rating condition is checked
        tvCategory.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);

        // This cast assumes the CPI path is only reached with an Ad.CPIAd.
        Ad.CPIAd cpiAd = (Ad.CPIAd) baseAd;
        tvAppName.setText(cpiAd.getAppName());

        // Set the downloads count
        String downloadsString = downloadCountString(cpiAd);
        // A null download count shows as empty text, not stale text from an earlier ad.
        if (downloadsString != null) {
            tvDownloads.setText(downloadsString);
        } else {
            tvDownloads.setText("");
        }

        // Show the rating if available, else show category
        Double ratingPercent = determineDisplayedRating(cpiAd);
        // A rating hides the category. With no rating, the category is shown, and it is blank when
        // the ad has none.
        if (ratingPercent != null) {
            ratingBar.setRating(ratingPercent.floatValue());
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
        // Download the app icon
        loadAdAppIcon(adViewState);
    }

    @Override
    public void showAdImage(ViewState adViewState) {
        Ad ad = adViewState.getAd();
        // The URL is computed before the check, but a fetch starts only when the ad has an HQ
        // image, and it is keyed with attr 0.
        URL hqImageUrl = getHqImageUrl(ad);
        if (ad.getHQImage() != null) {
            triggerReflectedImageFetch(rivAdImage, hqImageUrl, 0);
        }
    }

    @Override
    protected void adjustLearnMorePositionForSponsorName(String sponsorName) {
        // no op
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
        RelativeLayout.LayoutParams lp;
        // The swipe icon and label get a top margin of half the scroll offset, so they trail the
        // content at half speed; at scroll 0 their margins are left as they are.
        if (t > 0) {
            lp = (RelativeLayout.LayoutParams) ivSwipeIcon.getLayoutParams();
            lp.topMargin = t / 2;
            ivSwipeIcon.setLayoutParams(lp);
            lp = (RelativeLayout.LayoutParams) tvSwipeUpLabel.getLayoutParams();
            lp.topMargin = t / 2;
            tvSwipeUpLabel.setLayoutParams(lp);
            ivSwipeIcon.requestLayout();
        }
        // The background layer scrolls at half the content's rate, which makes the parallax.
        rlBackground.scrollTo(rivAdImage.getScrollX(), t / 2);

        // 透视效果
        int mOffsetY = t / 2;
        // The fade runs only while the half offset is within half a screen and is a whole multiple
        // of density. Example: height 1920, density 2, t = 320 gives offset 160 and alpha (1920 -
        // 960) / 1920 = 0.5; the alpha reaches 0 once the offset is a sixth of the screen height.
        if (mOffsetY <= screenHeight / 2 && mOffsetY % screenDensity == 0) {
            float distance = (screenHeight - mOffsetY * 6) / (float) (screenHeight);
            rivAdImage.setAlphaForClearImage(distance);
        }
    }

    /**
     * 设置广告大图
     */
    protected void triggerReflectedImageFetch(ReflectionImageView rivBackground, URL url, int attr) {
        // Wraps the target view in a loader whose callback blurs the result and applies it to the
        // reflection and top background views.
        super.fireImageLoader(new ReflectionImageLoader(rivBackground, url, attr));
    }

    /**
     * 设置背景
     */
    @SuppressWarnings("deprecation")
    protected void setGradientBackground() {
        // Builds a four-stop vertical gradient whose stops are fractions of the pane height, that
        // is, the display height minus the action bar.
        int iOneHeight = rivAdImage.getOneImageHeight();
        int backgroundPaneHeight = DisplayUtils.getDisplayHeightPixels(getContext())
                - DisplayUtils.getActionBarHeight(getContext());
        int articleBackgroundLight = getResources().getColor(R.color.article_backend_light);
        int articleBackgroundMedium = getResources().getColor(R.color.article_backend_medium);
        int articleBackgroundDark = getResources().getColor(R.color.article_backend_dark);

        // We have 4 positions from top to bottom
        // 1, the top (0) where image begin (TRANSPARENT color)
        // 2, the top of Flipping Image
        // 3, the top of Title Pane
        // 4, the bottom (1)

        // Compute positions 2 and 3 relative to the background pane height
        float imageFlippingPosition = (float) (iOneHeight) / backgroundPaneHeight;
        float titleTopPosition = 1f - (float) rlContenSubWrapper.getHeight() / backgroundPaneHeight;

        final float[] points = { 0f, imageFlippingPosition, titleTopPosition, 1.0f };
        final int[] colors = { Color.TRANSPARENT, articleBackgroundLight, articleBackgroundMedium,
                articleBackgroundDark };

        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {

            @Override
            public Shader resize(int width, int height) {
                // The gradient starts at the action bar height, and CLAMP repeats the transparent
                // end color above that point.
                return new LinearGradient(0, DisplayUtils.getActionBarHeight(getContext()), 0, height, colors, points,
                        Shader.TileMode.CLAMP);
            }
        };

        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(sf);

        // setBackground exists only from API 16, so older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rlContentWrapper.setBackground(paintDrawable);
        } else {
            rlContentWrapper.setBackgroundDrawable(paintDrawable);
        }
    }

    @Override
    public void showAdContents(boolean showContents) {
        if (showContents) {
            // Both the background layer and the scroll content are shown or hidden together.
            rlBackground.setVisibility(View.VISIBLE);
            svContent.setVisibility(View.VISIBLE);
        } else {
            rlBackground.setVisibility(View.GONE);
            svContent.setVisibility(View.GONE);
        }
    }

    @Override
    public View getFeedbackAnchorViewLeft() {
        return tvTitle;
    }

    @Override
    public void onClick(View v) {
        // The ad icon triggers a different user action than the rest of the view
        if (v == ivAdIcon) {
            performUserAction(1, 3);
        } else {
            performUserAction(0, 0);
        }
    }

    public FontResizeListener getFontResizeListener() {
        return this;
    }

    @Override
    public void onFontSizeChanged(FullPageAdFontSize updatedFontSize) {
        setFontSizeForTitle(updatedFontSize.headerFontSize);
        setFontSizeForBody(updatedFontSize.bodyFontSize);
        updateAdIconMargins(updatedFontSize.adIconTopMargin);
        // Fresh params replace the wrapper's old ones, so any RelativeLayout rules it had are
        // dropped, leaving full width and wrap-content height.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlContenSubWrapper.setLayoutParams(rlp);
        feedbackModule.setFontSize(updatedFontSize);
        // Saved so getFontSize can report it; it stays null until the first font change.
        this.fontSize = updatedFontSize;
    }

    @Override
    public FullPageAdFontSize getFontSize() {
        return this.fontSize;
    }

    private void setFontSizeForTitle(final float updatedFontSize) {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, updatedFontSize);
    }

    private void setFontSizeForBody(final float updatedFontSize) {
        tvCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, updatedFontSize);
        // The sponsor text is kept one pixel smaller than the rest of the body.
        tvSponsorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, updatedFontSize - 1);
        tvSummary.setTextSize(TypedValue.COMPLEX_UNIT_PX, updatedFontSize);
        tvSponsorName.setTextSize(TypedValue.COMPLEX_UNIT_PX, updatedFontSize);
        tvLearnMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, updatedFontSize);
    }

    private void updateAdIconMargins(final int topMargin) {
        ViewGroup.MarginLayoutParams ivAdIconLayoutParams = (ViewGroup.MarginLayoutParams) ivAdIcon.getLayoutParams();
        // If the icon has no layout params yet, the margin is not applied.
        if (ivAdIconLayoutParams != null) {
            ivAdIconLayoutParams.topMargin = topMargin;
            ivAdIcon.setLayoutParams(ivAdIconLayoutParams);
        }
    }

    // Last font size applied by onFontSizeChanged.
    private FullPageAdFontSize fontSize = null;

    private Context context;

    private Effect effect;

    private AdFeedback feedbackModule;

    private class ReflectionImageLoader extends com.yahoo.mobile.client.share.android.ads.util.ImageLoader {

        protected ReflectionImageLoader(ReflectionImageView target, URL url, int attr) {
            // The attr value, as a string, is passed to the loader along with a callback context
            // that carries the same attr and target.
            super(url, Integer.toString(attr), new ReflectionImageLoaderContext(attr, target));
        }

        @Override
        protected Context getContext() {
            return FullPageAdView.this.getContext();
        }
    }

    private class ReflectionImageLoaderContext
            implements com.yahoo.mobile.client.share.android.ads.util.ImageLoader.LoadCallback {

        int attr = 0;
        /**
         * Start of the load in milliseconds; apply compares it against the finish time to pick the
         * fade length.
         */
        long startTime;

        private ReflectionImageLoaderContext(int attr, ReflectionImageView imgView) {
            this.attr = attr;
            startTime = System.nanoTime() / 1000000;
        }

        @Override
        public boolean shouldUpdate(com.yahoo.mobile.client.share.android.ads.util.ImageLoader imageLoader,
                Drawable loadedDrawable, String url) {
            // A loaded image is applied only if its URL still matches the current ad's image for
            // attr, so a load that finishes after the ad changes is discarded.
            URL imageUrl = getImageUrl(getAd(), attr);
            return imageUrl != null && url.equals(imageUrl.toExternalForm());
        }

        @Override
        public void apply(Drawable loadedDrawable) {
            if (rivAdImage != null) {
                // Assumes the loader returns a BitmapDrawable.
                Bitmap imageSrc = ((BitmapDrawable) loadedDrawable).getBitmap();
                // The blur is made at quarter size, so for example a 1200x800 source produces a
                // 300x200 blurred bitmap.
                int newWidth = imageSrc.getWidth() / 4;
                int newHeight = imageSrc.getHeight() / 4;

                Bitmap scaledBitmap = BitmapFactory.blur(imageSrc, 1, newWidth, newHeight, false);
                rivAdImage.setImageBitmap(imageSrc, scaledBitmap);
                long endTime = System.nanoTime() / 1000000;

                Animation animation1 = new AlphaAnimation(0f, 1f);
                animation1.setInterpolator(new AccelerateInterpolator());
                // A load that finished in under 200 ms fades in over 200 ms, and a slower one over
                // 400 ms.
                if (endTime - startTime < 200) {
                    animation1.setDuration(200);
                } else {
                    animation1.setDuration(400);
                }

                // The same animation instance runs on both layers so they fade in together.
                ivBackgroundTop.setImageBitmap(scaledBitmap);
                rivAdImage.startAnimation(animation1);
                ivBackgroundTop.startAnimation(animation1);

                // The gradient is painted 50 ms later rather than here, and setGradientBackground
                // reads view heights that depend on the bitmap just set.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        setGradientBackground();
                    }
                }, 50);
            }
        }
    }

    // Returns this view as its own effect dispatcher.
    public TriggerEffectDispatcher getTriggerEffectDispatcher() {
        return this;
    }
}
