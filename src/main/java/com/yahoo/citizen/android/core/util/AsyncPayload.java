package com.yahoo.citizen.android.core.util;

/**
 * Result of an AsyncTaskSafe run: the data doInBackground returned, or the exception it threw.
 */
public class AsyncPayload<T> {
    private T data;
    private Exception exception;
    private CallStackOrigin callOrigin;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public boolean hasException() {
        return exception != null;
    }

    public void rethrowIfHasException() throws Exception {
        if (exception != null) {
            throw exception;
        }
    }

    /**
     * Where the task that made this payload was started, for logging.
     */
    public CallStackOrigin getCallOrigin() {
        return callOrigin;
    }

    public void setCallOrigin(CallStackOrigin callOrigin) {
        this.callOrigin = callOrigin;
    }
}
