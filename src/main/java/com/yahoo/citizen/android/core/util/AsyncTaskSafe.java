/*
 * Wraps an Android AsyncTask so that subclasses get a cache check, key/value arguments, a
 * background computation and main-thread callbacks, with each lifecycle hook guarded so its
 * exceptions are logged instead of thrown. execute asks cacheCheck first. A cached value goes
 * straight to onPostExecute on the calling thread; otherwise attainTask builds a fresh AsyncTask
 * and runs it on the shared thread pool. Background results and exceptions travel in an
 * AsyncPayload to onPostExecute or onCancelled. A static weak set tracks submitted runs, and their
 * timestamps feed the long-running check, toString and the breadcrumb dump.
 */
package com.yahoo.citizen.android.core.util;

import android.os.AsyncTask;

import com.yahoo.citizen.android.core.FuelBaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.RejectedExecutionException;

public abstract class AsyncTaskSafe<RTYPE> extends FuelBaseObject {

    /**
     * One minute (60,000 ms): a doInBackground still unfinished after this long is reported by
     * checkForLongRunningTasks.
     */
    public static final long MAX_RUN_TIME_MILLIS_BEFORE_REPORTING = 1000L * 60L;

    /**
     * Instances whose background task was submitted and has not been removed by onPostExecute or
     * onCancelled. Weak keys let a collected instance drop out on its own, and iterating needs a
     * lock on the set, which both static readers take.
     */
    private static Set<AsyncTaskSafe<?>> mInProgress = Collections
            .synchronizedSet(Collections.newSetFromMap(new WeakHashMap<AsyncTaskSafe<?>, Boolean>()));

    /**
     * Held weakly, so once the AsyncTask is collected, cancel returns false and isCancelled
     * returns true, as they also do before the first background run.
     */
    private WeakReference<AsyncTask<Map<String, Object>, Void, AsyncPayload<RTYPE>>> mTask;
    /**
     * Only execute(Object...) with pairs replaces this empty map. The callbacks pass the executed
     * map, not this field, to onPostExecute and onCancelled.
     */
    private Map<String, Object> data = Collections.<String, Object> emptyMap();
    /**
     * Arguments of the latest submitted run; attainTask copies this into the new AsyncTask, so it
     * must be assigned before attainTask is called.
     */
    private Map<String, Object> mExecKeyvals;

    private long mSubmitTime;
    /**
     * Zero until doInBackground starts; together with mDoFinishTime still at zero it marks a
     * running computation for checkForLongRunningTasks.
     */
    private long mDoTime;
    private long mDoFinishTime;
    private long mOnPostExecuteTime;
    private long mOnPostExecuteFinishTime;
    /**
     * Caller of execute, shown in breadcrumbs and long-run reports; null when it could not be
     * found.
     */
    private StackTraceElement mStackTraceElement;

    private AsyncTask<Map<String, Object>, Void, AsyncPayload<RTYPE>> attainTask() {
        // Captured per task so the callbacks receive the map of this run even if execute is called
        // again before they fire.
        final Map<String, Object> keyvals = mExecKeyvals;
        AsyncTask<Map<String, Object>, Void, AsyncPayload<RTYPE>> task = new AsyncTask<Map<String, Object>, Void, AsyncPayload<RTYPE>>() {

            @Override
            protected void onPreExecute() {
                AsyncTaskSafe.this.onPreExecute();
            }

            @Override
            protected AsyncPayload<RTYPE> doInBackground(Map<String, Object>... params) {
                AsyncPayload<RTYPE> payload = new AsyncPayload<RTYPE>();
                try {
                    beginDoInBackground();
                } catch (Exception ex) {
                    SLog.e(ex);
                }
                try {
                    // Cleared before mDoTime is set so a reused instance does not look finished;
                    // it stays zero if doInBackground throws.
                    mDoFinishTime = 0;
                    mDoTime = System.currentTimeMillis();
                    payload.setData(AsyncTaskSafe.this.doInBackground(params[0]));
                    mDoFinishTime = System.currentTimeMillis();
                } catch (Exception ex) {
                    // The exception goes to onPostExecute inside the payload instead of being
                    // thrown on the worker thread.
                    payload.setException(ex);
                }
                try {
                    endDoInBackground();
                } catch (Exception ex) {
                    SLog.e(ex);
                }
                return payload;
            }

            @Override
            protected void onPostExecute(AsyncPayload<RTYPE> result) {
                try {
                    beginOnPostExecute();
                } catch (Exception e) {
                    SLog.e(e);
                }
                mOnPostExecuteTime = System.currentTimeMillis();
                // Not guarded like the hooks: if the subclass throws here, the steps below are
                // skipped, including removal from mInProgress.
                AsyncTaskSafe.this.onPostExecute(keyvals, result);
                mOnPostExecuteFinishTime = System.currentTimeMillis();
                try {
                    endOnPostExecute();
                } catch (Exception e) {
                    SLog.e(e);
                }
                try {
                    // A completed run leaves the in-progress set here; onCancelled does the same
                    // for cancelled runs.
                    mInProgress.remove(AsyncTaskSafe.this);
                } catch (Exception e) {
                    SLog.e(e);
                }
            }

            @Override
            protected void onCancelled(AsyncPayload<RTYPE> result) {
                try {
                    beginOnCancelled();
                } catch (Exception e) {
                    SLog.e(e);
                }
                AsyncTaskSafe.this.onCancelled(keyvals, result);
                try {
                    endOnCancelled();
                } catch (Exception e) {
                    SLog.e(e);
                }
                try {
                    mInProgress.remove(AsyncTaskSafe.this);
                } catch (Exception e) {
                    SLog.e(e);
                }
            }

        };
        mTask = new WeakReference<AsyncTask<Map<String, Object>, Void, AsyncPayload<RTYPE>>>(task);
        return task;
    }

