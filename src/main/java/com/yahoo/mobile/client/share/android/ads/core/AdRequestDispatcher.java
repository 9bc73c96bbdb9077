/*
 * Builds a Volley JSON request and, as both listener types, also receives its JSON reply or error.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public interface AdRequestDispatcher extends Response.ErrorListener, Response.Listener<JSONObject> {
    public JsonObjectRequest createVolleyRequest();
}
