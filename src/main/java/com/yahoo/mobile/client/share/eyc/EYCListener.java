package com.yahoo.mobile.client.share.eyc;

/**
 * Told the outcome of a request for the Yahoo apps or sites list.
 */
public interface EYCListener<T> {
    void onResponse(T response);

    void onError(EYCException error);
}
