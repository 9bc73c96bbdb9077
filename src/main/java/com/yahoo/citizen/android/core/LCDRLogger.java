/*
 * Collects error reports in a queue and hands the queue to a background thread. A report is
 * skipped when its message and top stack frame match one already queued. report runs under the
 * object lock: when no flush is running it queues the error and starts a thread, otherwise it only
 * queues. The thread swaps the queue for an empty one under the lock and builds a payload from the
 * errors it took. If that throws, it puts them back at the front of the queue. In finally it
 * clears the running flag, so a later report can start another flush.
 */
package com.yahoo.citizen.android.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

/**
 * Queues reported errors and flushes them on a background thread.
 */
public class LCDRLogger {

    private LinkedList<Error> queue = new LinkedList<Error>();
    /**
     * Guarded by the object lock; it is true from runIt until the worker thread's finally block.
     */
    private boolean isRunning = false;

    public synchronized void report(String developerMessage, Throwable throwable) {
        if (!thisHasBeenReportedBefore(developerMessage, throwable)) {
            if (!isRunning && hasInternet()) {
                queueIt(developerMessage, throwable);
                runIt(developerMessage, throwable);
            } else {
                queueIt(developerMessage, throwable);
            }
        }
    }

    private boolean thisHasBeenReportedBefore(String developerMessage, Throwable throwable) {
        return false;
    }

    private boolean hasInternet() {
        return true;
    }

    private void queueIt(String msg, Throwable throwable) {
        Error error = new Error(throwable, msg);
        // contains uses Error.equals, so an error with the same message and the same top-frame
        // file and line as a queued one is dropped.
        if (!queue.contains(error)) {
            queue.add(error);
        }
    }

    private void runIt(final String msg, final Throwable throwable) {

        // Set before the thread starts, while report still holds the lock, so a concurrent report
        // cannot start a second flush.
        isRunning = true;
        new Thread(new Runnable(){

            @Override
            public void run() {
                final LinkedList<Error> queueFlushed;
                synchronized (LCDRLogger.this) {
                    queueFlushed = queue;
                    // Swapping in a new list lets report keep queueing while the taken errors are
                    // processed outside the lock.
                    queue = new LinkedList<Error>();
                }

                try {
                    ErrorPayload payload = new ErrorPayload();
                    for (Error error : queueFlushed) {
                        payload.add(error);
                    }

                    for (Error error : queueFlushed) {

                    }
                } catch (Exception ex) {

                    synchronized (LCDRLogger.this) {
                        // Index 0 puts the taken errors ahead of any queued in the meantime, which
                        // keeps the report order.
                        queue.addAll(0, queueFlushed);
                    }
                } finally {
                    synchronized (LCDRLogger.this) {
                        isRunning = false;
                    }
                }
            }

        }).start();
    }

    private static class Error {
        private Throwable throwable;
        private String devMsg;
        transient private String uniquePartOfThrowable;

        public Error(Throwable t, String devMsg) {
            this.throwable = t;
            this.devMsg = devMsg;

            StackTraceElement[] traces = t.getStackTrace();
            StackTraceElement trace = traces[0];
            uniquePartOfThrowable = trace.getFileName() + trace.getLineNumber();
        }

        @Override
        public int hashCode() {
            // Built from the same two fields that equals compares, so equal errors get equal hash
            // codes.
            final int prime = 31;
            int result = 1;
            result = prime * result + ((devMsg == null) ? 0 : devMsg.hashCode());
            result = prime * result + ((uniquePartOfThrowable == null) ? 0 : uniquePartOfThrowable.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            Error other = (Error)obj;
            if (devMsg == null) {
                if (other.devMsg != null)
                    return false;
            } else if (!devMsg.equals(other.devMsg))
                return false;
            if (uniquePartOfThrowable == null) {
                if (other.uniquePartOfThrowable != null)
                    return false;
            } else if (!uniquePartOfThrowable.equals(other.uniquePartOfThrowable))
                return false;
            return true;
        }
    }

    private static class ErrorPayload {
        Collection<Error> errors = new ArrayList<Error>();

        private int timezone;
        private String locale;
        private String phoneDescription;
        private String appId;
        private String androidId;
        private String yahooId;
        private String userId;
        private String appBuildNumber;
        private int androidSdk;


        public void add(Error error) {
            errors.add(error);
        }
    }
}
