/*
 * Abstract stream controller that turns stream operations into intents sent to ProcessorService,
 * or into direct calls on a ContentProviderHelper created lazily once per instance. Subclasses
 * supply only the Context, and every other member depends on it. clearStreamIfExpired keeps a
 * last-clear timestamp in SharedStore, so the stream is cleared at most once per refresh window no
 * matter how often it is called.
 */
package com.yahoo.doubleplay.io.controller;

import android.content.Context;
import android.content.Intent;

import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.service.ProcessorService;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.mobile.common.store.SharedStore;

public abstract class BaseStreamController implements StreamController {

    /**
     * 21,600,000 ms is 6 hours (21,600,000 / 3,600,000).
     */
    public static final long REFRESH_FREQUENCY_IN_MS = 21600000L;

    private ContentProviderHelper contentProvider;

    /**
     * Synchronized so that concurrent first calls create a single helper; the context returned on
     * that first call is the one the helper is built from.
     */
    protected synchronized final ContentProviderHelper getContentProvider() {
        if (contentProvider == null) {
            contentProvider = ContentProviderFactory.getContentProvider(getContext());
        }
        return contentProvider;
    }

    /**
     * Must return a usable Context before any other method here is called, since intents, services
     * and the provider helper all need it.
     */
    protected abstract Context getContext();

    @Deprecated
    @Override
    public void setFetchQuantity(final int quantity) {
        //This property is no longer used; the method is kept for the existing signature
    }

    /**
     * Delegates to the four-argument overload with all three boolean flags false.
     */
    @Override
    public void startRefreshStream(final CategoryFilters categoryFilters) {
        startRefreshStream(categoryFilters, false, false, false);
    }

    @Override
    public void fetchContent(final String uuid, final String category) {
        // The extra keys "key_content_uuid" and "CATEGORY" are the same ones
        // FetchNotificationContent.doProcess reads.
        final Intent intent = new Intent(getContext(), ProcessorService.class);
        intent.putExtra("key_content_uuid", uuid);
        intent.putExtra("CATEGORY", category);
        intent.setAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_CONTENT");
        getContext().startService(intent);
    }

    public void clearStreamIfExpired() {
        // A missing timestamp reads as 0, so the first call on a fresh store always clears. For
        // example, prev 0 and any current time give a difference far above 6 hours. A stored time
        // later than now gives a negative difference and no clear.
        long prevTime = SharedStore.getInstance().getLong("key_last_refresh_timestamp", 0L);
        long currTime = System.currentTimeMillis();
        if (currTime - prevTime >= REFRESH_FREQUENCY_IN_MS) {
            getContentProvider().clearStream();
            // The timestamp is written only when a clear happens, so the window runs from the last
            // clear, not from the last call.
            SharedStore.getInstance().setLong("key_last_refresh_timestamp", currTime);
        }
    }

    public void clearStream() {
        getContentProvider().clearStream();
    }

    public void trimStream(String category) {
        getContentProvider().trimStream(category);
    }

    public void fetchNewsNotifications() {
        final Intent intent = new Intent(getContext(), ProcessorService.class);
        intent.setAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_CURRENT_NEWS_NOTIFICATIONS");
        getContext().startService(intent);
    }
}
