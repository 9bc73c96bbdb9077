package com.yahoo.doubleplay.io.controller;

import android.content.Context;

import com.yahoo.doubleplay.deferredactions.ContentItemRequestGenerator;
import com.yahoo.doubleplay.deferredactions.LocationRequestGenerator;
import com.yahoo.doubleplay.deferredactions.NotificationBannerRequestGenerator;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.request.DeferredRequest;
import com.yahoo.doubleplay.io.response.DeferredContentResponse;
import com.yahoo.doubleplay.io.response.DeferredContentResponse.ExecuteOnUiThreadCallback;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.provider.ContentProviderHelper;

/**
 * Controller to handle all of the commands to the stream
 *
 */
public abstract class StreamController {

    protected Context appContext;

    private ContentProviderHelper contentProvider;

    /**
     * Default constructor.
     *
     * @param context - context whose application context is kept
     */
    public StreamController(Context context) {
        // Only the application context is kept, so a controller never holds on to the activity or
        // any other short-lived context it was given.
        appContext = context.getApplicationContext();
    }

    /**
     * Get location information.
     */
    public void fetchLocation() {
        LocationRequestGenerator locationRequestGenerator = new LocationRequestGenerator(appContext);
        DeferredRequest request = locationRequestGenerator.createDeferredRequestObject();

        if (request != null) {
            DeferredContentResponse response = locationRequestGenerator.createDeferredResponseObject();

            locationRequestGenerator.createDeferredRequestObject().execute().done(response).fail(response);
        }
    }

    /**
     * Manually refresh the core stream quantities.
     * @param category to refresh
     * @param uiThreadCallback callback, the critical part that needs
     *        to push data back on the ui thread
     */
    public abstract void doManualRefresh(CategoryFilters category,
            ExecuteOnUiThreadCallback uiThreadCallback);

    /**
     * Automatically refresh the stream.
     * @param category to refresh
     * @param uiThreadCallback callback, the critical part that needs
     *        to push data back on the ui thread
     */
    public abstract void doAutoRefresh(CategoryFilters category,
            ExecuteOnUiThreadCallback uiThreadCallback);

    /**
     * Append additional stream content to the stream.
     * @return int 0 for an available stream, negative int for final availability
     */
    public abstract int fetchMoreContent(final CategoryFilters category,
            final String afterCid, final int size, final int currentStreamSize);

    /**
     * Lazy load the local data provider only when the first CRUD operation is verified.
     *
     * @return initialized {@link ContentProviderHelper}
     */
    protected final synchronized ContentProviderHelper getContentProvider() {
        // The method is synchronized so that concurrent first callers create only one helper.
        // Later calls reuse it.
        if (contentProvider == null) {
            contentProvider = ContentProviderFactory.getContentProvider(appContext);
        }
        return contentProvider;
    }

    /**
     * Requests the notification banner, which displays an unread stream item count on the
     * corresponding "new stories" button.
     */
    public void fetchNewsNotificationBanner() {

        NotificationBannerRequestGenerator notificationBannerRequestGenerator =
                new NotificationBannerRequestGenerator(appContext);

        DeferredContentResponse notificationBannerResponse = notificationBannerRequestGenerator
                .createDeferredResponseObject();
        // Success and failure both go to the same response. No UI callback is attached to it.
        notificationBannerRequestGenerator.createDeferredRequestObject().execute().done(notificationBannerResponse)
                .fail(notificationBannerResponse);
    }

    /**
     * Fetches the content of a single article.
     *
     * @param uuid Article to load
     * @param uriPath path of the request
     * @param uuidParamKey key of the request parameter carrying the uuid
     */
    public void fetchNewsContentForItem(final String uuid, final String uriPath, String uuidParamKey) {
        ContentItemRequestGenerator contentItemRequestGenerator =
                new ContentItemRequestGenerator(appContext, uuid, uriPath, uuidParamKey);
        DeferredRequest request =
                contentItemRequestGenerator.createDeferredRequestObject();
        // When the generator yields no request, no fetch happens and nothing is reported back.
        if (request != null) {
            DeferredContentResponse contentItemResponse = contentItemRequestGenerator.createDeferredResponseObject();
            request.execute().done(contentItemResponse).fail(contentItemResponse);
        }
    }
}
