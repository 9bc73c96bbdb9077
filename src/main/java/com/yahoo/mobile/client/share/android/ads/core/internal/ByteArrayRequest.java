/*
 * A Volley GET request that hands the response body to a listener as it arrived, with no decoding.
 */
package com.yahoo.mobile.client.share.android.ads.core.internal;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * A request whose answer is taken as raw bytes, whatever its content type.
 */
public class ByteArrayRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> listener;

    public ByteArrayRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // Cache headers are parsed so Volley's cache can keep the response; the body bytes pass
        // through unchanged.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // A null listener is allowed: the response is then dropped without error.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
