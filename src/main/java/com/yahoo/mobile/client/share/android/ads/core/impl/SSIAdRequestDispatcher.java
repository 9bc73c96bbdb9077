/*
 * A request dispatcher for DefaultAdRequest built on BaseAdRequestDispatcher, overriding the base
 * class's response, error, request body and header hooks.
 */
package com.yahoo.mobile.client.share.android.ads.core.impl;

import com.android.volley.VolleyError;
import com.yahoo.mobile.client.share.android.ads.core.AdException;
import com.yahoo.mobile.client.share.android.ads.core.AdRequest;
import com.yahoo.mobile.client.share.android.ads.core.AdRequestDispatcher;

import java.util.Map;

import org.json.JSONObject;

public class SSIAdRequestDispatcher extends BaseAdRequestDispatcher implements AdRequestDispatcher {

    public SSIAdRequestDispatcher(AdRequest request) {
        super(request);
        
        // The type check runs after super(request), so the base constructor sees any request
        // before a non-DefaultAdRequest is rejected with IllegalArgumentException.
        if (!(request instanceof DefaultAdRequest)) {
            throw new IllegalArgumentException("requst must be instance of " + DefaultAdRequest.class);
        }
        throw new AdException("SSI Request Dispatcher is not ready to use");
    }

    @Override
    public void onResponse(JSONObject response) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    protected JSONObject buildRequestBody(JSONObject bodyTemplate) {
        return null;
    }

    @Override
    protected void addHeaders(Map<String, String> headers) {
    }

}
