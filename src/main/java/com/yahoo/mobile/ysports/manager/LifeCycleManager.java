/*
 * Fans an activity's lifecycle callbacks out to subscribed listeners and records which stages have
 * already fired, so a listener that subscribes late is first replayed the stages it missed and
 * only then joins the list. The hosting activity has to forward each of its callbacks to the
 * matching method here. Each dispatch calls every listener in list order, logs and swallows any
 * exception a listener throws, and then sets that stage's flag. Most dispatch methods and
 * subscribe synchronize on the manager, so they don't interleave with one another.
 */
package com.yahoo.mobile.ysports.manager;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  Manager for activity lifecycle methods.
 */
@ContextSingleton
public class LifeCycleManager extends BaseObject {

    /**
     * Gives an empty body for every callback, so a subscriber can override just the ones it needs.
     */
    public static class LifeCycleListenerSimple implements LifeCycleListener {
        public void onCreate() { }
        public void onRestart() { }
        public void onStart() { }
        public void onResume() { }
        public void onPause() { }
        public void onStop() { }
        public void onDestroy() { }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {

        }
    }

    /**
     * Configuration and focus changes are only forwarded live; no flag records them, so late
     * subscribers are never replayed these two.
     */
    public interface LifeCycleListener {

        void onCreate();
        void onRestart();
        void onStart();
        void onResume();
        void onPause();
        void onStop();
        void onDestroy();

        void onConfigurationChanged(final Configuration newConfig);

        void onWindowFocusChanged(final boolean hasFocus);
    }

    private final Lazy<Activity> activity = Lazy.attain(this, Activity.class);
    /**
     * Copy-on-write, so each dispatch loop walks a snapshot: a listener that subscribes or
     * unsubscribes from inside a callback doesn't break the loop, but the change only shows in
     * later dispatches.
     */
    private final List<LifeCycleListener> queue = new CopyOnWriteArrayList<>();
    /**
     * Each flag turns true after its first dispatch and is never reset. After an activity pauses
     * and resumes, for example, didOnPause and didOnResume both stay true.
     */
    private boolean didOnCreate = false;
    private boolean didOnRestart = false;
    private boolean didOnStart = false;
    private boolean didOnResume = false;
    private boolean didOnPause = false;
    private boolean didOnStop = false;
    private boolean didOnDestroy = false;

    /**
     * Handles lifecycle methods from Activity.onCreate to Activity.onDestroy if subscribing
     * to an activity that has already gone through the birth cycle.
     */
    private final void handleCreateToDestroy(final LifeCycleListener listener) {
        // Flags are read when the runnable runs, not when subscribe is called. Replay follows this
        // fixed order, making at most one call per stage, whatever order and however often the
        // stages really happened.
        activity.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (didOnCreate) {
                    listener.onCreate();
                }
                if (didOnRestart) {
                    listener.onRestart();
                }
                if (didOnStart) {
                    listener.onStart();
                }
                if (didOnResume) {
                    listener.onResume();
                }
                if (didOnPause) {
                    listener.onPause();
                }
                if (didOnStop) {
                    listener.onStop();
                }
                if (didOnDestroy) {
                    listener.onDestroy();
                }


                // The listener is added only after its catch-up calls, so a live dispatch can't
                // reach it before its replay.
                queue.add(listener);
            }
        });

    }

    /**
     * Until onCreate has been dispatched, a new listener just joins the list and receives every
     * stage live. After that it goes through replay.
     */
    public synchronized void subscribe(final LifeCycleListener listener) {

        if (didOnCreate) {
            handleCreateToDestroy(listener);
        } else {
            queue.add(listener);
        }
    }

    public void unsubscribe(final LifeCycleListener listener) {
        // Not synchronized. A removal takes effect for dispatches that start later; a loop already
        // running still holds the old snapshot.
        queue.remove(listener);
    }

    public synchronized void onActivityCreate(final Bundle savedInstanceState) {
        try {
            for (final LifeCycleListener listener : queue) {
                // This inner try keeps one failing listener from stopping the calls to the ones
                // after it.
                try {
                    listener.onCreate();
                } catch (Exception ex) {
                    SLog.e(ex);
                }
            }
            // The flag is set only after every listener was called, so subscribe keeps adding
            // listeners straight to the list until then.
            didOnCreate = true;
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public synchronized void onActivityRestart() {
        try {
            for (final LifeCycleListener listener : queue) {
                try {
                    listener.onRestart();
                } catch (Exception ex) {
                    SLog.e(ex);
                }
            }
            didOnRestart = true;
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public synchronized void onActivityStart() {
        try {
            for (final LifeCycleListener listener : queue) {
                try {
                    listener.onStart();
                } catch (Exception ex) {
                    SLog.e(ex);
                }
            }
            didOnStart = true;
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public synchronized void onActivityResume() {
        try {
            for (final LifeCycleListener listener : queue) {
                try {
                    listener.onResume();
                } catch (Exception ex) {
                    SLog.e(ex);
                }
            }
            didOnResume = true;
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public synchronized void onActivityPause() {
        try {
            for (final LifeCycleListener listener : queue) {
                try {
                    listener.onPause();
                } catch (Exception ex) {
                    SLog.e(ex);
                }
            }
            didOnPause = true;
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public synchronized void onActivityStop() {
        try {
            for (final LifeCycleListener listener : queue) {
                try {
                    listener.onStop();
                } catch (Exception ex) {
                    SLog.e(ex);
                }
            }
            didOnStop = true;
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public synchronized void onActivityDestroy() {
        try {
            for (final LifeCycleListener listener : queue) {
                try {
                    listener.onDestroy();
                } catch (Exception ex) {
                    SLog.e(ex);
                }
            }
            didOnDestroy = true;
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * No flag is recorded here, so listeners that subscribe later never see past configuration
     * changes.
     */
    public synchronized void onConfigurationChanged(final Configuration newConfig) {
        try {
            for (final LifeCycleListener listener : queue) {
                try {
                    listener.onConfigurationChanged(newConfig);
                } catch (Exception ex) {
                    SLog.e(ex);
                }
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Unlike the other dispatches this is not synchronized, so it can run at the same time as
     * subscribe or a lifecycle dispatch on another thread.
     */
    public void onWindowFocusChanged(final boolean hasFocus) {
        try {
            for (final LifeCycleListener listener : queue) {
                try {
                    listener.onWindowFocusChanged(hasFocus);
                } catch (Exception ex) {
                    SLog.e(ex);
                }
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }
}
