/*
 * Runs each start intent as a task on a fixed thread pool and stops the service once it has been
 * idle for a while. onStartCommand wraps onHandleIntent in a FutureTask, records it in
 * operationsQueue and submits it to the pool. When a task finishes, its done hook posts
 * onCompleteRunnable to the main-thread handler, which prunes finished futures and schedules
 * stopSelfRunnable once the list is empty. Each new start cancels any pending stop. The handler,
 * pool and list are created in onCreate, which must run before onStartCommand.
 */
package com.yahoo.doubleplay.io.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Queued background service to process operations.
 *
 */
public abstract class BackgroundIntentService extends Service {
    private static final String TAG = BackgroundIntentService.class.getSimpleName();

    /**
     * Idle delay before stopping: 30 seconds, which is 30000 ms.
     */
    private static final long STOP_SELF_DELAY = TimeUnit.SECONDS.toMillis(30);

    /* Can be overwritten to add more than 1 thread */
    protected int getMaxNumOfThreads() {
        return 1;
    }

    /**
     * Chooses the return value of onStartCommand for each handled intent: START_REDELIVER_INTENT
     * when true, START_NOT_STICKY otherwise.
     */
    private boolean redeliver = false;
    private Handler handler;
    private ExecutorService threadPool;
    /**
     * Futures that have not been pruned yet. The list is touched only in onStartCommand and in
     * onCompleteRunnable, which runs through the handler, so both accesses happen on the main
     * thread.
     */
    private List<Future<?>> operationsQueue;

    private final Runnable stopSelfRunnable = new Runnable() {

        @Override
        public void run() {
            Log.d(TAG, "Stopping BackgroundIntentService.");
            BackgroundIntentService.this.stopSelf();
        }
    };

    private final Runnable onCompleteRunnable = new Runnable() {

        @Override
        public void run() {
            List<Future<?>> operationsQueue = BackgroundIntentService.this.operationsQueue;
            // Decrementing i after a removal keeps the index on the element that shifted into slot
            // i. Example: with [done, running], index 0 is removed, running moves to slot 0, i
            // goes back to 0, and running is checked next.
            for (int i = 0; i < operationsQueue.size(); i++) {
                if (operationsQueue.get(i).isDone()) {
                    operationsQueue.remove(i);
                    i--;
                }
                // Once every future has been pruned, the delayed stop is scheduled.
                if (operationsQueue.isEmpty()) {
                    BackgroundIntentService.this.handler.postDelayed(stopSelfRunnable, STOP_SELF_DELAY);
                }
            }
        }
    };

    /* Receives request intents from Activity/App */
    protected abstract void onHandleIntent(Intent intent);

    @Override
    public void onCreate() {
        super.onCreate();

        int nThreads = getMaxNumOfThreads();
        threadPool = Executors.newFixedThreadPool(nThreads);
        handler = new Handler();
        operationsQueue = new ArrayList<Future<?>>();
    }

    /*
     * Overriding this allows services to start or restart
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        int result = START_NOT_STICKY;
        if (intent != null) {
            Log.d(TAG, String.format("Starting BackgroundIntentService with action: %s.", intent.getAction()));
            Log.d(TAG, String.format("Running %d threads.", getMaxNumOfThreads()));
            // Cancels a pending idle stop so the service stays alive for this new work.
            handler.removeCallbacks(stopSelfRunnable);

            FutureTask<Void> task = new FutureTask<Void>(new Runnable() {

                @Override
                public void run() {
                    BackgroundIntentService.this.onHandleIntent(intent);
                }
            }, null) {

                @Override
                protected void done() {
                    handler.removeCallbacks(onCompleteRunnable);
                    handler.post(onCompleteRunnable);
                }
            };
            // The task is recorded before it executes, so the list is non-empty while it runs and
            // no idle stop can be scheduled in between.
            operationsQueue.add(task);
            threadPool.execute(task);

            result = redeliver ? START_REDELIVER_INTENT : START_NOT_STICKY;
        }

        return result;
    }

    @Override
    public void onDestroy() {
        // shutdown lets queued and running tasks finish but refuses new ones.
        threadPool.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
