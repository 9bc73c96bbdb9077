/*
 * Abstract AsyncTask that looks up the stream size for one category string in the background. It
 * returns the provider's Integer for a subclass to consume.
 */
package com.yahoo.doubleplay.io.task;

import android.content.Context;
import android.os.AsyncTask;

import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.provider.ContentProviderHelper;

public abstract class StreamSizeQueryTask extends
		AsyncTask<String, Void, Integer> {

	private final ContentProviderHelper contentProvider;

	public StreamSizeQueryTask(Context ctx) {
		contentProvider = ContentProviderFactory.getContentProvider(ctx);
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Only one category is accepted. A null array or several arguments throw
		// IllegalArgumentException.
		if (params == null || params.length > 1) {
			throw new IllegalArgumentException(
					"StreamSizeQueryTask takes one single argument.");
		}

		String category = params[0];
		Integer size = contentProvider.getStreamSize(category);

		return size;
	}
}
