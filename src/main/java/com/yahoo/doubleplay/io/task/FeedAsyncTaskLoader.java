/*
 * Loader that returns the stream cursor for the listener's current category. It calls the
 * listener's onLoad hook first, on the loader's background thread.
 */
package com.yahoo.doubleplay.io.task;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.provider.ContentProviderHelper;

public class FeedAsyncTaskLoader extends
		AsyncTaskLoader<Cursor> {

	private final ContentProviderHelper contentProvider;
	private OnLoadListener listener;

	public FeedAsyncTaskLoader(Context context, OnLoadListener listener) {
		super(context);
		this.listener = listener;
		contentProvider = ContentProviderFactory.getContentProvider(context);
	}

	public interface OnLoadListener {

		public CategoryFilters getLoadCategory();

		public void onLoad();
	}

	@Override
	public Cursor loadInBackground() {
		// onLoad runs on the background thread before the query, not on the UI thread. The
		// provider helper is fetched once in the constructor and reused by every load.
		listener.onLoad();
		Cursor contentCusor = contentProvider.getStreamCursor(listener
				.getLoadCategory().toDbValue());
		return contentCusor;
	}
}
