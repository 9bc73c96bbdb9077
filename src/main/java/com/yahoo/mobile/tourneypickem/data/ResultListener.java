package com.yahoo.mobile.tourneypickem.data;

/**
 * Receives the outcome of an asynchronous load: either the result or the failure.
 */
public interface ResultListener<T> {

    void onResult(T result);

    void onError(Exception e);
}
