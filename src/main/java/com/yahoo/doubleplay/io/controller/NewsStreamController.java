package com.yahoo.doubleplay.io.controller;

import android.content.Context;

import com.yahoo.doubleplay.deferredactions.FetchDetailsRequestGenerator;
import com.yahoo.doubleplay.deferredactions.RefreshMagazinesRequestGenerator;
import com.yahoo.doubleplay.deferredactions.RefreshStreamRequestGenerator;
import com.yahoo.doubleplay.io.request.DeferredRequest;
import com.yahoo.doubleplay.io.response.DeferredContentResponse;
import com.yahoo.doubleplay.io.response.DeferredContentResponse.ExecuteOnUiThreadCallback;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.FeedSection;
import com.yahoo.doubleplay.model.FeedSections;

/**
 * Controller to handle all news commands
 *
 */
public class NewsStreamController extends StreamController {

    public NewsStreamController(Context context) {
        super(context);
    }

    @Override
    public void doManualRefresh(CategoryFilters categoryFilters, ExecuteOnUiThreadCallback uiThreadCallback) {
        // Manual refresh forces a network fetch and scrolls to the top. Auto refresh does neither.
        // Both pass a null startUuid.
        doRefresh(appContext, categoryFilters, uiThreadCallback, null, true, false, true);
    }

    @Override
    public void doAutoRefresh(CategoryFilters categoryFilters, ExecuteOnUiThreadCallback uiThreadCallback) {
        doRefresh(appContext, categoryFilters, uiThreadCallback, null, false, false, false);
    }

    @Override
    public int fetchMoreContent(CategoryFilters categoryFilters, String afterCid, int size, int currentStreamSize) {
        // Magazine sections always return 0. Other sections return -1 only when nothing is left to
        // inflate.
        int result = 0;
        FeedSection section = FeedSections.getInstance(appContext).get(categoryFilters.toString());
        // A category without a feed section is treated as a regular stream, not a magazine.
        if (section != null && section.isMagazine()) {
            fetchMoreMagazines(categoryFilters, afterCid);
        } else {
            int uninflatedSize = getContentProvider().getNumberUninflated(categoryFilters.toDbValue());
            if (uninflatedSize <= 0
                    && getContentProvider().getUninflatedStreamSizeAfterId(categoryFilters.toDbValue(), afterCid) <= 0) {
                result = -1;
            } else {
                fetchMoreStream(categoryFilters, afterCid, size);
            }
        }
        return result;
    }

    /**
     * Do an execute and parse network request to grab more stream items in the background.
     *
     * @param categoryFilters category to refresh
     * @param uiThreadCallback {@link ExecuteOnUiThreadCallback} to be executed on the UI thread
     * @param forceRefresh true if we should really fetch the data from network.
     * @param appendNewStories true if we should append the new results
     */
    private void doRefresh(Context context, CategoryFilters categoryFilters, ExecuteOnUiThreadCallback uiThreadCallback,
            String startUuid, boolean forceRefresh, boolean appendNewStories, boolean scrollToTop) {
        // The SAVED category is never refreshed here, and because this returns early, no
        // notification banner is requested for it.
        if ("SAVED".equals(categoryFilters.toString())) {
            return;
        }
        FeedSection section = FeedSections.getInstance(appContext).get(categoryFilters.toString());
        // Author categories use the magazine request even when no magazine section exists for
        // them.
        if ((section != null && section.isMagazine()) || categoryFilters.isCategoryAuthor()) {
            RefreshMagazinesRequestGenerator refreshMagazinesRequestGenerator =
                    new RefreshMagazinesRequestGenerator(appContext, categoryFilters, null,
                            forceRefresh, appendNewStories, scrollToTop, false, false);
            DeferredRequest request = refreshMagazinesRequestGenerator.createDeferredRequestObject();

            // Get the DeferredResponse
            DeferredContentResponse response =
                    refreshMagazinesRequestGenerator.createDeferredResponseObject(uiThreadCallback);

        request.execute().done(response).fail(response);
        } else {
            // Get RefreshStreamRequestGenerator to get the instance of the DeferredRequest and
            // DeferredResponse.
            RefreshStreamRequestGenerator refreshStreamRequestGenerator =
                    new RefreshStreamRequestGenerator(appContext, categoryFilters,
                            forceRefresh, appendNewStories, scrollToTop,
                            DeferredRequest.getRefreshStreamResourceType(categoryFilters));
            DeferredRequest request = refreshStreamRequestGenerator.createDeferredRequestObject();

            // Get the DeferredResponse and give it a callback (ExecuteOnUiThreadCallback) that
            // will push work back onto the UI thread once it returns.
            DeferredContentResponse response =
                    refreshStreamRequestGenerator.createDeferredResponseObject(uiThreadCallback);

            request.execute().done(response).fail(response);
        }
        // The banner is requested after either refresh branch has started its request. It does not
        // wait for that request to complete.
        fetchNewsNotificationBanner();
    }

    /**
     * Load more stream items into the local cache,
     * in the form of an asyncronous network request.
     *
     * @param categoryFilters - CategoryFilters to fetch content for
     * @param afterCid position to begin pulling more items from
     * @param size size of items to pull behind the most viewable item
     */
    private void fetchMoreStream(final CategoryFilters categoryFilters,
            final String afterCid, final int size) {
        // The request URI is derived from the category, not taken from a fixed resource as in the
        // finance controller.
        FetchDetailsRequestGenerator refreshStreamRequestGenerator =
                new FetchDetailsRequestGenerator(appContext, categoryFilters, afterCid, size,
                        DeferredRequest.getFetchStreamRequestUri(appContext, categoryFilters));

        DeferredRequest request = refreshStreamRequestGenerator.createDeferredRequestObject();

        // When there is no request, no fetch happens, and the caller has already been told 0.
        if (request != null) {
            DeferredContentResponse response = refreshStreamRequestGenerator.createDeferredResponseObject();

            request.execute().done(response).fail(response);
        }
    }

    private void fetchMoreMagazines(final CategoryFilters categoryFilters,
            String afterCid) {
        // Unlike a refresh, this passes afterCid, always forces a fetch, and never appends or
        // scrolls. The flag after scrollToTop is true only on this path. No UI callback is
        // attached.
        RefreshMagazinesRequestGenerator refreshStreamRequestGenerator =
                    new RefreshMagazinesRequestGenerator(appContext, categoryFilters, afterCid,
                            true, false, false, true, false);
        DeferredRequest request = refreshStreamRequestGenerator.createDeferredRequestObject();

        // Get the DeferredResponse.
        DeferredContentResponse response = refreshStreamRequestGenerator.createDeferredResponseObject();

        request.execute().done(response).fail(response);
    }
}
