/*
 * Wraps a WebLoader with a read-through web cache backed by WebCacheDao. load first adds any
 * cache-break query parameter. For GET requests it then answers from the cache when the entry is
 * unexpired, or stale but younger than the request's allowed staleness. Otherwise it calls
 * makeNewRequest. That method serializes fetches per cache key with a ReentrantLock and sends
 * If-None-Match when an ETag is stored. It then either stores the fresh body, reuses the cached
 * payload on a 304, or falls back to the cache when the server sends older or empty data. Other
 * requests go straight to the network.
 */
package com.yahoo.citizen.common.net;

import com.yahoo.citizen.android.core.data.CachedItem;
import com.yahoo.citizen.android.core.data.CachedItemPersisted;
import com.yahoo.citizen.android.core.data.WebCacheDao;
import com.yahoo.citizen.android.core.data.WebCachedItem;
import com.yahoo.citizen.android.core.util.TimerService;
import com.yahoo.citizen.common.BadRequestException;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.ServerErrorException;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.ysports.SBuild;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Web loader that serves responses from the web cache where possible and stores fresh responses in it.
 */
public class CachedWebLoader extends BaseObject implements IWebLoader {
    private final WebLoader                           webLoader;
    private final WebCacheDao                         webCacheDao;
    /**
     * Maps URL regular expressions to cache-break values. It is read only in debug builds, and
     * only when the instance cacheBreak is empty.
     */
    public static Map<String, String>                 cacheBreakMap;
    private String                                    cacheBreak;
    /**
     * Holds one lock per cache key. Entries are created lazily by attainLock and are never
     * removed.
     */
    private ConcurrentHashMap<String, ReentrantLock>  locks;

    public CachedWebLoader(WebLoader webLoader, WebCacheDao webCacheDao, String cacheBreak) {
        this.webLoader   = webLoader;
        this.webCacheDao = webCacheDao;
        setCacheBreak(cacheBreak);
    }

    /**
     * Synchronized so that two threads asking for the same key at the same time get the same lock
     * object rather than two separate ones.
     */
    private synchronized ReentrantLock attainLock(String key) {
        if (locks == null) {
            locks = new ConcurrentHashMap<String, ReentrantLock>();
        }

        ReentrantLock lock = locks.get(key);
        if (lock == null) {
            lock = new ReentrantLock();
            locks.put(key, lock);
        }

        return lock;
    }

    @Override
    public <T> WebRequest.Builder<T> newBuilderByBaseUrl(String baseUrl) {
        return webLoader.newBuilderByBaseUrl(baseUrl);
    }

    @Override
    public <T> WebRequest.Builder<T> newBuilderByWebServiceMethod(String method) {
        return webLoader.newBuilderByWebServiceMethod(method);
    }

    @Override
    public <T> WebResponse<T> loadOrFail(WebRequest<T> webRequest) throws Exception {
        // The bad-response check also runs on responses served from the cache, not only on network
        // responses.
        WebResponse<T> response = load(webRequest);
        webLoader.failOnBadResponse(webRequest, response);
        return response;
    }

    @Override
    public <T> WebResponse<T> load(WebRequest<T> webRequest) throws Exception {
        TimerService.filterUrl(webRequest.getUrlWithQueryParams());
        // The instance-wide cache break takes precedence, and the per-URL debug map is consulted
        // only when it is empty.
        if (StrUtl.isNotEmpty(cacheBreak)) {
            webRequest.addCacheBreakQueryParam(cacheBreak);
        } else {
            String cacheBreakForUrl = getCacheBreakByUrl(webRequest.getBaseUrl());
            if (cacheBreakForUrl != null) {
                webRequest.addCacheBreakQueryParam(cacheBreakForUrl);
            }
        }

        // Only a GET is answered from the cache: a write to the same URL (POST picks after GET picks) goes out.
        CachedItem<T> cachedData = webRequest.getMethod() != WebRequest.MethodType.GET ? null
            : webCacheDao.findCachedItem(webRequest.getCacheKey(), webRequest.getContentTransformer());

        // With forceFresh an unexpired cached item is still returned, but the allowedStale leeway
        // below is skipped, so anything expired goes to the network.
        if (webRequest.getForceFresh()) {
            if (doesResponseHaveContent(cachedData) && cachedData.isNotExpired()) {
                return cachedData.asWebResponse();
            }
        } else if (doesResponseHaveContent(cachedData)) {
            if (cachedData.isNotExpired()) {
                SLog.v("\twebcache cache hit1: id=%s", cachedData.getKey());
                return cachedData.asWebResponse();
            } else {
                // is it fresh but just a little stale?
                Integer allowedStale = webRequest.getAllowedStale();
                if (allowedStale != null) {
                    long ageSeconds = cachedData.getAgeSeconds();
                    // The comparison is strict. With allowedStale 60, an entry 59 seconds old is
                    // served and one 60 seconds old is refetched.
                    if (ageSeconds < allowedStale) {
                        SLog.v("\twebcache stale cache hit: id=%s", cachedData.getKey());
                        return cachedData.asWebResponse();
                    }
                }
            }
        }

        // For onlyIfCached requests, a cache miss becomes NoValidCachedDataException instead of a
        // network call.
        if (webRequest.getOnlyIfCached()) {
            throw new NoValidCachedDataException();
        } else {
            return makeNewRequest(webRequest);
        }
    }

