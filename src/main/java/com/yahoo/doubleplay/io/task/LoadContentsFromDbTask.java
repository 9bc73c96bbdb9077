/*
 * Abstract AsyncTask that queries the stream cursor for one category in the background. Subclasses
 * consume the returned cursor, for example in onPostExecute.
 */
package com.yahoo.doubleplay.io.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.provider.ContentProviderHelper;

public abstract class LoadContentsFromDbTask extends
		AsyncTask<LoadContentsFromDbTaskParam, Void, Cursor> {

	private final ContentProviderHelper contentProvider;

	public LoadContentsFromDbTask(Context ctx) {
		contentProvider = ContentProviderFactory.getContentProvider(ctx);
	}

	@Override
	protected Cursor doInBackground(LoadContentsFromDbTaskParam... params) {
		// A null array or more than one parameter throws before any query. Only the first
		// parameter's categoryFilters is used.
		if (params == null || params.length > 1) {
			throw new IllegalArgumentException(
					"LoadContentsFromDbTask takes one single argument.");
		}

		LoadContentsFromDbTaskParam param = params[0];
		Cursor cursor = contentProvider.getStreamCursor(param.categoryFilters
				.toDbValue());

		return cursor;
	}
}
