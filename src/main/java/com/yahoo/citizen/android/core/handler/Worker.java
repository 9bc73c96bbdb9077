/*
 * Runs WorkerDelegate code off the calling thread and reports the result through FinishedDelegate
 * on the calling thread, via a Handler created there, so callers need a Looper. Each variant sends
 * what 1 when run returns and 0 when it throws, and the Handler turns that into finished(true) or
 * finished(false). exec starts a new Thread, and execInProgress does the same behind a
 * ProgressDialog that is dismissed before finished. The execBlocking forms wait on a one-thread
 * executor for up to a timeout, and execAsyncWithTimeout races the work against a timer. Watcher
 * calls a delegate once its timeout elapses unless cancel comes first.
 */
package com.yahoo.citizen.android.core.handler;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yahoo.citizen.android.core.BaseActivity;
import com.yahoo.citizen.android.core.CoreActivity;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.lang.Ref;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.hockeyapp.android.R;

public class Worker {

  /**
   * The only what treated as success; failures send 0, which every Handler here reads as
   * finished(false).
   */
  private static final int MSGWHAT_SUCCESS = 1;

  // *************************************************************************
  // EXECUTION INTERFACE
  // *************************************************************************

  public static final void exec(WorkerDelegate work) {
    exec(null, work, null);
  }

  public static final void exec(WorkerDelegate work, FinishedDelegate finished) {
    exec(null, work, finished);
  }

  public static final void exec(BaseActivity bActivity, WorkerDelegate work) {
    exec(bActivity, work, null);
  }

  public static final void exec(BaseActivity bActivity, WorkerDelegate work, FinishedDelegate finished) {
    // A null activity gives no LCHandler, so a failure to start the thread is only logged.
    final LCHandler lch = bActivity == null ? null : bActivity.lch();
    exec(work, finished, lch);
  }

  public static final void exec(final WorkerDelegate work, final FinishedDelegate finished, final LCHandler lch) {
    try {
      // Created on the calling thread, so finished runs there after run returns or throws;
      // finished may be null.
      final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
          final boolean success = message.what == MSGWHAT_SUCCESS;
          if (finished != null) {
            finished.finished(success);
          }
        }
      };

