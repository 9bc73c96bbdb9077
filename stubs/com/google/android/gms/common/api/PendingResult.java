// Stand-in for com.google.android.gms.common.api.PendingResult (Google Play services), which no
// registry serves: a call whose result comes later, to the callback set on it.
package com.google.android.gms.common.api;

public interface PendingResult<R extends Result> {
    void setResultCallback(ResultCallback<? super R> callback);
}
