/*
 * Wraps a response body stream and calls a close listener when the stream is closed.
 */
package com.yahoo.mobile.client.share.network;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The body of an HTTP response; tells its close listener when it is closed.
 */
public class HttpConnInputStream extends FilterInputStream {

    private HttpConnInputStreamCloseListener closeListener;

    public HttpConnInputStream(InputStream in) {
        super(in);
    }

    public void setHttpConnInputStreamCloseListener(HttpConnInputStreamCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            // The listener runs in finally, so it is told even when closing the inner stream
            // throws. It is then cleared, so a second close does not notify it again.
            if (closeListener != null) {
                closeListener.onClose();
                closeListener = null;
            }
        }
    }
}
