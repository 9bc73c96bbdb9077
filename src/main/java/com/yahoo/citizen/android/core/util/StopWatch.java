package com.yahoo.citizen.android.core.util;

import com.yahoo.citizen.common.BaseObject;

/**
 * Basic StopWatch useful for benching different spots of code.
 * Reports the elapsed time betwen calling toggle every other time you call it.
 */
public class StopWatch extends BaseObject {

	private long start = 0;
	private long stop = 0;
	/**
	 * Counts report calls; each report prints and then increments it.
	 */
	private int reportCount = 0;

	/**
	 * toggle the 'state'
	 * @return the time accumulated since the toggle has been reset
	 */
	public long toggle() {
		long toRet = 0;
		// Start the watch
		if (this.start == 0) {
			this.start = System.currentTimeMillis();
		}
		// Report and stop the watch
		else {
			this.stop = System.currentTimeMillis();
			toRet = time();
		}
		return toRet;
	}

	public long time() {
		return this.stop - this.start;
	}

	/**
	 * invalidate the start/stop timers
	 */
	public void reset() {
		// Zero start marks the watch as stopped, so the next toggle starts it again.
		this.start = 0;
		this.stop = 0;
	}
	
	/**
	 * Print the time accumulated by calling toggle
	 */
	public void report() {
		report("");
	}
	
	/**
	 * Print the time accumulated by calling toggle, prefixed with your msg
	 */
	public void report(String msg) {
		// Each report toggles, so the first report prints 0ms and starts timing.
		log().verbose((reportCount++) + ": " + toggle() + "ms -- " + msg);
	}

}
