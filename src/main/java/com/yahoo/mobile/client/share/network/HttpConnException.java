package com.yahoo.mobile.client.share.network;

import javax.net.ssl.SSLException;

public class HttpConnException extends Exception {
    public HttpConnException() {
    }
    public HttpConnException(int p0, Object p1, Object p2, String p3) {
    }
    public HttpConnException(int p0, String p1, int p2) {
    }
    public Object getLocalizedMessage() {
        return null;
    }
    public void initCause(IllegalStateException p0) {
    }
    public void initCause(SSLException p0) {
    }
}
