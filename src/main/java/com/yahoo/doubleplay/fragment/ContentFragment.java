package com.yahoo.doubleplay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.interfaces.content.ContentAvailabilityListener;
import com.yahoo.doubleplay.interfaces.content.OnMediaIconClickListener;
import com.yahoo.doubleplay.interfaces.content.OnShareClickListener;
import com.yahoo.doubleplay.io.controller.StreamController;
import com.yahoo.doubleplay.io.event.ContentItemFetchErrorEvent;
import com.yahoo.doubleplay.io.event.ContentItemFetchedEvent;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.factory.ControllerFactory;
import com.yahoo.doubleplay.manager.DefaultDoublePlayArticleProvider;
import com.yahoo.doubleplay.manager.DoublePlayArticleProvider;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.doubleplay.utils.RequestUtils;
import com.yahoo.doubleplay.view.content.MagazineArticleView;
import com.yahoo.doubleplay.view.util.ToastManager;
import com.yahoo.mobile.common.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.Locale;

/**
 * Shows one article, either from a Content passed in the arguments or by UUID. A UUID is looked up
 * in the local provider first and fetched only on a miss. Fetch results arrive as EventBus events.
 */
public class ContentFragment extends Fragment {

    /**
     * Fallback used when getContentAvailabilityListener returns null. Only the unavailable case
     * has a visible effect, a toast.
     */
    private final ContentAvailabilityListener DEFAULT_CONTENT_AVAILABILITY_LISTENER = new ContentAvailabilityListener() {
        @Override
        public void onContentAvailable(Content content) {
            // no-op
        }

        @Override
        public void onContentUnavailable(String uuid) {
            ToastManager.getInstance().show(getActivity(), R.string.dpsdk_content_is_not_available);
        }
    };

    private final OnMediaIconClickListener EMPTY_MEDIA_CLICK_LISTENER = new OnMediaIconClickListener() {
        @Override
        public void onClickSlideshow(final Content content, final int position) {
            // no action to perform here
        }

        @Override
        public void onClickVideo(final Content content, final int position) {
            // no action to perform here
        }
    };

    private final OnShareClickListener EMPTY_SHARE_CLICK_LISTENER = new OnShareClickListener() {
        @Override
        public void onShareClick(final Content content, final int position) {
            // no action to perform here
        }

        @Override
            public void onDismissShareView() {
                // no action to perform here
            }
    };

    private static final String KEY_CONTENT = "com.yahoo.doubleplay.fragment.ContentFragment.KEY_CONTENT";
    private static final String KEY_POSITION = "com.yahoo.doubleplay.fragment.ContentFragment.KEY_POSITION";
    private static final String KEY_CONTENT_UUID = "com.yahoo.doubleplay.fragment.ContentFragment.KEY_CONTENT_UUID";
    private static final String KEY_CONTENT_FETCH_URI_PATH = "com.yahoo.doubleplay.fragment.ContentFragment.KEY_CONTENT_FETCH_URI_PATH";
    private static final String KEY_CONTENT_FETCH_UUID_PARAM_KEY = "com.yahoo.doubleplay.fragment.ContentFragment.KEY_CONTENT_FETCH_UUID_PARAM_KEY";
    private static final String KEY_CATEGORY_FILTERS = "com.yahoo.doubleplay.fragment.ContentFragment.KEY_CATEGORY_FILTERS";

    public static ContentFragment newInstance(final Content content) {
        return new Builder(content).build();
    }

    public static ContentFragment newInstance(final String contentUuid) {
        return new Builder(contentUuid).build();
    }

    public static ContentFragment newInstance(final String contentUuid, final String contentFetchPath) {
        return new Builder(contentUuid, contentFetchPath).build();
    }

    public static ContentFragment newInstance(final String contentUuid, final String contentFetchPath,
            final String contentFetchUuidKey) {
        return new Builder(contentUuid, contentFetchPath, contentFetchUuidKey).build();
    }

