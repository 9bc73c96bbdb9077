/*
 * Creates a single thread pool on first request and hands that same pool to every caller;
 * getInstance is synchronized, so concurrent first calls cannot build two pools.
 */
package com.yahoo.mobile.client.share.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One shared pool for background work of the share libraries.
 */
public class ThreadPoolExecutorSingleton {

    private static final int CORE_THREADS = 2;
    private static final int MAX_THREADS = 4;

    /**
     * Stays null until the first getInstance call and is never reset after that.
     */
    private static ThreadPoolExecutor sInstance;

    public static synchronized ThreadPoolExecutor getInstance() {
        if (sInstance == null) {
            // Tasks that arrive while the core threads are busy wait in the unbounded queue.
            sInstance = new ThreadPoolExecutor(CORE_THREADS, MAX_THREADS, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("share-pool"));
        }
        return sInstance;
    }
}
