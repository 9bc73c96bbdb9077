package com.yahoo.mobile.client.share.network;

import java.io.FilterInputStream;
import java.io.InputStream;

public class HttpConnInputStream extends FilterInputStream {
    public HttpConnInputStream() {
    }
    public HttpConnInputStream(InputStream p0) {
    }
    public void setHttpConnInputStreamCloseListener(HttpConnector p0) {
    }
}
