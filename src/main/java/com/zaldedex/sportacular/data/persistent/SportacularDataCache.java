/*
 * Single shared holder, reached through getInstance, for named locks and one cached test value.
 */
package com.zaldedex.sportacular.data.persistent;

import com.zaldedex.android.core.util.CacheValue;
import com.zaldedex.sportacular.base.SportacularBaseObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class SportacularDataCache extends SportacularBaseObject
{
	private static final SportacularDataCache self = new SportacularDataCache();
	
	private CacheValue<String> testData;
	private Map<String, ReentrantLock> locks = new HashMap<String, ReentrantLock>();
	
	private SportacularDataCache()
	{
	}
	
	public static final SportacularDataCache getInstance()
	{
		return self;
	}
	
	/**
	 * Synchronized so two threads asking for the same new name receive one lock. Locks are never
	 * removed, so the map grows with each distinct name.
	 */
	public synchronized ReentrantLock getLock(final String lockName)
	{
		ReentrantLock lock = locks.get(lockName);
		if(lock == null)
		{
			lock = new ReentrantLock();
			locks.put(lockName, lock);
		}
		return lock;
	}
	
	public CacheValue<String> getTestData()
	{
		return testData;
	}
	
	public void setTestData(CacheValue<String> testData)
	{
		this.testData = testData;
	}
}
