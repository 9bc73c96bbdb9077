/*
 * Exercises the injected IWebLoader against the local data service rule. It covers a fresh load
 * followed by cache hits, forced refresh with and without a stale allowance, a form POST, failures
 * surfacing as exceptions, the WebCacheDao round trip of items and expiry, and query-string
 * building. Requests come from the request helper, against the common sport service URL with
 * tz=UTC and a string transformer. Each load goes through load, which runs loadOrFail on a one-off
 * worker thread and rethrows the worker's own exception. Within a test, the loader and cache come
 * from the injector, so an entry stored by one step is seen by the next.
 */
package com.yahoo.citizen.common.net;

import static org.junit.Assert.*;

import android.app.Application;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.data.CachedItem;
import com.yahoo.citizen.android.core.data.WebCacheDao;
import com.yahoo.citizen.android.core.data.WebCachedItem;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.BadRequestException;
import com.zaldedex.sportacular.LocalDataService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's web loader (IWebLoader from the injector: the cached loader over the HTTP loader)
 * against the local data service, and the web cache it keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLayerTest {

    @Rule
    public final LocalDataService data = new LocalDataService();

    /**
     * Application used as the context for every FuelInjector lookup in these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The same path and flags produce the same cache key, which lets tests rebuild a request only
     * to read its key.
     */
    private WebRequest<String> request(IWebLoader loader, String path, boolean forceFresh, boolean onlyIfCached) {
        String base = FuelInjector.attain(app, URLHelper.class).getCommonSportServiceURL();
        return loader.<String>newBuilderByBaseUrl(base + path).addQueryParam("tz", "UTC")
                .setContentTransformer(WebRequest.TRANSFORMER_string)
                .setForceFresh(forceFresh).setOnlyIfCached(onlyIfCached).build();
    }

    /** The app loads off the main thread (the loader refuses the main thread in test builds). */
    private static WebResponse<String> load(IWebLoader loader, WebRequest<String> req) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            // get() waits for the load. An ExecutionException is unwrapped so tests can catch the
            // loader's own exception types, as failuresReachTheCaller does.
            return worker.submit(() -> loader.loadOrFail(req)).get();
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        } finally {
            // Shutdown runs in finally, so the worker thread ends whether the load succeeds or
            // throws.
            worker.shutdown();
        }
    }

    @Test
    public void loadsFromServiceThenFromCache() throws Exception {
        IWebLoader loader = FuelInjector.attain(app, IWebLoader.class);
        // The first load comes from the service: status 200, a JSON array body, and not marked as
        // cached.
        WebResponse<String> fresh = load(loader, request(loader, "/gamesTrending", false, false));
        assertEquals(200, fresh.getStatusCode());
        assertTrue(fresh.getContent(), fresh.getContent().startsWith("["));
        assertFalse(fresh.isCachedContent());

        // The same request again is answered from the stored copy with identical content.
        WebResponse<String> cached = load(loader, request(loader, "/gamesTrending", false, false));
        assertTrue(cached.isCachedContent());
        assertEquals(fresh.getContent(), cached.getContent());
        // onlyIfCached now succeeds because the previous loads stored an entry.
        assertTrue(load(loader, request(loader, "/gamesTrending", false, true)).isCachedContent());

        // A forced refresh takes the cached copy while it is fresh, not an expired one the stale allowance would take.
        assertTrue(load(loader, request(loader, "/gamesTrending", true, false)).isCachedContent());
        String base = FuelInjector.attain(app, URLHelper.class).getCommonSportServiceURL();
        WebRequest.Builder<String> allowingStale = loader.<String>newBuilderByBaseUrl(base + "/gamesTrending").addQueryParam("tz", "UTC")
                .setContentTransformer(WebRequest.TRANSFORMER_string).setAllowedStaleSeconds(60);
        long now = System.currentTimeMillis();
        // Seeds an entry created 5 s ago with a 1 s max age. It has been expired for about 4 s,
        // well inside the 60 s stale allowance of this request.
        FuelInjector.attain(app, WebCacheDao.class).saveCachedItem(new WebCachedItem<String>(allowingStale.build().getCacheKey(),
                null, now - 5000, now - 5000, 1, 0, "old"), "old".getBytes("UTF-8"));
        // Without force-fresh, the expired-but-allowed copy is returned.
        assertEquals("old", load(loader, allowingStale.build()).getContent());
        // setForceFresh mutates the same builder. The forced load skips the stale copy and gets
        // the service's content, equal to the first fresh load.
        WebResponse<String> forced = load(loader, allowingStale.setForceFresh(true).build());
        assertFalse(forced.isCachedContent());
        assertEquals(fresh.getContent(), forced.getContent());
    }

    @Test
    public void formPostKeepsValuesWhole() throws Exception {
        IWebLoader loader = FuelInjector.attain(app, IWebLoader.class);
        String url = FuelInjector.attain(app, URLHelper.class).getMrestApiURL() + "/ncaabTourney/createBracket";
        // The team name holds '&', '=' and '%'. The service's reply must echo it unchanged, which
        // only happens if the form encoding keeps each value whole.
        WebRequest<String> post = loader.<String>newBuilderByBaseUrl(url).setMethod(WebRequest.MethodType.POST)
                .addFormParam("teamName", "A&M = 100% fans").addFormParam("acceptTos", "true")
                .setContentTransformer(WebRequest.TRANSFORMER_string).build();
        String created = load(loader, post).getContent();
        assertTrue(created, created.contains("\"A&M = 100% fans\""));
    }

    @Test
    public void failuresReachTheCaller() throws Exception {
        IWebLoader loader = FuelInjector.attain(app, IWebLoader.class);
        try {
            // Nothing is cached for this path yet, so onlyIfCached fails with
            // NoValidCachedDataException.
            load(loader, request(loader, "/gamesToday", false, true));
            fail("nothing cached yet");
        } catch (NoValidCachedDataException expected) {
        }
        try {
            // An unknown path answers 404, which reaches the caller as BadRequestException through
            // load's unwrapping.
            load(loader, request(loader, "/noSuchThing", false, false));
            fail("404 must fail");
        } catch (BadRequestException expected) {
        }
        // After clearCache, a lookup by the trending request's key finds nothing.
        loader.clearCache();
        WebCacheDao cache = FuelInjector.attain(app, WebCacheDao.class);
        assertNull(cache.findCachedItem(request(loader, "/gamesTrending", false, false).getCacheKey(),
                WebRequest.TRANSFORMER_string));
    }

    @Test
    public void webCacheKeepsItemsAndTheirExpiry() throws Exception {
        WebCacheDao cache = FuelInjector.attain(app, WebCacheDao.class);
        long now = System.currentTimeMillis();
        cache.saveCachedItem(new WebCachedItem<String>("k1", "\"e1\"", now, now, 60, 0, "v1"), "v1".getBytes("UTF-8"));
        // The entry for k2 was created 5 s ago with a 1 s max age, so it is already expired. The
        // next save, under key k1, replaces v1 with v3 and etag e3.
        cache.saveCachedItem(new WebCachedItem<String>("k2", null, now - 5000, now - 5000, 1, 0, "v2"), "v2".getBytes("UTF-8"));
        // created now from content last modified a day ago
        cache.saveCachedItem(new WebCachedItem<String>("k1", "\"e3\"", now, now - 86400000L, 60, 0, "v3"), "v3".getBytes("UTF-8"));
        cache.trimLruCache(0); // read back from the database and files

        CachedItem<String> one = cache.findCachedItem("k1", WebRequest.TRANSFORMER_string);
        assertEquals("v3", one.getContent());
        assertEquals("\"e3\"", one.getEtag());
        assertEquals(60, one.getMaxAgeSeconds());
        // Create time and last-modified time are stored separately. The item stays unexpired
        // although it was last modified a day (86,400,000 ms) ago, so its 60 s max age counts from
        // the create time.
        assertEquals(now, one.getCreateTime());
        assertEquals(now - 86400000L, one.getLastModified());
        assertTrue(one.isNotExpired());
        CachedItem<String> two = cache.findCachedItem("k2", WebRequest.TRANSFORMER_string);
        assertEquals("v2", two.getContent());
        assertTrue(two.isExpired());
        // The finds above came after the LRU was trimmed to zero, so this hit shows that a find
        // puts the item back into the LRU.
        assertNotNull(cache.findCachedItemLruOnly("k1"));

        // After clearDatabase, the same key is no longer found.
        cache.clearDatabase();
        assertNull(cache.findCachedItem("k1", WebRequest.TRANSFORMER_string));
    }

    @Test
    public void requestUrlLeavesOutNullParams() {
        WebRequest<String> req = new WebRequest.Builder<String>().setBaseUrl("http://h/p")
                .addQueryParam("b", "2").addQueryParam("a", "1").addQueryParam("z", (String) null).build();
        // The null-valued z is left out, and the remaining params come out sorted by name: b then
        // a becomes a=1&b=2.
        assertEquals("http://h/p?a=1&b=2", req.getUrlWithQueryParams());
    }
}
