/*
 * Runs a WorkerDelegate away from the calling thread and reports the outcome to an optional
 * FinishedDelegate. The report goes through a Handler built on the calling thread: message what 1
 * means run returned, and 0 means it threw. exec starts a plain Thread, and execInProgress also
 * shows a ProgressDialog that the handler dismisses before the callback. The execBlocking variants
 * make the caller wait up to timeoutMs, while execAsyncWithTimeout races the work against a timer.
 * Each method builds its Handler with the no-argument constructor, so the calling thread needs a
 * Looper.
 */
package com.zaldedex.android.core.handler;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.IBaseActivity;
import com.zaldedex.android.core.IBaseLogger;
import com.yahoo.citizen.common.lang.Ref;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Worker {
	private static final IBaseLogger log() {
		return log;
	}
	private static final IBaseLogger log = BaseLogger.getInstance(Worker.class);
	public static interface WorkerDelegate {
		public void run() throws Exception;
	}
	public static interface FinishedDelegate {
		public void finished(boolean success);
	}
	/**
	 * Runs the delegate's onTimeout once, on its own executor thread, timeoutMs after
	 * construction, unless cancel is called first.
	 */
	public static class Watcher {
		final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
		private final Thread watchedThread;
	    private final WatcherDelegate delegate;
	    private final long timeoutMs;
	    public Watcher(final Thread watchedThread, final WatcherDelegate delegate, final long timeoutMs) {
	        this.watchedThread = watchedThread;
	        this.delegate = delegate;
	        this.timeoutMs = timeoutMs;
            // After the timeout fires, the task calls cancel so that the executor's single thread
            // is released; no further timeout is ever scheduled.
            executor.schedule(new Runnable(){
				@Override
				public void run() {
					delegate.onTimeout(watchedThread);
					cancel();
				}}, timeoutMs, TimeUnit.MILLISECONDS);
	    }
	    /**
	     * shutdownNow drops the pending timeout task without running it, and interrupts it if it
	     * is already running.
	     */
	    public void cancel() {
	        executor.shutdownNow();
	    }
	    public Thread getWatchedThread() { return this.watchedThread; }
	}
	public static interface WatcherDelegate {
	    public void onTimeout(final Thread t);
	}
	/**
	 * Interruption only stops the watched thread if that thread checks its interrupt flag or is
	 * blocked in an interruptible call.
	 */
	public static final Watcher newSimpleWatcher(final Thread watchedthread, final long timeoutMs) {
	    final Watcher watcher = new Watcher(watchedthread, new WatcherDelegate(){
			@Override
			public void onTimeout(Thread t) {
				t.interrupt();
			}}, timeoutMs);
	    return watcher;
	}
	/**
	 * The basic method to execute here will start a thread to run the body of work in the worker delegate.
	 * When it finishes and/or any exceptions occur the finished delegate will be run on the thread that
	 * called this method, through a Handler bound to that thread's looper.
	 * @param work
	 */
	public final static void exec(final WorkerDelegate work) {
		exec(null, work, null);
	}
	public final static void exec(final WorkerDelegate work, final FinishedDelegate finished) {
		exec(null, work, finished);
	}
	public final static void exec(final IBaseActivity<? extends CSApplicationBase> bActivity, final WorkerDelegate work) {
		exec(bActivity, work, null);
	}
	/**
	 * The handler is built before the thread starts, so results are queued to the caller's looper.
	 * If building it or starting the thread throws, the work never runs: the error is logged and,
	 * when the activity and its lch are both non-null, sendErrorResults is called.
	 */
	public final static void exec(final IBaseActivity<? extends CSApplicationBase> bActivity, final WorkerDelegate work, final FinishedDelegate finished) {
		try {
			final Handler handler = new Handler(){
				public void handleMessage(Message message) {
					final boolean success = message.what == 1;
					if(finished != null)
						finished.finished(success);
				}};
			final Thread t = new Thread(new Runnable(){
				public void run() {
					// Only Exception is caught here; an Error ends the thread without sending any
					// message, so finished is never called.
					try {
						work.run();
						handler.sendEmptyMessage(1);
					}
					catch(Exception e) {
						log().error(e);
						handler.sendEmptyMessage(0);
					}
				}});
			t.start();
		}
		catch (Exception e) {
			log().error(e);
			if(bActivity != null && bActivity.lch() != null)
				bActivity.lch().sendErrorResults();
		}
	}
	/**
	 * This method shows a progress dialog while the work executes, and dismisses it when the work is finished.
	 * @param bActivity
	 * @param work
	 */
	public final static void execInProgress(final IBaseActivity<? extends CSApplicationBase> bActivity, final WorkerDelegate work) {
		execInProgress(bActivity, work, null);
	}
	public final static void execInProgress(final IBaseActivity<? extends CSApplicationBase> bActivity, final WorkerDelegate work, final FinishedDelegate finished) {
		execInProgress(bActivity, work, finished, "Loading...");
	}
	/**
	 * bActivity must be non-null because getActivity is called on it; a null reaches the catch
	 * block, where the null check skips lch. The dialog is shown before the thread starts, and it
	 * is dismissed before the callback runs.
	 */
	public final static void execInProgress(final IBaseActivity<? extends CSApplicationBase> bActivity, final WorkerDelegate work, final FinishedDelegate finished, final String message) {
		try {
			final ProgressDialog dialog = new ProgressDialog(bActivity.getActivity());
			dialog.setTitle("");
			dialog.setMessage(message);
			final Handler handler = new Handler(){
				public void handleMessage(Message message) {
					dialog.dismiss();
					final boolean success = message.what == 1;
					if(finished != null)
						finished.finished(success);
				}};
			dialog.show();
			final Thread t = new Thread(new Runnable(){
				public void run() {
					try {
						work.run();
						handler.sendEmptyMessage(1);
					}
					catch(Exception e) {
						log().error(e);
						handler.sendEmptyMessage(0);
					}
				}});
			t.start();
		}
		catch (Exception e) {
			log().error(e);
			if(bActivity != null && bActivity.lch() != null)
				bActivity.lch().sendErrorResults();
		}
	}
	/**
	 * The caller waits in awaitTermination, so the handler's messages and the dialog are handled
	 * on the calling thread's looper only after this method returns. The timeout itself sends no
	 * message.
	 */
	public final static void execBlockingWithProgress(final IBaseActivity<? extends CSApplicationBase> bActivity, final WorkerDelegate work, final long timeoutMs, final FinishedDelegate finished) {
		final ScheduledExecutorService	executor = Executors.newScheduledThreadPool(1);
		final ProgressDialog dialog = new ProgressDialog(bActivity.getActivity());
		dialog.setTitle("");
		dialog.setMessage("Loading...");
		final Handler handler = new Handler(){
			public void handleMessage(Message message) {
				dialog.dismiss();
				final boolean success = message.what == 1;
				if(finished != null)
					finished.finished(success);
			}};
		dialog.show();
		try {
            executor.schedule(new Runnable(){
                public void run() {
                	try {
	                	work.run();
						handler.sendEmptyMessage(1);
                	}
                	catch(Exception e) {
						log().error(e);
						handler.sendEmptyMessage(0);
                	}
                    // The task shuts down its own executor so that awaitTermination returns as
                    // soon as the work ends, instead of waiting for the full timeout.
                    executor.shutdownNow();
                }}, 0, TimeUnit.MILLISECONDS);
            // If timeoutMs passes first, the shutdownNow in finally interrupts the work. Work that
            // ignores the interrupt keeps running and still posts its result later.
            executor.awaitTermination(timeoutMs, TimeUnit.MILLISECONDS);
        }
        catch (Exception e) {
            log().error(e);
        }
        finally {
            executor.shutdownNow();
        }
	}
	/**
	 * This is the same blocking pattern as execBlockingWithProgress, but without a dialog; the
	 * method returns once the work ends or timeoutMs passes.
	 */
	public final static void execBlockingWithTimeout(final WorkerDelegate work, final long timeoutMs, final FinishedDelegate finished) {
		final ScheduledExecutorService	executor = Executors.newScheduledThreadPool(1);
		final Handler handler = new Handler(){
			public void handleMessage(Message message) {
				final boolean success = message.what == 1;
				if(finished != null)
					finished.finished(success);
			}};
		try {
            executor.schedule(new Runnable(){
                public void run() {
                	try {
	                	work.run();
						handler.sendEmptyMessage(1);
                	}
                	catch(Exception e) {
						log().error(e);
						handler.sendEmptyMessage(0);
                	}
                    executor.shutdownNow();
                }}, 0, TimeUnit.MILLISECONDS);
            executor.awaitTermination(timeoutMs, TimeUnit.MILLISECONDS);
        }
        catch (Exception e) {
            log().error(e);
        }
        finally {
            executor.shutdownNow();
        }
	}
	public final static void execBlockingWithTimeout(final WorkerDelegate work, final long timeoutMs) {
		execBlockingWithTimeout(work, timeoutMs, null);
	}
	public final static void execAsyncWithTimeout(final WorkerDelegate work, final long timeoutMs, final FinishedDelegate finished) {
		// Two threads let the timeout task and the work run at the same time.
		final ScheduledExecutorService	executor = Executors.newScheduledThreadPool(2);
		// The flag is read and set only inside handleMessage on the handler's thread, so the first
		// message wins. For example, with timeoutMs 1000, work that ends at 200 ms sends 1 and
		// cancels the timer, giving true. Work that takes 1500 ms loses to the timer's 0, giving
		// false, and its later 1 is ignored.
		final Ref<Boolean> exited = new Ref<Boolean>(false);
		final Handler handler = new Handler(){
			public void handleMessage(Message message) {
				final boolean success = message.what == 1;
				if(!exited.ref) {
					exited.ref = true;
					if(finished != null)
						finished.finished(success);
				}
			}};
        try {
        	//this guy watches the timer, and bails on the blocking execution if it finishes
            executor.schedule(new Runnable(){
                public void run() {
                    // Shutting down the executor interrupts the work thread before the failure
                    // message is sent.
                    executor.shutdownNow();
					handler.sendEmptyMessage(0);
                }}, timeoutMs, TimeUnit.MILLISECONDS);
            executor.schedule(new Runnable(){
                public void run() {
                	try {
	                	work.run();
						handler.sendEmptyMessage(1);
                	}
                	catch(Exception e) {
						log().error(e);
						handler.sendEmptyMessage(0);
                	}
                    // Ending the work also cancels the pending timeout task, so it never sends its
                    // 0.
                    executor.shutdownNow();
                }}, 0, TimeUnit.MILLISECONDS);
        }
        catch (Exception e) {
            log().error(e);
        }
	}
	public final static void execAsyncWithTimeout(final WorkerDelegate work, final long timeoutMs) {
		execAsyncWithTimeout(work, timeoutMs, null);
	}
}
