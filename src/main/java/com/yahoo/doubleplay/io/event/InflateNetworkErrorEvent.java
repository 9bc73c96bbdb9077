/*
 * Event wrapping the Volley error from a failed stream inflate request.
 */
package com.yahoo.doubleplay.io.event;

import com.android.volley.VolleyError;

public class InflateNetworkErrorEvent {

    private final VolleyError mVolleyError;

    public InflateNetworkErrorEvent(VolleyError volleyError) {
        mVolleyError = volleyError;
    }

}