    // ---------------------------------------------------
    // Overrides
    // ---------------------------------------------------

    protected void beginExecute(Map<String, Object> keyvals) {};

    protected void endExecute(Map<String, Object> keyvals) {};

    protected void beginDoInBackground() {};

    protected void endDoInBackground() {};

    protected void beginOnPostExecute() {};

    protected void endOnPostExecute() {};

    protected void beginOnCancelled() {};

    protected void endOnCancelled() {};

    // ---------------------------------------------------
    // Public
    // ---------------------------------------------------

    public void execute(Object... keyvals) {
        // A null or empty argument list leaves data as it was: the initial empty map, or the map
        // built by an earlier paired call.
        if (keyvals != null && keyvals.length > 0) {
            if (keyvals.length % 2 != 0) {
                throw new IllegalStateException("You passed an odd number of arguments to execute()");
            }
            data = Maps.newHashMap();
            for (int i = 0; i < keyvals.length; i += 2) {
                // Even indexes are keys and must be Strings, and a repeated key keeps its last
                // value. Example: execute("id", 5, "live", true) yields {id=5, live=true}.
                data.put((String) keyvals[i], keyvals[i + 1]);
            }
        }
        execute(data);
    }

    public void execute(Map<String, Object> keyvals) {
        // Set when there is no usable cached value, which means the background task must run.
        boolean isCacheException = false;
        try {
            beginExecute(keyvals);
        } catch (Exception e) {
            SLog.e(e);
        }
        // A cache hit is delivered synchronously on the calling thread, with no AsyncTask, no
        // timing fields set and no entry in mInProgress.
        try {
            // cacheCheck should either return a value or throw an Exception
            // (NoCachedDataException)
            RTYPE cached = cacheCheck(keyvals);
            AsyncPayload<RTYPE> payload = new AsyncPayload<RTYPE>();
            payload.setData(cached);
            try {
                onPostExecute(keyvals, payload);
            } catch (Exception e) {
                SLog.e(e);
            }
        } catch (NoCachedDataException notCached) {
            // The normal miss, which the default cacheCheck always throws.
            isCacheException = true;
        } catch (Exception e) {
            // Any other cacheCheck failure is logged and also falls through to the background
            // task.
            isCacheException = true;
            SLog.e(e);
        }
        try {
            if (isCacheException) {
                try {
                    // These fields must be set before attainTask, which reads mExecKeyvals; the
                    // long-running scan runs before this instance joins the set.
                    mSubmitTime = System.currentTimeMillis();
                    mExecKeyvals = keyvals;
                    mStackTraceElement = getRelevantStackElement();
                    checkForLongRunningTasks();
                    attainTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, keyvals);
                    // Added only after a successful submit, so a rejected submit never enters the
                    // set.
                    mInProgress.add(this);
                } catch (RejectedExecutionException ree) {
                    // The pool refused the task, so the runs still in progress are sent as
                    // breadcrumbs before the exception is rethrown to the outer catch, which logs
                    // it.
                    sendQueueToBreadcrumbs();
                    throw ree;
                }
            }
        } catch (Exception execut) {
            SLog.e(execut);
        }
        try {
            // Runs on every path: cached, submitted or failed.
            endExecute(keyvals);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    // ---------------------------------------------------
    // Helpers
    // ---------------------------------------------------

    /**
     * Returns the first stack frame after the AsyncTaskSafe frames, i.e. the caller of execute().
     */
    private StackTraceElement getRelevantStackElement() {
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // Only frames whose class name equals AsyncTaskSafe match. If a subclass overrides
            // execute and calls super.execute, the subclass frame is returned instead of its
            // caller.
            boolean foundAsyncTask = false;
            for (StackTraceElement element : stackTrace) {
                if (StrUtl.equals(element.getClassName(), AsyncTaskSafe.class.getCanonicalName())) {
                    foundAsyncTask = true;
                } else if (foundAsyncTask) {
                    return element;
                }
            }
        } catch (Exception e) {
            SLog.e(e, "failed to get relevant stack element");
        }
        // Null when no matching frame is followed by another frame, or when the lookup failed.
        return null;
    }

