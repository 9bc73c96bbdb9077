/*
 * Extends the web response with the raw body bytes and the connection's URL, taken either from a
 * live connection or from another instance whose metadata is reused with new content.
 */
package com.yahoo.citizen.common.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * WebResponse that also keeps the raw data and the URL it came from.
 */
public class WebResponseWithData<T> extends WebResponse<T> {

    private final byte[] data;
    private final URL    url;

    public WebResponseWithData(T content, HttpURLConnection urlConnection, boolean isExpired, byte[] data) throws IOException {
        // Content length is the byte count, or 0 when data is null; responses built here are never
        // marked as cached.
        super(content, data == null ? 0 : data.length, urlConnection, isExpired, false);
        this.data = data;
        this.url = urlConnection.getURL();
    }

    public WebResponseWithData(T content, WebResponseWithData<?> src) {
        super(content, src.data == null ? 0 : src.data.length, src.getHeaders(), src.getStatusCode(), src.getETag(), src.isExpired(), src.isCachedContent());
        this.data = src.data;
        this.url = src.url;
    }

    public byte[] getData() {
        return data;
    }

}
