/*
 * Each factory keeps its own counter, so names are unique within one factory, but two factories
 * with the same prefix repeat names.
 */
package com.yahoo.mobile.client.share.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads named "prefix-1", "prefix-2"... at background priority.
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String prefix;
    /**
     * incrementAndGet keeps the numbers distinct when threads are created concurrently.
     */
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, prefix + "-" + count.incrementAndGet());
        // One below normal priority, that is 4.
        t.setPriority(Thread.NORM_PRIORITY - 1);
        return t;
    }
}
