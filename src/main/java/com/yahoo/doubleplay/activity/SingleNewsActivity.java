/*
 * Displays one article chosen by uuid and can open a share overlay for it straight away. Launcher
 * writes the intent extras (uuid, fetch path, uuid parameter key and an optional share URL) and
 * fills blank values with defaults from RequestUtils. onCreate reads the same keys back and hands
 * them to a ContentFragment. The share and font-size menu items are switched on only when that
 * fragment exists. The ShareOverlayHelper created in onCreate serves both share clicks and
 * dismissals.
 */
package com.yahoo.doubleplay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.fragment.ContentFragment;
import com.yahoo.doubleplay.fragment.ContentFragmentHost;
import com.yahoo.doubleplay.interfaces.content.OnShareClickListener;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.notifications.TopNewsPushNotificationHandler;
import com.yahoo.doubleplay.utils.RequestUtils;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.ShareOverlayHelper;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.platform.mobile.messaging.ywa.NotificationYWAHelper;

import java.util.Locale;

/**
 * The activity to display a single news item from a push notification or other outside source.
 * You should only launch this Activity via the static Launcher class contained within this class.
 */
public class SingleNewsActivity extends FragmentActivity implements ContentFragmentHost, OnShareClickListener {
    private static final int MENU_RESOURCE_ID = R.menu.content_details_page_menu;
    /**
     * Items in the inflated menu that onCreateOptionsMenu makes visible once a content fragment
     * exists.
     */
    private static final int[] MENU_IDS = { R.id.menu_share, R.id.menu_change_font_size };
    /**
     * Set only when initializeContentDisplay accepts the extras. Otherwise it stays null, which
     * skips read tracking in onStart and is passed as is to the share overlay.
     */
    private String mContentUuid;
    private ContentFragment mContentFragment;
    private ShareOverlayHelper mShareOverlayHelper;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Runs before super.onCreate, so it comes before any fragments are restored.
        DoublePlay.getInstance().onAppStart();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_news);

        NotificationYWAHelper.logReadNotificationEvent(getIntent());

        mShareOverlayHelper = new ShareOverlayHelper(this, getSupportFragmentManager());

        final Intent intent = getIntent();
        // Without extras nothing is shown: no fragment is added and no share overlay opens.
        if ((intent != null) && (intent.getExtras() != null)) {
            final Bundle extras = intent.getExtras();
            // These keys match the ones written by Launcher.buildRequiredExtras.
            initializeContentDisplay(extras.getString("ARTICLE_CONTENT_UUID"),
                                     extras.getString("CONTENT_ITEM_FETCH_URI_PATH"),
                                     extras.getString("CONTENT_ITEM_FETCH_UUID_PARAM_KEY"));

            final String shareUrl = extras.getString("shareUrl");
            // The overlay opens at launch only for the action "Share" with a non-empty share URL.
            // Launcher sets no action, so a caller of buildLaunchIntentForContentItem must set it
            // on the intent to reach this branch.
            if ("Share".equals(intent.getAction()) && !TextUtils.isEmpty(shareUrl)) {
                final String headline = extras.getString("headline");
                // mContentUuid is still null here if the uuid or fetch path was blank.
                mShareOverlayHelper.showShareFragment(mContentUuid, shareUrl, headline);
                TrackingUtil.logShareNotificationEvent();

                // Top-news notifications are cleared only on this share path.
                TopNewsPushNotificationHandler.clearTopNewsNotifications(this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingUtil.onActivityStart(this);

        // Read timing starts only when an article uuid was accepted in onCreate.
        if (StringUtils.isNotBlank(mContentUuid)) {
            TrackingUtil.flurryLogArticleReadStart(mContentUuid, 0);
        }
        ConfigManager.getInstance(this).activityStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The close and read-end events are logged on every stop, even when no article was shown.
        TrackingUtil.logCloseArticleEvent();
        TrackingUtil.flurryLogArticleReadEnd();
        TrackingUtil.onActivityStop(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items in MENU_IDS are switched on only when a content fragment exists. Without one,
        // their visibility is whatever the menu resource declares.
        getMenuInflater().inflate(MENU_RESOURCE_ID, menu);
        if (mContentFragment != null) {
            for (final int menuId : MENU_IDS) {
                final MenuItem menuItem = menu.findItem(menuId);
                if (menuItem != null) {
                    menuItem.setVisible(true);
                }
            }
        }
        return true;
    }

    @Override
    public void launchLoginScreen() {
        DoublePlay.getInstance().launchLoginPrompt(this);
    }

    @Override
    public void onShareClick(final Content content, final int position) {
        mShareOverlayHelper.showShareFragment(content, position, false, false);
    }

    /**
     * Dismisses the share dialog.
     */
    @Override
    public void onDismissShareView() {
        mShareOverlayHelper.dismissShareView();
    }

    private void initializeContentDisplay(final String contentUuid,
                                          final String uriPath, final String uuidParamKey) {
        // Both the uuid and the path must be non-blank. The parameter key may be blank or null and
        // is passed on unchanged.
        if (!(StringUtils.isBlank(contentUuid) || StringUtils.isBlank(uriPath))) {
            mContentUuid = contentUuid;
            mContentFragment = ContentFragment.newInstance(mContentUuid, uriPath, uuidParamKey);
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction trans = fm.beginTransaction();
            trans.replace(R.id.content_fragment_container, mContentFragment).commit();
            // Runs the replace at once so the fragment is in place before onCreate returns.
            fm.executePendingTransactions();

            // The window background is cleared only when a fragment is shown.
            getWindow().setBackgroundDrawable(null);
        }
    }

    /**
     * Launcher for launching {@link SingleNewsActivity}
     */
    public static class Launcher {
        private Class<? extends SingleNewsActivity> mActivityClass = SingleNewsActivity.class;
        private String mUuid;
        /**
         * Defaults are read when the Launcher is built. Values that are blank at launch are
         * replaced again in validateConfiguration and buildRequiredExtras.
         */
        private String mUriPath = getDefaultContentFetchUriPath();
        private String mUuidParamKey = getDefaultContentFetchUuidParamKey();
        /**
         * Bundle.EMPTY stands for no custom extras, and launchActivity skips empty bundles.
         */
        private Bundle mCustomExtras = Bundle.EMPTY;
        private String mShareUrl;

        /**
         * A blank uuid is accepted here and rejected only when an intent is built or launched.
         */
        public Launcher(final String uuid) {
            this();
            mUuid = uuid;
        }

        /**
         * Launch an activity to display a specific content item, using the given values in the {@link Launcher}.
         */
        public void launchActivityForContentItem(final Context context) throws IllegalStateException {
            validateConfiguration();

            final Bundle extras = buildRequiredExtras(mUuid, mUriPath, mUuidParamKey, mShareUrl);
            // Only this path merges mCustomExtras into the extras.
            launchActivity(context, mActivityClass, extras, mCustomExtras);
        }

        /**
         * Build an intent to launch an activity to display a specific content item, using the given values in the {@link Launcher}.
         */
        public Intent buildLaunchIntentForContentItem(final Context context) throws IllegalStateException {
            validateConfiguration();

            // Unlike launchActivityForContentItem, this intent carries no custom extras.
            final Intent intent = new Intent(context, mActivityClass);
            final Bundle extras = buildRequiredExtras(mUuid, mUriPath, mUuidParamKey, mShareUrl);
            intent.putExtras(extras);
            return intent;
        }

        /**
         * A blank or null path is accepted here and replaced by the default at launch.
         */
        public Launcher contentFetchUriPath(final String uriPath) {
            mUriPath = uriPath;
            return this;
        }

        public Launcher shareUrl(final String shareUrl) {
            mShareUrl = shareUrl;
            return this;
        }

        private Launcher() { }

        /**
         * Writes the defaults back into the Launcher's own fields, so a reused Launcher keeps the
         * values filled in here.
         */
        private void validateConfiguration() throws IllegalStateException {
            // uuid required; everything else falls back to its default
            if (StringUtils.isBlank(mUuid)) {
                throw new IllegalStateException("Must provide valid UUID for fetching content");
            }
            if (mActivityClass == null) {
                mActivityClass = SingleNewsActivity.class;
            }
            if (mCustomExtras == null) {
                mCustomExtras = Bundle.EMPTY;
            }
            if (StringUtils.isBlank(mUriPath)) {
                mUriPath = getDefaultContentFetchUriPath();
            }
            if (StringUtils.isBlank(mUuidParamKey)) {
                mUuidParamKey = getDefaultContentFetchUuidParamKey();
            }
        }

        private Bundle buildRequiredExtras(final String contentUuid, final String uriPath,
                                         final String uuidParamKey, final String shareUrl) {
            if (StringUtils.isBlank(contentUuid)) {
                throw new IllegalArgumentException(String.format(Locale.ROOT,
                                                                 "%s must be launched with valid UUID", mActivityClass.getSimpleName()));
            }
            // For example, an empty uriPath "" is replaced by RequestUtils' default path, while
            // any non-blank path is kept as given.
            final String finalUriPath = StringUtils.isBlank(uriPath)
                    ? getDefaultContentFetchUriPath() : uriPath;
            final String finalUuidParamKey = StringUtils.isBlank(uuidParamKey)
                    ? getDefaultContentFetchUuidParamKey() : uuidParamKey;

            final Bundle extras = new Bundle();
            extras.putString("ARTICLE_CONTENT_UUID", contentUuid);
            extras.putString("CONTENT_ITEM_FETCH_URI_PATH", finalUriPath);
            extras.putString("CONTENT_ITEM_FETCH_UUID_PARAM_KEY", finalUuidParamKey);
            // A blank share URL is left out entirely, so the activity reads null and skips the
            // share overlay.
            if (StringUtils.isNotBlank(shareUrl)) {
                extras.putString("shareUrl", shareUrl);
            }

            return extras;
        }

        private void launchActivity(final Context context,
                                    final Class<? extends SingleNewsActivity> activityKlass,
                                    final Bundle requiredExtras,
                                    final Bundle customExtras) {
            final Intent activityIntent = new Intent(context, activityKlass);
            // Custom extras are put after the required ones, so a custom entry under a required
            // key such as "ARTICLE_CONTENT_UUID" overwrites it.
            if ((customExtras != null) && !customExtras.isEmpty()) {
                requiredExtras.putAll(customExtras);
            }
            activityIntent.putExtras(requiredExtras);
            context.startActivity(activityIntent);
        }

        private String getDefaultContentFetchUriPath() {
            return RequestUtils.getDefaultContentFetchUriPath();
        }

        private String getDefaultContentFetchUuidParamKey() {
            return RequestUtils.getDefaultContentFetchUuidParamKey();
        }
    }
}
