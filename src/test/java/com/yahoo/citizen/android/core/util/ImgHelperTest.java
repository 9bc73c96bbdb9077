/*
 * Asks the image loader for the cover URL of a team the local data service does not know, loads it
 * on a worker thread, and expects a non-null bitmap back. It then polls the bitmap cache every 20
 * ms, for up to ten seconds, until an entry for that URL appears, and checks that the entry's max
 * age is three hours, not the one day the load asked for.
 */
package com.yahoo.citizen.android.core.util;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.data.BitmapCacheDao;
import com.yahoo.citizen.android.core.data.CachedItem;
import com.zaldedex.sportacular.LocalDataService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The image loader against the local data service, and the image cache it keeps. */
@RunWith(RobolectricTestRunner.class)
public class ImgHelperTest {

    @Rule
    public final LocalDataService data = new LocalDataService();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void imageMissingOnTheServerIsNotAskedForAgainForThreeHours() throws Exception {
        ImgHelper images = FuelInjector.attain(app, ImgHelper.class);
        // The team id does not exist on the local service, so loading this URL cannot find an
        // image.
        String url = images.getTeamCoverImageUrl("no.such.team");
        // The app loads off the main thread.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        Bitmap shown = worker.submit(() -> images.loadBitmapFromCacheOrUrl(url, ImgHelper.ImageCachePolicy.ONE_DAY,
                Bitmap.CompressFormat.PNG)).get();
        // shutdown lets the worker thread end once its single task is done.
        worker.shutdown();
        assertNotNull(shown); // the transparent stand-in
        BitmapCacheDao cache = FuelInjector.attain(app, BitmapCacheDao.class);
        CachedItem<Bitmap> marker = null;
        // The cache entry may be written after the bitmap is returned, so the cache is polled
        // rather than read once; after 10 seconds marker stays null and the next assertion fails.
        for (long end = System.currentTimeMillis() + 10_000; marker == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            marker = cache.findCachedItem(url);
        }
        assertNotNull(marker);
        // The entry's lifetime is three hours even though ONE_DAY was the policy passed in.
        assertEquals(TimeUnit.HOURS.toMillis(3), marker.getMaxAgeMillis());
    }
}
