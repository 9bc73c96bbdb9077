/*
 * Loader that returns the winners cursor from the local content provider, moved to its first row,
 * or null when the provider returns none.
 */
package com.yahoo.doubleplay.io.task;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.provider.ContentProviderHelper;

/**
 * A class which fetches the news events winners feed
 */
public class EventsWinnersFeedTask extends AsyncTaskLoader<Cursor> {

    private static final String TAG = "EventsWinnersFeedTask";
    /**
     * callback to publish progress
     */
    private OnLoadListener listener;
    private final ContentProviderHelper contentProvider;
    /**
     * Holds the latest cursor handed out; nothing in this class closes it, so the loader's
     * consumer owns it.
     */
    Cursor winnersCursor;


    public EventsWinnersFeedTask(Context context, OnLoadListener listener) {
        super(context);
        contentProvider = ContentProviderFactory.getContentProvider(context);
        this.listener = listener;
    }

    @Override
    public Cursor loadInBackground() {
        listener.onLoad();
        winnersCursor = contentProvider.getWinnersCursor();
        if(winnersCursor!=null){
            // Positions on the first row so readers can use it at once; on an empty cursor this
            // returns false and the result is ignored.
            winnersCursor.moveToFirst();
        }

        return winnersCursor;
    }



    public static interface OnLoadListener {
        public void onLoad();
    }
}
