package com.yahoo.doubleplay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.TopicPreferenceAdapter;
import com.yahoo.doubleplay.config.ActivityResultConstants;
import com.yahoo.doubleplay.exception.DoublePlayException;
import com.yahoo.doubleplay.fragment.ContentFragmentHost;
import com.yahoo.doubleplay.fragment.ContentPagerFragment;
import com.yahoo.doubleplay.fragment.SlideshowPagerFragment;
import com.yahoo.doubleplay.interfaces.content.LaunchOriginHelper;
import com.yahoo.doubleplay.interfaces.content.OnMediaIconClickListener;
import com.yahoo.doubleplay.interfaces.content.OnSaveClickListener;
import com.yahoo.doubleplay.interfaces.content.OnShareClickListener;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.model.content.Image;
import com.yahoo.doubleplay.model.content.Video;
import com.yahoo.doubleplay.model.content.VideoStream;
import com.yahoo.doubleplay.utils.VideoUtils;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.ShareOverlayHelper;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.List;

/**
 * Hosts the content pager in an Activity context.
 */
public class ContentFragmentActivity extends FragmentActivity implements
        TopicPreferenceAdapter.OnPreferenceClickListener, ContentFragmentHost, OnMediaIconClickListener,
        OnSaveClickListener, OnShareClickListener {

    /**
     * Keys are prefixed with the full class name so they don't clash with caller extras. Caller
     * extras are merged into the same Bundle in buildLaunchIntent.
     */
    private static final String EXTRA_KEY_LAUNCHED_FROM = "com.yahoo.doubleplay.activity.ContentFragmentActivity.EXTRA_KEY_LAUNCHED_FROM";
    private static final String EXTRA_KEY_CONTENT_POSITION = "com.yahoo.doubleplay.activity.ContentFragmentActivity.EXTRA_KEY_CONTENT_POSITION";
    private static final String EXTRA_KEY_CONTENT_CATEGORY = "com.yahoo.doubleplay.activity.ContentFragmentActivity.EXTRA_KEY_CONTENT_CATEGORY";
    public static final String EXTRA_KEY_CONTENT_UUID = "com.yahoo.doubleplay.activity.ContentFragmentActivity.EXTRA_KEY_CONTENT_UUID";
    private static final String EXTRA_KEY_STREAM_CATEGORY_FILTER = "com.yahoo.doubleplay.activity.ContentFragmentActivity.EXTRA_KEY_STREAM_CATEGORY_FILTER";

    private ShareOverlayHelper mShareOverlayHelper;
    private CategoryFilters mStreamCategoryFilters;
    /**
     * Set only from the result for the slideshow request. finish() ORs it with the pager's own save
     * flag.
     */
    private boolean mHasSlideshowSaveStatusChanged = false;

    /**
     * Launch an article view from a Fragment.
     * 
     * @param fragment
     *            the Fragment launching the activity.
     * @param requestCode
     *            the code to listen for results.
     * @param launchOrigin
     *            a constant denoting the view that caused the activity launch.
     * @param contentPosition
     *            the position of the first article to show.
     * @param contentUuid
     *            the uuid of the initial content. Will launch the activity at
     *            the given position if null or absent.
     * @param contentCategory
     *            the category of the initial content.
     */
    public static void launchActivityForResult(Fragment fragment, int requestCode, int launchOrigin,
            int contentPosition, String contentUuid, String contentCategory, CategoryFilters streamCategoryFilters) {
        // Bundle.EMPTY means no custom extras. buildLaunchIntent skips empty bundles and only
        // writes into the bundle from createExtras.
        launchActivityForResult(fragment, ContentFragmentActivity.class, Bundle.EMPTY,
                requestCode, launchOrigin, contentPosition,
                contentUuid, contentCategory, streamCategoryFilters);
    }

    /**
     * Launch an article view from an Activity.
     * 
     * @param activity
     *            the Activity launching the activity.
     * @param requestCode
     *            the code to listen for results.
     * @param launchOrigin
     *            a constant denoting the view that caused the activity launch.
     * @param contentPosition
     *            the position of the first article to show.
     * @param contentUuid
     *            the uuid of the initial content. Will launch the activity at
     *            the given position if null or absent.
     * @param contentCategory
     *            the category of the initial content.
     */
    public static void launchActivityForResult(Activity activity, int requestCode, int launchOrigin,
            int contentPosition, String contentUuid, String contentCategory, CategoryFilters streamCategoryFilters) {
        launchActivityForResult(activity, ContentFragmentActivity.class, Bundle.EMPTY,
                requestCode, launchOrigin, contentPosition,
                contentUuid, contentCategory, streamCategoryFilters);
    }

    /**
     * Launch an article view from a Fragment. Include an extras parameter to
     * specify extra intent parameters.
     * 
     * @param fragment
     *            the Fragment launching the activity.
     * @param inflatedClass
     *            the class of the Activity to launch.
     * @param extras
     *            extra Bundle to be passed along to the Intent launch.
     * @param requestCode
     *            the code to listen for results.
     * @param launchOrigin
     *            a constant denoting the view that caused the activity launch.
     * @param contentPosition
     *            the position of the first article to show.
     * @param contentUuid
     *            the uuid of the initial content. Will launch the activity at
     *            the given position if null or absent.
     * @param contentCategory
     *            the category of the initial content.
     */
    public static void launchActivityForResult(Fragment fragment,
            Class<? extends ContentFragmentActivity> inflatedClass, Bundle extras,
            int requestCode, int launchOrigin, int contentPosition, String contentUuid,
            String contentCategory, CategoryFilters streamCategoryFilters) {
        // The bundle from createExtras is the base. Keys in extras are layered on top and override
        // same-named keys.
        Bundle bundle = createExtras(launchOrigin, contentPosition, contentUuid, contentCategory, streamCategoryFilters);
        launchActivityForResult(fragment, inflatedClass, bundle, extras, requestCode);
    }

    /**
     * Launch an article view from an Activity. Include an extras parameter to
     * specify extra intent parameters.
     * 
     * @param activity
     *            the Activity launching the activity.
     * @param inflatedClass
     *            the class of the Activity to launch.
     * @param extras
     *            extra Bundle to be passed along to the Intent launch.
     * @param requestCode
     *            the code to listen for results.
     * @param launchOrigin
     *            a constant denoting the view that caused the activity launch.
     * @param contentPosition
     *            the position of the first article to show.
     * @param contentUuid
     *            the uuid of the initial content. Will launch the activity at
     *            the given position if null or absent.
     * @param contentCategory
     *            the category of the initial content.
     */
    public static void launchActivityForResult(Activity activity,
            Class<? extends ContentFragmentActivity> inflatedClass, Bundle extras,
            int requestCode, int launchOrigin, int contentPosition, String contentUuid,
            String contentCategory, CategoryFilters streamCategoryFilters) {
        Bundle bundle = createExtras(launchOrigin, contentPosition, contentUuid, contentCategory, streamCategoryFilters);
        launchActivityForResult(activity, inflatedClass, bundle, extras, requestCode);
    }

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so before the framework recreates any saved fragments.
        DoublePlay.getInstance().onAppStart();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());

        Intent intent = getIntent();
        // The stream filters are read only here. A later onNewIntent keeps the filters from the
        // first launch.
        mStreamCategoryFilters = intent.getParcelableExtra(EXTRA_KEY_STREAM_CATEGORY_FILTER);
        // Passing the saved state lets a restored position take precedence over the position
        // extra.
        initWithIntent(intent, savedInstanceState);
    }

    /**
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null saved state means the position is taken from the new intent's extras. The pager
        // fragment is then replaced.
        initWithIntent(intent, null);
    }

    /**
     * @see android.support.v4.app.FragmentActivity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Requires the pager fragment to be in the container. initWithIntent adds it only when the
        // intent has extras. The key is read back in initWithIntent.
        outState.putInt("saved_content_position", getContentPagerFragment()
                .getCurrentPositionInStream());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingUtil.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        // Logged on every stop, including when a slideshow or video activity covers this one, not
        // only when the article is closed.
        TrackingUtil.logCloseArticleEvent();
        TrackingUtil.onActivityStop(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TrackingUtil.flurryLogArticleBackPressed(TrackingUtil.BackButtonType.ANDROID);
        // Subclasses can override onBackButtonSelected to change what happens after back.
        onBackButtonSelected();
    }

    /**
     * @see android.app.Activity#finish()
     */
    @Override
    public void finish() {
        // Without a pager fragment, no result is set, so the caller receives RESULT_CANCELED with
        // no data.
        ContentPagerFragment contentPagerFragment = getContentPagerFragment();

        if (contentPagerFragment == null) {
            super.finish();
        } else {
            boolean shouldReloadStream = contentPagerFragment.shouldReloadStream();
            boolean hasLoggedIn = contentPagerFragment.hasLoggedIn();
            boolean hasSwiped = contentPagerFragment.hasSwiped();
            int scrollPosition = contentPagerFragment.getCurrentPositionInStream();
            // Counts as changed if either a slideshow result or the pager itself reported a save
            // change.
            boolean hasSaveStatusChanged = mHasSlideshowSaveStatusChanged
                    || contentPagerFragment.hasSaveStatusChanged();

            // Set the result to return to the parent Activity.
            Intent newsPagerBackIntent = new Intent();
            // The keys must match what the launching screen reads in its onActivityResult.
            newsPagerBackIntent.putExtra("intent_key_should_reload",
                    shouldReloadStream);
            newsPagerBackIntent.putExtra("intent_key_current_pos",
                    scrollPosition);
            newsPagerBackIntent.putExtra("intent_key_has_swiped",
                    hasSwiped);
            newsPagerBackIntent.putExtra(
                    "intent_key_have_news_stories_been_saved",
                    hasSaveStatusChanged);
            newsPagerBackIntent.putExtra("intent_key_has_logged_in",
                    hasLoggedIn);
            setResult(Activity.RESULT_OK, newsPagerBackIntent);

            super.finish();
        }
    }

    /**
     * @see com.yahoo.doubleplay.fragment.ContentFragmentHost#launchLoginScreen()
     */
    @Override
    public void launchLoginScreen() {
        DoublePlay.getInstance().launchLoginPrompt(this);
    }

    public void launchSlideshow(SlideshowPagerFragment.SlideshowLaunchInfo slideshowLaunchInfo) {
        SlideshowActivity.launchActivity(this, slideshowLaunchInfo);
    }

    /**
     * @see com.yahoo.doubleplay.interfaces.content.OnSaveClickListener#onSaveClick(java.lang.String,
     *      boolean)
     */
    @Override
    public void onSaveClick(String uuid, boolean isOverlay) {
        ContentPagerFragment contentPagerFragment = getContentPagerFragment();
        contentPagerFragment.saveContentForLater();

    }

    /**
     * Callback for when the thumbs up/down has been clicked
     * 
     * @param thumbsUp
     *            , indicates if the article was liked(true) or disliked(false)
     * @param isChecked
     *            , indicates the current selection (on/off) of the thumbs
     *            up/down
     * @param position
     *            , indicates the position of the current article
     */
    @Override
    public void onPreferenceClick(boolean thumbsUp, boolean isChecked, int position) {
        ContentPagerFragment contentPagerFragment = getContentPagerFragment();
        contentPagerFragment.updateTopicsPreferenceCheckBox(thumbsUp, isChecked, position);
    }

    /**
     * @see com.yahoo.doubleplay.interfaces.content.OnShareClickListener#onShareClick(com.yahoo.doubleplay.model.content.Content,
     *      int)
     */
    @Override
    public void onShareClick(Content content, int position) {
        TrackingUtil.flurryLogArticleShareClick(content.getUuid());
        // Routes save and thumbs clicks from the overlay back to this activity, which forwards
        // them to the pager fragment.
        mShareOverlayHelper.showShareFragment(content, position, true, true);
        mShareOverlayHelper.setOnSaveClickListener(this);
        mShareOverlayHelper.setOnPreferenceClickListener(this);
    }

    /**
     * @see com.yahoo.doubleplay.interfaces.content.OnShareClickListener#onDismissShareView()
     */
    @Override
    public void onDismissShareView() {
        mShareOverlayHelper.dismissShareView();
    }

    @Override
    public void onClickSlideshow(Content content, int position) {
        // Null content, or content without slideshow images, is ignored without feedback.
        if (content != null) {
            String contentUuid = content.getUuid();
            List<Image> images = content.getSlideshow();
            if (images != null && !images.isEmpty()) {
                TrackingUtil.sendArticleGalleryImageClickedImpression(contentUuid,
                        String.valueOf(position));
                TrackingUtil.flurryLogStreamSlideshowClick(contentUuid);
                // The slideshow always opens at its first image, whatever the article's position.
                // Both id and uuid are set to the content uuid.
                SlideshowPagerFragment.SlideshowLaunchInfo slideshowLaunchInfo = new SlideshowPagerFragment.SlideshowLaunchInfoBuilder()
                        .photos(images)
                        .title(content.getTitle())
                        .summary(content.getSummary())
                        .id(contentUuid).uuid(contentUuid)
                        .isSaved(content.isSaved())
                        .link(content.getLink())
                        .position(0)
                        .type(content.getType())
                        .hasUserInterests(content.hasUserInterests())
                        .build();
                launchSlideshow(slideshowLaunchInfo);
            }
        }
    }

    /**
     * @see com.yahoo.doubleplay.interfaces.content.OnMediaIconClickListener#onClickVideo(com.yahoo.doubleplay.model.content.Content,
     *      int)
     */
    @Override
    public void onClickVideo(Content content, int position) {
        if (content != null) {
            String contentUuid = content.getUuid();

            // Any exception, such as a null stream or video, is caught. The user sees a toast and
            // a handled exception is logged.
            try {
                // tracking
                TrackingUtil.sendArticleVideoImageClickedImpression(contentUuid,
                        String.valueOf(position));
                TrackingUtil.flurryLogArticleVideoClick(contentUuid);
                VideoStream videoStream = content.getStream();
                Video video = videoStream.getVideo();

                // A WebM video launches an intent built from its URL alone. Other videos pass the
                // full Video to SingleVideoActivity.
                if (video.isWebM()) {
                    startActivity(VideoUtils.buildWebMVideoIntent(video.getUrl()));
                } else {
                    startActivity(VideoUtils.buildVideoIntent(this, SingleVideoActivity.class,
                            video));
                }
            } catch (Exception e) {
                Toast.makeText(this, R.string.dpsdk_video_error_message, Toast.LENGTH_LONG)
                        .show();
                YCrashManager.logHandledException(new DoublePlayException("Could not play video."));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // For the slideshow request, only the save-changed flag is updated. The result is not passed to
        // super or to the fragments.
        case ActivityResultConstants.SLIDESHOW_REQUEST:
            if (resultCode == Activity.RESULT_OK) {
                // The flag is overwritten, not ORed. A later OK result with false clears an
                // earlier true. A non-OK result keeps the previous value.
                mHasSlideshowSaveStatusChanged = data
                        .getBooleanExtra(
                                "intent_key_has_save_status_changed", false);
            }
            return;

        default:
            super.onActivityResult(requestCode, resultCode, data);
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                // Forwards the result to every attached fragment that is not being removed, in
                // addition to the super call above.
                List<Fragment> fragments = fragmentManager.getFragments();
                if (fragments != null && !fragments.isEmpty()) {
                    for (Fragment fragment : fragments) {
                        if (fragment != null && (!fragment.isDetached() && !fragment.isRemoving())) {
                            fragment.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Gets the layout resource id for ContentFragmentActivity.
     * 
     */
    protected int getLayoutResourceId() {
        // Subclasses may return another layout. It must still contain pagerFragmentContainer,
        // which initWithIntent and getContentPagerFragment look up.
        int layout = R.layout.activity_content;
        return layout;
    }

    /**
     * Gets invoked after the back button is clicked on the activity. Calls
     * finish by default.
     * 
     */
    protected void onBackButtonSelected() {
        this.finish();
        // Must follow finish() so the custom animation applies to this activity closing.
        overridePendingTransition(R.anim.slide_right_in, R.anim.scale_full_to_small);
    }

    /**
     * Inits the FragmentActivity with the given intent and save instance state.
     * 
     * @param intent
     *            the Intent received by the Activity.
     * @param savedInstanceState
     *            the saved instance state of the Activity, or null if this is a
     *            new instance.
     */
    private void initWithIntent(Intent intent, Bundle savedInstanceState) {
        // With no intent or no extras, no pager fragment is added and mShareOverlayHelper stays
        // null. The share callbacks require that helper.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                int contentPosition;
                if (savedInstanceState != null) {
                    // Defaults to position 0 when the key is missing.
                    contentPosition = savedInstanceState.getInt(
                            "saved_content_position", 0);
                } else {
                    contentPosition = extras.getInt(EXTRA_KEY_CONTENT_POSITION, 0);
                }

                String initialContentCategory = extras.getString(EXTRA_KEY_CONTENT_CATEGORY);
                String initialContentUuid = extras.getString(EXTRA_KEY_CONTENT_UUID);
                ContentPagerFragment contentFragment = ContentPagerFragment
                        .newInstance(getStreamCategory(), contentPosition,
                                initialContentCategory, initialContentUuid,
                                LaunchOriginHelper.extractLaunchOrigin(extras, EXTRA_KEY_LAUNCHED_FROM));

                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.pagerFragmentContainer, contentFragment).commit();
                // Runs the commit immediately, so the fragment is findable in the container right
                // away, for example by onSaveInstanceState or finish().
                fragmentManager.executePendingTransactions();
                mShareOverlayHelper = new ShareOverlayHelper(this, fragmentManager);
            }
        }
    }

    /**
     * @return Get the CategoryFilters object representing the current stream
     *         category filters.
     */
    private CategoryFilters getStreamCategory() {
        return mStreamCategoryFilters;
    }

    /**
     * Gets the ContentPagerFragment.
     * 
     * @see ContentPagerFragment
     * @return the ContentPagerFragment.
     */
    private ContentPagerFragment getContentPagerFragment() {
        // Class.cast returns null when the container is empty. It throws ClassCastException if
        // another fragment type is there.
        return ContentPagerFragment.class.cast(getSupportFragmentManager()
                .findFragmentById(R.id.pagerFragmentContainer));
    }

    /**
     * Creates a Bundle of Extras for an Intent to launch the activity.
     * 
     * @param launchOrigin
     *            an int representing the view that caused the activity launch.
     * @param contentPosition
     *            the position of the first article to show.
     * @param contentUuid
     *            the uuid of the initial content.
     * @param contentCategory
     *            the category of the initial content.
     * 
     * @return a new Bundle, containing the supplied extras
     */
    private static Bundle createExtras(int launchOrigin, int contentPosition,
            String contentUuid, String contentCategory, CategoryFilters streamCategoryFilters) {
        // Launch origin, position and filters are always written. The filters may be null.
        Bundle intentBundle = new Bundle();

        intentBundle.putInt(EXTRA_KEY_LAUNCHED_FROM, launchOrigin);
        intentBundle.putInt(EXTRA_KEY_CONTENT_POSITION, contentPosition);
        intentBundle.putParcelable(EXTRA_KEY_STREAM_CATEGORY_FILTER, streamCategoryFilters);
        // only put category and uuid if they exist.
        if (StringUtils.isNotBlank(contentUuid)) {
            intentBundle.putString(EXTRA_KEY_CONTENT_UUID, contentUuid);
        }
        if (StringUtils.isNotBlank(contentCategory)) {
            intentBundle.putString(EXTRA_KEY_CONTENT_CATEGORY, contentCategory);
        }
        return intentBundle;
    }

    /**
     * Launches an Activity from a Fragment.
     * 
     * @param fragment
     *            the launching fragment.
     * @param inflatedClass
     *            the class of the Activity to launch.
     * @param intentExtras
     *            a bundle used as an extra for the Intent.putExtras() method.
     * @param customExtras
     *            a bundle containing extras to be added to the Intent Extras;
     * @param requestCode
     *            the code to send along.
     */
    private static void launchActivityForResult(Fragment fragment, Class<?> inflatedClass,
            Bundle intentExtras, Bundle customExtras, int requestCode) {
        // The fragment must be attached, because the intent is built from its activity.
        Intent launchIntent = buildLaunchIntent(fragment.getActivity(), inflatedClass,
                intentExtras, customExtras);
        fragment.startActivityForResult(launchIntent, requestCode);
    }

    /**
     * Launches an Activity.
     * 
     * @param activity
     *            the launching activity.
     * @param inflatedClass
     *            the class of the Activity to launch.
     * @param intentExtras
     *            a bundle used as an extra for the Intent.putExtras() method.
     * @param customExtras
     *            a bundle containing extras to be added to the Intent Extras;
     * @param requestCode
     *            the code to send along.
     */
    private static void launchActivityForResult(Activity activity, Class<?> inflatedClass,
            Bundle intentExtras, Bundle customExtras, int requestCode) {
        Intent launchIntent = buildLaunchIntent(activity, inflatedClass, intentExtras,
                customExtras);
        activity.startActivityForResult(launchIntent, requestCode);
    }

    private static Intent buildLaunchIntent(Context context, Class<?> inflatedClass,
            Bundle intentExtras, Bundle customExtras) {
        Intent newsActivityIntent = new Intent(context, inflatedClass);

        // putAll writes into intentExtras. Custom keys replace same-named keys from createExtras.
        if (customExtras != null && !customExtras.isEmpty()) { // Add any extra
                                                               // extras
            intentExtras.putAll(customExtras);
        }
        newsActivityIntent.putExtras(intentExtras);
        return newsActivityIntent;
    }
}
