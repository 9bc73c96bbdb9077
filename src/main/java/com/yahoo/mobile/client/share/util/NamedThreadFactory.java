package com.yahoo.mobile.client.share.util;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    public NamedThreadFactory() {
    }
    public NamedThreadFactory(String p0) {
    }
}
