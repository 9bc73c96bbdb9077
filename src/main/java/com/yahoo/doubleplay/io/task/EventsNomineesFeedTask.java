/*
 * Loader that reads cached nominees from the local content provider and returns them as the
 * nominee list of a new EventsFeed, leaving its other lists empty.
 */
package com.yahoo.doubleplay.io.task;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.model.content.EventsFeed;
import com.yahoo.doubleplay.model.content.EventsNominees;
import com.yahoo.doubleplay.provider.ContentProviderHelper;

import java.util.List;

/**
 * A class which fetches the news events nominees feed
 */
public class EventsNomineesFeedTask extends AsyncTaskLoader<EventsFeed> {

    private static final String TAG = "EventsNomineesFeedTask";
    /**
     * callback to publish progress
     */
    private OnLoadListener listener;
    private final ContentProviderHelper contentProvider;


    public EventsNomineesFeedTask(Context context, OnLoadListener listener) {
        super(context);
        this.listener = listener;
        contentProvider = ContentProviderFactory.getContentProvider(context);
    }

    @Override
    public EventsFeed loadInBackground() {
        // Invoked on the worker thread at the start of each load; a null listener would throw here
        // before any query runs.
        listener.onLoad();
        List<EventsNominees> nomineesCursor = contentProvider.getEventNomineesStream();
        EventsFeed fabric = new EventsFeed();
        // The setter stores the query's list as given, so a null result leaves nomineeContents
        // null rather than empty.
        fabric.setNomineesContents(nomineesCursor);
        return fabric;
    }

    public static interface OnLoadListener {
        public void onLoad();
    }
}