    /**
     * If the requested class cannot be instantiated reflectively, for example because it has no
     * accessible no-argument constructor, a plain ContentFragment is built instead. Custom
     * arguments are added after the standard ones, so a custom entry with the same key overrides
     * it.
     */
    private static ContentFragment newInstance(final Class<? extends ContentFragment> fragmentClass,
            final Bundle customArguments, final Content content, final int position, final String contentUuid,
            final String contentPath, final String contentUuidKey, final CategoryFilters filters) {
        ContentFragment fragment;
        try {
            fragment = fragmentClass.newInstance();
        } catch (java.lang.InstantiationException ignored) {
            fragment = new ContentFragment();
        } catch (IllegalAccessException ignored) {
            fragment = new ContentFragment();
        }

        final Bundle args = createArgs(content, position, contentUuid, contentPath, contentUuidKey, filters);
        if (customArguments != null && !customArguments.isEmpty()) {
            args.putAll(customArguments);
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null, blank or negative values are left out of the bundle rather than stored. Reading an
     * absent key later gives null, or 0 for the position.
     */
    private static Bundle createArgs(final Content content, final int position, final String contentUuid,
            final String contentPath, final String contentUuidKey, final CategoryFilters filters) {
        final Bundle args = new Bundle();

        if (content != null) {
            args.putParcelable(KEY_CONTENT, content);
        }

        if (isValidPosition(position)) {
            args.putInt(KEY_POSITION, position);
        }

        if (StringUtils.isNotBlank(contentUuid)) {
            args.putString(KEY_CONTENT_UUID, contentUuid);
        }

        if (StringUtils.isNotBlank(contentPath)) {
            args.putString(KEY_CONTENT_FETCH_URI_PATH, contentPath);
        }

        if (StringUtils.isNotBlank(contentUuidKey)) {
            args.putString(KEY_CONTENT_FETCH_UUID_PARAM_KEY, contentUuidKey);
        }

        if (filters != null) {
            args.putParcelable(KEY_CATEGORY_FILTERS, filters);
        }

        return args;
    }

    private static boolean isValidPosition(final int position) {
        return position != INVALID_POSITION && position >= 0;
    }

    protected boolean isAdContent() {
        return false;
    }

    /**
     * Sentinel meaning no position in the stream. It is never written to the arguments.
     */
    private static final int INVALID_POSITION = -1;

    private ContentEventHandler mContentEventHandler;
    private MagazineArticleView mFullArticleView;
    private ProgressBar mContentLoadingView;
    private ContentProviderHelper mContentProvider;
    private ContentAvailabilityListener mContentAvailabilityListener;

    private int mPosition;
    private Content mContent;
    private String mContentUuid;
    private String mContentFetchUriPath;
    private String mContentFetchUuidParamKey;
    private CategoryFilters mCategoryFilters;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView. The view needs mCategoryFilters for its article provider, and
        // it needs mContent if the article is to be bound right away.
        initData(getArguments());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mFullArticleView = new MagazineArticleView(getActivity(), getArticleProvider());
        mFullArticleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentLoadingView = (ProgressBar) mFullArticleView.findViewById(R.id.content_loading_progress_bar);
        // The progress bar stays visible until content binds or the fetch reports an error.
        mContentLoadingView.setVisibility(View.VISIBLE);
        setupClickListeners();
        // Binds immediately if content was passed in or found in the provider. Otherwise the event
        // handler binds it later.
        showContentIfAvailable();
        return mFullArticleView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listens only while content is still missing. Sticky registration also delivers a fetch
        // result that was posted while the fragment was paused.
        if (!haveValidContent()) {
            registerContentEventHandler();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterContentEventHandler();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view. registerContentEventHandler recreates the handler if the fragment
        // resumes with content still missing.
        mContentEventHandler = null;
        if (!isAdContent()) {
            mFullArticleView.setOnTouchListener(null);
            mFullArticleView = null;
        }
    }

    public MagazineArticleView getFullArticleView() {
        return mFullArticleView;
    }

    public void setFontSize(int fontSize) {

    }

    public String getUuid() {
        if (isAdContent()) {
            return "";
        }
        // Precedence is the loaded content's UUID, then the UUID argument, then "".
        return mContent != null ? mContent.getUuid() : (mContentUuid != null ? mContentUuid : "");
    }

    public void setSaved(final boolean toSave) {
        if (!isAdContent()) {
            // mContent is null while a fetch is still pending, so call this only after content has
            // loaded.
            mContent.setIsSaved(toSave);
        }
    }

    public void updateTopicsPreferenceCheckBox(boolean isLike, boolean isChecked, final int adapterPosition){

    }

    protected DoublePlayArticleProvider getArticleProvider() {
        return new DefaultDoublePlayArticleProvider(mCategoryFilters);
    }

    protected ContentAvailabilityListener getContentAvailabilityListener() {
        return DEFAULT_CONTENT_AVAILABILITY_LISTENER;
    }

    protected OnMediaIconClickListener getMediaClickListener() {
        final Activity activity = getActivity();
        // The host activity receives media clicks only if it implements the listener. Otherwise
        // clicks are ignored.
        if (activity instanceof OnMediaIconClickListener) {
            return (OnMediaIconClickListener) activity;
        } else {
            return EMPTY_MEDIA_CLICK_LISTENER;
        }
    }

    protected OnShareClickListener getShareClickListener() {
        final Activity activity = getActivity();
        if (activity instanceof OnShareClickListener) {
            return (OnShareClickListener) activity;
        } else {
            return EMPTY_SHARE_CLICK_LISTENER;
        }
    }

    /**
     * Initializes Content fragment's state based on provided Fragment Arguments.
     * @param args the fragment arguments used to provide state to the Content fragment
     */
    private void initData(final Bundle args) {
        // Ad fragments and fragments without arguments skip all of this setup. In that case the
        // fields stay null.
        if (!isAdContent() && args != null) {
            mContentEventHandler = new ContentEventHandler();
            mContentProvider = ContentProviderFactory.getContentProvider(getActivity());
            mContentAvailabilityListener = getContentAvailabilityListener();
            // Overrides may return null, but the event handler calls this listener
            // unconditionally.
            if (mContentAvailabilityListener == null) {
                mContentAvailabilityListener = DEFAULT_CONTENT_AVAILABILITY_LISTENER;
            }
            mContent = args.getParcelable(KEY_CONTENT);
            // When the builder had no valid position, the key is absent and this yields 0.
            mPosition = args.getInt(KEY_POSITION);
            mContentUuid = args.getString(KEY_CONTENT_UUID);
            mContentFetchUriPath = args.getString(KEY_CONTENT_FETCH_URI_PATH);
            mContentFetchUuidParamKey = args.getString(KEY_CONTENT_FETCH_UUID_PARAM_KEY);
            mCategoryFilters = args.getParcelable(KEY_CATEGORY_FILTERS);

            // A Content passed in wins over the UUID. The UUID is only used when no Content was
            // given.
            if (mContent == null) {
                if (!StringUtils.isBlank(mContentUuid)) {
                    mContent = mContentProvider.getContent(mContentUuid);
                    if (!haveValidContent()) {
                        // Runs during onCreate, so the fetch starts before any view exists. The
                        // result is held in mContent until onCreateView binds it.
                        fetchContent();
                    }
                } else {
                    // The builder already rejects this case. It can only be reached with arguments
                    // built by hand.
                    throw new IllegalStateException(
                            String.format(Locale.ROOT, "%s must be initialized with valid content or a valid UUID",
                                    ContentFragment.class.getSimpleName()));
                }
            }
        }
    }

    /**
     * Initiates the content fetch for {@link #mContentUuid}.
     * 
     * @precondition mContentUuid != null && !StringUtils.isBlank(mContentUuid)
     */
    private void fetchContent() {
        // The handler is registered before the request so that the result event is not missed.
        registerContentEventHandler();
        final StreamController streamController = ControllerFactory.getStreamController(getActivity());
        streamController.fetchNewsContentForItem(mContentUuid, mContentFetchUriPath, mContentFetchUuidParamKey);
    }

    /**
     * Displays the content for the article view if there is valid content. If not, the content fragment waits for a
     * content event to arrive before attempting to show the content again.
     */
    private void showContentIfAvailable() {
        // Before onCreateView or after onDestroyView the view is null. In that case the content is
        // only stored, and the next onCreateView binds it.
        if (mFullArticleView != null && haveValidContent()) {
            mContentLoadingView.setVisibility(View.GONE);
            mFullArticleView.bind(mContent, mPosition);
            mContentAvailabilityListener.onContentAvailable(mContent);
        }
    }

    /**
     * Ensures the {@link MagazineArticleView} has set/applied on click listeners for share and media interactions.
     */
    private void setupClickListeners() {
        final OnMediaIconClickListener mediaIconClickListener;
        final OnShareClickListener shareClickListener;

        mediaIconClickListener = getMediaClickListener();
        shareClickListener = getShareClickListener();

        // getMediaClickListener and getShareClickListener may be overridden to return null, so the
        // no-op listeners stand in.
        mFullArticleView
                .setOnMediaIconClickListner(mediaIconClickListener != null ? mediaIconClickListener : EMPTY_MEDIA_CLICK_LISTENER);
        mFullArticleView.setOnShareClickListener(shareClickListener != null ? shareClickListener : EMPTY_SHARE_CLICK_LISTENER);
    }

    /**
     * Determines whether or not the ContentFragment has valid content.
     * 
     * @return true if {@link #mContent} != null, false otherwise.
     */
    private boolean haveValidContent() {
        return mContent != null;
    }

    /**
     * Registers this fragment's handler with the {@link EventBus} (sticky) for content events (Fetched, Fetch error).
     * 
     * @postcondition Fetched and Fetch error will be handled by ContentFragment's {@link #mContentEventHandler}.
     */
    private void registerContentEventHandler() {
        // The handler may have been cleared in onDestroyView.
        if (mContentEventHandler == null) {
            mContentEventHandler = new ContentEventHandler();
        }

        // EventBus throws if the same subscriber is registered twice, and this method is called
        // from both onResume and fetchContent.
        if (!EventBus.getDefault().isRegistered(mContentEventHandler)) {
            // With sticky registration, the latest posted event of each type is delivered at once.
            // This includes one posted before registration, possibly for another item.
            EventBus.getDefault().registerSticky(mContentEventHandler);
        }
    }

    /**
     * Unregisters this fragment's handler from the {@link EventBus} for content events (Fetched, Fetch error).
     */
    private void unregisterContentEventHandler() {
        if (mContentEventHandler != null && EventBus.getDefault().isRegistered(mContentEventHandler)) {
            EventBus.getDefault().unregister(mContentEventHandler);
        }
    }

    /**
     * Methods named onEventMainThread are invoked by EventBus on the main thread, so they may
     * touch views.
     */
    public class ContentEventHandler {
        public void onEventMainThread(final ContentItemFetchedEvent contentItemFetchedEvent) {
            // A missing provider or UUID is reported through the error path, with the text "null"
            // standing in for an absent UUID.
            if (mContentProvider == null || StringUtils.isBlank(mContentUuid)) {
                final String uuid = mContentUuid != null ? mContentUuid : "null";
                onEventMainThread(new ContentItemFetchErrorEvent(uuid));
            } else if (mContentUuid.equalsIgnoreCase(contentItemFetchedEvent.getUuid())) {
                // The content is re-read from the provider rather than taken from the event. If
                // the provider still has nothing, the view stays in its loading state.
                mContent = mContentProvider.getContent(mContentUuid);
                showContentIfAvailable();
            }
        }

        public void onEventMainThread(final ContentItemFetchErrorEvent contentItemFetchErrorEvent) {
            if (mContentUuid != null && !mContentUuid.equalsIgnoreCase(contentItemFetchErrorEvent.getUuid())) {
                return;
            }
            if (mContentLoadingView != null) {
                mContentLoadingView.setVisibility(View.GONE);
            }
            // The default listener shows a "content not available" toast.
            mContentAvailabilityListener.onContentUnavailable(contentItemFetchErrorEvent.getUuid());
        }
    }

    /**
     * Defaults: no position, default category filters, default fetch path and UUID parameter key,
     * no custom arguments.
     */
    @SuppressWarnings("unused")
    public static class Builder {

        private Class<? extends ContentFragment> mFragmentClass;
        private Bundle mCustomArguments;
        private Content mContent;
        private String mUuid;
        private String mUriPath;
        private String mUuidParamKey;
        private int mContentPosition;
        private CategoryFilters mCategoryFilters;

        /**
         * Constructs a new Builder with a configuration containing the provided {@link Content}.
         * 
         * @param content the content with which to initialize the ContentFragment
         * @precondition content != null
         */
        public Builder(final Content content) {
            this();
            mContent = content;
        }

        /**
         * Constructs a new Builder with a configuration that will request content with the provided UUID.
         * 
         * @param uuid the UUID of the content to request
         * @precondition uuid != null && !StringUtils.isBlank(uuid)
         */
        public Builder(final String uuid) {
            this();
            mUuid = uuid;
        }

        /**
         * Constructs a new Builder with a configuration that will request content with the provided UUID using the provided URI path.
         * 
         * @param uuid the UUID of the content to request
         * @param uriPath the URI path to use for requesting content; the default path is used if blank
         * @precondition uuid != null && !StringUtils.isBlank(uuid)
         */
        public Builder(final String uuid, final String uriPath) {
            this();
            mUuid = uuid;
            mUriPath = uriPath;
        }

        /**
         * Constructs a new Builder with a configuration that will request content with the provided UUID using the provided URI path and UUID parameter key.
         * 
         * @param uuid the UUID of the content to request
         * @param uriPath the URI path to use for requesting content; the default path is used if blank
         * @param uuidParamKey the URI parameter key to use for passing the UUID; the default key is used if blank
         * @precondition uuid != null && !StringUtils.isBlank(uuid)
         */
        public Builder(final String uuid, final String uriPath, final String uuidParamKey) {
            this();
            mUuid = uuid;
            mUriPath = uriPath;
            mUuidParamKey = uuidParamKey;
        }

        /**
         * mFragmentClass is left null here and resolved to ContentFragment in
         * validateConfiguration.
         */
        private Builder() {
            // An empty bundle adds nothing, because newInstance skips empty custom arguments.
            mCustomArguments = Bundle.EMPTY;
            mContentPosition = INVALID_POSITION;
            mCategoryFilters = CategoryFilters.DEFAULT_CATEGORY_FILTERS;
            mUriPath = getDefaultContentFetchUriPath();
            mUuidParamKey = getDefaultContentFetchUuidParamKey();
        }

        /**
         * For setting a position for the content fragment's content.
         * 
         * @param position the position of the content in the Content block's list of content.
         * @return the Builder instance
         */
        public Builder positionInStream(final int position) {
            // Negative values other than INVALID_POSITION are reset to it at build time.
            mContentPosition = position;
            return this;
        }

        /**
         * Adds additional configuration filters for the ContentFragment to use when displaying articles
         * 
         * @param categoryFilters non-null filtering configuration for use when displaying articles
         * @return the Builder instance
         * @throws IllegalArgumentException if the specified filters are null
         */
        public Builder categoryFilters(final CategoryFilters categoryFilters) {
            if (categoryFilters == null) {
                throw new IllegalArgumentException("CategoryFilters object must not be null");
            }
            mCategoryFilters = categoryFilters;
            return this;
        }

        /**
         * Constructs a new ContentFragment based on the provided Builder properties, if the associated configuration is not invalid.
         * 
         * @return the new ContentFragment instance matching the Builder's configuration
         * @throws IllegalStateException if the Builder's configuration is not valid
         */
        public ContentFragment build() throws IllegalStateException {
            // Validation also fills defaults, so a missing fragment class, arguments, filters,
            // path or key never reaches newInstance.
            validateConfiguration();
            return ContentFragment.newInstance(
                    mFragmentClass,
                    mCustomArguments,
                    mContent,
                    mContentPosition,
                    mUuid,
                    mUriPath,
                    mUuidParamKey,
                    mCategoryFilters);
        }

        /**
         * Validates the configuration applied to the Builder and replaces missing or invalid values with defaults.
         * 
         * @throws IllegalStateException if neither content nor a content UUID to fetch was provided
         */
        private void validateConfiguration() throws IllegalStateException {
            // At least one source of content is required. Content alone is enough, and so is a
            // non-blank UUID alone.
            if (mContent == null && StringUtils.isBlank(mUuid)) {
                throw new IllegalStateException("Must provide valid content or UUID for fetching content");
            }
            // Any negative position becomes INVALID_POSITION, for example -5 becomes -1.
            // createArgs then omits the position.
            if (mContentPosition < 0 && mContentPosition != INVALID_POSITION) {
                mContentPosition = INVALID_POSITION;
            }
            if (mCategoryFilters == null) {
                mCategoryFilters = CategoryFilters.DEFAULT_CATEGORY_FILTERS;
            }
            if (mFragmentClass == null) {
                mFragmentClass = ContentFragment.class;
            }
            if (mCustomArguments == null) {
                mCustomArguments = Bundle.EMPTY;
            }
            // Blank values passed to the constructors fall back to the defaults, so the fetch path
            // and UUID key are always stored in the arguments.
            if (StringUtils.isBlank(mUriPath)) {
                mUriPath = getDefaultContentFetchUriPath();
            }
            if (StringUtils.isBlank(mUuidParamKey)) {
                mUuidParamKey = getDefaultContentFetchUuidParamKey();
            }
        }

        private String getDefaultContentFetchUriPath() {
            return RequestUtils.getDefaultContentFetchUriPath();
        }

        private String getDefaultContentFetchUuidParamKey() {
            return RequestUtils.getDefaultContentFetchUuidParamKey();
        }
    }
}
