/*
 * A Volley request that decodes the response body as a string and pairs it with the response's
 * ETag header, delivering both as one ETagString to the success listener.
 */
package com.yahoo.mobile.tourneypickem.data;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class VolleyStringETagRequest extends Request<ETagString> {

    private final Response.Listener<ETagString> mListener;

    public VolleyStringETagRequest(int method, String url, Response.Listener<ETagString> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    protected Response<ETagString> parseNetworkResponse(NetworkResponse response) {

        String parsed;
        try {
            // The charset comes from the response headers and defaults to UTF-8. If that charset
            // name is unsupported, the platform default charset is used instead.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }

        // The ETag is null when the headers map has no "ETag" entry.
        ETagString result = new ETagString(parsed, response.headers.get("ETag"));
        // Cache headers are parsed so Volley's cache can store this response.
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(ETagString response) {
        mListener.onResponse(response);
    }
}
