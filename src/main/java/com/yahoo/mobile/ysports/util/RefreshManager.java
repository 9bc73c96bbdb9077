package com.yahoo.mobile.ysports.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.android.fuel.LazyInject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One instance per context. Each task has one delayed Handler message, and auto refreshes happen
 * only while running is true, between onActivityResume and onActivityPause.
 */
@ContextSingleton
public class RefreshManager {

    /**
     * Two calls on one task less than this far apart are folded into one. For example, a run at
     * 10,000 ms elapsed realtime blocks further runs until 10,500 ms.
     */
    private static final long MIN_SPACING_MILLIS = 500;
    private Handler handler;
    private CopyOnWriteArrayList<RefreshTask> tasks;
    private AtomicBoolean running;
    
    public enum RefreshType {USER, SYSTEM, AUTO};

    //
    // Refresh Task
    //

    public abstract static class RefreshTask<T> {

        private T data = null;
        private Long delayMillis = null;
        private long lastRunMillis = 0;
        private boolean enabled = true;

        public RefreshTask() {
            this.lastRunMillis = 0;
        }

        /**
         * The hash code doubles as the Message what value that removeMessages matches on.
         */
        int getMsgWhat() {
            return hashCode();
        }
                
        public T getData() {
            return this.data;
        }

        /**
         * Every registerForAutoRefresh call sets delayMillis. A negative value makes the next
         * running fire drop the task.
         */
        public long getRefreshInterval() {
            return (this.delayMillis != null) ? this.delayMillis : ConnUtil.getRefreshIntervalSuggested();
        }
        
        public abstract void onRefresh(RefreshType type, T data);

        @Override
        public String toString() {
            return "Task{"
                    + "data=" + (data == null ? "missing" : data.getClass().getSimpleName())
                    + ", enabled=" + enabled
                    + '}';
        }
    }


    public abstract static class RefreshTaskSimple extends RefreshTask<Object> {}

    //
    // Init
    //

    /**
     * This method is used for fuel injection. Do not use directly to instantiate this object. Instead use fuel
     * injection to grab a reference to this service.
     */
    @LazyInject
    protected void fuelInit() {

        SLog.d("FUEL: fuelInit");

        // Messages are handled on the activity's main looper, so AUTO fires run onRefresh on the
        // main thread.
        Lazy<Activity> activity = Lazy.attain(this, Activity.class);

        // Setup the refresh handler, grab the task from msg.obj and fire its refresh
        handler = new Handler(activity.get().getMainLooper()) {
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                RefreshTask task = (RefreshTask) msg.obj;
                if (task != null) {
                    fireRefresh(task, RefreshType.AUTO);
                }
            }
        };

