/*
 * Async task base that registers a running test with its bundle when it begins and releases it on
 * cancellation or completion. The bundle therefore waits for the task before moving on to the next
 * test.
 */
package com.zaldedex.sportacular.hackytests;

import com.yahoo.citizen.android.core.util.AsyncTaskSafe;

import java.util.Map;

/**
 * This is a convenience class for Test use cases
 */
public abstract class AsyncTaskTestSafe<RTYPE> extends AsyncTaskSafe<RTYPE> {
    private final TestBundle testBundle;

    AsyncTaskTestSafe(TestBundle testBundle) {
        this.testBundle = testBundle;
    }
    
    @Override
    protected void beginExecute(Map<String, Object> keyvals) {
        testBundle.beginTest();
    }
    
    @Override
    protected final void endOnCancelled() {
        testBundle.endTest();
    }
    
    @Override
    protected void endOnPostExecute() {
        testBundle.endTest();
    }
}
