/*
 * Reads one Content record by its id on a background thread and returns it as the task result.
 * This class does not override onPostExecute, so getting the result takes a subclass or
 * AsyncTask.get().
 */
package com.yahoo.doubleplay.io.task;

import android.content.Context;
import android.os.AsyncTask;

import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.provider.ContentProviderHelper;

public class LoadContentFromDbTask extends AsyncTask<String, Void, Content> {
    private static final String TAG = "ContentDbTaskLoader";

    private final ContentProviderHelper contentProvider;

    public LoadContentFromDbTask(Context ctx) {
        contentProvider = ContentProviderFactory.getContentProvider(ctx);
    }

    @Override
    protected Content doInBackground(String... params) {

        // Null or more than one argument throws; the single argument is the content id.
        if (params == null || params.length > 1) {
            throw new IllegalArgumentException("UninflatedIdsLoaderTask takes one single argument.");
        }

        String cid = params[0];
        final Content content = contentProvider.getContent(cid);

        return content;
    }
}
