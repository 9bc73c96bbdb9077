/*
 * Event posted by a processor's error listener, wrapping the Volley error from a failed stream
 * request so subscribers can inspect it.
 */
package com.yahoo.doubleplay.io.event;

import com.android.volley.VolleyError;

public class RefreshNetworkErrorEvent {

    private final VolleyError mVolleyError;

    public RefreshNetworkErrorEvent(VolleyError volleyError) {
        mVolleyError = volleyError;
    }

    public VolleyError getVolleyError() {
        return mVolleyError;
    }
}
