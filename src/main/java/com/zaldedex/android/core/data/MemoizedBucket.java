/*
 * Classifies a duration in milliseconds into the smallest period bucket it falls under.
 */
package com.zaldedex.android.core.data;

import com.zaldedex.android.core.BaseLogger;

public enum MemoizedBucket {

	HOURLY, DAILY, WEEKLY, MONTHLY, QUARTERLY, BIYRLY, YEARLY, NEVER;
	
	/**
	 * Picks the first bucket whose upper bound exceeds ms, counting a month as 30 days. For
	 * example, 2 days (172,800,000 ms) is not under a day but is under a week, so it gets WEEKLY.
	 * Negative values give HOURLY, and a year or more gives NEVER with a warning.
	 */
	public static MemoizedBucket toBucket(long ms) {
		MemoizedBucket bucket;
		if (ms < 1 * 60 * 60 * 1000L)
			bucket = HOURLY;
		else if (ms < 24 * 60 * 60 * 1000L)
			bucket = DAILY;
		else if (ms < 7 * 24 * 60 * 60 * 1000L)
			bucket = WEEKLY;
		else if (ms < 30 * 24 * 60 * 60 * 1000L)
			bucket = MONTHLY;
		else if (ms < 3 * 30 * 24 * 60 * 60 * 1000L)
			bucket = QUARTERLY;
		else if (ms < 6 * 30 * 24 * 60 * 60 * 1000L)
			bucket = BIYRLY;
		else if (ms < 365 * 24 * 60 * 60 * 1000L)
			bucket = YEARLY;
		else {
			bucket = NEVER;
			BaseLogger.warn(MemoizedBucket.class, "Utilizing NEVER MemoizedBucket");
		}
		return bucket;
	}
	
}
