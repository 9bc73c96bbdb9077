/*
 * Background task that returns the stored detail cursor for one nominee UUID. When nothing is
 * stored, it asks the stream controller to fetch that nominee's detail and then queries again.
 */
package com.yahoo.doubleplay.io.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.yahoo.doubleplay.io.controller.StreamController;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.factory.ControllerFactory;
import com.yahoo.doubleplay.provider.ContentProviderHelper;

public class LoadEventsNomineesDetail extends AsyncTask<String, Void, Cursor> {

    private final ContentProviderHelper contentProvider;
    private final StreamController streamController;

    public LoadEventsNomineesDetail(Context context) {
        contentProvider = ContentProviderFactory.getContentProvider(context);
        streamController = ControllerFactory.getStreamController(context);
    }

    @Override
    protected Cursor doInBackground(String... params) {
        Cursor c = null;
        // Exactly one argument is required; no arguments, a null array, or two or more UUIDs
        // throw.
        if (params == null || params.length != 1) {
            throw new IllegalArgumentException("Pass in UUID");
        } else {
            String uuid = params[0];
            c = contentProvider.getNomineeDetail(uuid);
            if (c == null || c.getCount() <= 0) {
                // An empty cursor is closed before it is replaced by the second query.
                if (c != null) {
                    c.close();
                }
                streamController.fetchTentpoleEventsExtraDetail(uuid);
                // The second result is returned as is and may itself be null or empty.
                c = contentProvider.getNomineeDetail(uuid);
            }
        }
        return c;
    }
}
