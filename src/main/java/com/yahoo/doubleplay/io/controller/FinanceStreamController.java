package com.yahoo.doubleplay.io.controller;

import android.content.Context;

import com.yahoo.doubleplay.deferredactions.FetchDetailsRequestGenerator;
import com.yahoo.doubleplay.deferredactions.RefreshStreamRequestGenerator;
import com.yahoo.doubleplay.io.request.DeferredRequest;
import com.yahoo.doubleplay.io.request.DeferredRequest.Resource;
import com.yahoo.doubleplay.io.response.DeferredContentResponse;
import com.yahoo.doubleplay.io.response.DeferredContentResponse.ExecuteOnUiThreadCallback;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.FeedSection;
import com.yahoo.doubleplay.model.FeedSections;
import com.yahoo.mobile.common.util.StringUtils;

/**
 * Controller to handle all finance commands
 *
 */
public class FinanceStreamController extends StreamController {

    public FinanceStreamController(Context context) {
        super(context);
    }

    @Override
    public void doManualRefresh(CategoryFilters categoryFilters, ExecuteOnUiThreadCallback uiThreadCallback) {
        // A manual refresh forces a network fetch and scrolls to the top. Neither refresh path
        // appends new stories.
        doRefresh(categoryFilters, uiThreadCallback, true, false, true);
    }

    @Override
    public void doAutoRefresh(CategoryFilters categoryFilters, ExecuteOnUiThreadCallback uiThreadCallback) {
        // An auto refresh does not force a network fetch and keeps the current scroll position.
        doRefresh(categoryFilters, uiThreadCallback, false, false, false);
    }

    @Override
    public int fetchMoreContent(CategoryFilters categoryFilters, String afterCid, int size, int currentStreamSize) {
        // Returns -1 when nothing is left to inflate, and 0 once a fetch has been started.
        int result = -1;
        int uninflatedSize = getContentProvider().getNumberUninflated(categoryFilters.toDbValue());
        // A fetch starts if the category has uninflated items at all, or has any after afterCid.
        // The second query runs only when the first count is 0 or less.
        if (uninflatedSize > 0
                || getContentProvider().getUninflatedStreamSizeAfterId(categoryFilters.toDbValue(), afterCid) > 0) {
            fetchMoreStream(categoryFilters, afterCid, size);
            result = 0;
        }

        return result;
    }

    /**
     * Load more stream items into the local cache,
     * in the form of an asyncronous network request.
     *
     * @param categoryFilters category of the stream to load more for
     * @param afterCid position to begin pulling more items from
     * @param size size of items to pull behind the most viewable item
     */
    private void fetchMoreStream(final CategoryFilters categoryFilters, final String afterCid, final int size) {
        // The default finance details URI is used unless the category has a feed section with a
        // non-blank URI.
        String requestUri = Resource.FINANCE_DETAILS_URI.getResource();

        FeedSection category = FeedSections.getInstance(appContext).get(categoryFilters.toString());
            if (category != null) {
                String uri = category.getUri();
            if (StringUtils.isNotBlank(uri)) {
                requestUri = uri;
            }
        }
        FetchDetailsRequestGenerator refreshStreamRequestGenerator = new FetchDetailsRequestGenerator(
                appContext, categoryFilters, afterCid, size, requestUri);

        DeferredRequest request = refreshStreamRequestGenerator.createDeferredRequestObject();

        // A null request means no fetch is made and nothing is reported back, but the method has
        // already returned 0.
        if (request != null) {
            DeferredContentResponse response = refreshStreamRequestGenerator.createDeferredResponseObject();
            request.execute().done(response).fail(response);
        }
    }

    /**
     * Do an execute and parse network request to grab more stream items in the background.
     *
     * @param categoryFilters category to refresh
     * @param uiThreadCallback {@link ExecuteOnUiThreadCallback} to be executed on the UI thread
     * @param forceRefresh true if we should really fetch the data from network.
     * @param appendNewStories true if we should append the new results
     */
    private void doRefresh(CategoryFilters categoryFilters, ExecuteOnUiThreadCallback uiThreadCallback,
            boolean forceRefresh, boolean appendNewStories, boolean scrollToTop) {
        // Get RefreshStreamRequestGenerator to get the instance of the DeferredRequest and
        // DeferredResponse.
        RefreshStreamRequestGenerator refreshStreamRequestGenerator =
                new RefreshStreamRequestGenerator(appContext, categoryFilters,
                        forceRefresh, appendNewStories, scrollToTop,
                        Resource.FINANCE_NEWSFED_URI);
        DeferredRequest request = refreshStreamRequestGenerator.createDeferredRequestObject();

        // Get the DeferredResponse and give it a callback (ExecuteOnUiThreadCallback) that
        // will push work back onto the UI thread once it returns.
        DeferredContentResponse response =
                refreshStreamRequestGenerator.createDeferredResponseObject(uiThreadCallback);

        // The same response object receives both the success and the failure outcome.
        request.execute().done(response).fail(response);
    }
}
