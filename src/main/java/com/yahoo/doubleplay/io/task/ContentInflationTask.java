/*
 * Finds the stored ids in one category that still lack content and asks for that content in
 * batches. The lookup runs in doInBackground. onPostExecute then runs on the main thread, splits
 * the ids into groups of up to 20, and makes one stream-controller fetch call per group with the
 * ids joined by commas.
 */
package com.yahoo.doubleplay.io.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.yahoo.doubleplay.io.controller.StreamController;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.factory.ControllerFactory;
import com.yahoo.doubleplay.provider.ContentProviderHelper;

import java.util.List;

public class ContentInflationTask extends AsyncTask<String, Void, List<String>> {
    private static final String TAG = ContentInflationTask.class.getSimpleName();

    /**
     * Largest number of ids sent in one fetch call.
     */
    private static final int INFLATION_BATCH_NUM = 20;

    private final ContentProviderHelper contentProvider;
    private final StreamController streamController;

    public ContentInflationTask(Context ctx) {
        contentProvider = ContentProviderFactory.getContentProvider(ctx);
        streamController = ControllerFactory.getStreamController(ctx);
    }

    @Override
    protected List<String> doInBackground(String... params) {
        // The single argument is the category; null or more than one argument throws.
        if (params == null || params.length > 1) {
            throw new IllegalArgumentException("UninflatedIdsLoaderTask takes one single argument.");
        }

        String category = params[0];
        List<String> ids = contentProvider.getIdsWithoutContent(category);

        return ids;
    }

    @Override
    protected void onPostExecute(List<String> ids) {
        // A null or empty list means everything already has content, so nothing is fetched.
        if (ids != null && ids.size() > 0) {
            int numIds = ids.size();
            // Ceiling division: 45 ids give (44 / 20) + 1 = 3 batches, and 40 ids give 2.
            int numBatches = ((numIds - 1) / INFLATION_BATCH_NUM) + 1;

            for (int i = 0; i < numBatches; i++) {
                int start = i * INFLATION_BATCH_NUM;
                int end = (i + 1) * INFLATION_BATCH_NUM;

                // Clips the last batch: with 45 ids, batch 2 runs from 40 to 60, clipped to 45, so
                // it holds 5 ids.
                if (end > numIds) {
                    end = numIds;
                }

                // subList is a view into ids; it is joined right away, before the loop moves on.
                List<String> idsToInflate = ids.subList(start, end);

                Log.d(TAG, "Prefetching article #: " + idsToInflate.size());
                streamController.startFetchContentsWithIds(
                        TextUtils.join(",", idsToInflate));
            }
        }
    }
}