    private String getCacheBreakByUrl(String url) {
        if (SBuild.isDebug() && cacheBreakMap != null) {
            for (String urlBreakPattern : cacheBreakMap.keySet()) {
                // Keys are matched with String.matches, so a pattern must match the whole base
                // URL. The first matching key in the map's iteration order wins.
                if (url.matches(urlBreakPattern)) {
                    return cacheBreakMap.get(urlBreakPattern);
                }
            }
        }
        return null;
    }

    private <T> WebResponse<T> makeNewRequest(WebRequest<T> webRequest) throws ExecutionException, Exception {
        ReentrantLock lock = null;
        if (webRequest.getMethod() == WebRequest.MethodType.GET) {
            lock = attainLock(webRequest.getCacheKey());
        }

        // Loaded from the database and file before the lock is taken, so it reflects the cache as
        // it was before any concurrent fetch of the same key finished.
        CachedItemPersisted cachedData = webRequest.getMethod() != WebRequest.MethodType.GET ? null
                : webCacheDao.loadPersistedCachedItemFromDbAndFile(webRequest.getCacheKey());
        try {
            if (lock != null) {
                long    preLockTime  = System.currentTimeMillis();
                lock.lock();
                // Waiting more than 10 ms is taken to mean another thread held the lock and
                // probably refreshed this key. For example, a 25 ms wait triggers the memory-cache
                // recheck below, while a 3 ms wait goes straight to the network.
                boolean waitedOnLock = System.currentTimeMillis() - preLockTime > 10;

                if (waitedOnLock) {
                    // got the lock late. some other thread should have updated the cache by now
                    CachedItem<T> currentMemoryCachedData = webCacheDao.findCachedItemLruOnly(webRequest.getCacheKey());
                    if (currentMemoryCachedData != null && doesResponseHaveContent(currentMemoryCachedData)
                        && currentMemoryCachedData.isNotExpired()) {
                        SLog.v("\twebcache cache hit2: id=%s", currentMemoryCachedData.getKey());
                        return currentMemoryCachedData.asWebResponse();
                    }
                }
            }

            // The conditional header is sent only when a stored ETag exists and the cached payload
            // is not empty. An empty payload could not be reused if the server answered 304.
            if (cachedData != null && StrUtl.isNotEmpty(WebCacheDao.getETag(cachedData))) {
                if (!cachedData.isEmpty()) {
                    String eTag = WebCacheDao.getETag(cachedData);
                    if (StrUtl.isNotEmpty(eTag)) {
                        webRequest.addHeader("If-None-Match", eTag);
                    }
                } else {
                    SLog.e("empty cached response for request: %s", cachedData.getKey());
                }
            }

            WebResponseWithData<T> webResponseWithData = webLoader.load(webRequest);
            WebResponse<T> response;

            // A 200 response whose Last-Modified is older than the cached copy is discarded in
            // favour of the cache. A missing Last-Modified counts as the current time. Example: if
            // the cache was modified at 12:05 and the response at 12:00, the cached payload is
            // returned, provided the cached max age is positive.
            if (cachedData != null && webResponseWithData.getStatusCode() == 200
                    && WebCacheDao.getLastModified(cachedData) > webResponseWithData.getLastModifiedMillisCurrTimeIfNull()
                    && cachedData.getMaxAgeMillis() > 0) {
                SLog.w("detected cached data was from %s but fresh version was from %s",
                    new Date(WebCacheDao.getLastModified(cachedData)), new Date(webResponseWithData.getLastModifiedMillisCurrTimeIfNull()));
                response = makeResponseWithCachedData(
                               webRequest, cachedData, webResponseWithData, true);
            } else if (webResponseWithData.getStatusCode() == 304) {
                response = handleNotModifiedResponse(webRequest, cachedData, webResponseWithData);
            } else if (webResponseWithData.getStatusCode() == 200 && isWorthCaching(webRequest, webResponseWithData)) {
                T                content;
                WebCachedItem<T> newData;

                // Uses content the underlying loader already parsed if present; otherwise it
                // parses the raw bytes here, so that the cache entry holds typed content.
                if (webResponseWithData.getContent() != null) {
                    response = webResponseWithData;
                    content  = webResponseWithData.getContent();
                } else {
                    content = webRequest.getContentTransformer().fromData(webResponseWithData.getData());
                    response = webResponseWithData;
                }

                newData = new WebCachedItem<T>(webRequest, webResponseWithData, content);
                webCacheDao.saveCachedItem(newData, webResponseWithData.getData());

            } else {
                // A 200 response with a null or empty body keeps the old cached payload when there
                // is one. Any other status, or a 200 not worth caching, is returned unchanged for
                // the caller to judge.
                if (webResponseWithData.getStatusCode() == 200 && (webResponseWithData.getData() == null || webResponseWithData.getData().length == 0)) {
                    // empty body with a 200 code. fallback to the old cache if it exists.
                    SLog.w("got back empty OK response for %s", webRequest.getUrlWithQueryParams());
                    if (cachedData != null) {
                        response = makeResponseWithCachedData(webRequest, cachedData, webResponseWithData, false);
                    } else {
                        response = webResponseWithData;
                    }
                } else {
                    response = webResponseWithData;
                }
            }
            return response;
        } finally {
            // The lock is released on every path, including the early return on a memory-cache hit
            // and any exception from the network load.
            if (lock != null) {
                lock.unlock();
            }
        }
    }

