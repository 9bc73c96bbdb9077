/*
 * Async test task with no result value, tied to a bundle.
 */
package com.zaldedex.sportacular.hackytests;

public abstract class AsyncTaskTestSimple extends AsyncTaskTestSafe<Void> {

    AsyncTaskTestSimple(TestBundle testBundle) {
        super(testBundle);
    }

}
