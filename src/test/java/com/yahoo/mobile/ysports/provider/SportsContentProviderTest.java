/*
 * Queries the app's sports content provider through the content resolver, with the provider
 * created on the main thread before the local data service starts, and the service stopped after
 * each test. Queries go through a helper that runs them on a separate thread and blocks for the
 * cursor, because a main-thread query yields null. The tests check column names, row counts, the
 * locale row, the MIME type and null answers for unknown paths.
 */
package com.yahoo.mobile.ysports.provider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.zaldedex.sportacular.LocalDataService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SportsContentProviderTest {

    @Before
    public void setUp() throws Exception {
        // as on a device, the provider is made on the main thread (getType makes it) and under the
        // shipped release settings; then the app is pointed at the local data service
        RuntimeEnvironment.getApplication().getContentResolver().getType(Uri.parse(BASE));
        LocalDataService.start();
    }

    @After
    public void tearDown() {
        LocalDataService.stop();
    }

    private static final String BASE = "content://com.yahoo.datastore.yahoo.sports/";

    /**
     * Each call makes a new single-thread executor and waits on get(), so the query never runs on
     * the main thread; an exception in the query surfaces wrapped in an ExecutionException.
     */
    private static Cursor queryOffMain(final String path) throws Exception {
        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        return Executors.newSingleThreadExecutor().submit(new Callable<Cursor>() {
            @Override
            public Cursor call() {
                return resolver.query(Uri.parse(BASE + path), null, null, null, null);
            }
        }).get();
    }

    @Test
    public void favoriteTeamsQueryAnswersOneLocaleRow() throws Exception {
        Cursor c = queryOffMain("v1/signal");
        assertEquals("favTeams", c.getColumnName(2));
        assertEquals(1, c.getCount());
        c.moveToFirst();
        Locale l = Locale.getDefault();
        // Column 0 holds the default locale as language-country, for example en-US for English in
        // the United States.
        assertEquals(l.getLanguage() + "-" + l.getCountry(), c.getString(0));
        // The favTeams column at index 2 is empty in the local data.
        assertEquals("", c.getString(2));
        // getType runs on the main thread here, unlike query, and still answers the item MIME
        // type.
        assertEquals("vnd.android.cursor.item/vnd.com.yahoo.datastore.yahoo.sport.provider.favorite_teams",
                RuntimeEnvironment.getApplication().getContentResolver().getType(Uri.parse(BASE + "v1/signal")));
    }

    @Test
    public void migrateUnknownAndMainThreadQueries() throws Exception {
        Cursor m = queryOffMain("v1/migrate");
        assertEquals(1, m.getCount());
        assertEquals("migrateInfo", m.getColumnName(0));
        // An unmatched path answers a null cursor rather than throwing.
        assertNull(queryOffMain("v1/unknown"));
        // a query on the main thread is refused with a null cursor
        assertNull(RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse(BASE + "v1/signal"), null, null, null, null));
    }
}
