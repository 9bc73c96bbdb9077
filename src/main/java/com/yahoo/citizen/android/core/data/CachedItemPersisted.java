/*
 * Database row for the CachedItem table: fields marked PersistedField are columns, with key and
 * cacheName indexed. payload has no annotation, so it lives only in memory; CacheDao reads and
 * writes it through a separate file. Times here are milliseconds, and createTime is held by the
 * superclass.
 */
package com.yahoo.citizen.android.core.data;

import com.yahoo.citizen.android.core.data.persistence.PersistedField;
import com.yahoo.citizen.android.core.data.persistence.PersistedTable;

/**
 * Cached Item is almost exactly the same as a WebResponse<byte[]>
 *
 */
@PersistedTable(tableName="CachedItem")
public class CachedItemPersisted extends PersistedWithCreateTime{
	@PersistedField(index=true)	private String key,cacheName;
	@PersistedField	private String extra;
	/**
	 * Not a column; filled from the cache file after a row is restored.
	 */
	private byte[] payload;
	@PersistedField	private long staleMillis, maxAgeMillis;

	public byte[] getPayload() {
		return payload;
	}

	public void setPayload(byte []payload) {
		this.payload=payload;
	}

	public CachedItemPersisted(String cacheName, String key, String extra, long createTime, long maxAgeMillis, long staleMillis, byte[] response) {
		super(createTime);
		init(cacheName, key, extra, maxAgeMillis, staleMillis, response);
	}

	private void init(String cacheName, String key, String extra,long maxAgeMillis, long staleMillis, byte[] response) {
		this.cacheName=cacheName;
		this.key=key;
		this.extra=extra;
		this.maxAgeMillis=maxAgeMillis;
		this.staleMillis=staleMillis;
		this.payload=response;
	}

	/**
	 * Leaves every field unset; values come later through setters or copyFrom.
	 */
	public CachedItemPersisted() {

	}

	/**
	 * payload is copied by reference, so both objects share the same array afterwards.
	 */
	public void copyFrom(CachedItemPersisted in) {
		super.copyFrom(in);
		this.setKey(in.getKey());
		this.cacheName=in.cacheName;
		this.payload=in.payload;
		this.staleMillis=in.staleMillis;
		this.maxAgeMillis=in.maxAgeMillis;
		this.extra=in.extra;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extraInfo) {
		this.extra=extraInfo;
	}

	public String getCacheName() {
		return cacheName;
	}
	public void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public long getStaleMillis() {
		return staleMillis;
	}

	public long getMaxAgeMillis() {
		return maxAgeMillis;
	}

	public void setStaleMillis(long staleMillis) {
		this.staleMillis = staleMillis;
	}

	public void setMaxAgeMillis(long maxAgeMillis) {
		this.maxAgeMillis = maxAgeMillis;
	}

	@Override
	public String toString() {
		return "CachedItem [id="+getId()+", cacheName=" + cacheName + ", key=" + key + ", extra=" + extra + ", staleMillis=" + staleMillis + ", maxAgeMillis="
				+ maxAgeMillis + ", createTime="+getCreateTime()+"]";
	}

	/**
	 * True for a null payload and for a zero-length one.
	 */
	public boolean isEmpty() {
		return payload==null || payload.length==0;
	}


}
