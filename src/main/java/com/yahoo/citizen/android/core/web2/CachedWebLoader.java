package com.yahoo.citizen.android.core.web2;

import com.yahoo.citizen.android.core.data.CachedWebRequest;
import com.yahoo.citizen.android.core.data.WebCacheDao;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Decorator to wrap around an actual IWebLoader implementation. 
 * Note that reads are cached in the DB and that write methods are passed through. 
 *
 */
public class CachedWebLoader extends BaseObject implements IWebLoader {

    /* cache our last N locks */
    private LinkedHashMap<String, ReentrantLock> locks = new LinkedHashMap<String, ReentrantLock>() {
        // At most 50 locks are kept, and the oldest-inserted key is evicted first. An evicted key
        // gets a fresh lock on its next getLock call.
        private static final int MAX_LOCKS = 50;
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, ReentrantLock> eldest) {
            return size() > MAX_LOCKS;
        }
    };
    private final IWebLoader webLoader;
    private final WebCacheDao webCacheDao;
    private final Random random = new Random();

    /**
     * Read requests go through the DB cache. Other methods reach the wrapped loader without a
     * cache lookup.
     */
    public CachedWebLoader(IWebLoader webLoader, WebCacheDao webCacheDao) {
        this.webLoader = webLoader;
        this.webCacheDao = webCacheDao;
    }

    @Override
    public WebRequest.Builder newBuilderByBaseUrl(String baseUrl) {
        return webLoader.newBuilderByBaseUrl(baseUrl);
    }

    @Override
    public WebRequest.Builder newBuilderByWebServiceMethod(String method) {
        return webLoader.newBuilderByWebServiceMethod(method);
    }

    @Override
    public WebResponse loadOrFail(WebRequest webRequest) throws Exception {
        // The message names the cache key, not the URL.
        WebResponse webResponse = load(webRequest);
        if (webResponse == null || !webResponse.isSuccess()) {
            throw new Exception("WebResponse returned null or failure when trying to obtain data: "
                                + webRequest.getCacheKey());
        }
        return webResponse;
    }
    
    @Override
    public WebResponse load(final WebRequest webRequest) throws Exception {
        log().verbose("loading %s", webRequest);

        // Read before any lock is taken, so most cache hits never contend.
        CachedWebRequest cachedWebRequest = webCacheDao.findCachedWebRequest(webRequest);

        
        //if doesnt exist or is expired, we will re-request data (first though we need to see if a subsequent GET has validated a cache
        //see if we have a cache value we can return
        if (doesResponseHaveContent(cachedWebRequest)) {
            // A fresh entry is returned as-is, without touching the network.
            if (cachedWebRequest.isNotExpired()) {
                log().verbose("\tcache hit: id=%s", cachedWebRequest.getKey());
                return cachedWebRequest.asWebReponse();
            }

            //we have a cached value that is expired; it may still be used if it is within the allowed staleness
            Integer maxStale = webRequest.getAllowedStale();
            if (maxStale != null) {
                long cacheAge = cachedWebRequest.getAgeSeconds();
                log().verbose("MaxStale: %s, CacheAge: %s", maxStale, cacheAge);
                // The comparison is strict: with maxStale 300, an entry aged 299 s is served and
                // one aged 300 s is not.
                if (cacheAge < maxStale) {
                    log().verbose("\tcache hit: allowed-stale: id=%s", cachedWebRequest.getKey());
                    return cachedWebRequest.asWebReponse();                    
                }
            }
        }
        
        // This is reached only when no fresh or allowed-stale entry exists, so cache-only callers
        // fail here instead of hitting the network.
        if (webRequest.getOnlyIfCached()) {
            throw new NoValidCachedDataException();
        }
        
        /* at this point, the cache is expired and we will not allow expired data */
        //acquire lock if we must
        ReentrantLock lock = null;
        // Only GETs are serialized per cache key, so concurrent identical GETs wait for the first
        // fetch. Other methods never wait.
        if (webRequest.getMethod() == WebRequest.MethodType.GET) {
            lock = getLock(webRequest.getCacheKey());
        }
        
        try {
            /* grab lock */
            if (lock != null) {
                // After acquiring the lock, the cache is read again. A thread that waited can
                // reuse the entry the previous holder just saved. This re-check ignores allowed
                // staleness.
                lock.lock();

                //re-get cached value
                CachedWebRequest subsequentRequest = webCacheDao.findCachedWebRequest(webRequest);
                if (doesResponseHaveContent(subsequentRequest)) {
                    if (subsequentRequest.isNotExpired()) {
                        //return the newly fetched data
                        log().verbose("\tcache hit: id=%s", subsequentRequest.getId());
                        return subsequentRequest.asWebReponse();
                    }
                }
            }

            /* attempt to use etag before doing request (we know we dont have a cache value or we would have returned)*/
            if (cachedWebRequest != null && StrUtl.isNotEmpty(cachedWebRequest.getEtag())) {
                // A conditional request is only sent when there is a cached body to fall back on
                // if the server answers 304.
                if (cachedWebRequest.getResponse().length > 0) {
                    webRequest.addHeader("If-None-Match", cachedWebRequest.getEtag());
                } else {
                    log().error("empty cached response for request: %s", cachedWebRequest.getKey());
                }
            }

            /* make actual request */
            WebResponse webResponse = webLoader.load(webRequest);

            // Reached only if the wrapped loader returned a response. If it threw, the old record
            // stays in the DB.
            try {
                /* handle result*/
                
                if (webResponse.getStatusCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    log().verbose("result code: NOT MODIFIED %s", webRequest.getUrlWithQueryParams());
                    if (cachedWebRequest == null) {
                        log().warn("not modifed result but we had no cached value, wtf?");
                    } else {
                        // The old cached body is stored as a new record together with the 304
                        // response.
                        CachedWebRequest newWebRequest = new CachedWebRequest(webRequest, webResponse, cachedWebRequest.getResponse());
                        webCacheDao.saveCachedWebRequest(newWebRequest);

                        //construct web-response fake
                        webResponse = new WebResponse(cachedWebRequest.getResponse(), webResponse.getHeaders(),
                                                      HttpURLConnection.HTTP_OK, cachedWebRequest.getEtag(), false);
                    }
                } else if (webResponse.getStatusCode() == HttpURLConnection.HTTP_OK &&
                           isWorthCaching(webRequest, webResponse)) {
                    // Non-200 responses and responses that are not worth caching are not saved
                    // here. The old record is still deleted in the finally block.
                    log().verbose("\tresult code: OK and worth caching for %s", webRequest.getUrlWithQueryParams());
                    
                    CachedWebRequest newWebRequest = new CachedWebRequest(webRequest, webResponse);
                    webCacheDao.saveCachedWebRequest(newWebRequest);
                }
            } finally {
                // Delete the original cachedWebRequest.
                if (cachedWebRequest != null) {
                    // The previous record is removed once any response arrives, after any new
                    // record has been saved.
                    webCacheDao.deleteCachedWebRequestFromDB(cachedWebRequest);
                    // Let's also remove old cached requests w/ 1/20 chance
                    if (random.nextInt() % 20 == 0) {
                        {
                            // nextInt() may be negative, but the remainder is 0 for about 1 call
                            // in 20 either way.
                            log().verbose("\tdeleting cached web requests older than a week");
                            // 604,800,000 ms, which fits in an int.
                            long SEVEN_DAYS_MS = 7 * 24 * 60 * 60 * 1000;
                            webCacheDao.deleteOldCachedWebRequests(SEVEN_DAYS_MS);
                        }
                    }
                }
            }

            return webResponse;
        } finally {
            /* release lock if we must */
            if (lock != null) {
                lock.unlock();
            }
        }
    }

    
    /**
     * A null record, null body or empty body all count as no cached value.
     */
    private boolean doesResponseHaveContent(CachedWebRequest webRequest) {
        if (webRequest == null) return false;
        if (webRequest.getResponse() == null) return false;
        if (webRequest.getResponse().length <= 0) return false;
        return true;
    }

    
    /**
     * Determine if this is request is cache-worthy.
     * True if
     *  GET && non zero length response && (default cache seconds > 0 || max-age > 0 || ETag present)
     */
    private boolean isWorthCaching(WebRequest webRequest, WebResponse webResponse) {
        return webRequest.getMethod() == WebRequest.MethodType.GET &&
               webResponse.getData().length != 0 &&
               ((webRequest.getDefaultCacheSeconds() != null && webRequest.getDefaultCacheSeconds() > 0) ||
                 (webResponse.getMaxAge() != null  && webResponse.getMaxAge() > 0)                        ||
                 StrUtl.isNotEmpty(webResponse.getHeader("ETag")));
    }

    /**
     * Synchronized because LinkedHashMap is not thread-safe and lookup plus insert must be atomic.
     */
    public synchronized ReentrantLock getLock(String key) {
        ReentrantLock lock = locks.get(key);
        if (lock == null) {
            lock = new ReentrantLock();
            locks.put(key, lock);
        }
        return lock;
    }

}
