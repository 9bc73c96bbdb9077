/*
 * Base content provider that holds back queries until the app has finished starting. onCreate
 * records the main thread and subscribes to the app's create-complete event. When that event
 * fires, the provider is injected, the subclass hook onCreateAppComplete runs, and a one-shot
 * latch opens. Both query overloads then pass through ensureInitialized, which refuses the main
 * thread, waits on the latch and finishes app setup in the background before delegating to
 * queryInit. Every failure is logged and turned into a null cursor.
 */
package com.yahoo.mobile.ysports.provider;

import android.content.ContentProvider;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.AppInitializer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class InitContentProvider extends ContentProvider {

    public static final int MAX_ONCREATE_WAIT_SECONDS = 5;

    /**
     * Stays -1 until onCreate runs. Java thread ids are positive, so before then inMainThread is
     * false for every thread.
     */
    private long mainThreadId = -1;

    private final Lazy<AppInitializer> appInit = Lazy.attain(this, AppInitializer.class);

    /**
     * Has a count of one and is opened once, in onCreateComplete. After that, await returns at
     * once for every later query.
     */
    private final CountDownLatch createdLatch = new CountDownLatch(1);

    @Override
    public final boolean onCreate() {
        // Stays false only if subscribing throws, in which case the platform is told that creation
        // failed.
        boolean result = false;
        try {
            // onCreate runs on the main thread; remember it so queries made from it can be rejected.
            mainThreadId = Thread.currentThread().getId();

            Sportacular.subscribeOnCreateComplete(new Sportacular.OnCreateComplete() {
                @Override
                public void onCreateComplete() {
                    try {
                        // The provider is wired into the injector with the app context before the
                        // subclass hook runs.
                        FuelInjector.ignite(getContext(), InitContentProvider.this);
                        onCreateAppComplete();
                    } catch (Exception e) {
                        SLog.e(e);
                    } finally {
                        // Placed in finally so the latch opens even if injection or the hook
                        // throws; otherwise every query would wait the full five seconds and fail.
                        createdLatch.countDown();
                    }
                }
            });

            result = true;
        } catch (Exception e) {
            SLog.e(e);
        }

        return result;
    }

    protected boolean inMainThread() {
        return Thread.currentThread().getId() == mainThreadId;
    }

    private void ensureInitialized() throws Exception {
        // A query on the main thread would block it for up to five seconds while waiting, so it is
        // refused here and query returns null.
        if (inMainThread()) {
            throw new Exception("Query called from Main Thread");
        }

        // For example, if the create-complete event has not fired within 5 seconds, a
        // TimeoutException is thrown, query logs it, and the caller gets null.
        if (!createdLatch.await(MAX_ONCREATE_WAIT_SECONDS, TimeUnit.SECONDS)) {
            throw new TimeoutException(
                    String.format("waited over %s seconds for onCreate to finish", MAX_ONCREATE_WAIT_SECONDS));
        }

        // Finish app initialization from this background thread before serving the query.
        appInit.get().doAppInitFromBackgroundThread();
    }

    /**
     * Final so subclasses cannot skip the initialization gate; they supply results through
     * queryInit instead.
     */
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor result = null;
        try {
            ensureInitialized();
            result = queryInit(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            SLog.e(e);
        }

        return result;
    }

    /**
     * The default returns no cursor; subclasses override this to answer queries.
     */
    protected Cursor queryInit(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        Cursor result = null;
        try {
            ensureInitialized();
            result = queryInit(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
        } catch (Exception e) {
            SLog.e(e);
        }

        return result;
    }

    /**
     * Drops the cancellation signal and delegates to the five-argument form, so a subclass that
     * overrides only that form serves both query overloads.
     */
    protected Cursor queryInit(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        return queryInit(uri, projection, selection, selectionArgs, sortOrder);
    }

    protected abstract void onCreateAppComplete();

}
