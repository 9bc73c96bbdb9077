package com.yahoo.mobile.client.share.android.appgraph;

/**
 * Schedule state of appgraph updates: next and last update times and
 * whether the last update succeeded.
 */
public class Configuration {		

	/**
	 * Times are epoch milliseconds; scheduleNext compares nextUpdateTime with
	 * System.currentTimeMillis(). Instances are immutable, so changes build a new one.
	 */
	private final long nextUpdateTime;
	private final long lastUpdateTime;	
	private final boolean lastUpdateSuccess;
	
	
	public Configuration(long nextUpdateTime, long lastUpdateTime, boolean lastUpdateSuccess) {
		this.nextUpdateTime = nextUpdateTime;	
		this.lastUpdateTime = lastUpdateTime;
		this.lastUpdateSuccess = lastUpdateSuccess;
	}
	
	public long getNextUpdateTime() {
		return nextUpdateTime;
	}
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	public boolean isLastUpdateSuccess() {
		return lastUpdateSuccess;
	}						
}
