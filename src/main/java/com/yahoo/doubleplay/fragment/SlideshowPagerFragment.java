/*
 * Shows a paged photo slideshow with a title header and a footer holding the current photo's
 * caption, a page counter, a share button and a read-more toggle. Launch data arrives as a
 * parcelable SlideshowLaunchInfo in the fragment arguments and is unpacked into fields in
 * onAttach; onCreateView then binds the views and wires the pager, header and footer. Each page
 * change resets the caption state. Tapping the caption animates its scroll view between a two-line
 * height and an expanded height with CustomCaptionAnimation, and updateReadMoreLessViews keeps the
 * read-more label and caret in step through the shared scrollViewCollapsed, collapsedHeight and
 * fullTextHeight fields.
 */
package com.yahoo.doubleplay.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DoublePlaySlideshowPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.interfaces.content.OnShareClickListener;
import com.yahoo.doubleplay.io.controller.SaveForLaterController;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.factory.ControllerFactory;
import com.yahoo.doubleplay.manager.ContentUpdateManager;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.model.content.Image;
import com.yahoo.doubleplay.pager.DoublePlaySlideshowPager;
import com.yahoo.doubleplay.view.animation.ThreeDRotationAnimation;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.views.TextViewWithEllipsis;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the {@link SlideshowFragment} for launching particular position, caption text updates
 * and saving for later events
 */
