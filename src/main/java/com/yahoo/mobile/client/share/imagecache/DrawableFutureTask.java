/*
 * Shares one in-flight drawable load among all callers asking for the same Uri. A static map from
 * Uri to task removes duplicate requests. Each caller gets its own DrawableFuture handle, which
 * counts as a reference, and the shared FutureTask is cancelled only when every handle has
 * cancelled. The task passes itself as listener to the callback; when success or failure arrives
 * through the listener methods, it forwards the result to each live handle's listener and drops
 * itself from the map. If a non-prefetch request joins a prefetch load, one more pass is queued to
 * run after the first finishes.
 */
package com.yahoo.mobile.client.share.imagecache;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.yahoo.mobile.client.share.imagecache.IImageCacheLoader.ILoadListener3;
import com.yahoo.mobile.client.share.imagecache.IImageCacheLoader.ILoadListenerGeneric;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Class wrapping a future drawable load operation
 *
 */
public class DrawableFutureTask implements IImageCacheLoader.IInternalUseDrawableFutureTaskLoadListener {

    /**
     * The callback's return value becomes this task's result, which every handle's get() returns.
     */
    private final FutureTask<Drawable> mTask;
    private final Object mLock = new Object();
    /**
     * Count of handles not yet cancelled; when it reaches zero, the shared task is cancelled.
     */
    private int mRefCount;
    /**
     * Set once results have been delivered or the last handle has cancelled. After that,
     * createNewRef refuses new handles, which makes _getOrCreateFuture retry with a fresh task.
     */
    private boolean mIsDone;

    /*
     * Static Map used to ensure multiple requests for the same URL don't cause
     * multiple downloads
     */
    private static HashMap<Uri, DrawableFutureTask> sIdentityMap = new HashMap<>();

    /*
     * Data related to the redone fetch, if needed
     */
    private ImageLoadOptions mExecutedLoadOptions;
    /**
     * Kept so the redo pass runs on the same executor that ran the first load.
     */
    private Executor mExecutor;
    /**
     * Non-null means the next completion or failure starts this pass instead of finishing the
     * task.
     */
    private FutureTask<Drawable> mRedoTask = null;

    private final ArrayList<DrawableFuture> mRefs = new ArrayList<>();

    /**
     * Private Constructor best used via static factory method
     *
     * @param callback a reference to the loading callback
     */
    private DrawableFutureTask(final DrawableFutureCallback callback, final Uri uri,
                               final ImageLoadOptions loadOptions, final Executor executor) {
        mTask = new FutureTask<Drawable>(new Callable<Drawable>() {

            @Override
            public Drawable call() throws Exception {
                return callback.notify(DrawableFutureTask.this);
            }
        });
        mExecutedLoadOptions = loadOptions;

        mExecutor = executor;
    }

    public static interface DrawableFutureCallback {
        // Map onto the ILoadListener callback, consistent with IImageCacheLoader
        Drawable notify(ILoadListenerGeneric loadListener);
    }

    /**
     * Creates or returns an existing drawable future
     *
     * @param callback        A DrawableFutureCallback instance
     * @param uri             Uri of the image to be loaded
     * @param loadListener    The listener that should be notified after the load has completed
     * @param executor        The executor that should execute the load if appropriate
     * @param desiredLoadOpts Load options for this drawable
     * @return A Future to query for status and get results of the load
     */
    public static Future<Drawable> getOrCreateFuture(DrawableFutureCallback callback,
                                                     Uri uri,
                                                     ILoadListenerGeneric loadListener,
                                                     Executor executor,
                                                     ImageLoadOptions desiredLoadOpts) {
        Future<Drawable> f = null;
        // A null result means the mapped task finished between the map lookup and attaching a
        // handle. That stale entry has already been removed, so the next pass creates a new task.
        while (f == null) {
            f = _getOrCreateFuture(callback, uri, loadListener, executor, desiredLoadOpts);
        }

        return f;
    }

    private static Future<Drawable> _getOrCreateFuture(DrawableFutureCallback callback,
                                                       Uri uri,
                                                       ILoadListenerGeneric loadListener,
                                                       Executor executor,
                                                       ImageLoadOptions desiredLoadOpts) {
        DrawableFutureTask futureTask;
        DrawableFuture future;
        boolean shouldExecute = false;

        // Lookup and insert happen under the map lock, so only one caller creates and executes the
        // task for a Uri.
        synchronized (sIdentityMap) {
            futureTask = sIdentityMap.get(uri);
            if (futureTask == null) {
                shouldExecute = true;
                futureTask = new DrawableFutureTask(callback, uri, desiredLoadOpts, executor);
                sIdentityMap.put(uri, futureTask);
            }
        }

        boolean createReLoader = false;
        try {
            synchronized (futureTask.mLock) {
            future = futureTask.createNewRef(loadListener);
            // At most one redo is queued, and only while the running load is a prefetch and this
            // request is not. For example, a prefetch followed by a normal load queues one redo,
            // and a third normal load queues none.
            createReLoader = futureTask.mRedoTask == null &&
                    futureTask.mExecutedLoadOptions.isPrefetch() && !desiredLoadOpts.isPrefetch();

            if (shouldExecute) {
                // The creator's handle is already registered before the load is submitted, so its
                // listener is in mRefs when results arrive.
                executor.execute(futureTask.getTask());
            } else if (createReLoader) {
                futureTask.setRedoTask(callback);
            }
            }

        } catch (IllegalStateException e) {
            synchronized (sIdentityMap) {
                future = null;

                // The entry is removed only if it still maps to this finished task, so a newer
                // task for the same Uri stays registered.
                if (sIdentityMap.get(uri) == futureTask) {
                    sIdentityMap.remove(uri);
                }
            }
        }

        return future;
    }

