/*
 * Loader that queries the content provider on a background thread for the listener's category and
 * returns a MergeCursor. When isLaunchFromBigTop is true it uses getBigTopCursor with both the
 * category's DB value and its featured-card DB value; otherwise it uses getArticleCursor with the
 * DB value alone.
 */
package com.yahoo.doubleplay.io.task;

import android.content.Context;
import android.database.MergeCursor;
import android.support.v4.content.AsyncTaskLoader;

import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.model.CategoryFilters;

public class ContentsAsyncTaskLoader extends
		AsyncTaskLoader<MergeCursor> {

	private OnLoadListener mListener;

	public ContentsAsyncTaskLoader(Context context, OnLoadListener listener) {
		super(context);
		mListener = listener;
	}

	public interface OnLoadListener {
		public CategoryFilters getLoadCategory();

		public boolean isLaunchFromBigTop();
	}

	@Override
	public MergeCursor loadInBackground() {
		MergeCursor cursor;
		// The listener is consulted on each load, so its category and launch flag may change
		// between loads.
		if (mListener.isLaunchFromBigTop()) {
			cursor = ContentProviderFactory.getContentProvider(getContext())
					.getBigTopCursor(mListener.getLoadCategory().toDbValue(),
							mListener.getLoadCategory().toFeaturedCardDbValue());
		} else {
			cursor = ContentProviderFactory.getContentProvider(getContext())
					.getArticleCursor(mListener.getLoadCategory().toDbValue());
		}

		return cursor;
	}
}