public class SlideshowPagerFragment extends Fragment implements
        ViewPager.OnPageChangeListener {
    
    /**
     * Returned by getCaption when there are no photos, so the caption views get blank text instead
     * of null.
     */
    public static final String EMPTY_STRING = "";
    
    private static final String TAG = "SlideshowPagerFragment";
    /**
     * Duration in milliseconds shared by the caption resize, the read-more text fade and the caret
     * rotation, so all three finish together.
     */
    private static final long SLIDESHOW_CAPTION_ANIMATION_DURATION = 300; 
    /**
     * Line limit of the collapsed caption, and also the line count above which the read-more
     * control is shown.
     */
    private static final int SLIDESHOW_CAPTION_DEFAULT_MAX_LINES = 2;
    /**
     * Passed to setOffscreenPageLimit, so the pager keeps one page on each side of the current one
     * alive.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 1;
    /**
     * Caret rotations for the two read-more states; readMoreCaratRotation starts at DOWN_DEG, so a
     * fresh caret is in the "read more" pose.
     */
    private static final float DOWN_DEG = 0;
    private static final float UP_DEG = 180;
    
    private DoublePlaySlideshowPagerAdapter adapter;
    private DoublePlaySlideshowPager vpSlideshow;
    private TextView tvHeading;
    private TextViewWithEllipsis tvCaption;
    private TextViewWithEllipsis tvDummyCaption;
    private TextView tvPageNumber;
    private ImageView ivShareOverlay;
    private RelativeLayout rlSlideshowFooter;
    private LinearLayout llCaptionContainer;
    private ScrollView svCaptionHolder;
    private LinearLayout llReadMoreContainer;
    private TextSwitcher tsReadMore;
    private ImageView ivReadMoreCarat;

    
    private List<Image> photos;
    private String uuid;
    private String slideshowTitle;
    private String id;
    private String link;
    private String type;
    private String summary;
    private int position;
    private boolean isSaved;
    /**
     * Set once the user toggles the saved state, so a later onAttach of this retained fragment
     * does not overwrite isSaved with the launch arguments.
     */
    private boolean hasSaveStatusChanged = false;
    /**
     * Counts page selections at non-zero positions; it is reported in onStop.
     */
    private int totalPhotosSwiped = 0;
    /**
     * Caption expand state. Both heights use -1 to mean "not measured yet" and are measured lazily
     * on the first expand after each page change.
     */
    private boolean scrollViewCollapsed = true;
    private int  collapsedHeight = -1;
    private int fullTextHeight = -1;
    /**
     * Pixel cap on the expanded caption height; set in setupSlideshowFooter from a dp resource.
     */
    private int maxAllowedHeight = 0;
    /**
     * Cleared on each page change and set by the first global layout after it, so ellipsize
     * callbacks are ignored until the new caption has been laid out.
     */
    private boolean readMoreViewInitialized = false;
    /**
     * The caret's current logical rotation, either DOWN_DEG or UP_DEG; it lets rotateReadMoreCarat
     * skip an animation when the caret is already in place.
     */
    private float readMoreCaratRotation = 0;
    

    /**
     * Creates a new instance of SlideshowPagerFragment
     * @param info launch info of the slide show, may be null
     * @return new instance of this pager fragment
     */
    public static SlideshowPagerFragment newInstance(SlideshowLaunchInfo info) {
        SlideshowPagerFragment frag = new SlideshowPagerFragment();
        // With null info no arguments are set, fromBundle later returns null, and photos stays
        // null, so getPhotoCount reports 0.
        if (info != null) {
            frag.setArguments(info.toBundle());
        }
        return frag;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Views must be bound before the setup calls below, because setupSlideshow runs
        // onPageSelected, which writes to the caption and page-number views.
        View content = inflater.inflate(R.layout.slideshow_pager, container, false);
        
        //setup the views
        setupViews(content);
        // onAttach runs before this, so photos, position and the title are already filled when the
        // pager and header are built.
        setupSlideshow(inflater.getContext());        
        setupSlideshowHeader(inflater.getContext());
        setupSlideshowFooter(inflater.getContext());       
        
        return content;
    }
    
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // Fails fast at attach time; the share overlay click later casts the activity to this
        // interface.
        if (!(activity instanceof OnShareClickListener)) {
            throw new ClassCastException("Hosting activity must implement OnShareClickListener");
        }
        
        // Arguments are read on every attach. This matters because the instance is retained and
        // can be reattached to a new activity.
        final SlideshowLaunchInfo info = SlideshowLaunchInfo.fromBundle(getArguments());
        if (info != null) {
            slideshowTitle = info.title;
            photos = info.photos;
            summary = info.summary;
            id = info.id;
            // Only the launch value is skipped once the user has toggled it; every other field is
            // refreshed from the arguments.
            if (!hasSaveStatusChanged) {
                isSaved = info.isSaved;
            }
            link = info.link;
            position = info.position;
            type = info.type;
            uuid = info.uuid;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if(savedInstanceState != null) {
            // Restores the saved flag written by onSaveInstanceState.
            isSaved = savedInstanceState.getBoolean(IS_SAVED);
        }
        
        // Keeps this fragment's fields across activity recreation; onCreate then does not run
        // again, but onAttach does.
        setRetainInstance(true);
    }
        
    
    @Override
    public void onStop() {
        // Reports the slideshow id, last position, photo count and swipe count before the fragment
        // stops.
        TrackingUtil.flurryLogSlideshowSwipe(uuid, position, getPhotoCount(), totalPhotosSwiped);
        super.onStop();
    }
    
    /*
     *-------------------------------------------------------------------------- SETUP METHODS --------------------------------------------------------------------------
     */    
    
    private static final String IS_SAVED = "is_saved";
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores only the saved flag; the other fields come back from the arguments and the
        // retained instance.
        savedInstanceState.putBoolean(IS_SAVED, isSaved);
        super.onSaveInstanceState(savedInstanceState);
    }
    

    /**
     * Sets the footer views
     * @param ctx
     */
    private void setupSlideshowFooter(Context ctx) {
        setupReadMoreLessViews(ctx);
        // The resource holds a height in dp; it is converted to pixels so it can be compared with
        // measured view heights.
        final int maxHeightInDp = getResources().getInteger(R.integer.slideshow_caption_max_height);
        maxAllowedHeight = DisplayUtils.toPixels(ctx, maxHeightInDp);
        
        final View.OnClickListener captionClickListener = createCaptionClickListener();
        llCaptionContainer.setOnClickListener(captionClickListener);
        tvCaption.setOnClickListener(captionClickListener);
        // Keeps the read-more control in sync when the caption's ellipsis appears or disappears,
        // but only after the post-layout refresh in onPageSelected has run.
        tvCaption.addEllipsizeListener(new TextViewWithEllipsis.EllipsizeListener() {
            
            @Override
            public void stateChanged(boolean ellipsized) {
                if (readMoreViewInitialized) {
                    updateReadMoreLessViews(false, false);
                }
            }
        });

        ivShareOverlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Activity activity = getActivity();
                // Looks up the full content by uuid and passes it with the current page position
                // to the host activity.
                if (activity != null && activity instanceof OnShareClickListener) {
                    Content content = ContentProviderFactory.getContentProvider(v.getContext()).getContent(uuid);
                    ((OnShareClickListener) activity).onShareClick(content, position);
                }
            }
        });
    }
    
    private View.OnClickListener createCaptionClickListener() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            
            @Override
            public void onClick(final View v) {
                // The caption's current line count; it selects the ellipsize mode on old platforms
                // and is passed on to animateOnclick.
                int maxLines = tvCaption.getLineCount();
                
                // Ellipsize mode is switched only on API 15 and below.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    updateEllipsizeBehavior(maxLines);
                }
                
                animateOnclick(maxLines);
            }
            
            private void updateEllipsizeBehavior(int maxLines) {
                // Two or fewer lines clears ellipsizing; more lines truncates at the end.
                if (maxLines <= SLIDESHOW_CAPTION_DEFAULT_MAX_LINES) {
                    tvCaption.setEllipsize(null);
                } else {
                    tvCaption.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
            
            // Fallback used when the animation cannot be built: it jumps straight to the final
            // height and line limit.
            private void setCaptionHeightAndMaxLines(int height, int maxLines) {
                // Scrolls back to the top first, so a collapsed caption shows its opening lines.
                svCaptionHolder.smoothScrollTo(svCaptionHolder.getScrollX(), 0);
                svCaptionHolder.getLayoutParams().height = height;
                tvCaption.setMaxLines(maxLines);
                svCaptionHolder.requestLayout();
            }
            
            private void animateOnclick(final int maxLines) {
                final int startingHeight;
                int endingHeight;
                final boolean expand;
                
                //a collapsed caption without an ellipsis has nothing more to show
                if (scrollViewCollapsed && !tvCaption.isEllipsized()) {
                    return;
                } else {
                    expand = scrollViewCollapsed;                    
                    
                    if (scrollViewCollapsed) {
                        // The collapsed height is taken from the caption the first time it is
                        // expanded after a page change.
                        if (collapsedHeight < 0) {
                            collapsedHeight = tvCaption.getHeight();
                        }
                        startingHeight = collapsedHeight;
                        if (fullTextHeight < 0) {
                            // The hidden dummy caption already holds the full text, so its height
                            // plus the caption's bottom padding gives the expanded height without
                            // re-measuring. It is then set to GONE so it no longer takes layout
                            // space.
                            fullTextHeight = tvDummyCaption.getHeight() + tvCaption.getCompoundPaddingBottom();
                            tvDummyCaption.setVisibility(View.GONE);
                        }
                        
                        // Example: with a full height of 188 px and a cap of 150 px, the caption
                        // grows to 150 px and the rest scrolls inside the scroll view.
                        if (fullTextHeight > maxAllowedHeight) {
                            endingHeight = maxAllowedHeight;
                        } else {
                            endingHeight = fullTextHeight;
                        }
                    } else {
                        // Collapsing starts from the current layout height, which may be the
                        // capped value.
                        startingHeight = svCaptionHolder.getLayoutParams().height;
                        endingHeight = collapsedHeight;
                    }
    
                    // Flipped before the animation starts, so the finally block and later clicks
                    // already see the new state.
                    scrollViewCollapsed = !scrollViewCollapsed;
                    
                    try {
                        // Expanding raises the line limit from two to unlimited over the
                        // animation; collapsing keeps the limit and scrolls back up instead.
                        CustomCaptionAnimation captionAnimation = new CustomCaptionAnimation(svCaptionHolder, tvCaption, startingHeight, endingHeight, SLIDESHOW_CAPTION_DEFAULT_MAX_LINES, Integer.MAX_VALUE, expand);
                        
                        captionAnimation.setAnimationListener(new Animation.AnimationListener() {
                            
                            @Override public void onAnimationStart(Animation animation) {}
                            @Override public void onAnimationRepeat(Animation animation) {}
    
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The final line limit is chosen by the height actually reached,
                                // so a collapse ends at two lines and an expand ends unlimited.
                                if (svCaptionHolder.getLayoutParams().height <= collapsedHeight) {
                                    tvCaption.setMaxLines(SLIDESHOW_CAPTION_DEFAULT_MAX_LINES);
                                } else {
                                    tvCaption.setMaxLines(Integer.MAX_VALUE);
                                }
                            }
                        });
                        
                        captionAnimation.setDuration(SLIDESHOW_CAPTION_ANIMATION_DURATION);
                        
                        svCaptionHolder.startAnimation(captionAnimation);
                    } catch (Exception exp) {
                        Log.e(TAG, "Error trying to animate caption: " + exp.getMessage());
                        // If the animation fails, the final height and line limit are applied at
                        // once, so the caption still ends in the requested state.
                        setCaptionHeightAndMaxLines(endingHeight, expand
                           ? Integer.MAX_VALUE
                           : SLIDESHOW_CAPTION_DEFAULT_MAX_LINES);
                    } finally {
                        // Runs on both paths with the already flipped flag. After a collapse,
                        // collapsing is true, so the read-more control stays visible even if the
                        // caption does not yet report an ellipsis.
                        updateReadMoreLessViews(scrollViewCollapsed, true);
                    }
                }
            }
        };
        
        return clickListener;
    }
    
    /**
     * Encapsulates the set up for read more less
     * @param ctx
     */
    private void setupReadMoreLessViews(final Context ctx) {
        //Assign the factory that creates the views that will be shown by the TextSwitcher.
        tsReadMore.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // A TextSwitcher asks this factory for its child views, so each child gets the
                // same shadow, size and color.
                TextView read = new TextView(ctx);
                read.setShadowLayer(1, 2, 2, ctx.getResources().getColor(R.color.text_shadow));
                read.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.small_text_body));
                read.setTextColor(ctx.getResources().getColor(R.color.slideshow_read_more_text));
                return read;
            }
        });

        //Set animations to be used for transition
        final Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(SLIDESHOW_CAPTION_ANIMATION_DURATION);
        final Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(SLIDESHOW_CAPTION_ANIMATION_DURATION);
        
        tsReadMore.setInAnimation(fadeInAnimation);
        tsReadMore.setOutAnimation(fadeOutAnimation);

        // The label starts as "read more", matching the caret's initial DOWN_DEG rotation.
        tsReadMore.setText(getResources().getString(R.string.dpsdk_read_more));
        ivReadMoreCarat.setImageDrawable(getResources().getDrawable(R.drawable.dp_icn_readmore));
    }
    
    private void updateReadMoreLessViews(boolean collapsing, boolean animateTextUpdate) {
        //check if text is greater than two lines then we need to show read more
        //we also check against existing isEllipsized call
        //if the scroll view is expanded, then during collapse, it will be less 
        //so we handle that case here
        if (scrollViewCollapsed) {
            //only hide the read more container if we are not collapsing and lines are less than 2
            if (!tvCaption.isEllipsized() && tvCaption.getLineCount() <= SLIDESHOW_CAPTION_DEFAULT_MAX_LINES && !collapsing) {
                // INVISIBLE rather than GONE, so the footer keeps its layout when the control is
                // hidden.
                llReadMoreContainer.setVisibility(View.INVISIBLE);
            } else {
                llReadMoreContainer.setVisibility(View.VISIBLE);
                //read more for pointing down
                updateReadMoreText(getResources().getString(R.string.dpsdk_read_more), animateTextUpdate);
                rotateReadMoreCarat(true);
            }
        } else {
            // An expanded caption always offers "read less", whatever its line count.
            llReadMoreContainer.setVisibility(View.VISIBLE);
            updateReadMoreText(getResources().getString(R.string.dpsdk_read_less), animateTextUpdate);
            rotateReadMoreCarat(false);
        }
    }
    
    private void updateReadMoreText(String text, boolean animateSwitch) {
        // setText runs the switcher's fade animations; setCurrentText swaps the text instantly.
        if (animateSwitch) {
            tsReadMore.setText(text);
        } else {
            tsReadMore.setCurrentText(text);
        }
    }
    
    private void rotateReadMoreCarat(boolean endPointingDown) {
        // If the caret is already in the requested pose, nothing is restarted. This matters
        // because the caption's ellipsize callbacks can call this repeatedly.
        if (endPointingDown && readMoreCaratRotation == DOWN_DEG) {
            return;
        }
        
        if (!endPointingDown && readMoreCaratRotation == UP_DEG) {
            return;
        }
        
        // Example: expanding from DOWN_DEG stores UP_DEG and animates from 0 to 180 degrees; the
        // next collapse animates from 180 back to 0.
        readMoreCaratRotation = endPointingDown ? DOWN_DEG : UP_DEG;
        
        float fromDegrees = endPointingDown ? UP_DEG : DOWN_DEG;
        float toDegrees = endPointingDown ? DOWN_DEG : UP_DEG;
        
        // The rotation pivots on the caret's centre, so it needs the caret's measured size.
        float centerX = ivReadMoreCarat.getWidth() / 2.0f;
        float centerY = ivReadMoreCarat.getHeight() / 2.0f;

        /* Create a new 3D rotation with the supplied parameter */
        ThreeDRotationAnimation rotation = new ThreeDRotationAnimation(fromDegrees, toDegrees, centerX, centerY);
        rotation.setDuration(SLIDESHOW_CAPTION_ANIMATION_DURATION);
        // The animation only transforms the drawing, so the rotated pose must persist after the
        // animation ends to stay visible.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());

        ivReadMoreCarat.startAnimation(rotation);
    
    }
    

    /**
     * Sets up the basic info as well as any item specific details
     */
    private void setupSlideshowHeader(Context ctx) {
        
        //set the basic info as well as any item specific details
        tvHeading.setText(slideshowTitle);        
        // The header font is set here once; the title does not change per page.
        TextFontUtils.setFont(ctx,  tvHeading, TextFontUtils.Font.ROBOTO_LIGHT);
    }
    
    /**
     * Launch the slide show at the appropriate position
     */
    public void setupSlideshow(Context ctx) {
        //abort if we don't have a context, an attached activity or the pager
        if (ctx != null && getActivity() != null && vpSlideshow != null) {
            // set adapter
            setupAdapter(getActivity(), vpSlideshow);

            // set the view pager to the specified position
            vpSlideshow.setOnPageChangeListener(this);

            // keep the current page and one page off from current cached
            vpSlideshow.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
            // jump to the specified item manually now. That in turn triggers the
            // screen updates
            onPageSelected(position);
            vpSlideshow.setCurrentItem(position);
            
            GestureDetector gestureDetector = new GestureDetector(ctx, gestureListener);
            // Lets single taps on the pager reach gestureListener, which toggles the header and
            // footer.
            vpSlideshow.setGestureDetector(gestureDetector);
            
            // Converts a 32 dp gap between pages into pixels for the current display.
            final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
            vpSlideshow.setPageMargin(pageMargin);
        }
    }

    protected void setupAdapter(Context context, ViewPager slideshow) {
        // The child fragment manager hosts each page as a nested fragment. The adapter gets the
        // photos list as it is, possibly null.
        adapter = new DoublePlaySlideshowPagerAdapter(getChildFragmentManager(), photos);

        slideshow.setAdapter(adapter);
    }

    /**
     * Sets up {@link View} member variables, grabbing references to views in layout file
     * @param content the main view which contain other views that need to be referenced
     */
    private void setupViews(View content) {
        vpSlideshow = (DoublePlaySlideshowPager) content.findViewById(R.id.vpSlideshow);
        tvHeading =  (TextView) content.findViewById(R.id.tvHeading);
        tvCaption =  (TextViewWithEllipsis) content.findViewById(R.id.tvCaption);
        tvDummyCaption = (TextViewWithEllipsis) content.findViewById(R.id.tvDummyCaption);
        svCaptionHolder = (ScrollView) content.findViewById(R.id.svCaptionHolder);
        tvPageNumber = (TextView) content.findViewById(R.id.tvPageNumber);
        ivShareOverlay = (ImageView) content.findViewById(R.id.ivShareOverlay);
        rlSlideshowFooter = (RelativeLayout) content.findViewById(R.id.rlSlideshowFooter);
        llCaptionContainer = (LinearLayout) content.findViewById(R.id.llCaptionContainer);
    
        llReadMoreContainer = (LinearLayout) content.findViewById(R.id.llReadMoreContainer);
        tsReadMore = (TextSwitcher) content.findViewById(R.id.tsReadMore);
        ivReadMoreCarat = (ImageView) content.findViewById(R.id.ivReadMoreCarat);
    }

    /*
     *-------------------------------------------------------------------------- EVENT/LISTENER METHODS --------------------------------------------------------------------------
     */        
    
    private final GestureDetector.SimpleOnGestureListener gestureListener
    = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            toggleSlideshowVisibility();
            // Returning false leaves the tap unconsumed.
            return false;
        };
    };
    
    /**
     * Toggles visibility of photo caption & other items
     */
    private void toggleSlideshowVisibility() {
        // Treated as showing only when both header and footer are visible; in any other case both
        // are made visible.
        boolean isShowing = (tvHeading.getVisibility() == View.VISIBLE && rlSlideshowFooter.getVisibility() == View.VISIBLE);
        if (isShowing) {
            tvHeading.setVisibility(View.GONE);
            rlSlideshowFooter.setVisibility(View.GONE);
        } else {
            tvHeading.setVisibility(View.VISIBLE);
            rlSlideshowFooter.setVisibility(View.VISIBLE);  
            //refresh the read more views
            updateReadMoreLessViews(false, false);
        }
    }

    /**
     * Retrieves a slideshow pager item for the specified activity at the specified position
     * @param position The position in the view pager
     * @param slideshow slideshow pager
     * @return the page fragment, or null for a negative position or an empty adapter
     */
    protected SlideshowFragment getPage(int position, ViewPager slideshow) {
        SlideshowFragment fragment = null;

        //check for invalid position
        if (position >= 0 && adapter.getCount() != 0) {
            
            //clamp an out of bound position to the last page
            if (position >= adapter.getCount()) {
                position = adapter.getCount() - 1;
            }
            
            // instantiateItem is bracketed by startUpdate and finishUpdate as the PagerAdapter
            // contract expects, so any transaction it opens is completed.
            adapter.startUpdate(slideshow);
            fragment = (SlideshowFragment) adapter.instantiateItem(slideshow, position);
            adapter.finishUpdate(slideshow);
        }

        return fragment;
    }

    /*
     *-------------------------------------------------------------------------- VIEWPAGER CALLBACK METHODS --------------------------------------------------------------------------
     */    
    
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Cross-fades neighbouring pages. Example: at offset 0.25 the right page gets opacity 0.25
        // and the left page 0.75.
        SlideshowFragment leftPage = getPage(position, vpSlideshow);
        SlideshowFragment rightPage = getPage(position + 1, vpSlideshow);
        if (rightPage != null) {
            rightPage.setOpacity(positionOffset);
        }
        
        // On the last page, position + 1 is clamped to the same fragment; this later assignment
        // wins, so that page stays fully opaque.
        if (leftPage != null) {
            leftPage.setOpacity(1f - positionOffset);
        }
    }

    /**
     * Updates the caption after a page has changed
     */
    @Override
    public void onPageSelected(int position) {
        // Cleared so the one-shot layout listener added below refreshes the read-more control for
        // the new caption.
        readMoreViewInitialized = false;
        this.position = position;
        //update caption and other specific info
        String caption = getCaption(position);
        tvCaption.setText(caption);
        // Every newly selected page starts collapsed at two lines.
        tvCaption.setMaxLines(SLIDESHOW_CAPTION_DEFAULT_MAX_LINES);
        TextFontUtils.setFont(getActivity(), tvCaption, TextFontUtils.Font.ROBOTO_LIGHT);
        
        //this is for animation so that we don't have to compute per animate
        //this is never shown
        tvDummyCaption.setVisibility(View.INVISIBLE);
        tvDummyCaption.setText(caption);
        
        //negative extra spacing reduces the line height
        tvDummyCaption.setLineSpacing(-4.0f, 1);
        
        TextFontUtils.setFont(getActivity(), tvDummyCaption, TextFontUtils.Font.ROBOTO_REGULAR);
        // Undoes any fixed height left by a previous expand, so the collapsed height is measured
        // fresh on the next click.
        svCaptionHolder.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        scrollViewCollapsed = true;
        collapsedHeight = -1;
        fullTextHeight = -1;

        // Shows a one-based counter; for example, position 2 of 10 photos reads "3 of 10".
        tvPageNumber.setText(String.format("%d of %d", (position + 1), getPhotoCount()));
        TextFontUtils.setFont(getActivity(), tvPageNumber, TextFontUtils.Font.ROBOTO_REGULAR);  
        
        //Don't count first swipe
        if (position != 0) {
            // Page 0 is excluded, so returning to the first photo is never counted.
            totalPhotosSwiped++;
        }
        
        // Line count and ellipsis state are only valid after layout, so the read-more refresh
        // waits for the next global layout and then removes its own listener.
        tvCaption.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                if (!readMoreViewInitialized) {
                    updateReadMoreLessViews(false, false);
                    readMoreViewInitialized = true;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        // The older removal method is used below API 16, where the newer one does
                        // not exist.
                        tvCaption.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        tvCaption.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }
    
    /**
     * Returns the number photos in this slideshow
     * @return the photo count
     */
    protected int getPhotoCount() {
        return photos == null ? 0 : photos.size();
    }

    protected String getCaption(int position) {
        // With no photos this returns empty text; otherwise it reads the caption at the given
        // index.
        return (photos == null || photos.isEmpty()) ? EMPTY_STRING : photos.get(position).getCaption();        
    }
    
    /*
     *-------------------------------------------------------------------------- SAVE FOR LATER/SHARE METHODS --------------------------------------------------------------------------
     */        
    
    public boolean hasSaveStatusChanged() {
        // True once saveContentForLater has run at least once.
        return hasSaveStatusChanged;
    }
    
    /**
     * The argument is the current state: true removes the item and false adds it. The new state is
     * then stored and passed to ContentUpdateManager for the same uuid.
     */
    public void saveContentForLater(boolean isSaved) {
        SaveForLaterController saveForLaterController = ControllerFactory.getSaveForLaterController(getActivity());

        if (isSaved) {
            this.isSaved = false;
            saveForLaterController.remove(uuid, id);
        } else {
            this.isSaved = true;
            saveForLaterController.add(uuid, id);
        }

        hasSaveStatusChanged = true;
        
        ContentUpdateManager.updateSaveStatus(uuid, this.isSaved);
    }
    
    /**
     * Resizes the caption scroll view frame by frame. When expanding it raises the text's line
     * limit; when collapsing it scrolls the content back to the top.
     */
    public static class CustomCaptionAnimation extends Animation {
        private ScrollView scrollView;
        private TextView textView;
        private int startingHeight;
        private int endingHeight;
        private int scrollOffset;
        private int startingMaxLines;
        private int endingMaxLines;
        private boolean expand;
        
        public CustomCaptionAnimation(ScrollView scrollView, TextView textView, int startingHeight, int endingHeight, int startingMaxLines, int endingMaxLines, boolean expand) {
            this.scrollView = scrollView;
            this.textView = textView;
            this.startingHeight = startingHeight;
            this.endingHeight = endingHeight;
            // The scroll position is captured once at construction; the collapse scrolls from it
            // toward zero.
            this.scrollOffset = scrollView.getScrollY();
            this.startingMaxLines = startingMaxLines;
            this.endingMaxLines = endingMaxLines;
            this.expand = expand;
        }
        
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {            
            // Linear in the interpolated time. Example: from 60 px to 150 px at t = 0.5 gives 105
            // px.
            final int newHeight = (int) (startingHeight + (endingHeight - startingHeight) * interpolatedTime);
            if (expand) {
                // With the caller's 2 to Integer.MAX_VALUE range, the limit exceeds two million
                // lines already at t = 0.001, so the whole text is unclamped almost at once while
                // the height keeps growing.
                final int newMaxLines = (int) (startingMaxLines + (endingMaxLines - startingMaxLines) * interpolatedTime);
                textView.setMaxLines(newMaxLines);
            } else {
                // Example: starting from a scroll of 40 px, t = 0.5 gives 20 px and t = 1 gives 0.
                int newScrollY = (int) (scrollOffset - (scrollOffset * interpolatedTime));
                scrollView.smoothScrollTo(scrollView.getScrollX(), newScrollY);
            }
            
            scrollView.getLayoutParams().height = newHeight;
            scrollView.requestLayout();
        }
        
        @Override
        public void initialize(int width, int height, int parentWidth,
                int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // Set during initialization, so every run uses an accelerating curve with factor 1.5.
            setInterpolator(new AccelerateInterpolator(1.5f));
        }
        
        @Override
        public boolean willChangeBounds() {
            // Tells the framework that this animation changes the view's size.
            return true;
        }
    }
    
    /**
     * Simple class to decouple the amount of dependencies needed for information needed to start up slide show 
     */
    public static class SlideshowLaunchInfo implements Parcelable {
        public String title;
        public String summary;
        public String id;
        public String uuid;
        public String type;
        public String link;        
        public int position;
        
        public boolean isSaved;
        public boolean hasUserInterests;

        public List<Image> photos;
                
        public static final SlideshowLaunchInfo fromBundle(Bundle args){
            SlideshowLaunchInfo info = null;
            if (args != null){
                // The key must match the one used in toBundle.
                info = args.getParcelable("slideshowInfo");
            }
            return info;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(title);
            parcel.writeString(summary);
            parcel.writeString(id);
            parcel.writeString(uuid);
            parcel.writeString(type);
            parcel.writeString(link);
            parcel.writeInt(position);
            // Booleans are written as 1 or 0 and read back with a greater-than-zero test.
            parcel.writeInt(isSaved ? 1 : 0);
            parcel.writeInt(hasUserInterests ? 1 : 0);
            
            Image[] photosArray = null;
            if (photos != null) {
                photosArray = photos.toArray(new Image[photos.size()]);
            }
            
            if (photosArray == null) {
                // A null photo list is written as an empty array, so after unparcelling photos is
                // an empty list rather than null.
                photosArray = new Image[0];
            }
            
            parcel.writeParcelableArray(photosArray, flags);
        }
        
        public static final Parcelable.Creator<SlideshowLaunchInfo> CREATOR
        = new Parcelable.Creator<SlideshowLaunchInfo>() {
            @Override
            public SlideshowLaunchInfo createFromParcel(Parcel in) {
                // Fields must be read in exactly the order writeToParcel wrote them.
                SlideshowLaunchInfo info = new SlideshowLaunchInfoBuilder()
                    .title(in.readString())
                    .summary(in.readString())
                    .id(in.readString())
                    .uuid(in.readString())
                    .type(in.readString())
                    .link(in.readString())
                    .position(in.readInt())
                    .isSaved(in.readInt() > 0)
                    .hasUserInterests(in.readInt() > 0).build();

                // Image's class loader is needed to rebuild the parcelled images.
                Parcelable[] container = in.readParcelableArray(Image.class.getClassLoader());
                if (container != null) {
                    info.photos = new ArrayList<Image>(container.length);
                    for (Parcelable parcel : container) {
                        info.photos.add((Image)parcel);
                    }
                }
                                
                return info;
            }

            @Override
            public SlideshowLaunchInfo[] newArray(int size) {
                return new SlideshowLaunchInfo[size];
            }
        };

        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            // Same key that fromBundle reads.
            final String infoKey = "slideshowInfo";
            bundle.putParcelable(infoKey, this);
            return bundle;
        }
        
        /**
         * Private; instances are made only through SlideshowLaunchInfoBuilder.build or CREATOR.
         * The photos list is assigned by reference, not copied.
         */
        private SlideshowLaunchInfo(SlideshowLaunchInfoBuilder builder) {
            title = builder.title;
            summary = builder.summary;
            id = builder.id;
            uuid = builder.uuid;
            type = builder.type;
            link = builder.link;
            position = builder.position;
            isSaved = builder.isSaved;
            hasUserInterests = builder.hasUserInterests;
            photos = builder.photos;
        }
    }
    
    /**
     * Fluent builder: each setter stores its value and returns the builder, so calls can be
     * chained before build.
     */
    public static class SlideshowLaunchInfoBuilder {
        public String title;
        public String summary;
        public String id;
        public String uuid;
        public String type;
        public String link;        
        public int position;
        
        public boolean isSaved;
        public boolean hasUserInterests;

        public List<Image> photos;
        
        public SlideshowLaunchInfoBuilder title(String title){
            this.title = title;
            return this;
        }
        
        public SlideshowLaunchInfoBuilder summary(String summary) {
            this.summary = summary;
            return this;
        }

        
        public SlideshowLaunchInfoBuilder id(String id){
            this.id = id;
            return this;
        }
        
        public SlideshowLaunchInfoBuilder uuid(String uuid){
            this.uuid = uuid;
            return this;
        }
        
        public SlideshowLaunchInfoBuilder type(String type){
            this.type = type;
            return this;
        }
        
        public SlideshowLaunchInfoBuilder link(String link){
            this.link = link;
            return this;
        }
        
        public SlideshowLaunchInfoBuilder position(int position){
            this.position = position;
            return this;
        }
        
        public SlideshowLaunchInfoBuilder isSaved(boolean isSaved) {
            this.isSaved = isSaved;
            return this;
        }
        
        public SlideshowLaunchInfoBuilder hasUserInterests(boolean hasUserInterests) {
            this.hasUserInterests = hasUserInterests;
            return this;
        }
        
        public SlideshowLaunchInfoBuilder photos(List<Image> photos) {
            this.photos = photos;
            return this;
        }
        
        
        public SlideshowLaunchInfo build() {
            return new SlideshowLaunchInfo(this);
        }
        
    }
}
