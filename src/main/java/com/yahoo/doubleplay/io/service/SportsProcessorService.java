/*
 * Maps the refresh-stream and inflate-contents actions to sports processors, each built with this
 * service as its argument, and logs every action it looks up. It uses the same null-skipping
 * dispatch and two-thread pool as its parent.
 */
package com.yahoo.doubleplay.io.service;

import android.content.Intent;

import com.yahoo.doubleplay.io.processor.InflateSportsContentProcessor;
import com.yahoo.doubleplay.io.processor.Processor;
import com.yahoo.doubleplay.io.processor.RefreshSportsStreamProcessor;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * Use to handle request actions from the App/Activity.
 * 
 * 
 */
public class SportsProcessorService extends BaseProcessorService {

	private static final String TAG = SportsProcessorService.class
		.getSimpleName();

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		Processor processor = getProcessor(action);

		if (processor != null) {
			processor.process(this, intent);
		}
	}

	@Override
	protected int getMaxNumOfThreads() {
		return 2;
	}

	@Override
	protected Processor getProcessor(String action) {
		Processor processor = null;

		// The log happens before matching, so unmatched actions are logged too.
		Log.d(TAG, String.format("Handling intent action: %s.", action));

		// Matching is exact and case-sensitive. A null action throws on equals, and an unmatched
		// one returns null.
		if (action.equals("com.yahoo.doubleplay.action.ACTION_REFRESH_STREAM")) {
			processor = new RefreshSportsStreamProcessor(this);
		} else if (action.equals("com.yahoo.doubleplay.action.ACTION_INFLATE_CONTENTS")) {
			processor = new InflateSportsContentProcessor(this);
		}

		return processor;
	}
}
