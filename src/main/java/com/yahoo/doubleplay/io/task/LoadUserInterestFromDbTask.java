/*
 * Reads the user interests for one cid string from the content provider on a background thread.
 * The list goes to the task's result callbacks.
 */
package com.yahoo.doubleplay.io.task;

import android.content.Context;
import android.os.AsyncTask;

import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.model.content.UserInterest;
import com.yahoo.doubleplay.provider.ContentProviderHelper;

import java.util.List;

public class LoadUserInterestFromDbTask extends
		AsyncTask<String, Void, List<UserInterest>> {

	private final ContentProviderHelper contentProvider;

	public LoadUserInterestFromDbTask(Context context) {
		contentProvider = ContentProviderFactory.getContentProvider(context);
	}

	@Override
	protected List<UserInterest> doInBackground(String... params) {
		// A single cid is expected. A null array or extra arguments throw before any query.
		if (params == null || params.length > 1) {
			throw new IllegalArgumentException(
					"LoadUserInterestFromDbTask takes one single argument.");
		}

		String cid = params[0];
		return contentProvider.getUserInterests(cid);
	}

}
