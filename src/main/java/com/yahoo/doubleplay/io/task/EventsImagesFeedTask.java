/*
 * Loader that reads cached event images from the local content provider and returns them as the
 * image list of a new EventsFeed; the other lists stay empty.
 */
package com.yahoo.doubleplay.io.task;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.model.content.EventsFeed;
import com.yahoo.doubleplay.model.content.EventsImages;
import com.yahoo.doubleplay.provider.ContentProviderHelper;

import java.util.List;

/**
 * A class which fetches the news events images feed
 */
public class EventsImagesFeedTask extends AsyncTaskLoader<EventsFeed> {

    private static final String TAG = "EventsFeedTask";
    /**
     * callback to publish progress
     */
    private OnLoadListener listener;
    private final ContentProviderHelper contentProvider;


    public EventsImagesFeedTask(Context context, OnLoadListener listener) {
        super(context);
        this.listener = listener;
        contentProvider = ContentProviderFactory.getContentProvider(context);
    }

    @Override
    public EventsFeed loadInBackground() {
        // Called on the worker thread before each query, so the listener must not be null and must
        // not touch views directly.
        listener.onLoad();
        // Same stream query as the video loader, with "photo" selecting image items.
        List<EventsImages> imageCursor = contentProvider.getEventVideosStream("photo");
        EventsFeed fabric = new EventsFeed();
        fabric.setImageContents(imageCursor);
        return fabric;
    }

    public static interface OnLoadListener {
        public void onLoad();
    }
}
