/*
 * Supplies threads for executor pools. Each thread drops itself to Android background priority
 * before running its task and is named from a shared prefix plus a running count.
 */
package com.yahoo.mobile.client.share.imagecache;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * BackgroundThreadFactory contains convenience classes for initializing ThreadPools
 * with lowered priority threads.
 */
public class BackgroundThreadFactory implements ThreadFactory {

    static final class BackgroundThread extends Thread {
        BackgroundThread(Runnable r, String name, int index) {
            // The thread name is the prefix, a dash and the index; for example, prefix "img" with
            // index 3 gives "img-3".
            super(new RunnableWithBackgroundPrio(r), name + "-" + index);
        }
    }

    static final class RunnableWithBackgroundPrio implements Runnable {

        private final Runnable inner;

        public RunnableWithBackgroundPrio(final Runnable inner) {
            this.inner = inner;
        }

        @Override
        public void run() {
            // This runs on the new thread itself, so the priority change applies to that thread
            // and not to the thread that created it.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            inner.run();
        }
    }

    private final AtomicInteger count = new AtomicInteger();

    private String name;

    public BackgroundThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        // incrementAndGet gives each concurrent call a distinct index and starts at 1, so the
        // first thread is suffixed "-1".
        return new BackgroundThread(r, name, count.incrementAndGet());
    }
}
