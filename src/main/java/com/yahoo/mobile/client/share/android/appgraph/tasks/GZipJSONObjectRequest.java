/*
 * A Volley JSON-object request that inflates a gzip-encoded response body itself before parsing it
 * into a `JSONObject`. Any other Content-Encoding value goes to the parent parser unchanged.
 * Decompression, decoding and JSON errors each become a `ParseError` response. Cache headers are
 * parsed from the original response.
 */
package com.yahoo.mobile.client.share.android.appgraph.tasks;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class GZipJSONObjectRequest extends JsonObjectRequest {

    public GZipJSONObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    public GZipJSONObjectRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        final Map<String, String> headers = response.headers;

        final String encoding = headers.get("Content-Encoding");
        Response<JSONObject> result;
        // The match is exact and case-sensitive; only the value "gzip" triggers inflation here.
        if ("gzip".equals(encoding)) {
            GZIPInputStream zipStream = null;
            try {
                zipStream = new GZIPInputStream(new ByteArrayInputStream(response.data));

                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int bytesRead;
                byte[] buf = new byte[1024];
                // Copies the inflated data in 1024-byte chunks until `read` returns -1 at the end
                // of the stream.
                while ((bytesRead = zipStream.read(buf, 0, buf.length)) >= 0) {
                    baos.write(buf, 0, bytesRead);

                }
                // The bytes are decoded with the platform default charset, not a charset named in
                // the response headers.
                final String stringgg = new String(baos.toByteArray());
                result = Response.success(
                        new JSONObject(stringgg),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (IOException e) {
                result = Response.error(new ParseError(e));
            } catch (RuntimeException e) {
                result = Response.error(new ParseError(e));
            } catch (JSONException e) {
                result = Response.error(new ParseError(e));
            } finally {
                // The stream is closed on every path. A failure while closing is ignored because
                // the result is already set.
                if (zipStream != null) {
                    try {
                        zipStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            result = super.parseNetworkResponse(response);
        }
        return result;
    }
}