    /**
     * Re-parses the cached bytes and wraps them with the new response's headers, a status of 200
     * and the cached ETag. obtainedFromCache is passed through as the last constructor argument.
     */
    private <T> WebResponse<T> makeResponseWithCachedData(WebRequest<T> webRequest,
            CachedItemPersisted cachedData, WebResponseWithData<T> webResponseWithData, boolean obtainedFromCache)
                throws Exception {
	    T content = webRequest.getContentTransformer().fromData(cachedData.getPayload());
	    return new WebResponse<T>(content, webResponseWithData.getHeaders(), 200, WebCacheDao.getETag(cachedData), true, obtainedFromCache);
    }


    /**
     * Rewrites the cache entry using the new response's metadata but the old payload bytes, which
     * renews the entry's freshness without a new body. The caller gets status 200 instead of 304.
     */
    private <T> WebResponse<T> handleNotModifiedResponse(WebRequest<T> webRequest, CachedItemPersisted cachedData, WebResponse<T> webResponse) throws Exception {
        T                content;
        WebCachedItem<T> newData;
        WebResponse<T>   response;

        if (SLog.isDebug()) {
            SLog.v("result code: NOT MODIFIED %s", webRequest.getUrlWithQueryParams());
        }
        if (cachedData == null) {
            SLog.w("not modifed result but we had no cached value");
            throw new IllegalStateException("not modifed result but we had no cached value");
        }

        if (webResponse.getContent() != null) {
            content = webResponse.getContent();
        } else {
            content = webRequest.getContentTransformer().fromData(cachedData.getPayload());
        }

        newData = new WebCachedItem<T>(webRequest, webResponse, content);
        webCacheDao.saveCachedItem(newData, cachedData.getPayload()); // put result in
        // cache
        response = new WebResponse<T>(
            content,
            webResponse.getHeaders(),
            200,
            WebCacheDao.getETag(cachedData),
            false,
            true);
        return response;
    }

    private <T> boolean doesResponseHaveContent(CachedItem<T> cachedWebRequest) {
        if (cachedWebRequest != null && cachedWebRequest.getContent() != null) {
            return true;
        }
        return false;
    }

    /**
     * A response is cached only if it is a GET with a non-empty body and it either has a positive
     * default cache time on the request, a positive max-age, or a non-empty ETag header.
     */
    private <T> boolean isWorthCaching(WebRequest<T> webRequest, WebResponseWithData<T> webResponseWithData) {
        if (webRequest.getMethod() == WebRequest.MethodType.GET && webResponseWithData.getData().length != 0) {
            if (webRequest.getDefaultCacheSeconds() != null && webRequest.getDefaultCacheSeconds().intValue() > 0) {
                return true;
            } else if (webResponseWithData.getMaxAgeSeconds() != null
                && webResponseWithData.getMaxAgeSeconds().intValue() > 0) {
                return true;
            } else if (StrUtl.isNotEmpty(webResponseWithData.getHeader("ETag"))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCacheBreak(String cacheBreak) {
        this.cacheBreak = cacheBreak;
    }

    @Override
    public void clearCache() {
        webCacheDao.clearDatabase();
    }

    @Override
    public <T> void throwInformativeBadResponseException(
            WebRequest<T> webRequest, WebResponse<T> webResponse)
                throws BadRequestException, ServerErrorException, Exception {
        webLoader.throwInformativeBadResponseException(webRequest, webResponse);
    }
}