      final Thread t = new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            work.run();
            handler.sendEmptyMessage(MSGWHAT_SUCCESS);
          } catch (Exception e) {
            SLog.e(e);
            // Errors from work reach the caller only as finished(false); lch is told only when
            // setup itself throws.
            handler.sendEmptyMessage(0);
          }
        }
      });

      t.start();
    } catch (Exception e) {
      SLog.e(e);
      if (lch != null) {
        lch.sendErrorResults(e);
      }
    }
  }

  @Deprecated
  public static final void execInProgress(BaseActivity bActivity, WorkerDelegate work) {
    execInProgress(bActivity, work, null);
  }

  @Deprecated
  public static final void execInProgress(BaseActivity bActivity, WorkerDelegate work, FinishedDelegate finished) {
    // Unlike the other overloads, this reads the loading string from bActivity, so a null
    // bActivity throws before anything starts.
    execInProgress(bActivity, work, finished, bActivity.getString(R.string.loading));
  }
  
  public static final void execInProgress(final BaseActivity bActivity, final WorkerDelegate work, final FinishedDelegate finished, final String message) {
    // A null bActivity passes null for both the Activity and the LCHandler.
    execInProgress(bActivity == null ? null : bActivity.getActivity(), bActivity == null ? null : bActivity.lch(),
            work, finished, message);
  }

  /**
   * For the older activities: same as the BaseActivity form, with the default loading message.
   */
  public static final void execInProgress(final CoreActivity activity, final WorkerDelegate work, final FinishedDelegate finished) {
    // activity must be non-null: its lch and loading string are read before the shared form runs.
    execInProgress(activity, activity.lch(), work, finished, activity.getString(R.string.loading));
  }

  private static void execInProgress(final Activity activity, final LCHandler lch, final WorkerDelegate work, final FinishedDelegate finished, final String message) {
    try {
      // The dialog is shown before the thread starts and dismissed in the handler before finished
      // runs, so callbacks see it gone; exceptions from dismiss or finished are swallowed.
      final ProgressDialog dialog = new ProgressDialog(activity);
      dialog.setTitle("");
      dialog.setMessage(message);
      final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
          try {
            dialog.dismiss();
            final boolean success = (message.what == MSGWHAT_SUCCESS);
            if (finished != null) {
              finished.finished(success);
            }
          } catch (Exception e) {
          }
        }
      };
      dialog.show();
      final Thread t = new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            work.run();
            handler.sendEmptyMessage(MSGWHAT_SUCCESS);
          } catch (Exception e) {
            SLog.e(e);
            handler.sendEmptyMessage(0);
          }
        }
      });
      t.start();
    } catch (Exception e) {
      SLog.e(e);
      if (lch != null) {
        lch.sendErrorResults(e);
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.CUPCAKE)
  public static final void execInProgressx(final Context context, final WorkerDelegate work, final FinishedDelegate finished, final String loadingMessage) {
    try {
      new AsyncTaskSimple<Void>() {
        // Volatile because it is written on the background thread and read in onPostExecute.
        private volatile boolean success = true;

        @Override
        protected Void doInBackground(Map<String, Object> keyvals) throws Exception {
          try {
            Looper looper = Looper.myLooper();
            final boolean looperExist = looper != null;
            // A Looper is prepared when the background thread has none, so the ProgressDialog can
            // be built there; it is quit afterwards only if it was prepared here.
            if (!looperExist) {
              Looper.prepare();
              looper = Looper.myLooper();
            }

            final ProgressDialog dialog = new ProgressDialog(context);
            dialog.setTitle("");
            dialog.setMessage(loadingMessage);
            dialog.show();

            work.run();

            dialog.dismiss();

            if (!looperExist) {
              looper.quit();
            }
          } catch (Exception e) {
            // If building or showing the dialog throws, work never runs and finished still gets
            // false.
            SLog.e(e);
            success = false;
          }
          return null;
        }

        // finished receives false when doInBackground caught an exception from work.
        @Override
        protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<Void> payload) {
          try {
            if (finished != null) {
              finished.finished(success);
            }
          } catch (Exception e) {
            SLog.e(e);
          }
        }
      }.execute();
    } catch (Exception e) {
      SLog.e(e);
    }
  }

  public static final void execMaybeInProgress(BaseActivity bActivity, WorkerDelegate work, FinishedDelegate finished, boolean inProgress) {
    // true picks the deprecated BaseActivity form with the default loading message; false runs
    // plain exec with the same activity's LCHandler.
    if (inProgress) {
      execInProgress(bActivity, work, finished);
    } else {
      exec(bActivity, work, finished);
    }
  }

  public static final void execBlockingWithProgress(final Context context, final WorkerDelegate work, final long timeoutMs, FinishedDelegate finished) {
    // A single thread runs the work while the caller blocks in awaitTermination for up to
    // timeoutMs; finished runs only later, when the calling thread's Looper processes the message.
    final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    ProgressDialog dialog = new ProgressDialog(context);
    dialog.setTitle("");
    dialog.setMessage(context.getString(R.string.loading));
    final Handler handler = new Handler() {
      @Override
      public void handleMessage(Message message) {
        try {
          dialog.dismiss();
          final boolean success = (message.what == MSGWHAT_SUCCESS);
          if (finished != null) {
            finished.finished(success);
          }
        } catch (Exception e) {
        }
      }
    };
    dialog.show();
    try {
      executor.schedule(new Runnable() {
        @Override
        public void run() {
          try {
            work.run();
            handler.sendEmptyMessage(MSGWHAT_SUCCESS);
          } catch (Exception e) {
            SLog.e(e);
            handler.sendEmptyMessage(0);
          }
          // Shutting down from inside the task lets awaitTermination return as soon as the work
          // ends, e.g. after 2 s of a 10 s timeout rather than the full 10 s.
          executor.shutdownNow();
        }
      }, 0, TimeUnit.MILLISECONDS);
      executor.awaitTermination(timeoutMs, TimeUnit.MILLISECONDS);
    } catch (Exception e) {
      SLog.e(e);
    } finally {
      // After a timeout this interrupts work that is still running; the work stops only if it
      // responds to interrupts, and its result message may still arrive afterwards.
      executor.shutdownNow();
    }

  }

  public static final void execBlockingWithTimeout(final WorkerDelegate work, final long timeoutMs, FinishedDelegate finished) {
    // Same as execBlockingWithProgress without a dialog: it blocks for up to timeoutMs and
    // delivers finished through the calling thread's Looper.
    final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    final Handler handler = new Handler() {
      @Override
      public void handleMessage(Message message) {
        final boolean success = message.what == MSGWHAT_SUCCESS;
        if (finished != null) {
          finished.finished(success);
        }
      }
    };
    try {
      executor.schedule(new Runnable() {
        @Override
        public void run() {
          try {
            work.run();
            handler.sendEmptyMessage(MSGWHAT_SUCCESS);
          } catch (Exception e) {
            SLog.e(e);
            handler.sendEmptyMessage(0);
          }
          executor.shutdownNow();
        }
      }, 0, TimeUnit.MILLISECONDS);
      executor.awaitTermination(timeoutMs, TimeUnit.MILLISECONDS);
    } catch (Exception e) {
      SLog.e(e);
    } finally {
      executor.shutdownNow();
    }
  }

  public static final void execBlockingWithTimeout(final WorkerDelegate work, final long timeoutMs) {
    execBlockingWithTimeout(work, timeoutMs, null);
  }

  // -------------------------------------------------------------------------
  // ASYNC PROCESSING
  // -------------------------------------------------------------------------

  public static final void execAsyncWithTimeout(final WorkerDelegate work, final long timeoutMs, final FinishedDelegate finished) {
    // Two threads, so the timeout task can fire while the work still occupies the other; the call
    // itself returns at once.
    final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
    // Lets only the first message through, and both are handled on the same Handler thread. With
    // timeoutMs 3000 and work ending at 1000, finished(true) is delivered and shutdownNow drops
    // the pending timer. If the work ends at 5000, the timer sends 0 at 3000, finished(false) is
    // delivered, and the later success is ignored.
    final Ref<Boolean> exited = Ref.newRef(false);
    final Handler handler = new Handler() {
      @Override
      public void handleMessage(Message message) {
        final boolean success = (message.what == MSGWHAT_SUCCESS);
        if (!exited.ref) {
          exited.ref = true;
          if (finished != null) {
            finished.finished(success);
          }
        }
      }
    };
    try {
      executor.schedule(new Runnable() {
        @Override
        public void run() {
          // Interrupts the work thread before reporting failure.
          executor.shutdownNow();
          handler.sendEmptyMessage(0);
          SLog.w("task timed out");
        }
      }, timeoutMs, TimeUnit.MILLISECONDS);
      executor.schedule(new Runnable() {
        @Override
        public void run() {
          try {
            work.run();
            handler.sendEmptyMessage(MSGWHAT_SUCCESS);
          } catch (Exception e) {
            SLog.e(e);
            handler.sendEmptyMessage(0);
          }
          executor.shutdownNow();
        }
      }, 0, TimeUnit.MILLISECONDS);

    } catch (Exception e) {
      SLog.e(e);
    }
  }

  public static final void execAsyncWithTimeout(final WorkerDelegate work, final long timeoutMs) {
    execAsyncWithTimeout(work, timeoutMs, null);
  }

  // *************************************************************************
  // WATCHER
  // *************************************************************************

  public static final Watcher newSimpleWatcher(Thread watchedThread, long timeoutMs) {
    // Interrupts the watched thread once timeoutMs passes, unless the returned Watcher is
    // cancelled first.
    final Watcher out = new Watcher(watchedThread, new WatcherDelegate() {
      @Override
      public void onTimeout(Thread watchedThread) {
        watchedThread.interrupt();
      }
    }, timeoutMs);
    return out;
  }

  public static class Watcher {
    private final Thread watchedThread;
    private final WatcherDelegate delegate;
    private final long timeoutMs;
    /**
     * One thread per Watcher; it lives until the timeout fires or cancel runs.
     */
    final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    // ------------------------------------------------------------------------
    // CTOR
    // ------------------------------------------------------------------------

    public Watcher(final Thread watchedThread, final WatcherDelegate delegate, final long timeoutMs) {
      // The timer starts here in the constructor, so timeoutMs counts from construction, not from
      // any later call.
      this.watchedThread = watchedThread;
      this.delegate = delegate;
      this.timeoutMs = timeoutMs;

      executor.schedule(new Runnable() {
        @Override
        public void run() {
          delegate.onTimeout(watchedThread);
          // After firing, the Watcher shuts down its own executor, so a later cancel has no
          // further effect.
          cancel();
        }
      }, timeoutMs, TimeUnit.MILLISECONDS);
    }

    // ------------------------------------------------------------------------
    // API
    // ------------------------------------------------------------------------

    public void cancel() {
      // shutdownNow drops the pending timeout, so onTimeout never runs if this comes first.
      executor.shutdownNow();
    }

    public Thread getWatchedThread() {
      return watchedThread;
    }
  }

  // ------------------------------------------------------------------------
  // TYPEDEFS
  // ------------------------------------------------------------------------

  public static interface WorkerDelegate {
    /**
     * May throw; any Exception becomes finished(false) in every exec form.
     */
    public void run() throws Exception;
  }

  public static interface FinishedDelegate {
    /**
     * success is true only when run returned normally; it is false on a throw or, in
     * execAsyncWithTimeout, when the timer fires first.
     */
    public void finished(boolean success);
  }

  public static interface WatcherDelegate {
    /**
     * Called on the Watcher's executor thread, not on the watched thread.
     */
    public void onTimeout(Thread watchedThread);
  }
}
