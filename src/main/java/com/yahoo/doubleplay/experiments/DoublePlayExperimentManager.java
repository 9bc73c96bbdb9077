/*
 * Holds one process-wide manager that registers with the config manager, records a bucket number
 * from the first experiment that is switched on, and decides whether telemetry actions run.
 * Actions passed to executeAction wait in a concurrent queue while experiments load.
 * onLoadExperiments then either enables tracking and posts every queued action to the main thread,
 * or drops the queue. Builds whose ENVIRONMENT config names a QA target skip the queue and turn
 * telemetry on. init must run before getInstance, and later init calls are ignored.
 */
package com.yahoo.doubleplay.experiments;

import android.content.Context;
import android.os.Handler;

import com.yahoo.android.yconfig.Config;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerEventListener;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.telemetry.TelemetryLog;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Singleton that tracks experiment setup and gates telemetry actions until experiments are loaded. */
public final class DoublePlayExperimentManager implements ConfigManagerEventListener {

    /**
     * Set by assignBucketId during init; stays 0 when no listed experiment is switched on.
     */
    private static int bucketId;
    private static boolean initialized = false;

    /**
     * Set by onSetupFinished; on a non-QA target, actions are queued while this is false.
     */
    private boolean experimentsLoaded = false;

    private static DoublePlayExperimentManager instance;
    private static Handler mainThreadHandler;
    private Context context;
    private static ConfigManager configManager;

    /**
     * Actions held until experiments load; ignorePendingActions sets it to null, after which
     * queued actions are discarded.
     */
    private Queue<DoublePlayAction> queue = new ConcurrentLinkedQueue<DoublePlayAction>();
    /**
     * Whether actions may run. loadTelemetry sets it from the server and client flags, a QA target
     * forces it on, and onError clears it.
     */
    private boolean enableTelemetry;

    /** Initialize function for DoublePlayExperimentManager.
     * @param context is the current context */
    public static void init(final Context context) {
        // Only the first call builds the instance; contexts passed to later calls are ignored.
        if (!initialized) {
            instance = new DoublePlayExperimentManager();
            // Handler on the main looper, so executeActionOnMainThread runs actions on the UI
            // thread whichever thread submitted them.
            mainThreadHandler = new Handler(context.getApplicationContext().getMainLooper());
            initialized = true;
            instance.context = context.getApplicationContext();
            configManager = ConfigManager.getInstance(context.getApplicationContext());
            // Registering makes this instance receive onLoadExperiments, onSetupFinished and
            // onError.
            configManager.registerListener(instance);
            // Runs after configManager is assigned, because assignBucketId reads it.
            assignBucketId();
        }
    }

    private DoublePlayExperimentManager() {

    }

    /** Get an instance of DoublePlayExperimentManager singleton.
     * @return DoublePlayExperimentManager */
    public static DoublePlayExperimentManager getInstance() {
        // Throws until init has run.
        if (initialized) {
            return instance;
        } else {
            throw new IllegalStateException("init(Context) was not called for DoublePlayExperimentManager");
        }
    }

    public void executeAction(DoublePlayAction action) {
        // On a production build before setup finishes, the action is queued. After setup with
        // telemetry off, it is neither queued nor run.
        if (shouldAddToQueue()) {
            if (queue != null) {
                queue.add(action);
            }
        } else {
            // On a QA target, telemetry is switched on at the first action even if
            // onLoadExperiments never arrives.
            if (!enableTelemetry && shouldLogForCurrentTarget()) {
                enableTelemetry();
                enableTelemetry = true;
            }
            if (enableTelemetry) {
                executeActionOnMainThread(action);
            }
        }

    }

    private boolean shouldAddToQueue() {
        // A QA target never queues; any other target queues only until setup has finished.
        return !experimentsLoaded && !shouldLogForCurrentTarget();
    }

    private void executeActionOnMainThread(final DoublePlayAction action) {
        mainThreadHandler.post(new Runnable() {

            @Override
            public void run() {
                // A null action is skipped.
                if (action != null) {
                    action.executeAction();
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoadExperiments() {
        loadTelemetry();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSetupFinished() {
        experimentsLoaded = true;
    }

    @Override
    public void onError(ConfigManagerError error) {
        // Once setup has finished, later non-QA actions are dropped. On a QA target the next
        // executeAction turns telemetry back on.
        enableTelemetry = false;
    }

    private void loadTelemetry() {
        if (shouldLogForCurrentTarget()) {
            enableTelemetry = true;
            enableTelemetry();
            executePendingActions();
        } else {
            // Telemetry runs only when both the server-side app config flag and the client-side
            // setting are true; otherwise the pending actions are discarded.
            final boolean serverSideTelemetryFlag =
                    getConfigManager().getAppConfig().getBoolean("enable_telemetry");
            final boolean clientSideTelemetryFlag = DoublePlay.getInstance().isClientSideTelemetryEnabled();
            enableTelemetry = serverSideTelemetryFlag && clientSideTelemetryFlag;

            if (enableTelemetry) {
                enableTelemetry();
                executePendingActions();
            } else {
                ignorePendingActions();
            }
        }
    }

    private boolean shouldLogForCurrentTarget() {
        final String environment = ApplicationBase
                .getStringConfig("ENVIRONMENT");
        // True only for a non-blank ENVIRONMENT equal to one of the two QA names.
        return !StringUtils.isBlank(environment)
                && ("qa_obfuscated".equals(environment) || "qa"
                        .equals(environment));
    }

    /**
     * Synchronized so two drains don't interleave; actions are polled and posted in insertion
     * order until the queue is empty.
     */
    private synchronized void executePendingActions() {
        while (queue != null && queue.size() > 0) {
            DoublePlayAction action = queue.poll();
            executeActionOnMainThread(action);
        }
    }

    private void ignorePendingActions() {
        queue = null;
    }

    private void enableTelemetry() {
        if (Log.sLogLevel <= android.util.Log.INFO) {
            Log.i("DoublePlayExperimentManager", "Telemetry cold start enabled");
        }
        TelemetryLog.getInstance().enableTracking(true);
    }

    /**
     * Returns the application bucket Id after experiments have been assigned
     */
    public static int getBucketId() {
        return bucketId;
    }

    /**
     * True when the app config switches the given experiment on.
     */
    public boolean isEnabled(ExperimentName experiment) {
        return getConfigManager().getAppConfig().getBoolean(experiment.getName());
    }

    /**
     * Returns the app configure Manager for getting experiment data
     */
    private ConfigManager getConfigManager() {
        return configManager;
    }
    
    private static void assignBucketId() {
        // Takes the bucket from the first experiment, in enum order, that the app config switches
        // on, and leaves a crash breadcrumb with it; if none is on, bucketId is left unchanged.
        for(ExperimentName experimentName: ExperimentName.values()) {
            Config config = configManager.getAppConfig();
            if (config.getBoolean(experimentName.getName())) {
                bucketId = config.getInt("bucket");
                YCrashManager.leaveBreadcrumb("Bucket ID: " + bucketId);              
                break;
            }
        }
    }

}
