/*
 * Dispatches each intent by its action to a Processor chosen by the subclass and runs it on a pool
 * thread, using two workers. Actions that map to no processor are ignored.
 */
package com.yahoo.doubleplay.io.service;

import android.content.Intent;

import com.yahoo.doubleplay.io.processor.Processor;

/**
 * Use to handle request actions from the App/Activity.
 *
 */
public abstract class BaseProcessorService extends BackgroundIntentService {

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

    protected abstract Processor getProcessor(String action);
}
