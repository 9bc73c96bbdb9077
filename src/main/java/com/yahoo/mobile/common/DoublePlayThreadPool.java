package com.yahoo.mobile.common;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared pool of background threads for the news stream: plain runnables and async tasks
 * both run on it, so they don't queue behind other parts of the app.
 */
public class DoublePlayThreadPool {

    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 6;
    private static final long KEEP_ALIVE_SECONDS = 30L;

    private static ExecutorService sInstance;

    private DoublePlayThreadPool() {
    }

    public static synchronized ExecutorService getInstance() {
        if (sInstance == null) {
            ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                        private final AtomicInteger mCount = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, "DoublePlay #" + mCount.getAndIncrement());
                            thread.setPriority(Thread.NORM_PRIORITY - 1);
                            return thread;
                        }
                    });
            executor.allowCoreThreadTimeOut(true);
            sInstance = executor;
        }
        return sInstance;
    }

    /**
     * Runs the task on the shared pool.
     */
    @SafeVarargs
    public static <P, G, R> AsyncTask<P, G, R> executeAsyncTask(AsyncTask<P, G, R> task, P... params) {
        return task.executeOnExecutor(getInstance(), params);
    }
}
