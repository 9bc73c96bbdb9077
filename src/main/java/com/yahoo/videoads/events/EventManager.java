/*
 * Sends lists of beacon URLs as fire-and-forget HTTP GET requests. getInstance hands out one
 * lazily created shared instance. processEvent drops empty input or input seen while offline,
 * copies the list, and queues one task on a single-thread executor that calls fire for each URL in
 * order. With one worker, batches run one after another in submission order, so a slow request
 * delays every later batch. Only the status code is read, and failures are only logged.
 */
package com.yahoo.videoads.events;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yahoo.videoads.resources.Constants;
import com.yahoo.videoads.utils.YLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fires beacon URLs (HTTP GET, response ignored) on one background thread. Beacons are dropped
 * when there is no network connection.
 */
public class EventManager {
    /**
     * Applied to connecting and to reading alike, so one stalled beacon can hold the single worker
     * for several seconds at each stage.
     */
    private static final int TIMEOUT_MS = 10000;
    private static EventManager sInstance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The synchronized lazy check keeps concurrent first callers from creating two instances and
     * two executors.
     */
    public static synchronized EventManager getInstance() {
        if (sInstance == null) {
            sInstance = new EventManager();
        }
        return sInstance;
    }

    public void processEvent(Context context, List<String> beacons) {
        if (beacons == null || beacons.isEmpty()) {
            return;
        }
        // A null context skips the check and sends anyway. A batch seen while offline is dropped
        // for good, not kept for later.
        if (context != null && !isConnected(context)) {
            YLog.i("videoadsdk_", "EventManager: no network, dropping " + beacons.size() + " beacons",
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
            return;
        }
        // Copied on the caller's thread, so later changes to the caller's list do not alter what
        // the worker sends.
        final List<String> copy = new ArrayList<String>(beacons);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : copy) {
                    fire(url);
                }
            }
        });
    }

    private static boolean isConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // With no ConnectivityManager or no active network this is false.
            return info != null && info.isConnected();
        } catch (RuntimeException e) {
            // A RuntimeException during the lookup counts as connected, so beacons are still
            // attempted rather than dropped.
            return true;
        }
    }

    private static void fire(String url) {
        // Null or whitespace-only entries are skipped without logging. Otherwise surrounding
        // whitespace is trimmed before the URL is built.
        if (url == null || url.trim().length() == 0) {
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url.trim()).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setInstanceFollowRedirects(true);
            // getResponseCode sends the request and waits for the status line; this is what
            // actually fires the beacon, and the body is never read.
            int code = conn.getResponseCode();
            YLog.v("videoadsdk_", "EventManager: beacon " + code + " " + url, Constants.LogSensitivity.YAHOO_SENSITIVE);
        } catch (Exception e) {
            // Every exception, such as a malformed URL or a timeout, is caught here, so one bad
            // URL does not stop the rest of the batch.
            YLog.w("videoadsdk_", "EventManager: beacon failed " + url, Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
