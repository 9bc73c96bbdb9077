/*
 * Two-level cache of keyed items: an in-memory LRU in front of SQLite rows in the CachedItem
 * table, which hold the metadata, plus one file per key in the app cache directory, which holds
 * the bytes. Subclasses supply the cache name, the size limits and the conversion from stored
 * bytes to a typed item. Reads try the LRU, then the row and file together, and put any hit back
 * into the LRU. Writes fill the LRU, then write the file, insert a row and drop that key's older
 * rows. fuelInit must run before any database call, because db stays null until then.
 */
package com.yahoo.citizen.android.core.data;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.LruCache;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.android.fuel.LazyInject;
import com.yahoo.citizen.android.core.data.persistence.SQL;
import com.yahoo.citizen.android.core.util.Functions;
import com.yahoo.citizen.android.core.util.TimerService;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.ContentTransformer;
import com.yahoo.kiwi.base.Stopwatch;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.io.Files;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

@AppSingleton
public abstract class CacheDao extends BaseDao {

	/**
	 * Set only in fuelInit; every query, insert and delete here goes through it.
	 */
	private SQLiteDatabase db;
	/**
	 * Picks the id of the newest row for one key and cache name.
	 */
	private static final String QUERY_NESTED_deleteOlder = "select id from CachedItem where key == ? and cacheName == ? order by id desc limit 1";
	/**
	 * Matches every row for the same key and cache name except the newest, so its four arguments
	 * are key, name, key, name in that order.
	 */
	private static final String QUERY_WHERE_deleteOlder = "key == ? and cacheName == ? and id not in ("+QUERY_NESTED_deleteOlder+")";
	private static final String FIND_WHERE="key= ? and cacheName = ?";
	private final Lazy<Functions>functions=Lazy.attain(this, Functions.class);
	private final Lazy<WebCacheDaoDb>daoDb=Lazy.attain(this, WebCacheDaoDb.class);
	private final Lazy<Application>app=Lazy.attain(this, Application.class);
	/**
	 * Pruning fetches candidate keys this many at a time.
	 */
	private static final int DELETE_BATCH_SIZE = 20;
	private  static final String QUERY_DELETE_WHERE_CLAUSE = "key = ? and cacheName = ?";
	/**
	 * Capacity and entry weights come from the subclass, through getMaxLruCacheSize and
	 * sizeOfItem.
	 */
	private final CacheDao.CachedItemLruCache lru;

	public CacheDao() throws Exception
	{
		// getMaxLruCacheSize runs inside the superclass constructor, so an override sees its own
		// subclass fields not yet initialized and must not depend on them.
		this.lru=new CachedItemLruCache(getMaxLruCacheSize());
	}
	

	@LazyInject
	protected void fuelInit() {
		SLog.d("CacheDao: getting db");
		db=daoDb.get().db();
		SLog.d("CacheDao: getting db -- got %s", db);
		
	}

	/**
	 * Sums the lengths of only the files whose names start with this cache's name plus "_", so
	 * other caches sharing the directory are not counted; any failure is logged and rethrown.
	 */
	public long getTotalDataSize() throws Exception {
		try {
			File cacheDir = app.get().getCacheDir();
			if (cacheDir==null){
				SLog.w("cachedir was null");
			}
			File[] files = app.get().getCacheDir().listFiles(new CacheFilenameFilter() );
			long sum=0;
			for (File file : files) {
				sum+=file.length();
			}
			return sum;
		} catch (Exception e) {
			SLog.w(e, "could not get cache size");
			throw e;
		}
	
	}
	
	/**
	 * Clears memory first, then rows, then files; a failed row delete is logged and the files are
	 * still removed, and the outer catch keeps any error from reaching the caller.
	 */
	public synchronized void clearDatabase(){
		try {
			lru.evictAll();
			//clear the data in the cache
			try{
				db.delete("CachedItem", "cacheName= ?", new String[]{getCacheName()});
			}catch (Exception e){
				SLog.e(e);
			}
			
			//then clear the actual files
			File[] files = app.get().getCacheDir().listFiles(new CacheFilenameFilter() );
			for (File file : files) {
				file.delete();
			}
		}catch (Exception e){
			SLog.e(e);
		}
	}
	
	/**
	 * The cast is unchecked, so a caller asking for a different T than was stored gets a
	 * ClassCastException where the content is used, not here.
	 */
	public <T>CachedItem<T> findCachedItemLruOnly(String key){
		return (CachedItem<T>) lru.get(key);
	}
	
