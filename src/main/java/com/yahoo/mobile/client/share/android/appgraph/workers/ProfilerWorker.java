/*
 * start() runs runProfile() once on a new thread, which chains three tasks, each starting only if
 * the previous one succeeded and the worker isn't cancelled. shutdown() may come from another
 * thread: it sets a volatile flag and cancels the task in flight, which the worker publishes in
 * currentTask. configuration is volatile so getConfiguration() sees the schedule written by the
 * worker thread.
 */
package com.yahoo.mobile.client.share.android.appgraph.workers;

import com.yahoo.mobile.client.share.android.appgraph.AppGraphContext;
import com.yahoo.mobile.client.share.android.appgraph.CompletionCallback;
import com.yahoo.mobile.client.share.android.appgraph.Configuration;
import com.yahoo.mobile.client.share.android.appgraph.Result;
import com.yahoo.mobile.client.share.android.appgraph.tasks.AppListRetrievalTask;
import com.yahoo.mobile.client.share.android.appgraph.tasks.DeviceProfilerTask;
import com.yahoo.mobile.client.share.android.appgraph.tasks.ITask;
import com.yahoo.mobile.client.share.android.appgraph.tasks.ResultPosterTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;

/**
 * One profiling run on its own thread: fetch the app list, check which apps are installed, post
 * the result. When done, the callback receives the worker, an error code (0 on success) and the
 * elapsed time; getConfiguration() then holds the schedule for the next run.
 */
public class ProfilerWorker {
    /** Used when the server gives no refresh interval: one day. */
    static final long DEFAULT_INTERVAL_MS = 24L * 60L * 60L * 1000L;

    private final URL appsListURL;
    private final URL resultPostURL;
    /**
     * Called on the profiler thread, not on the thread that called start().
     */
    private final CompletionCallback<ProfilerWorker, Integer, Long> callback;
    private final AppGraphContext context;
    /**
     * previous keeps the builder's schedule so a failed run can keep its last update time;
     * configuration starts from it and is replaced when the run ends.
     */
    private final Configuration previous;

    private volatile Configuration configuration;
    private volatile boolean cancelled;
    private volatile ITask currentTask;
    /**
     * Set once by start() under the object lock; a second start() does nothing, so a worker runs
     * at most one profile.
     */
    private Thread thread;

    private ProfilerWorker(Builder b) {
        this.appsListURL = b.appsListURL;
        this.resultPostURL = b.resultPostURL;
        this.callback = b.callback;
        this.context = b.context;
        this.previous = b.config;
        this.configuration = b.config;
    }

    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runProfile();
            }
        }, "appgraph-profiler");
        thread.start();
    }

    public void shutdown() {
        // The flag keeps runProfile() from executing any later task; the task held right now also
        // gets cancel().
        cancelled = true;
        ITask task = currentTask;
        if (task != null) {
            task.cancel();
        }
    }

    /** The schedule produced by the last run, or the one given to the builder before that. */
    public Configuration getConfiguration() {
        Configuration c = configuration;
        if (c == null) {
            // Before any run and with no builder schedule, a default says: update now, no last
            // update (-1), not successful.
            c = new Configuration(System.currentTimeMillis(), -1, false);
        }
        return c;
    }

    private void runProfile() {
        long start = System.currentTimeMillis();
        int error = 0;
        long now = System.currentTimeMillis();
        // Read before the run so a failure still records the previous last update time.
        long lastUpdate = previous != null ? previous.getLastUpdateTime() : -1;
        try {
            // context is never null here because build() refuses to create a worker without it.
            AppListRetrievalTask listTask = new AppListRetrievalTask(context, appsListURL, context.isForceUpdate());
            currentTask = listTask;
            // A cancelled worker skips the task; the null result then gives error 2.
            Result listResult = cancelled ? null : listTask.execute();
            if (listResult == null || !listResult.isSuccess() || listResult.getBody() == null) {
                // Failure code: 2 when the task was skipped, otherwise the task's own status.
                error = listResult == null ? 2 : listResult.getStatus();
            } else {
                JSONObject body = listResult.getBody();
                // The guid is read from list_guid, then from guid, then falls back to an empty
                // string.
                String guid = body.optString("list_guid", body.optString("guid", ""));
                JSONArray apps = body.optJSONArray("apps");
                // next_update_secs is in seconds and turned into milliseconds; for example 3600
                // gives 3,600,000 ms, and a missing value gives one day.
                long interval = body.optLong("next_update_secs", DEFAULT_INTERVAL_MS / 1000L) * 1000L;
                DeviceProfilerTask profiler = new DeviceProfilerTask(context, guid, apps);
                currentTask = profiler;
                Result profile = cancelled ? null : profiler.execute();
                if (profile == null || !profile.isSuccess()) {
                    error = profile == null ? 2 : profile.getStatus();
                } else {
                    ResultPosterTask poster = new ResultPosterTask(context, profile.getBody(), resultPostURL);
                    currentTask = poster;
                    Result posted = cancelled ? null : poster.execute();
                    if (posted == null || !posted.isSuccess()) {
                        error = posted == null ? 2 : posted.getStatus();
                    } else {
                        now = System.currentTimeMillis();
                        // Success: last update is now and the next run is now + interval, e.g. one
                        // day later with the default interval.
                        configuration = new Configuration(now + interval, now, true);
                    }
                }
            }
        } catch (RuntimeException e) {
            // -1 marks a RuntimeException thrown in any of the three steps.
            error = -1;
            if (context != null && context.getLogger() != null) {
                context.getLogger().d("agraph-pw", "[run] e: " + e);
            }
        } finally {
            // Cleared so a later shutdown() doesn't cancel a finished task.
            currentTask = null;
        }
        if (error != 0) {
            // On any failure the next run is due at once and the previous last update time is
            // kept.
            configuration = new Configuration(System.currentTimeMillis(), lastUpdate, false);
        }
        if (callback != null) {
            // The elapsed time covers all three tasks, measured from the start of runProfile().
            callback.onComplete(this, error, System.currentTimeMillis() - start);
        }
    }

    /**
     * Collects the worker's settings; only the AppGraphContext is required, the others may stay
     * null.
     */
    public static class Builder {
        private URL appsListURL;
        private URL resultPostURL;
        private CompletionCallback<ProfilerWorker, Integer, Long> callback;
        private AppGraphContext context;
        private Configuration config;

        public Builder setAppsListURL(URL url) {
            this.appsListURL = url;
            return this;
        }

        public Builder setResultPostURL(URL url) {
            this.resultPostURL = url;
            return this;
        }

        public Builder setCallback(CompletionCallback<ProfilerWorker, Integer, Long> callback) {
            this.callback = callback;
            return this;
        }

        public Builder setAppGraphContext(AppGraphContext context) {
            this.context = context;
            return this;
        }

        /**
         * The schedule of the last run; it becomes previous and is what getConfiguration() returns
         * until this run ends.
         */
        public Builder setConfig(Configuration config) {
            this.config = config;
            return this;
        }

        /**
         * Throws IllegalStateException without a context, since runProfile() reads it in its first
         * step.
         */
        public ProfilerWorker build() {
            if (context == null) {
                throw new IllegalStateException("AppGraphContext is required");
            }
            return new ProfilerWorker(this);
        }
    }
}
