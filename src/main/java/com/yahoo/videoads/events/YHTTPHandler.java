/*
 * Performs one blocking GET and returns its status code and body text in a YHTTPResponse. The
 * status decides which stream is read, the stream is drained into memory and decoded as UTF-8, and
 * any exception turns into status -1 with a null body. Redirects are followed by the connection
 * itself, and the context argument is not used.
 */
package com.yahoo.videoads.events;

import android.content.Context;

import com.yahoo.videoads.resources.Constants;
import com.yahoo.videoads.utils.YLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Blocking HTTP GET used to follow VAST wrapper redirects; must not run on the main thread. */
public class YHTTPHandler {
    private static final int TIMEOUT_MS = 10000;

    public YHTTPResponse getHTTPRequest(Context context, String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setInstanceFollowRedirects(true);
            int code = conn.getResponseCode();
            // From 400 up the body is on the error stream, because getInputStream throws for those
            // codes; a 404 page is still returned as text.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = null;
            if (in != null) {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    body = out.toString("UTF-8");
                } finally {
                    in.close();
                }
            }
            return new YHTTPResponse(code, body);
        } catch (Exception e) {
            YLog.w("videoadsdk_", "YHTTPHandler: request failed " + url, Constants.LogSensitivity.YAHOO_SENSITIVE, e);
            // Callers must check for -1 before using the body, which is null here.
            return new YHTTPResponse(-1, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