	@SuppressWarnings("unused")
	private void printLruKeysSnapshot(){
		Map<String, CachedItem<?>> snapshot = lru.snapshot();
		Set<String> keySet = snapshot.keySet();
		for (String key : keySet) {
			if (SLog.isDebug()){
			SLog.v("in lru cache: %s", key);
			}
		
		}
	}
	
	/**
	 * Returns the LRU entry when present, else loads from row and file, and returns null when
	 * neither has it; expiry is not checked, so callers test isExpired or isStale themselves.
	 */
	public <T>CachedItem<T>  findCachedItem(String key, ContentTransformer<T> contentTransformer) throws Exception
	{
		CachedItem<T> out = findCachedItemLruOnly(key);

		if (out!=null){
			TimerService.appendColdStartTimerTelemetryMeta("findCachedItem("+key+")", "true");
		}else{
			out = loadCachedItemFromDbAndFile(key, contentTransformer);			
		}

		return out;
	}


	/**
	 * read the cached item info from the file system and db, puts it into LRU, and returns the item
	 * @param key
	 * @return null if there wasn't a database entry for key, or if a corresponding 
	 * cache info file was not found.
	 */
	private <T>CachedItem<T> loadCachedItemFromDbAndFile(String key, ContentTransformer<T> contentTransformer) {
		CachedItemPersisted cachedItemPersisted = loadPersistedCachedItemFromDbAndFile(key);
		CachedItem<T> cachedItemContent = null;
		if (cachedItemPersisted !=null)
		{
			try {
				// A conversion failure returns null and leaves nothing in the LRU for this key.
				cachedItemContent = fromPersistedToType(cachedItemPersisted, contentTransformer);
				lru.put(key, cachedItemContent);
			} catch (Exception e) {
				SLog.e(e, "could not get content from persisted cache item");
				cachedItemContent = null;
			}
			
		}
		return cachedItemContent;
	}
	
	/** loads the item from database and file, but does not save it to LRU (so that can be done with proper typing.)
	 * 
	 * @param key
	 * @return
	 */
	public CachedItemPersisted loadPersistedCachedItemFromDbAndFile(String key){
		Cursor cursor=null;
		CachedItemPersisted persisted = null;
	
		try{
			String[] selectionArgs;	
			selectionArgs = new String[] { key, getCacheName() };
			String[] columns = SQL.CachedItemSQL.TABLE.fields;
			// Ordered by id descending with limit 1, so the newest matching row wins;
			// deleteOlderThanMostRecent normally leaves just one.
			cursor = db.query("CachedItem", columns, FIND_WHERE, selectionArgs, null, null, "id desc", "1");
			
			if(cursor.moveToNext()) {
				persisted = SQL.CachedItemSQL.restore(cursor);
				
				// The payload is not a column, so it is always read back from the key's file.
				byte[] data = readContentDataFromCacheDirFile(key);
				persisted.setPayload(data);

				return persisted;
			}
		}catch (CacheMissException e){
			SLog.w("cachedao  data file was missing for cache, deleting from database: %s", key);
			try{
				deleteCachedItemFromDB(key);
				
			}catch(Exception e1){
				SLog.w("cachedao could not delete cached item from db for %s", key);
			}
		}catch(Exception e){
			SLog.e(e, "cachedao could not load cached item for %s", key);
		} finally{
			if (cursor!=null){
				cursor.close();
			}
		}
		return null;
	}
	

	/**
	 * The file name is the cache name, "_" and toSHA256 of the key, so one key always maps to one
	 * file and a new save replaces the old bytes.
	 */
	private File getCacheFile(String key) throws Exception {
		String hash = functions.get().toSHA256(key);
		return new File(app.get().getCacheDir(), getFileNamePrefix() + hash);
	}


	/**
	 * Subclass hooks; sizeOfItem must use the same units as getMaxLruCacheSize, since the LRU
	 * compares their sum to its capacity.
	 */
	protected abstract String getCacheName();
	protected abstract <T>CachedItem<T> fromPersistedToType(CachedItemPersisted persisted, ContentTransformer<T> contentTransformer) throws Exception;
	protected abstract int getMaxLruCacheSize();
	protected abstract long getMaxCacheSizeInBytes();
	protected abstract <T>int sizeOfItem(CachedItem<T> cachedItem);

