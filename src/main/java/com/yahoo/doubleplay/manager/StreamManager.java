/*
 * Holds the category filter for one stream screen and sends that screen's stream actions to
 * controllers that the constructor gets from factories. The filter must be set, through
 * initCategory or setCategoryFilters, before the refresh, fetch-more and size calls, because each
 * of them passes currentCategoryFilters straight on. The locale is kept in a static field that all
 * instances share. hasLocaleChanged compares it with LocaleManager's current value, and
 * setCurrentLocale records the current value again.
 */
package com.yahoo.doubleplay.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.activity.ContentFragmentActivity;
import com.yahoo.doubleplay.auth.AccountManagerAdapter;
import com.yahoo.doubleplay.config.ActivityResultConstants;
import com.yahoo.doubleplay.exception.DoublePlayException;
import com.yahoo.doubleplay.io.controller.SaveForLaterController;
import com.yahoo.doubleplay.io.controller.StreamController;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.factory.ControllerFactory;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.doubleplay.view.stream.BeforeAfterDoublePlayCard;
import com.yahoo.doubleplay.view.stream.DoublePlayCard;
import com.yahoo.doubleplay.view.stream.GalleryDoublePlayCard;
import com.yahoo.doubleplay.view.stream.HeroDoublePlayCard;
import com.yahoo.doubleplay.view.stream.PollDoublePlayCard;
import com.yahoo.doubleplay.view.stream.ThumbDoublePlayCard;
import com.yahoo.doubleplay.view.stream.VideoDoublePlayCard;
import com.yahoo.doubleplay.view.util.ToastManager;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class StreamManager {
    public static interface ManualRefreshListener {
    }

    //
    // Private members
    //

    // Default list of DoublePlayCard types
    private static final List<DoublePlayCard> DEFAULT_DOUBLE_PLAY_CARD_LIST = Arrays.asList(
            new ThumbDoublePlayCard(),
            new HeroDoublePlayCard(),
            new GalleryDoublePlayCard(),
            new VideoDoublePlayCard(),
            new PollDoublePlayCard(),
            new BeforeAfterDoublePlayCard());

    // The current category filter object to fetch news stream from server
    private CategoryFilters currentCategoryFilters;

    // Account manager adapter of the DoublePlay instance
    private AccountManagerAdapter dpAccountManager = null;

    // Locale recorded at setup, used to detect locale changes
    private static String currentLocale;

    // CRUD functionalities for content provider
    private ContentProviderHelper contentProvider;

    // Stream helper when doing server pulls
    private StreamController streamController;

    // Save helper to save and delete a DoublePlay SaveForLater item
    private SaveForLaterController saveForLaterController;

    //
    // Constructors
    //

    /**
     * Initialize StreamManager with Context
     */
    public StreamManager(Context context) {
        // Each new StreamManager also overwrites the static currentLocale, so creating any
        // instance resets the locale baseline that every instance uses for hasLocaleChanged.
        streamController = ControllerFactory.getStreamController(context);
        contentProvider = ContentProviderFactory.getContentProvider(context);
        saveForLaterController = ControllerFactory.getSaveForLaterController(context);
        dpAccountManager = DoublePlay.getInstance().getAccountManagerAdapter();
        currentLocale = LocaleManager.getInstance().getLocale();
    }

    //
    // Public methods
    //

    public void initCategory(Bundle bundle) {
        // A filter found in the bundle replaces any filter set earlier. If the bundle is null or
        // holds no filter, the earlier filter is kept.
        if (bundle != null) {
            CategoryFilters filter = bundle.getParcelable("com.yahoo.doubleplay.fragment.KEY_NEWS_FEED_CATEGORY_FILTERS");
            if (filter != null) {
                currentCategoryFilters = filter;
            }
        }

        // Throws only when neither the bundle nor an earlier setCategoryFilters call supplied a
        // filter.
        if (currentCategoryFilters == null) {
            throw new IllegalArgumentException("Fragment has to be initialised with a category filter.");
        }
    }

    public void setCategoryFilters(CategoryFilters categoryFilters) {
        currentCategoryFilters = categoryFilters;
    }

    public CategoryFilters getCategoryFilters() {
        return currentCategoryFilters;
    }

    public boolean isCurrentCategoryMySaves() {
        return CategoryManager.getInstance().isCategoryMySaves(currentCategoryFilters);
    }

    public boolean hasLocaleChanged() {
        String newLocale = LocaleManager.getInstance().getLocale();
        // Keeps returning true after a locale switch until setCurrentLocale records the new value.
        return !currentLocale.equals(newLocale);
    }

    public void setCurrentLocale() {
        currentLocale = LocaleManager.getInstance().getLocale();
    }

    public String getCurrentLocale() {
        return currentLocale;
    }

    public void launchContentFragmentActivity(final Activity activity, final int position, final String uuid, final String category, final String streamCategory) {

        // With no filter set, no activity is started and a handled exception is logged instead, so
        // the stream screen does not crash.
        if (currentCategoryFilters != null) {
            // Started for result with CONTENT_DETAIL_REQUEST, so the calling activity's result
            // handler can tell that this screen returned.
            ContentFragmentActivity.launchActivityForResult(
                    activity,
                    ActivityResultConstants.CONTENT_DETAIL_REQUEST,
                    0,
                    position,
                    uuid,
                    streamCategory,
                    currentCategoryFilters);
            // Android applies overridePendingTransition only when it is called right after the
            // activity is started, so this call must stay after the launch.
            activity.overridePendingTransition(R.anim.scale_small_to_full, R.anim.slide_left_out);

        } else {
            // Locale.ROOT keeps the logged message the same whatever the device locale is.
            String errMsg = String.format(Locale.ROOT,
                    "Current category is NULL when launching %s from %s",
                    ContentFragmentActivity.class.getSimpleName(),
                    StreamManager.class.getSimpleName());
            YCrashManager.logHandledException(new DoublePlayException(errMsg));
        }
    }

    public void initiateManualStreamRequest() {
        streamController.doManualRefresh(currentCategoryFilters, null);
    }

    public void initiateAutoStreamRequest() {
        streamController.doAutoRefresh(currentCategoryFilters, null);
    }

    public void doSaveForLaterAction(Context context, String cardUuid, boolean removeFromMySaves) {
        // The card UUID serves as both the cid and the adspaceid
        String cid = cardUuid;
        String adspaceid = cardUuid;

        // The toast is shown right after the controller call. The code here neither waits for nor
        // checks any result from it.
        if (removeFromMySaves) {
            saveForLaterController.remove(cid, adspaceid);
            ToastManager.getInstance().show(context, R.string.dpsdk_removed_from_mysaves);
        } else {
            saveForLaterController.add(cid, adspaceid);
            ToastManager.getInstance().show(context, R.string.dpsdk_added_to_mysaves);
        }
    }

    public int makeStreamFetchMoreRequest(String afterCid, int currentStreamSize) {
        // Always asks for 5 more items after afterCid in the current category, and returns the
        // controller's int unchanged.
        return streamController.fetchMoreContent(currentCategoryFilters, afterCid, 5, currentStreamSize);
    }

    @Deprecated
    public int getContentProviderStreamSize() {
        // The database key comes from toDbValue, so it includes the current locale (for a news
        // category, e.g. "NEWS-" followed by the locale). This needs a filter to be set first.
        return contentProvider.getStreamSize(currentCategoryFilters.toDbValue());
    }

    //
    // Getters and Setters
    //

    public static List<DoublePlayCard> getDefaultDoublePlayCardList() {
        // Returns the same shared list from Arrays.asList to every caller. Adding or removing
        // throws UnsupportedOperationException, and the card instances inside are shared.
        return DEFAULT_DOUBLE_PLAY_CARD_LIST;
    }
}