    public FutureTask<Drawable> getTask() {
        return mTask;
    }

    public void setRedoTask(final DrawableFutureCallback callback) {
        // The redo reruns the callback with this object as listener again. Its own result is null,
        // so handles' get() keeps returning mTask's result.
        mRedoTask = new FutureTask<Drawable>(new Runnable() {

            @Override
            public void run() {
                callback.notify(DrawableFutureTask.this);
            }
        }, null);
    }

    private DrawableFuture createNewRef(ILoadListenerGeneric loadListener) {
        synchronized (mLock) {
            // A finished task accepts no new handles. _getOrCreateFuture catches this exception
            // and returns null, which triggers a retry.
            if (mIsDone) {
                throw new IllegalStateException("Task has finished running.");
            }

            DrawableFuture ref = new DrawableFuture(this, loadListener);
            mRefs.add(ref);
            mRefCount++;

            return ref;
        }
    }

    private void cancelRef(boolean mayInterruptIfRunning) {
        synchronized (mLock) {
            if (!mIsDone) {
                mRefCount--;
                // Earlier cancels only lower the count, and the last live handle cancels the
                // shared load. The map entry stays until a later request finds the task done, or
                // until the task itself reports a result.
                if (mRefCount <= 0) {
                    mIsDone = true;
                    mTask.cancel(mayInterruptIfRunning);
                }
            }
        }
    }

    private static void cleanup(Uri uri, DrawableFutureTask task) {
        synchronized (sIdentityMap) {
            // The identity check leaves a replacement task under the same Uri untouched.
            if (sIdentityMap.get(uri) == task) {
                sIdentityMap.remove(uri);
            }
        }
    }

    private static class DrawableFuture implements Future<Drawable> {

        private final DrawableFutureTask mParent;
        private final ILoadListenerGeneric mLoadListener;
        private boolean mIsCancelled;

        public DrawableFuture(DrawableFutureTask parent, ILoadListenerGeneric loadListener) {
            mParent = parent;
            mLoadListener = loadListener;
        }

        /**
         * Synchronized and guarded by mIsCancelled, so a handle lowers the reference count at most
         * once; only the first call returns true.
         */
        @Override
        public synchronized boolean cancel(boolean mayInterruptIfRunning) {
            boolean changed;

            if (!mIsCancelled) {
                changed = true;
                mIsCancelled = true;
                mParent.cancelRef(mayInterruptIfRunning);
            }
            else {
                changed = false;
            }

            return changed;
        }

        @Override
        public Drawable get() throws InterruptedException, ExecutionException {
            // Blocks on the shared task, so every handle for a Uri waits for the same result.
            return mParent.getTask().get();
        }

        @Override
        public Drawable get(long timeout, TimeUnit unit) throws InterruptedException,
                ExecutionException, TimeoutException {
            return mParent.getTask().get(timeout, unit);
        }

        @Override
        public boolean isCancelled() {
            return mIsCancelled;
        }

        @Override
        public boolean isDone() {
            // A cancelled handle reports done immediately, even while the shared load keeps
            // running for other handles.
            return mIsCancelled || mParent.getTask().isDone();
        }
    }

    @Override
    public void onImageReady(Drawable drawable, Uri url) {
        // No operation, should not be here
    }

    @Override
    public void onImageReady(Drawable iModifiedDrawable) {
        // No operation
    }

    @Override
    public void onImageLoadFailed(Uri pUri, int pHttpStatusCode) {
        synchronized (mLock) {
            // With a redo pending, even a failed first pass starts the redo, and listeners hear
            // only the redo's outcome.
            if (mRedoTask != null) {
                mExecutor.execute(mRedoTask);
                mRedoTask = null;
            } else {
                mIsDone = true;

                // Then forward the failure notification, if not cancelled
                for (DrawableFuture ref : mRefs) {
                    // Only ILoadListener3 listeners have a failure callback; other listener types
                    // are not told of the failure.
                    if (!ref.isCancelled() && ref.mLoadListener instanceof ILoadListener3) {
                        ((ILoadListener3) ref.mLoadListener).onImageLoadFailed(pUri, pHttpStatusCode);
                    }
                }

                // Cleanup resources held by futures
                cleanup(pUri, this);
            }
        }
    }

    @Override
    public void onTaskComplete(Drawable pDrawable,
            Uri pUri,
            ImageLoadOptions pLoadOptions,
            int pBytesWrittenToDisk,
            InputStream pInStream) {
        synchronized (mLock) {

            // The first pass finished while a redo is pending. Live listeners get a network-fetch
            // notice with the bytes written, and the ready notice waits for the redo.
            if (mRedoTask != null) {
                //notify tasks that they are partially complete
                for (DrawableFuture currRef : mRefs) {
                    if (!currRef.isCancelled()) {
                        ImageCacheLoader.notifyListenerOfNetworkFetch(pUri, currRef.mLoadListener, pBytesWrittenToDisk);
                    }
                }

                mExecutor.execute(mRedoTask);
                mRedoTask = null;
            } else {
                // mIsDone is set under the same lock createNewRef takes, so no handle can attach
                // while results are being handed out.
                mIsDone = true;

                // Then forward the ready notification, if not cancelled
                for (DrawableFuture ref : mRefs) {
                    if (!ref.isCancelled()) {
                        ImageCacheLoader.notifyListenerOnImageReady(pUri, ref.mLoadListener, pLoadOptions,
                                pDrawable, pBytesWrittenToDisk, pInStream);
                    }
                }

                // Cleanup resources held by futures
                cleanup(pUri, this);
            }
        }
    }

}
