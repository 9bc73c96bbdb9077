package com.yahoo.mobile.ysports.util;

import android.os.SystemClock;

import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.base.Preconditions;

/** Monitors another thread for how long it has been running and notifies a listener once it exceeds the allowed time. */
public class Watcher {
	
	// Inputs
	private final Thread watched; 
	/**
	 * Compared with strict greater-than, so a run of exactly maxMillis does not trigger the
	 * callback.
	 */
	private final long maxMillis; 
	private final long pollingMillis; 
	private final WatcherNotification listener; 
	
	// State
	private long startTime; // sanitized thru start();
	/**
	 * Stays null until start(), so stop() must come after start().
	 */
	private Thread watcherThread; // sanitized thru start();
	
	/**
	 * Only the listener is checked for null; watched is passed back to the listener as given.
	 */
	public Watcher(Thread watched, long maxRuntimeMillis, long pollingPeriodMillis, WatcherNotification listener) {
		this.watched = watched; 
		this.pollingMillis = pollingPeriodMillis; 
		Preconditions.checkNotNull(listener);
		this.maxMillis = maxRuntimeMillis; 
		this.listener = listener; 
	}
	
	public void start()
	{
		// Runtime is measured from this call, not from when the watched thread began, using
		// elapsedRealtime so wall-clock changes do not skew it.
		startTime = SystemClock.elapsedRealtime();	
		watcherThread = new Thread(new Runnable() {
			public void run() {
				try 
				{
					while(!watcherThread.isInterrupted())
					{
						// Sleeping comes before the check, so the first check is one polling
						// period in. With max 5000 and polling 1000, the first callback comes at
						// the first poll past 5000 ms.
						Thread.sleep(pollingMillis);
						long nowTime = SystemClock.elapsedRealtime();
						long currentRunTime = nowTime - startTime;
						if(currentRunTime > maxMillis) {							
							// Once past the limit, the listener is called on every poll until it
							// returns false.
							boolean isWatchingContinued = listener.onExceedMaxMillis(watched);
							if(!isWatchingContinued) {
								// Interrupting itself ends the loop at the next isInterrupted
								// check. An interrupt from stop() during sleep ends it through
								// InterruptedException instead.
								watcherThread.interrupt(); 
							}
						}
					}
				}
				catch(InterruptedException ie) 
				{
					// Interrupted watcher thread as requested.
				}
				catch(Exception ex) 
				{
					// Any exception, including one thrown by the listener, ends the loop, so no
					// further callbacks happen.
					SLog.e(ex);
				}
			}
		});
		watcherThread.start(); 
	}
	
	public void stop()
	{
		watcherThread.interrupt();
	}

	
	/** Callback invoked when the watched thread has been running for more than the allowed time.
	 *  
	 *  Note: Do NOT throws an exception here - it may prevent any later onExceedMaxMillis callbacks from ever happening! */
	public interface WatcherNotification { 
		// Invoked when the watched thread has been running past the allotted time
		// Inside you MUST NOT throw any exceptions. Return true to keep the watcher running, false to spin it down.
		boolean onExceedMaxMillis(Thread watchedThread);
	}
	
	public static class WatcherException extends Exception {
		public WatcherException(String message) {
			super(message);
		}
	}
	
}