	/**
	 * Same as the full overload with a stale time of zero.
	 */
	protected <T>void saveCachedItem(String key, CachedItem<T> typeItem, byte[] data, long maxAgeMillis, String extra) throws Exception {
		saveCachedItem(key, typeItem, data, maxAgeMillis, 0, extra);
	}
	
	
	/**
	 * The LRU is updated even when data is null, which leaves the item memory-only; with data, the
	 * file is written before the row, so a failed write adds no row, and any Throwable is rethrown
	 * as an Exception naming the key.
	 */
	protected <T>void saveCachedItem(String key, CachedItem<T> typeItem, byte[] data, long maxAgeMillis, long staleMillis, String extra) throws Exception {
		try{
			lru.put(key,typeItem);

			if (data!=null){
				CachedItemPersisted cachedItem = new CachedItemPersisted(getCacheName(), key, extra, typeItem.getCreateTime(), maxAgeMillis, staleMillis, data);
				writeContentToCacheDirFile(cachedItem);
				//save the CachedItem info to database
				SQL.CachedItemSQL.write(db, cachedItem);
				deleteOlderThanMostRecent(key);
			}
		} catch (Throwable e) {
			throw new Exception("CacheDao- save cached item failed for "+key, e);
		}
	}

	/**
	 * Keeps just the newest row for the key, so repeated saves do not pile up rows.
	 */
	private void deleteOlderThanMostRecent(String key) {
		String[] whereArgs = new String[]{key, getCacheName(), key, getCacheName()};
		db.delete("CachedItem", QUERY_WHERE_deleteOlder, whereArgs);
	}	
	
	public synchronized void deleteOldItemsUntilSizeIsGood() throws Exception {
	
		CachePruneUtil cachePruneUtil = new CachePruneUtil();
		cachePruneUtil.doPrune();
	}
	
	/**
	 * totalSize is a running estimate: it is measured once, then lowered by each deleted file's
	 * length.
	 */
	private class CachePruneUtil {
		private long totalSize;
	
		public void doPrune() throws Exception {
		
			totalSize = getTotalDataSize();
			if (SLog.isDebug()){
			SLog.v("cachedao %s size is %s out of %s", getCacheName(), StrUtl.readableFileSize(totalSize), StrUtl.readableFileSize(getMaxCacheSizeInBytes()));	
			}
			
			// Each pass deletes the items that expire first until the estimate falls below the
			// limit; deleted rows no longer match, so the next query returns new keys, and an
			// empty result ends the loop.
			while(totalSize >= getMaxCacheSizeInBytes()){
			
			
				List<String> results = getMostExpiredCachedItemKeys(DELETE_BATCH_SIZE);
				if (results.isEmpty()){
					SLog.w("cachedao nothing to delete. why is totalSize > targetSize?");
					break;
				}
			
				if (SLog.isDebug()){
				SLog.v("cachedao looking through %s results", results.size());
				}

				for (String key : results) {
					if (totalSize < getMaxCacheSizeInBytes()){
						if (SLog.isDebug()){
						SLog.v("cachedao exiting with total size of %s", totalSize);
						}
						break;
					}
					deleteCachedItem(key);
				}
			}
		}
		
		/**
		 * Sorting by createtime+maxAgeMillis puts the earliest expiry first: a row at 1000 with
		 * max age 500 ends at 1500, so a row at 1200 with max age 100, ending at 1300, comes
		 * before it.
		 */
		private  List<String> getMostExpiredCachedItemKeys(int batchSize) {
			List<String> out = Lists.newArrayList();
			String[] columns = new String[]{"key"};
			String[] selectionArgs = new String[]{ getCacheName() };
			String limit = String.valueOf(batchSize);
			Cursor currsor = null;
			try {
				currsor = db.query("CachedItem", columns, "cacheName = ?", selectionArgs, null, null, "createtime+maxAgeMillis", limit);
				while(currsor.moveToNext()){
					out.add(currsor.getString(0));
				}
			}finally{
				if (currsor!=null)
					currsor.close();
			}
			return out;
		}
	
		/**
		 * The file goes first so its length can still be subtracted; the row goes after.
		 */
		private void deleteCachedItem(String key) throws Exception {
			deleteCacheFile(key);
			deleteCachedItemFromDB(key);
		}

		/**
		 * Returns true when no file exists; otherwise the length is read before deleting, because
		 * a deleted file reports no length.
		 */
		private boolean deleteCacheFile(String key) throws Exception {
			boolean deleted = false;
			
			File cacheFile = getCacheFile(key);
			if (!cacheFile.exists()){
				deleted=true;
			}else{
				long length = cacheFile.length();
				deleted = cacheFile.delete();
				totalSize-=length;
			}
			
			return deleted;
		}
		
	}


