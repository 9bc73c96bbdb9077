/*
 * Maps two actions, saving user interests and fetching current news notifications, to a new
 * processor instance per intent. It runs them with the same null-skipping dispatch and two-thread
 * pool as its parent.
 */
package com.yahoo.doubleplay.io.service;

import android.content.Intent;

import com.yahoo.doubleplay.io.processor.FetchNewsNotificationsProcessor;
import com.yahoo.doubleplay.io.processor.Processor;
import com.yahoo.doubleplay.io.processor.SaveUserInterestsProcessor;

/**
 * Use to handle request actions from the App/Activity.
 *
 */
public class ProcessorService extends BaseProcessorService {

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

        // action.equals throws a NullPointerException on a null action. Any other unmatched action
        // returns null, so the intent is skipped.
        if (action.equals("com.yahoo.doubleplay.action.ACTION_SAVE_USER_INTERESTS")) {
            processor = new SaveUserInterestsProcessor();
        } else if (action.equals("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_CURRENT_NEWS_NOTIFICATIONS")) {
            processor = new FetchNewsNotificationsProcessor();
        }

        return processor;
    }
}