        // Initialize
        this.running = new AtomicBoolean(false);
        this.tasks = new CopyOnWriteArrayList<RefreshTask>();
    }

    //
    // Refresh management
    //

    @SuppressWarnings("unchecked")
    public synchronized void fireRefresh(RefreshTask task, RefreshType type) {
        fireRefresh(task, type, task.data);
    }
    
    @SuppressWarnings("unchecked")
    public synchronized void fireRefresh(RefreshTask task, RefreshType type, Object data) {

        // Synchronized so fires from the handler, from resume and from callers never interleave
        // their updates of lastRunMillis and data.
        SportTracker.leaveBreadCrumb(String.format("refresh: fireRefresh task=%s, type=%s, data=%s", task, type, data));

        // Handle disabled tasks
        if (task != null && !task.enabled) {
            SportTracker.leaveBreadCrumb("refresh: fireRefresh task not enabled");
            removeTask(task);
            
            // Still allow system events and user actions to still fire even if disabled
            if (!type.equals(RefreshType.AUTO)) {
                // A disabled task is dropped from the schedule, but USER and SYSTEM fires still
                // deliver. Only AUTO fires are swallowed.
                task.data = data;
                task.onRefresh(type, task.data);
            }
            return;
        }

        // If we are running - apply refresh
        if (this.running.get()) {
            SportTracker.leaveBreadCrumb("refresh: fireRefresh is running");
            
            // Detect user double click. Ignore calls that come to close together        
            long nowMillis = SystemClock.elapsedRealtime();
            // lastRunMillis starts at 0, so the first fire passes once the device has been up
            // longer than MIN_SPACING_MILLIS.
            if (nowMillis - task.lastRunMillis >= MIN_SPACING_MILLIS) {
                
                // Repost the runner so it runs again later
                if (task.getRefreshInterval() >= 0) {
                    SportTracker.leaveBreadCrumb(String.format("refresh: fireRefresh running setting data: %s to task: %s", data, task));
                    // Reposting happens before onRefresh, so the schedule survives even if
                    // onRefresh throws. The old pending message is replaced, so each fire restarts
                    // the interval.
                    postTask(task);
                    task.data = data;
                    task.onRefresh(type, task.data);
                }
                else {
                    SportTracker.leaveBreadCrumb(String.format("refresh: fireRefresh removing task: %s", task));
                    removeTask(task);
                }
                // This is set only after onRefresh returns, and also when the task was just
                // removed.
                task.lastRunMillis = nowMillis;
            }        
            else {
                SportTracker.leaveBreadCrumb(String.format("refresh: fireRefresh came within 1/2 second, skipping XXXXXXXX"));
            }
        }
        else {
            // While paused nothing is reposted, so a pending message that arrives here ends that
            // task's auto chain. onActivityResume starts it again.
            SportTracker.leaveBreadCrumb(String.format("refresh: fireRefresh not running, not doing refresh XXXXXXXX"));            
        }
    }

    /**
     * Create a new message for the task, identified by the task's message id.
     */
    private Message newMessage(RefreshTask task) {
        Message msg = new Message();
        msg.what = task.getMsgWhat();
        msg.obj = task;
        return msg;
    }

    public void registerForAutoRefresh(RefreshTask task, boolean runAsap) {
        registerForAutoRefresh(task, ConnUtil.getRefreshIntervalSuggested(), null, false, runAsap);
    }

    public void registerForAutoRefresh(RefreshTask task, Object data, boolean runAsap) {
        registerForAutoRefresh(task, ConnUtil.getRefreshIntervalSuggested(), data, true, runAsap);
    }

    public void registerForAutoRefresh(RefreshTask task, long delayMillis, boolean runAsap) {
        registerForAutoRefresh(task, delayMillis, null, false, runAsap);
    }
    
    public void registerForAutoRefresh(RefreshTask task, long delayMillis, Object data, boolean runAsap) {
        registerForAutoRefresh(task, delayMillis, data, true, runAsap);
    }

    public void registerForAutoRefresh(RefreshTask task, Object data, boolean overwriteData, boolean runAsap) {
        registerForAutoRefresh(task, ConnUtil.getRefreshIntervalSuggested(), data, overwriteData, runAsap);
    }

    /**
     * Register to be on schedule to be refreshed every delayMillis milliseconds.
     * @param task - task to register
     * @param delayMillis - refresh interval
     * @param data - data can be null
     * @param overwriteData - should this registration replace whatever was there?
     * @param runAsap - should we run this event ASAP or wait until its time on the schedule
     */
    public void registerForAutoRefresh(RefreshTask task, long delayMillis, Object data, boolean overwriteData, boolean runAsap) {

        task.delayMillis = delayMillis;

        task.enabled = true;
        this.tasks.add(task);

        // With runAsap set but not running, the fire is skipped and nothing is posted, so the task
        // first runs from onActivityResume. Without overwriteData the task keeps its earlier data.
        if (runAsap) {
            if (overwriteData) {
                fireRefresh(task, RefreshType.AUTO, data);
            }
            else {
                fireRefresh(task, RefreshType.AUTO);
            }
        }
        else {
            postTask(task);
        }
    }

    /**
     * Call this to make sure the task is posted at the expected time. This is needed
     * because the task can be unregistered and registered back again. Note, removeMessages
     * may be asked to remove messages that are no longer in the queue. That is an expected edge case.
     */
    private void postTask(RefreshTask task) {
        // Clearing first leaves at most one pending message per task, even after it is registered
        // again.
        handler.removeMessages(task.getMsgWhat());
        handler.sendMessageDelayed(newMessage(task), task.getRefreshInterval());
    }

    private void removeTask(RefreshTask task) {
        task.enabled = false;
        tasks.remove(task);
        handler.removeMessages(task.getMsgWhat());
    }

    /**
     * Disable the refresh task from running.
     */
    public void unregisterForAutoRefresh(RefreshTask task) {
        removeTask(task);
    }

    public void onActivityResume() {
        SportTracker.leaveBreadCrumb(String.format("refresh: onActivityResume"));
        try {
            // getAndSet lets only the change from paused to running fire the tasks. Repeated
            // resume calls are skipped.
            boolean prevRunning = this.running.getAndSet(true);
            if (!prevRunning) {
                SportTracker.leaveBreadCrumb(String.format("refresh: onActivityResume doing it"));
                // Fire every registered task right away; firing also reposts it on the schedule.
                for (RefreshTask t : tasks) {
                    // This iterates a snapshot, so fires that remove tasks do not disturb the
                    // loop. Each fire also reposts its task, replacing any message left from
                    // before the pause.
                    if (t != null) {
                        fireRefresh(t, RefreshType.AUTO);
                    }
                }
            }
            else {
                SportTracker.leaveBreadCrumb(String.format("refresh: onActivityResume already running, skip"));
            }
        }
        catch (Exception e) {
            SLog.e(e);
        }
    }

    public void onActivityPause() {
        SportTracker.leaveBreadCrumb(String.format("refresh: onActivityPause"));
        try {
            // Queued messages stay in the handler. When delivered, each finds running false and
            // stops.
            this.running.set(false);
        }
        catch (Exception e) {
            SLog.e(e);
        }
    }
}
