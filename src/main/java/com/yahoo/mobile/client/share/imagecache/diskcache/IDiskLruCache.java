package com.yahoo.mobile.client.share.imagecache.diskcache;

import java.io.IOException;

/**
 * Interface for the operations of {@link DiskLruCache}.
 */
public interface IDiskLruCache {
	
	/**
	 * All three operations take the same string key and may throw IOException on disk errors.
	 */
	public DiskLruCache.Snapshot get(String key) throws IOException;
	public DiskLruCache.Editor edit(String key) throws IOException;
	public boolean remove(String pKey) throws IOException;
}
