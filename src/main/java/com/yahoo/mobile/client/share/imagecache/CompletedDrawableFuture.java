/*
 * Wraps a Drawable that is already at hand as a Future that starts out finished, so callers can
 * handle immediate results and pending loads the same way.
 */
package com.yahoo.mobile.client.share.imagecache;

import android.graphics.drawable.Drawable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Class encapsulating a completed future for returning when no load is needed
 *
 */
public class CompletedDrawableFuture implements Future<Drawable> {

    private Drawable mResult;

    public CompletedDrawableFuture(Drawable result) {
        mResult = result;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Nothing is running, so cancelling has no effect and isCancelled keeps returning false.
        return false;
    }

    @Override
    public Drawable get() throws InterruptedException, ExecutionException {
        return mResult;
    }

    @Override
    public Drawable get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // Returns at once and ignores the timeout, since there is nothing to wait for.
        return mResult;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }
}
