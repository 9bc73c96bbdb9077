/*
 * Shows the detail card of an award nominee, which is either a movie (event types 1, 3 and 4) or
 * an actor (type 2), built from JSON objects the caller passes in. bind fills the summary area:
 * title, up to four label/value lines, the winner badge and a background image or gradient.
 * bindAllContent switches the loader flipper to its content child and adds the synopsis or
 * biography, the cast list, the photo gallery and the video rows. Outside scroll callbacks drive
 * scrollBackgroundX and scrollBackgroundY, which move the background layers and fade the blur
 * layer and the video icon. The constructor inflates the layout before initRes looks up the child
 * views, so every other method relies on both having run.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.content.SlideshowAdapter;
import com.yahoo.doubleplay.fragment.events.EventsNomineesDetailFragmnet;
import com.yahoo.doubleplay.model.content.EventVideo;
import com.yahoo.doubleplay.model.content.EventsActor;
import com.yahoo.doubleplay.model.content.EventsImages;
import com.yahoo.doubleplay.model.content.EventsMovie;
import com.yahoo.doubleplay.model.content.Image;
import com.yahoo.doubleplay.model.content.SlideShowElement;
import com.yahoo.doubleplay.view.animation.ThreeDRotationAnimation;
import com.yahoo.doubleplay.view.util.ContentViewSettings;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.doubleplay.view.util.StaticBackground;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.util.JsonUtils;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.util.TextFontUtils;
import com.yahoo.mobile.common.views.HorizontalListView;
import com.yahoo.mobile.common.views.ObservableScrollView;
import com.yahoo.mobile.common.views.ReducedLineSpacingTextView;
import com.yahoo.mobile.common.views.ScrollViewOnScrollListener;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NomineesContentView extends FrameLayout {
    private static final String TAG = "NomineesContentView";

    private RelativeLayout rlBackgroundWrapper;
    private RelativeLayout rlBackground;
    private ImageView ivBackground;
    private ImageView ivBackgroundTop;
    private ImageView ivBackgroundBlur;
    private View vDefaultBackground;
    /**
     * Last target angle passed to rotateReadMoreCarat, either 0 (pointing down) or 180 (pointing
     * up). The cast carat and the synopsis carat share this one field, so it records whichever
     * carat was rotated last.
     */
    private float readMoreCaratRotation = 0.0f;
    private static final float UP_DEG = 180.0f;
    private static final float DOWN_DEG = 0.0f;
    /**
     * Used in milliseconds, both for the carat rotation and for the scrollAnimate animator.
     */
    private static final long SEEMORE_CAPTION_ANIMATION_DURATION = 300;
    
    /**
     * Picks which of the two mutually exclusive background layers toggleBackgrounds shows: the
     * fetched image stack or the plain gradient view.
     */
    enum BackgroundType {
        IMAGE,
        DEFAULT
    }

    private LinearLayout llNomineeContentContainer;
   

    private RelativeLayout rlNomineeSummary;
    private LinearLayout llSummaryWrapper;
    private RelativeLayout rlWinnerWrapper;
    private ReducedLineSpacingTextView tvTitle;
    private TextView tvGenre;
    private ImageView ivShareImageView;
    private TextView tvLabelFirst;
    private TextView tvLabelSecond;
    private TextView tvLabelThird;
    private TextView tvLabelFourth;

    private LinearLayout llSeeMoreContainer;
    private TextView tvCastTitle;
    private TextView tvCastContent;
    private TextView tvSeeMore;
    private TextSwitcher tsReadMore;
    private ImageView ivReadMoreCarat;
    private ProgressBar pbLoader;
    private ViewFlipper vfLoader;
    private LinearLayout llArticleType;
    private TextView tvWinnerText;
    private ObservableScrollView svContent;

    private LinearLayout llReadMoreContainer;
    /**
     * Starts at 0, so the first setFontSize call with any non-zero size always applies the sizes.
     */
    private int currentFontSize = 0;
    /**
     * Screen density read once when the view is built. It is used only to turn dp paddings into
     * pixels in setLayoutParamsForTextview.
     */
    private final float scale = getResources().getDisplayMetrics().density;

    private LinearLayout llCastContentContainer;

    private RelativeLayout rlTrailer;
    private ImageView ivVideo;
    private TextView tvDetailTitle;
    private TextView tvDetail;
    private LinearLayout llSynopsisMoreContainer;
    private TextSwitcher tsSynopsisMore;

    private ImageView ivSynopsisMoreCarat;
    private LinearLayout llNomineePhotoContainer;
    private TextView tvPhotoTitle;
    private HorizontalListView imageGallery;

    private EventsNomineesDetailFragmnet.OnShareImageClickListener onShareImageClickListener;
    /**
     * Expand state of the cast list. False means it is collapsed to three lines. The see-more
     * click listener flips it.
     */
    private Boolean showAllCasts = false;
    /**
     * Expand state of the actor biography. False means it is collapsed to 15 lines. The synopsis
     * click listener flips it.
     */
    private Boolean showFullSynopsis = false;

    /**
     * Index passed to StaticBackground.getDrawable to choose the fallback gradient in bind when
     * there is no image URL.
     */
    private int position;
    /**
     * Summary text saved by bindAllContent. The share click hands it to the share listener.
     */
    private String summary;

    private OnGalleryItemClickListener onGalleryItemClickListener;
   

    private SlideshowAdapter imageGalleryAdapter;

    /**
     * Full-size slideshow entries built by getImages, kept in the same order as the thumbnails. It
     * is handed to OnGalleryItemClickListener together with the tapped position. It is never
     * cleared, so each getImages call appends to it.
     */
    final ArrayList<SlideShowElement> elements = new ArrayList<SlideShowElement>();

    /**
     * Display height in pixels, read in the constructor. It is the range used for the blur fade
     * and the base for the article area height in bind.
     */
    private int screenHeight;
    private float screenDensity;
    /**
     * Multiplier for the blur fade in scrollBackgroundY: the higher it is, the fewer pixels of
     * scroll it takes to fully reveal the blur layer.
     */
    private static final int BLURRING_SPEED = 6;

    /**
     * Gets the tapped gallery index plus the whole element list, so the receiver can open a full
     * slideshow at that entry.
     */
    public interface OnGalleryItemClickListener {
        public void onItemClick(int position, List<SlideShowElement> elements);
    }

    public void setOnGalleryItemClickListener(
            OnGalleryItemClickListener onGalleryItemClickListener) {
        this.onGalleryItemClickListener = onGalleryItemClickListener;
    }

    /**
     * Wraps the caller's listener instead of registering it directly. Every callback is forwarded,
     * but the value the caller returns from overScrollBy is dropped and false is always returned
     * to the scroll view.
     */
    public void setOnScrollListener(final ScrollViewOnScrollListener listener) {
        svContent.setScrollViewListener(new ScrollViewOnScrollListener() {

            @Override
            public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                    int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
                listener.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
                return false;
            }

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx,
                    int oldy) {

                listener.onScrollChanged(scrollView, x, y, oldx, oldy);
            }

            @Override
            public void onFling(int velocityY) {
                listener.onFling(velocityY);
            }
        });
    }
    
    /**
     * Scrolls the background horizontally only while its wrapper is visible, and always fades the
     * video icon. Alpha is (1 - |distance| / summary width) raised to the 4th power. For example,
     * width 1000 and distance 500 give x = 0.5 and alpha 0.0625, so the icon fades fast as the
     * card slides sideways.
     */
    public void scrollBackgroundX(int distance){

        if(rlBackgroundWrapper.getVisibility() == View.VISIBLE){
            rlBackgroundWrapper.scrollTo(distance, rlBackgroundWrapper.getScrollY());            
        }

        // The absolute value makes swipes to the left and to the right fade the icon the same way.
        float x = (float) ((1 - ((float) Math.abs(distance) / rlNomineeSummary.getWidth())));
        float transparency = (float) Math.pow(x, 4);
        ViewHelper.setAlpha(ivVideo, transparency);
    }

    /**
     * Vertical parallax for the background and the trailer. The blur layer's alpha is updated only
     * when the offset is at most half the screen height and is an exact multiple of the density.
     */
    public void scrollBackgroundY(int distance){

        Log.v(TAG, String.format("scrollBackgroundY: offset = %d", distance));

        if (rlBackgroundWrapper.getVisibility() == View.VISIBLE) {
            if (distance <= screenHeight / 2 && distance % screenDensity == 0) {
                // With screenHeight 1920 and distance 160, alpha = (1920 - 6 * 160) / 1920 = 0.5,
                // so the blur layer is set to 0.5. At distance 320 the blur reaches 1.0.
                float alpha = (float) (screenHeight - BLURRING_SPEED * distance) / screenHeight;
                Log.d(TAG, String.format("alpha = %f", alpha));
                ViewHelper.setAlpha(ivBackgroundBlur, 1.0f - alpha);
            }

            rlBackgroundWrapper.scrollTo(rlBackgroundWrapper.getScrollX(), distance);
        }

        if (rlTrailer.getVisibility() == View.VISIBLE) {
            // Doubling the offset moves the trailer image twice as far as the background for the
            // same scroll.
            int trailerDistance = distance * 2;// make the trailer image move
                                               // faster than top background
            rlTrailer.scrollTo(rlTrailer.getScrollX(), trailerDistance);
        }

    }

    /**
     * Applies the sizes only when the size changes, so repeated calls with the same setting leave
     * the text views alone.
     */
    public void setFontSize(int size) {
        if (size != currentFontSize) {
            setFontSizeForTextViews(size);
            currentFontSize = size;
        }
    }

    /**
     * Only the spinner is hidden. The flipper's displayed child stays the same until
     * bindAllContent switches it.
     */
    public void hideProgressBar() {
        pbLoader.setVisibility(View.GONE);

    }

    /**
     * Must run after the layout is inflated into this view, because it resolves every child with
     * findViewById. tsReadMore and ivReadMoreCarat are not looked up here: addCastAndCrew looks
     * them up only when the cast list needs a see-more toggle.
     */
    private void initRes() {
       
        rlBackgroundWrapper = (RelativeLayout) findViewById(R.id.rlBackgroundWrapper);
        rlBackground = (RelativeLayout) findViewById(R.id.rlBackground);
        ivBackgroundTop = (ImageView) findViewById(R.id.ivBackgroundTop);
        ivBackground = (ImageView) findViewById(R.id.ivBackground);
        ivBackgroundBlur = (ImageView) findViewById(R.id.ivBackgroundBlur);
        vDefaultBackground = (View) findViewById(R.id.vDefaultBackground);

        llNomineeContentContainer = (LinearLayout) findViewById(R.id.llNomineeContentContainer);

        tvTitle = (ReducedLineSpacingTextView) findViewById(R.id.tvTitle);
        rlTrailer = (RelativeLayout) findViewById(R.id.rlTrailer);

        tvGenre = (TextView) findViewById(R.id.tvGenre);
        tvLabelFirst = (TextView) findViewById(R.id.tvLabelFirst);

        tvLabelSecond = (TextView) findViewById(R.id.tvLabelSecond);

        tvLabelThird = (TextView) findViewById(R.id.tvLabelThird);
        tvLabelFourth = (TextView) findViewById(R.id.tvLabelFourth);
        tvCastContent = (TextView) findViewById(R.id.tvCastContent);
        llCastContentContainer = (LinearLayout) findViewById(R.id.llCastContentContainer);
        llSeeMoreContainer = (LinearLayout) findViewById(R.id.llSeeMoreContainer);
        tvCastTitle = (TextView) findViewById(R.id.tvCastTitle);
        tvSeeMore = (TextView) findViewById(R.id.tvSeeMore);
        ivShareImageView = (ImageView) findViewById(R.id.ivShareImageView);
        vfLoader = (ViewFlipper) findViewById(R.id.vfLoader);
        pbLoader = (ProgressBar) findViewById(R.id.pbLoader);
        llArticleType = (LinearLayout) findViewById(R.id.llArticleType);
        rlWinnerWrapper = (RelativeLayout) findViewById(R.id.rlWinnerWrapper);
        tvWinnerText = (TextView) findViewById(R.id.tvWinnerText);
        svContent = (ObservableScrollView) findViewById(R.id.svContent);
        llSummaryWrapper = (LinearLayout) findViewById(R.id.llSummaryWrapper);

        ivVideo = (ImageView) findViewById(R.id.ivVideo);
        tvDetailTitle = (TextView) findViewById(R.id.tvDetailTitle);
        tvDetail = (TextView) findViewById(R.id.tvDetail);

        llSynopsisMoreContainer = (LinearLayout) findViewById(R.id.llSynopsisMoreContainer);
        tsSynopsisMore = (TextSwitcher) findViewById(R.id.tsSynopsisMore);
        ivSynopsisMoreCarat = (ImageView) findViewById(R.id.ivSynopsisMoreCarat);

        llNomineePhotoContainer = (LinearLayout) findViewById(R.id.llNomineePhotoContainer);
        tvPhotoTitle = (TextView) findViewById(R.id.tvPhotoTitle);
        imageGallery = (HorizontalListView) findViewById(R.id.image_gallery);
        rlNomineeSummary = (RelativeLayout) findViewById(R.id.rlNomineeSummary);
        llReadMoreContainer = (LinearLayout) findViewById(R.id.llReadMoreContainer);
       

        // Makes the summary block at least one display tall, so the details start below the first
        // screen.
        rlNomineeSummary.setMinimumHeight(DisplayUtils.getDisplayHeightPixels(getContext()));
        // With this set to false the flipper measures only children that are not GONE, so its size
        // follows the displayed child instead of the largest one.
        vfLoader.setMeasureAllChildren(false);

    }

    /**
     * Header views get the header size and body views the body size, both in pixels, derived from
     * the same size setting by ContentViewSettings.
     */
    private void setFontSizeForTextViews(int size) {

        float bodyTextsize = ContentViewSettings.getBodyFontSize(getContext(), size);

        tvWinnerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ContentViewSettings.getHeaderFontSize(getContext(), size));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ContentViewSettings.getHeaderFontSize(getContext(), size));
        tvGenre.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextsize);
        tvLabelFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextsize);
        tvLabelSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextsize);
        tvLabelThird.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextsize);
        tvLabelFourth.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextsize);
        tvCastContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextsize);
        tvSeeMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextsize);
        // tsReadMore is null until addCastAndCrew finds more than three cast entries, so this
        // guard covers cards that have no cast toggle.
        if (tsReadMore != null) {
            // setFactory gives the switcher exactly two TextViews, at index 0 and 1. Both are
            // resized so the text keeps its size when the switcher swaps them.
            TextView readMore = (TextView) tsReadMore.getChildAt(0);
            readMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextsize);
            TextView readLess = (TextView) tsReadMore.getChildAt(1);
            readLess.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextsize);
        }
        if (tvDetail != null) {
            tvDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextsize);
        }

    }

    /**
     * Shows the play icon only when the video JSON yields a link. If parsing fails, the exception
     * is swallowed and getLink decides whether the icon appears.
     */
    private void showMediaIcon(JSONObject video) {

        EventVideo eventVideo = new EventVideo();
        try {
            eventVideo.fillFromJson(video);
        } catch (Exception e) {
        }

        final String videoUrl = eventVideo.getLink();

        if (videoUrl != null) {
            ivVideo.setVisibility(View.VISIBLE);
            ivVideo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Logs a media_click analytics event tagged as a video opened from a card
                    // before launching the player.
                    PageParams pp = new PageParams();
                    pp.put("content", "video");
                    pp.put("type", "card");
                    YI13N.getInstance().logEvent("media_click", pp);

                    Uri uri = Uri.parse(videoUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/*");
                    try {
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception thrown while playing video: " + e.getMessage());
                    }
                }
            });
        }

    }

    /**
     * Makes exactly one layer visible: IMAGE shows rlBackground, and every other type shows the
     * default gradient view.
     */
    private void toggleBackgrounds(BackgroundType type) {
        switch (type) {
            case IMAGE:
                rlBackground.setVisibility(View.VISIBLE);
                vDefaultBackground.setVisibility(View.GONE);
                break;
            default:
                vDefaultBackground.setVisibility(View.VISIBLE);
                rlBackground.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Gives the switcher its two text views, both styled the same, plus 300 ms fade in and fade
     * out animations. It then resets the label to read more and the carat icon, so a toggle always
     * starts collapsed.
     */
    private void setupReadMoreLessViews(TextSwitcher readMore, ImageView readmoreCarot) {
        readMore.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView readMoreTextView = new TextView(getContext());
                readMoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getContext().getResources()
                                .getDimension(R.dimen.small_text_body));
                readMoreTextView.setTextColor(getContext().getResources()
                        .getColor(R.color.category_title_color));
                return readMoreTextView;
            }
        });

        Animation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(300);
        Animation fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(300);

        readMore.setInAnimation(fadeInAnimation);
        readMore.setOutAnimation(fadeOutAnimation);
        readMore.setText(getResources().getString(R.string.dpsdk_read_more));
        readmoreCarot.setImageDrawable(getResources()
                .getDrawable(R.drawable.icn_article_more));
    }

    /**
     * Each tap flips showAllCasts. Collapsing caps the list at 3 lines and turns the carat down.
     * Expanding removes the cap and turns it up. The label changes to match.
     */
    private void setShowMoreCastListener() {
        llSeeMoreContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
               
                if (showAllCasts) {
                    tvCastContent.setMaxLines(3);
                    rotateReadMoreCarat(true, ivReadMoreCarat);
                    tsReadMore.setText(getResources()
                            .getString(R.string.dpsdk_read_more));
                } else {
                    tvCastContent.setMaxLines(Integer.MAX_VALUE);
                    rotateReadMoreCarat(false, ivReadMoreCarat);
                    tsReadMore.setText(getResources()
                            .getString(R.string.dpsdk_read_less));
                }
                showAllCasts = !showAllCasts;

            }
        });

    }

    /**
     * Same toggle as the cast list, but for the biography text, which collapses back to 15 lines,
     * the count bindAllContent first sets.
     */
    private void setMoreSynopsisListener() {
        llSynopsisMoreContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (showFullSynopsis) {
                    tvDetail.setMaxLines(15);
                    rotateReadMoreCarat(true, ivSynopsisMoreCarat);
                    tsSynopsisMore.setText(getResources()
                            .getString(R.string.dpsdk_read_more));
                } else {
                    tvDetail.setMaxLines(Integer.MAX_VALUE);
                    rotateReadMoreCarat(false, ivSynopsisMoreCarat);
                    tsSynopsisMore.setText(getResources()
                            .getString(R.string.dpsdk_read_less));
                }
                showFullSynopsis = !showFullSynopsis;

            }
        });

    }

    /**
     * Does nothing if the shared rotation state already matches the requested end. Otherwise it
     * runs a 3D flip around the carat's centre. For example, expanding from 0 stores 180 and
     * animates from 0 to 180 degrees.
     */
    private void rotateReadMoreCarat(boolean endPointingDown, ImageView ivMoreCarat) {
        if ((endPointingDown && readMoreCaratRotation == 0)
                || (!endPointingDown && readMoreCaratRotation == 180)) {
            return;
        }

        readMoreCaratRotation = endPointingDown ? 0 : 180;

        float fromDeg = endPointingDown ? UP_DEG : DOWN_DEG;
        float toDeg = endPointingDown ? DOWN_DEG : UP_DEG;

        final float centerX = ivMoreCarat.getWidth() / 2.0f;
        final float centerY = ivMoreCarat.getHeight() / 2.0f;

        final ThreeDRotationAnimation rotation =
                new ThreeDRotationAnimation(fromDeg, toDeg, centerX, centerY);
        rotation.setDuration(SEEMORE_CAPTION_ANIMATION_DURATION);
        // fillAfter keeps the carat at its final angle once the animation ends. Without it the
        // icon would snap back.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        ivMoreCarat.startAnimation(rotation);
    }

    /**
     * Styles a section heading. The paddings are dp values turned into pixels with rounding, for
     * example at density 2.0 left and right are 16 * 2 + 0.5 = 32 px, top is 30 px and bottom is
     * 12 px.
     */
    private void setLayoutParamsForTextview(TextView tv) {
        tv.setTextSize(18f);
        int pad_left = (int) (16 * scale + 0.5f);
        int pad_top = (int) (15 * scale + 0.5f);
        int pad_bottom = (int) (6 * scale + 0.5f);
        tv.setPadding(pad_left, pad_top, pad_left, pad_bottom);
        TextFontUtils.setFont(getContext(), tv, TextFontUtils.Font.ROBOTO_MEDIUM);

    }

    /**
     * Renders the label in grey and the value in white, separated by two non-breaking spaces, in
     * one TextView through Html.fromHtml.
     */
    private void setNomineeTexts(String nomineeLabel,
            String nomineeValue, TextView tv) {
        String htmlText =
                "<font color='#939393'>" + nomineeLabel + "</font>&nbsp;&nbsp;<font color='#ffffff'>"
                        + nomineeValue + "</font>";
        tv.setText(Html.fromHtml(htmlText));
    }

    /**
     * Solves gesture conflicts between the horizontal gallery and the vertical scroll parent. It
     * also sends item clicks to onGalleryItemClickListener, which is checked for null on each
     * click.
     */
    private void setHorizontScrollViewListener(final HorizontalListView slideshowView,
            JSONArray slideshow) {
        slideshowView.setOnTouchListener(new OnTouchListener() {
            float rawX, rawY;
            int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Claims the gesture at once, so the parent cannot take it before the
                        // direction is known.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        rawX = event.getRawX();
                        rawY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        // The start point is cleared when the gesture ends, and the parent may
                        // intercept again.
                        rawX = rawY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Horizontal movement past the touch slop keeps the gallery in control.
                        // Vertical movement past the slop hands the gesture back to the scroll
                        // parent. The horizontal test runs first, so it wins if both are past the
                        // slop.
                        if (Math.abs(rawX - event.getRawX()) > mTouchSlop) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        } else if (Math.abs(rawY - event.getRawY()) > mTouchSlop) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                }

                // Returning false lets the gallery still handle the events for scrolling and item
                // clicks.
                return false;

            }
        });

        imageGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (onGalleryItemClickListener != null) {
                    onGalleryItemClickListener.onItemClick(position, elements);
                }
            }

        });

    }

    /**
     * Inflates the nominee layout into this FrameLayout, reads the display height and density, and
     * then finds the child views. initRes must stay last because it needs the inflated children.
     */
    public NomineesContentView(Context context) {
        super(context);
        inflate(context, R.layout.nominee_detail_fragment, this);
        screenHeight = DisplayUtils.getDisplayHeightPixels(context);
        screenDensity = DisplayUtils.getDisplayDensity(context);
        initRes();

    }

    /**
     * Fills the summary area. event_type must parse as an integer, otherwise parseInt throws.
     * Types 1, 3 and 4 read movie fields, type 2 reads actor fields, and any other type only sets
     * the background. winner shows the badge only when it is exactly the string true.
     */
    public void bind(String id, String title, String event_type, String nominee_name,
            String nominated_for, JSONObject movie, JSONObject videos, JSONObject actor,
            String movie_title, String winner) {
       
        ivShareImageView.setVisibility(View.GONE);

        int type = Integer.parseInt(event_type);
        EventsMovie movie_detail = new EventsMovie();
        EventsActor actor_detail = new EventsActor();

        String imageUrl = "";
        try {
            movie_detail.fillFromJson(movie);
        } catch (Exception e) {
            // If the movie JSON cannot be parsed, movie_detail becomes null, which skips the movie
            // branch fields and the actor's nominated-for line.
            movie_detail = null;
        }

        // A null actor object leaves actor_detail as an empty, non-null instance. Only a parse
        // failure sets it to null.
        if (actor != null) {
            try {
                actor_detail.fillFromJson(actor);
            } catch (Exception e) {
                actor_detail = null;
            }
        }

        // matches checks the whole string against the pattern, so only exactly true passes, and
        // values such as True or yes do not.
        if (winner.matches("true")) {
            rlWinnerWrapper.setVisibility(View.VISIBLE);
            TextFontUtils.setFont(getContext(), tvWinnerText, TextFontUtils.Font.ROBOTO_LIGHT);
        }
        if ((type == TYPE_MOVIE || type == TYPE_MOVIE_OTHERS || type == TYPE_FOREIGN_MOVIE)) {
            if (movie_detail != null) {
                imageUrl = movie_detail.getOriginalImage();
                tvTitle.setText(movie_detail.getMovieTitle());
                tvGenre.setText(movie_detail.getGenre());
                if (movie_detail.getReleaseDate() != null) {
                    setNomineeTexts(getResources()
                            .getString(R.string.dpsdk_release_date_no_trans),
                            movie_detail.getReleaseDate(),
                            tvLabelFirst);
                }
               
                if (movie_detail.getBoxOffice() != null) {
                    setNomineeTexts(getResources()
                            .getString(R.string.dpsdk_box_office_no_trans),
                            movie_detail.getBoxOffice(),
                            tvLabelSecond);
                } else {
                    tvLabelSecond.setVisibility(View.GONE);
                }

                
                // Foreign-movie cards show the nominee name under a fixed Country label instead of
                // the nominees label.
                if (type == TYPE_FOREIGN_MOVIE) {
                    setNomineeTexts("Country", nominee_name, tvLabelThird);
                } else {
                    setNomineeTexts(getResources().getString(R.string.dpsdk_nominees_no_trans),
                            nominee_name, tvLabelThird);
                }
                setNomineeTexts(getResources()
                        .getString(R.string.dpsdk_year_nominations_no_trans),
                        Integer.toString(movie_detail.getYearNominations()),
                        tvLabelFourth);

                // A 350 dp minimum height for movie cards, turned into pixels with the display
                // density.
                llSummaryWrapper.setMinimumHeight((int) (350 * getContext().getResources()
                        .getDisplayMetrics().density));
                llSummaryWrapper.setBackgroundResource(R.drawable.events_card_view_gradient);

            }
            // The icon is hidden first. showMediaIcon shows it again in the pre-draw callback if
            // the videos JSON has a link.
            ivVideo.setVisibility(View.GONE);

            // The size is computed in a pre-draw callback because llSummaryWrapper's height is
            // known only after layout. The listener is never removed, so it runs again before each
            // draw pass.
            llArticleType.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                   
                    int topMargin = DisplayUtils.getStaticActionBarHeight(getContext());
                    int additionalHeight = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 40, getContext().getResources()
                                    .getDisplayMetrics());
                    // The height fills what remains of the screen below the action bar and the
                    // summary, plus 40 dp. For example, screen 1920, summary 700, action bar 168
                    // and 40 dp at density 3 (120 px) give 1920 - 700 - 168 + 120 = 1172 px.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            screenHeight - llSummaryWrapper.getHeight()
                                    - topMargin + additionalHeight);
                    lp.setMargins(0, topMargin, 0, 0);
                    llArticleType.setLayoutParams(lp);
                    showMediaIcon(videos);

                    // Returning true lets the current draw go ahead with the new layout params.
                    return true;
                }
            });

        } else if (type == TYPE_ACTOR) {
            // Actor cards take the title from nominee_name rather than from parsed JSON, and they
            // hide the genre, cast list and video icon.
            tvTitle.setText(nominee_name);
            tvGenre.setVisibility(View.GONE);
            llCastContentContainer.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);
            if (actor_detail != null) {
                imageUrl = actor_detail.getOriginalUrl();

                if (actor_detail.getBirthday() != null) {
                    setNomineeTexts(getResources().getString(R.string.dpsdk_born_on_no_trans),
                            actor_detail.getBirthday(), tvLabelFirst);
                }
                if (movie_detail != null && movie_detail.getMovieTitle() != null) {
                    setNomineeTexts(getResources().getString(R.string.dpsdk_nominated_for_no_trans),
                            movie_detail.getMovieTitle(), tvLabelSecond);
                }

                setNomineeTexts(getResources().getString(R.string.dpsdk_past_nominations_no_trans),
                        Integer.toString(actor_detail.getPastNominees()), tvLabelThird);

                // A zero award count hides the fourth label instead of showing 0.
                if (actor_detail.getPastAwards() != 0) {
                    setNomineeTexts(getResources().getString(R.string.dpsdk_past_awards_no_trans),
                            Integer.toString(actor_detail.getPastAwards()), tvLabelFourth);
                } else {
                    tvLabelFourth.setVisibility(View.GONE);
                }
            }
            llSummaryWrapper.setMinimumHeight((int) (300 * getContext().getResources()
                    .getDisplayMetrics().density));
            llSummaryWrapper.setBackgroundResource(R.drawable.events_actor_card_view_gradient);
        }

        // imageUrl is still empty when the type matched neither branch or the detail object was
        // null, and then the gradient fallback is used.
        if (StringUtils.isNotBlank(imageUrl)) {
            toggleBackgrounds(BackgroundType.IMAGE);
            ImageFetcher.getInstance().displayImageAndTopReflection(imageUrl, ivBackground,
                    ivBackgroundTop, ivBackgroundBlur);
            // The blur layer starts fully transparent. scrollBackgroundY raises its alpha as the
            // user scrolls.
            ViewHelper.setAlpha(ivBackgroundBlur, 0f);
            // Flipping the top layer vertically turns it into a mirror image of the picture.
            ViewHelper.setScaleY(ivBackgroundTop, -1f);
        } else {
            toggleBackgrounds(BackgroundType.DEFAULT);
            Drawable gradientBackground = getResources().getDrawable(StaticBackground.getDrawable(position));
            vDefaultBackground.setBackgroundDrawable(gradientBackground);
        }
    }

    /**
     * A new adapter is created on each call, fed with the thumbnail URLs from getImages, which
     * also fills elements as a side effect.
     */
    private void populateImageGallery(JSONArray imageArray) {

        imageGalleryAdapter = new SlideshowAdapter(getContext(), R.id.image_gallery);
        imageGalleryAdapter.populateImages(getImages(imageArray));
        imageGallery.setAdapter(imageGalleryAdapter);

    }

    /**
     * Returns one thumbnail URL per image and appends a matching full-size SlideShowElement to
     * elements, with its HTML title reduced to plain text as the caption. An exception for an item
     * is logged, and the loop goes on with the next item.
     */
    public ArrayList<String> getImages(JSONArray images) {

        ArrayList<String> photos = new ArrayList<String>();

        for (int i = 0; i < images.length(); i++) {

            try {

                EventsImages event_image = new EventsImages();
                JSONObject image_item = (JSONObject) images.get(i);
                event_image.fillFromJson(image_item);
                photos.add(event_image.getThumbail());

                SlideShowElement slideshow_element = new SlideShowElement();
                Image slideshow_image = new Image(event_image.getOriginalImage(), null,
                        event_image.getWidth(), event_image.getHeight());
                slideshow_element.setImage(slideshow_image);
                slideshow_element.setCaption(Html.fromHtml(event_image.getTitle()).toString());
                elements.add(slideshow_element);

            } catch (Exception e) {
                Log.e(TAG, "Exception thrown while getting slideshow images");
            }

        }
        return photos;
    }

    /**
     * Event type codes that bind and bindAllContent compare against the parsed event_type string.
     */
    private static int TYPE_MOVIE = 1;
    private static int TYPE_ACTOR = 2;
    private static int TYPE_MOVIE_OTHERS = 3;
    private static int TYPE_FOREIGN_MOVIE = 4;

    /**
     * Fills the detail area below the summary and switches the loader flipper to child 1. Movie
     * types use the detail_video array and the cast list. The actor type wraps the single videos
     * object in a new array and sets up a collapsible 15-line biography.
     */
    public void bindAllContent(String event_type, JSONArray detail_video,
            JSONArray casts, JSONArray slideshow, String summary, JSONObject videos) {

        vfLoader.setDisplayedChild(1);
        this.summary = summary;
        ivShareImageView.setVisibility(View.VISIBLE);
        setShareClickListener();
        // Adds 10 px of extra spacing between lines of the detail text, with the normal
        // line-height multiplier.
        tvDetail.setLineSpacing(10, 1.0f);

        JSONArray detail_videos = new JSONArray();
        // The heading is created here, but it is added to the container only if at least one video
        // entry exists.
        TextView tvVideoTitle = new TextView(getContext());
        int type = Integer.parseInt(event_type);
        if (type == TYPE_MOVIE || type == TYPE_MOVIE_OTHERS || type == TYPE_FOREIGN_MOVIE) {
            // Blank movie summaries leave both the synopsis title and the text unset.
            if (!StringUtils.isBlank(summary)) {
                tvDetailTitle.setText(R.string.dpsdk_synopsis_no_trans);
                tvDetail.setText(Html
                        .fromHtml(summary));
            }
            detail_videos = detail_video;
            addCastAndCrew(llNomineeContentContainer, casts);
            tvVideoTitle.setText(R.string.dpsdk_trailers_and_clips_no_trans);
        } else if (type == TYPE_ACTOR) {
            if (summary != null) {
                tvDetailTitle.setText(R.string.dpsdk_biography_no_trans);
                tvDetail.setText(Html
                        .fromHtml(summary)
                        .toString()
                        .trim());
                // setLines fixes the biography at 15 lines, which matches the collapsed state that
                // setMoreSynopsisListener goes back to.
                tvDetail.setLines(15);

            }
            setupReadMoreLessViews(tsSynopsisMore, ivSynopsisMoreCarat);
            setMoreSynopsisListener();

            // The actor path always gets exactly one entry, even when videos is null.
            // getJSONObject then fails for it and the entry is skipped.
            detail_videos.put(videos);

            tvVideoTitle.setText(R.string.dpsdk_videos_and_clips_no_trans);
        }
        TextFontUtils.setFont(getContext(), tvDetailTitle, TextFontUtils.Font.ROBOTO_MEDIUM);
        // A null slideshow hides the whole photo section. Otherwise the gallery is filled and gets
        // its gesture and click handling.
        if (slideshow != null) {
            populateImageGallery(slideshow);
            TextFontUtils.setFont(getContext(), tvPhotoTitle, TextFontUtils.Font.ROBOTO_MEDIUM);
            setHorizontScrollViewListener(imageGallery, slideshow);
        } else {
            llNomineePhotoContainer.setVisibility(View.GONE);
        }

        // For movie types this is the caller's array and may be null. For actors it is the freshly
        // built one-item array.
        if (detail_videos != null) {

            if (detail_videos.length() > 0) {
                setLayoutParamsForTextview(tvVideoTitle);
                llNomineeContentContainer.addView(tvVideoTitle);
            }

            for (int i = 0; i < detail_videos.length(); i++) {
                JSONObject video = null;
                try {
                    // Entries that are not JSON objects make getJSONObject throw. video then stays
                    // null and no row is added.
                    video = detail_videos.getJSONObject(i);
                } catch (Exception e) {
                }

                if (video != null) {
                    EventVideo eventVideo = new EventVideo();
                    try {
                        // Parse failures are ignored, so the row is still added with whatever
                        // fields were filled.
                        eventVideo.fillFromJson(video);
                    } catch (Exception e) {
                    }

                    EventsVideoView videoView = new EventsVideoView(getContext());
                    videoView.bind(eventVideo.getThumbail(),
                            eventVideo.getTitle(), eventVideo.getLink());

                    llNomineeContentContainer.addView(videoView);
                }
            }
        }

    }

    /**
     * Builds one HTML string with one line per cast entry, such as "A: <grey>R</grey><br/>B" for
     * two entries where only the first has a role. Entries that fail to parse are skipped. More
     * than three entries collapse to three lines with a see-more toggle. An empty or null array
     * hides the cast section.
     */
    private void addCastAndCrew(LinearLayout nomineeContainer, JSONArray casts) {
        if (casts != null && casts.length() > 0) {

            StringBuilder bufCastList = new StringBuilder();

            for (int i = 0; i < casts.length(); i++) {

                try {

                    JSONObject eachCast = casts.getJSONObject(i);
                    String actorName = JsonUtils.getString(eachCast, "actorName");
                    String roleName = JsonUtils.getString(eachCast, "roleName");
                    bufCastList.append(actorName);
                    if (!roleName.isEmpty()) {
                        bufCastList
                                .append(": <font color=\"#6A6969\">" + roleName + "</font>");
                    }
                    // The break is left off after the last entry, so the text does not end with a
                    // blank line.
                    if (i != casts.length() - 1) {
                        bufCastList.append("<br/>");
                    }

                } catch (Exception e) {

                }
            }
            String castList = bufCastList.toString();
            tvCastContent.setLineSpacing(6, 1.0f);
            tvCastContent.setText(Html.fromHtml(castList));
            if (casts.length() > 3) {
                // The switcher and carat are looked up only here, which is why tsReadMore can
                // still be null when setFontSizeForTextViews runs.
                tsReadMore = (TextSwitcher) findViewById(R.id.tsSeeMore);
                ivReadMoreCarat = (ImageView) findViewById(R.id.ivSeeMoreCarat);
                tvCastContent.setLines(3);
                setupReadMoreLessViews(tsReadMore, ivReadMoreCarat);
                setShowMoreCastListener();
            } else {
                // With three or fewer entries everything fits, so the toggle is hidden.
                llSeeMoreContainer.setVisibility(View.GONE);
            }

            TextFontUtils.setFont(getContext(), tvCastTitle, TextFontUtils.Font.ROBOTO_MEDIUM);

        } else {
            llCastContentContainer.setVisibility(View.GONE);
        }

    }

    public void smoothScrollY(final int y) {
        svContent.smoothScrollTo(0, y);
    }

    /**
     * On API level 11 and below it uses the scroll view's own smooth scroll. Newer levels animate
     * the scrollY property for 300 ms with ObjectAnimator, and fall back to smoothScrollTo if
     * creating or starting the animator throws.
     */
    public void scrollAnimate(final int y) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            svContent.smoothScrollTo(0, y);
        } else {
            try {
                final ObjectAnimator animator = ObjectAnimator.ofInt(svContent, "scrollY",
                        (int) y);
                animator.setDuration(SEEMORE_CAPTION_ANIMATION_DURATION);
                animator.start();
            } catch (Exception e) {
                svContent.smoothScrollTo(0, y);
            }
        }
    }

    public void setOnReadMoreClickListener(View.OnClickListener listener) {
        // setClickable is called before the listener is attached, so the container reports clicks.
        llReadMoreContainer.setClickable(true);
        llReadMoreContainer.setOnClickListener(listener);
    }

    public void setOnArticleClickListener(View.OnClickListener listener) {
        rlNomineeSummary.setClickable(true);
        rlNomineeSummary.setOnClickListener(listener);
    }

    /**
     * Sends the summary saved by bindAllContent to the listener registered through
     * setShareImageClickListener. The listener is read when the tap happens, not when this method
     * runs.
     */
    public void setShareClickListener() {
        ivShareImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onShareImageClickListener.onShareImageClicked(summary);
            }
        });
    }

    public void setShareImageClickListener(
            EventsNomineesDetailFragmnet.OnShareImageClickListener onShareImageClickListener) {
        this.onShareImageClickListener = onShareImageClickListener;
    }

    /**
     * Replaces the gallery item listener that setHorizontScrollViewListener installs. If
     * bindAllContent runs afterwards with a slideshow, its own listener replaces this one.
     */
    public void setGalleryItemClickListener(AdapterView.OnItemClickListener listener) {
        imageGallery.setOnItemClickListener(listener);
    }

}
