package com.yahoo.doubleplay.io.controller;

import android.content.Context;

import com.yahoo.doubleplay.deferredactions.FetchSportsDetailsRequestGenerator;
import com.yahoo.doubleplay.deferredactions.RefreshSportsStreamRequestGenerator;
import com.yahoo.doubleplay.io.request.DeferredRequest;
import com.yahoo.doubleplay.io.response.DeferredContentResponse;
import com.yahoo.doubleplay.io.response.DeferredContentResponse.ExecuteOnUiThreadCallback;
import com.yahoo.doubleplay.model.CategoryFilters;

/**
 * Controller to handle all sports commands
 *
 */
public class SportsStreamController extends StreamController {
    /**
     * This is the offset of the next page to fetch. Every refresh resets it to 20, and each
     * fetchMoreContent call advances it by 10.
     */
    private int nextPageOffset;

    public SportsStreamController(Context context) {
        super(context);
    }

    @Override
    public void doManualRefresh(CategoryFilters categoryFilters, ExecuteOnUiThreadCallback uiThreadCallback) {
        // Manual refresh forces a network fetch and scrolls to the top. Auto refresh does neither.
        doRefresh(categoryFilters, uiThreadCallback, true, true);
    }

    @Override
    public void doAutoRefresh(CategoryFilters categoryFilters, ExecuteOnUiThreadCallback uiThreadCallback) {
        doRefresh(categoryFilters, uiThreadCallback, false, false);
    }

    @Override
    public int fetchMoreContent(CategoryFilters categoryFilters, String afterCid, int size, int currentStreamSize) {
        FetchSportsDetailsRequestGenerator fetchSportsDetailsRequestGenerator =
                new FetchSportsDetailsRequestGenerator(appContext, categoryFilters, afterCid, nextPageOffset);
        DeferredRequest request = fetchSportsDetailsRequestGenerator.createDeferredRequestObject();
        DeferredContentResponse response = fetchSportsDetailsRequestGenerator.createDeferredResponseObject();

        request.execute().done(response).fail(response);
        // The offset advances when the request is sent, whatever its outcome. For example, after a
        // refresh, two fetches use offsets 20 and 30, leaving 40.
        nextPageOffset+=10;

        // Always returns 0, so the stream is never reported as finished. The size and
        // currentStreamSize arguments are unused.
        return 0;
    }

    /**
     * Do an execute and parse network request to grab fresh stream items in the background.
     *
     * @param categoryFilters CategoryFilters for the category for which data will be fetched
     * @param uiThreadCallback {@link ExecuteOnUiThreadCallback} to be executed on the UI thread
     * @param forceRefresh true if we should really fetch the data from network.
     * @param scrollToTop true if the stream should scroll to the top
     */
    private void doRefresh(CategoryFilters categoryFilters, ExecuteOnUiThreadCallback uiThreadCallback,
            boolean forceRefresh, boolean scrollToTop) {
        // The offset is reset before the request is sent, so a fetch made while this refresh is in
        // flight already starts at 20.
        nextPageOffset = 20;
        // Get RefreshStreamRequestGenerator to get the instance of the DeferredRequest and
        // DeferredResponse.
        RefreshSportsStreamRequestGenerator refreshSportsStreamRequestGenerator =
                new RefreshSportsStreamRequestGenerator(appContext, categoryFilters, forceRefresh, scrollToTop);

        // Get the DeferredResponse and give it a callback (ExecuteOnUiThreadCallback) that
        // will push work back onto the UI thread once it returns.
        DeferredContentResponse response =
                refreshSportsStreamRequestGenerator.createDeferredResponseObject(uiThreadCallback);
        refreshSportsStreamRequestGenerator.createDeferredRequestObject().execute().done(response).fail(response);
    }
}