    // ---------------------------------------------------
    // Abstract
    // ---------------------------------------------------

    protected void onPreExecute() {};

    /**
     * Return cached data to serve it straight to onPostExecute(), or throw NoCachedDataException
     * to fall through to doInBackground().
     */
    protected RTYPE cacheCheck(Map<String, Object> keyvals) throws Exception {
        // With this default there is no cache, so every execute submits doInBackground.
        throw NoCachedDataException.getInstance();
    }

    protected abstract RTYPE doInBackground(Map<String, Object> keyvals) throws Exception;

    protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<RTYPE> payload) {};

    protected void onCancelled(Map<String, Object> keyvals, AsyncPayload<RTYPE> payload) {};

    // ---------------------------------------------------
    // Canceling
    // ---------------------------------------------------

    public final boolean cancel(boolean mayInterruptIfRunning) {
        AsyncTask<Map<String, Object>, Void, AsyncPayload<RTYPE>> task = (mTask != null) ? mTask.get() : null;
        return (task != null) ? task.cancel(mayInterruptIfRunning) : false;
    }

    public final boolean isCancelled() {
        AsyncTask<Map<String, Object>, Void, AsyncPayload<RTYPE>> task = (mTask != null) ? mTask.get() : null;
        // Reports true when no task object is reachable, including before the first submitted run.
        return (task != null) ? task.isCancelled() : true;
    }

    // ---------------------------------------------------
    // Debugging
    // ---------------------------------------------------

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName());
        builder.append(" ");
        // Each entry is the time elapsed since that event, not its clock time, and a zero (event
        // not yet reached) is skipped. Example: submitted at 10,000 ms and printed at 11,200 ms
        // gives submit:1200.
        appendIfNotZero(builder, "submit", mSubmitTime);
        appendIfNotZero(builder, "do", mDoTime);
        appendIfNotZero(builder, "doDone", mDoFinishTime);
        appendIfNotZero(builder, "post", mOnPostExecuteTime);
        appendIfNotZero(builder, "postDone", mOnPostExecuteFinishTime);
        return builder.toString();
    }

    private void appendIfNotZero(StringBuilder builder, String eventName, long eventTime) {
        if (eventTime > 0) {
            builder.append(eventName).append(":").append(System.currentTimeMillis() - eventTime).append(" ");
        }
    }

    public static void sendQueueToBreadcrumbs() {
        try {
            // The count is read before locking, so it can differ from the number of entries listed
            // after it.
            SportTracker.leaveBreadCrumb(String.format("tasks dump count = %s", mInProgress.size()));
            synchronized (mInProgress) {
                for (Iterator<AsyncTaskSafe<?>> inProgressIterator = mInProgress.iterator(); inProgressIterator
                        .hasNext();) {
                    AsyncTaskSafe<?> task = inProgressIterator.next();
                    SportTracker.leaveBreadCrumb(String.format("task %s - %s", task.toString(), task.mStackTraceElement));
                }
            }
        } catch (Exception ex) {
            SLog.e(ex, "failed to send async task queue to breadcrumbs");
        }
    }

    private static void checkForLongRunningTasks() {
        try {
            // Only debug and dogfood builds scan. The scan runs on the thread calling execute,
            // once for each new submit.
            if (SBuild.isDebug() || SBuild.isDogfood()) {
                synchronized (mInProgress) {
                    for (AsyncTaskSafe<?> task : mInProgress) {
                        // Long-running means doInBackground started but has not finished. A task
                        // with mDoTime 0 is skipped; one started 61,000 ms ago with mDoFinishTime
                        // still 0 is over the 60,000 ms limit and is reported.
                        boolean startedDoInBackground = task.mDoTime != 0;
                        boolean finishedDoInBackground = task.mDoFinishTime != 0;
                        if (startedDoInBackground && !finishedDoInBackground) {
                            long doInBackgroundDurationMs = System.currentTimeMillis() - task.mDoTime;
                            if (doInBackgroundDurationMs > MAX_RUN_TIME_MILLIS_BEFORE_REPORTING) {
                                SportTracker.leaveBreadCrumb(String.format("long stack element: %s",
                                        task.mStackTraceElement));
                                // Logs a new IllegalStateException with the elapsed time and the
                                // toString timings; nothing is thrown.
                                SLog.e(new IllegalStateException(), "task ran for %s ms: %s",
                                        doInBackgroundDurationMs, task.toString());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SLog.e(e, "failed to send long running task info to handled exceptions");
        }
    }

    public static class NoCachedDataException extends Exception {
        /**
         * One shared instance is returned for every cache miss instead of creating a new exception
         * each time.
         */
        private final static NoCachedDataException noCache = new NoCachedDataException();

        public static NoCachedDataException getInstance() {
            return noCache;
        }
    }
}
