/*
 * Cache-expiry buckets in ascending duration order, each paired with a key string. toBucket maps a
 * duration to the smallest bucket that covers it, and NEVER, at Long.MAX_VALUE, catches everything
 * longer.
 */
package com.yahoo.citizen.android.core.data;

import com.yahoo.kiwi.collect.Lists;

import java.util.Collections;
import java.util.List;

public enum MemoizedBucket {

	HOURLY("UpdaterService.clearCacheBucketHourly", 3600000L), DAILY("UpdaterService.clearCacheBucketDaily", 86400000L), WEEKLY("UpdaterService.clearCacheBucketWeekly", 86400000L * 7), MONTHLY("UpdaterService.clearCacheBucketMonthly", 86400000L * 30), QUARTERLY("UpdaterService.clearCacheBucketQuarterly", 86400000L * 30 * 3), BIYRLY("UpdaterService.clearCacheBucketBiYrly", 86400000L * 30 * 6), YEARLY("UpdaterService.clearCacheBucketYearly", 86400000L * 365), NEVER("UpdaterService.clearCacheBucketInfinity", Long.MAX_VALUE), ;

	/**
	 * All buckets except NEVER, built once in the static block and exposed read-only.
	 */
	private static final List<MemoizedBucket> valuesMinusNever;

	static {
		List<MemoizedBucket> list = Lists.newArrayListWithCapacity(values().length - 1); 
		for (MemoizedBucket b : values()) {
			if (b != NEVER) {
				list.add(b);
			}
		}
		valuesMinusNever = Collections.unmodifiableList(list);
	}

	private final String trueEveryKey;
	private final long duration;

	MemoizedBucket(String trueEveryKey, long duration) {
		this.trueEveryKey = trueEveryKey;
		this.duration = duration;
	}

	public static MemoizedBucket toBucket(long duration) {
		MemoizedBucket result = NEVER;
		for (MemoizedBucket b : values()) {
			// This relies on declaration order being ascending: 7200000 ms (two hours) exceeds
			// HOURLY's 3600000 and lands in DAILY, while zero or a negative value gives HOURLY.
			if (duration <= b.getDuration()) {
				result = b;
				break;
			}
		}
		return result;
	}

	public long getDuration() {
		return duration;
	}

	public String getTrueEveryKey() {
		return trueEveryKey;
	}

	public static List<MemoizedBucket> valuesMinusNever() {
		return valuesMinusNever;
	}
}
