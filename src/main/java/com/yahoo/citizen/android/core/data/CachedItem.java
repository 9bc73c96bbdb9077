/*
 * Immutable cache entry with HTTP-style freshness: createTime is in milliseconds, max age and
 * stale time in seconds. It is expired once max age has passed since createTime, and stale from
 * then until a further staleSeconds have passed. It is built either from plain values or from a
 * request and response pair, and subclasses report content size for LRU weighting.
 */
package com.yahoo.citizen.android.core.data;

import com.yahoo.citizen.android.core.util.SizeOfHelper;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;

import java.util.Date;

public abstract class CachedItem<T> extends BaseObject {
	final String etag;
	final long  maxAgeSeconds, staleSeconds, createTime, lastModified;
	final String key;
	final T content;
	
	/**
	 * Stale time defaults to zero, so the item is past stale as soon as it expires.
	 */
	public CachedItem(String key, String etag, long createTime, long maxAgeSeconds, 	T content){
		this(key, etag, createTime, maxAgeSeconds, 0, content);
	}
	
	/**
	 * lastModified defaults to the create time.
	 */
	public CachedItem(String key, String etag, long createTime, long maxAgeSeconds, long staleSeconds, T content){
		this(key, etag, createTime, createTime, maxAgeSeconds, staleSeconds, content);
	}

	public CachedItem(String key, String etag, long createTime, long lastModified, long maxAgeSeconds, long staleSeconds, T content){
		this.key=key;
		this.etag=etag;
		this.createTime=createTime;
		this.lastModified = lastModified;
		this.maxAgeSeconds = maxAgeSeconds;
		this.staleSeconds=staleSeconds;
		this.content = content;
	}              


	public abstract int sizeOfContent();

	
	/**
	 * Weighs key, etag and time fields through SizeOfHelper and adds the subclass content size;
	 * lastModified is not counted.
	 */
	public int sizeOf(){
		return new SizeOfHelper()
		.add(key)
		.add(etag)
		.add(createTime)
		.add(maxAgeSeconds)
		.add(staleSeconds)
		.sizeOf()+sizeOfContent();
	}

	/**
	 * createTime is moved back by the response age: with age 60 and max age 300, createTime is now
	 * minus 60000 ms, so the item expires 240 s from now; staleSeconds also has the age taken off,
	 * and is 0 when the response gives no stale time.
	 */
	public CachedItem(WebRequest<T> req, WebResponse<T> res, T content) {
		key=req.getCacheKey();
		this.content = content;
		etag = res.getHeader("ETag");
		final long ageSafeSeconds = res.getAgeSafeSeconds();
			
		maxAgeSeconds = getMaxAgeSecondsWithDefault(req.getDefaultCacheSeconds(), res);

		Integer staleTime = res.getStaleSeconds();
		this.staleSeconds = staleTime==null?0:staleTime - ageSafeSeconds;  



		createTime = System.currentTimeMillis() - (1000 * ageSafeSeconds);
		
		Long lastModified = res.getLastModifiedMillis();
		if (lastModified!=null){
			this.lastModified=lastModified;
		}else{
			this.lastModified=this.createTime;
		}
	}


	/**
	 * The response's max age wins, then the request default, then 0, which leaves the item expired
	 * at once.
	 */
	private int getMaxAgeSecondsWithDefault(Integer defaultSeconds,
			WebResponse<T> res) {
		Integer seconds = res.getMaxAgeSeconds();

		if (seconds!=null){
			return seconds;
		}else if (defaultSeconds!=null){
			return defaultSeconds;
		}

		return 0;
	}


	public long getCreateTime() {
		return createTime;
	}

	public T getContent(){
		return content;
	}
	
	
	public long getMaxAgeMillis() {
		return (maxAgeSeconds*1000);
	}

	public long getMaxAgeSeconds() {
		return maxAgeSeconds ;
	}

	public long getStaleMillis() {
		return (staleSeconds*1000);
	}


	public long getStaleSeconds() {
		return staleSeconds ;
	}

	public String getEtag() {
		return etag;
	}


	public String getKey() {
		return key;
	}
	
	
	/**
	 * Rebuilt as a 200 response marked as coming from cache, carrying the current expired flag.
	 */
	public WebResponse<T> asWebResponse(){
		WebResponse<T> out = new WebResponse<T>(content, null, 200/*status*/, getEtag(), isExpired(), true/*wasCache*/);
		return out ;
	}
	
	/**
	 * 
	 * @return true if 	System.currentTimeMillis() > (createTime + this.getMaxAgeMillis());
	 */
	public boolean isExpired(){
		long exiresAt = createTime +  getMaxAgeMillis();

		return System.currentTimeMillis() > exiresAt;
	}

	public boolean isNotExpired(){
		return !isExpired();
	}


	/**
	 * @return  is it expired, but not past stale expiration
	 */
	public boolean isStale() {
		return isExpired() && !isPastStale();
	}

	public boolean isPastStale(){
		long notStaleExpiredUntil = createTime +  ((this.maxAgeSeconds+this.staleSeconds)*1000);
		return System.currentTimeMillis() > notStaleExpiredUntil;
	}
	
	public long getAgeSeconds(){
		return getAgeMillis()/1000;
	}

	public long getAgeMillis(){
		return getAgeMillis(System.currentTimeMillis());
	}

	public long getAgeMillis(long asOfMillis){
		return asOfMillis-getCreateTime();
	}

	public long getLastModified(){
		return lastModified;
	}
	@Override
	public String toString() {
		return "CachedItem [etag=" + etag + ", maxAgeSeconds="
				+ maxAgeSeconds + ", staleSeconds="
				+ staleSeconds + ", createTime=" + new Date(createTime) + ", lastModified=" + new Date(lastModified) + ", now="+new Date()+", expireTime="+new Date(createTime+(1000*maxAgeSeconds))+", key=" + key + "]";
	}
}
