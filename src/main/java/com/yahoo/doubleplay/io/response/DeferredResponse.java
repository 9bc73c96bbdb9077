package com.yahoo.doubleplay.io.response;

import com.android.volley.VolleyError;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.json.JSONObject;

/**
 * Handles both outcomes of a DeferredRequest promise: the JSON result or the Volley error.
 */
public abstract class DeferredResponse implements DoneCallback<JSONObject>, FailCallback<VolleyError> {

    @Override
    public abstract void onDone(JSONObject result);

    @Override
    public abstract void onFail(VolleyError result);
}