	/**
	 * Both a missing file and any read error surface as CacheMissException, which makes the loader
	 * delete the row.
	 */
	private byte[] readContentDataFromCacheDirFile(String key) throws  Exception {
		try{
			File file = getCacheFile(key);
			if (file.exists()){
				return Files.toByteArray(file, 8192);
			}else{
			
				throw new CacheMissException("no file "+file.getAbsolutePath());
			}
		}catch(CacheMissException e){
			throw e;
		} catch (Exception e) {
		SLog.e(e, "cachedao could not get byte array for key %s", key);
		throw new CacheMissException(e.getMessage());
		}
	}

	private void writeContentToCacheDirFile(CachedItemPersisted cachedItem) throws Exception, IOException {
		File cacheFile = getCacheFile(cachedItem.getKey());
		Files.write(cachedItem.getPayload(), cacheFile, false);
	}

	@SuppressWarnings("unused")
	public void debugState() {
		if (SLog.isDebug()){
		SLog.v("---------- start debug for %s cache---------------", getCacheName());
		}
		Cursor cursor = null;
		try {
			try{
				String[] selectionArgs = new String[] { getCacheName() };
				String[] columns = SQL.CachedItemSQL.TABLE.fields;
				cursor = db.query("CachedItem", columns, "cacheName = ?", selectionArgs, null, null, "createtime");
				while(cursor.moveToNext()) {
					try {
						CachedItemPersisted req = SQL.CachedItemSQL.restore(cursor);
						
						
						File cacheFile = getCacheFile(req.getKey());
						String fileState = cacheFile.exists()?"FOUND":"MISSING";
						if (SLog.isDebug()){
						SLog.v("cachedao dump: %s %s", req, fileState);
						}
					}catch (PersistenceException e) {
						throw e;
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}catch(PersistenceException e) {
				e.printStackTrace();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		
			Stopwatch sw = new Stopwatch().start();
			File[] files = app.get().getCacheDir().listFiles(new CacheFilenameFilter() );
			long sum = 0;
			for (File file : files) {
				sum += file.length();
				if (SLog.isDebug()){
				SLog.v("cachedao %s file: %s, length: %s", getCacheName(),file.getName(), StrUtl.readableFileSize(file.length()));
				}
				
			}
			if (SLog.isDebug()){
			SLog.v("totalsize  cachedao numFiles: %s size = %s took %s ms", files.length, StrUtl.readableFileSize(sum), sw.elapsed() );
			}
		
		if (SLog.isDebug()){
		SLog.v("---------- end debug for %s cache -------------", getCacheName());
		}
	}
	
	private String getFileNamePrefix() {
		return getCacheName()+"_";
	}
	
	private class CacheFilenameFilter implements FilenameFilter {

		@Override
		public boolean accept(File dir, String filename) {
			return filename.startsWith(getFileNamePrefix());
		}

	}

	@SuppressWarnings("serial")
	public class CachedItemLruCache extends LruCache<String, CachedItem<?>>{
		public CachedItemLruCache(int maxSize) {
			super(maxSize);
		}

		@Override
		protected int sizeOf(String key, CachedItem<?> value) {
			return sizeOfItem(value);
		}

	}

	/**
	 * An empty key deletes nothing; any Throwable from the delete is rethrown wrapped in an
	 * Exception.
	 */
	private void deleteCachedItemFromDB(String key) throws Exception {
		if (!StrUtl.isEmpty(key)){
			try{
				String[]whereArgs = new String[]{key, getCacheName()};
				int  rowsUpdated = db.delete("CachedItem", QUERY_DELETE_WHERE_CLAUSE, whereArgs);
				if (SLog.isDebug()){
				SLog.v("   -Deleted %d old rows where key was %s", rowsUpdated, key);
				}
			}catch (Throwable e){
				throw new Exception(e);
			}
		}
		
	}

	/**
	 * 
	 * @param percentToTrimTo
	 * percentage expressed as and integer between 0 and 100
	 */
	public void trimLruCache(int percentToTrimTo) {
		int preSize = lru.size();
		//limit the value to be between 0 and 100
		int clampedPercent=Math.max( Math.min(percentToTrimTo ,100), 0);
		//turn the percentage into a fraction
		float asFloat = clampedPercent/100f;
		int targetSize = (int)(preSize*asFloat);
		
		if (SLog.isDebug()){
		SLog.v("trim LRU cache from %s to %s (%s %%)",preSize, targetSize, percentToTrimTo );
		}
		lru.trimToSize(targetSize);
	}

}
