/*
 * Loader that reads cached event videos from the local content provider and returns them as the
 * video list of a new EventsFeed, leaving its other lists empty.
 */
package com.yahoo.doubleplay.io.task;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.model.content.EventVideo;
import com.yahoo.doubleplay.model.content.EventsFeed;
import com.yahoo.doubleplay.provider.ContentProviderHelper;

import java.util.List;

/**
 * A class which fetches the news events videos feed
 */
public class EventsFeedTask extends AsyncTaskLoader<EventsFeed> {

    private static final String TAG = "EventsFeedTask";
    private final ContentProviderHelper contentProvider;
    /**
     * callback to publish progress
     */
    private OnLoadListener listener;


    public EventsFeedTask(Context context, OnLoadListener listener) {
        super(context);
        contentProvider = ContentProviderFactory.getContentProvider(context);
        this.listener = listener;
    }

    @Override
    public EventsFeed loadInBackground() {
        // Runs on the loader's worker thread at the start of every load; the listener given to the
        // constructor must not be null.
        listener.onLoad();
        // The "video" argument picks the media type queried.
        List<EventVideo> videoCursor = contentProvider.getEventVideosStream("video");
        EventsFeed fabric = new EventsFeed();
        fabric.setVideoContents(videoCursor);
        return fabric;
    }

    public static interface OnLoadListener {
        public void onLoad();
    }
}
