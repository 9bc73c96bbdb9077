package com.yahoo.platform.mobile.push.net;

/** Class monitor serialising the push client's SSL requests (synchronized (SSLLock.class)). */
public final class SSLLock {
    private SSLLock() {
    }
}
