/*
 * Checks that saving a story through the news save controller marks it in the saved stream and in
 * its league stream in the content provider, and that removing it takes the mark away. Before each
 * test, DoublePlay is started on the Robolectric application. The test first confirms that the
 * manifest resolves the stream authority to StreamProvider. It then opens the nfl league stream
 * through NewsStreamTest's helpers and reads rows back through rows() after each save or removal,
 * polling with waitFor until the change shows.
 */
package com.yahoo.doubleplay;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;

import com.yahoo.doubleplay.io.controller.NewsSaveForLaterController;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.doubleplay.provider.StreamProvider;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.ysports.extern.doubleplay.DoublePlayHelper;
import com.zaldedex.sportacular.LocalDataService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Saved-for-later through the news stream's save controller and the stream's content provider (the
 * sports stream type this app configures gets SportsSaveForLaterController, which ignores saves).
 */
@RunWith(RobolectricTestRunner.class)
public class SaveForLaterTest {

    /**
     * As a JUnit rule, LocalDataService wraps each test in this class.
     */
    @Rule
    public final LocalDataService data = new LocalDataService();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startDoublePlay() throws Exception {
        // The cast requires the Robolectric application to be an ApplicationBase; if it is not,
        // every test fails here with a ClassCastException.
        DoublePlayHelper.initDoublePlay((ApplicationBase) app);
    }

    /** uuid (column 2) and saved mark (column 30, "mysaves.category") of each row of a stream. */
    private static List<String> rows(ContentProviderHelper provider, String streamId) {
        List<String> out = new ArrayList<>();
        Cursor c = provider.getStreamCursor(streamId);
        // A null cursor gives an empty list instead of failing.
        while (c != null && c.moveToNext()) {
            // Each entry is the uuid alone, or the uuid, a space and the mark when column 30 is
            // non-null, for example "news-2" before saving and "news-2 SAVED" after.
            out.add(c.getString(2) + (c.getString(30) == null ? "" : " " + c.getString(30)));
        }
        return out;
    }

    @Test
    public void savedItemIsListedAndMarkedInItsStreamUntilRemoved() throws Exception {
        // the provider the code reaches is the one the manifest declares
        ProviderInfo declared = app.getPackageManager().resolveContentProvider(StreamProvider.STREAM_URI.getAuthority(), 0);
        assertNotNull("no provider for " + StreamProvider.STREAM_URI, declared);
        // Matching the class name shows that the authority the code uses belongs to StreamProvider
        // and to no other provider.
        assertEquals(StreamProvider.class.getName(), declared.name);

        FragmentActivity activity = NewsStreamTest.openLeagueStream("nfl");
        NewsStreamTest.waitFor("the nfl story", () -> NewsStreamTest.text(activity, "Forge quarterback Calloway cleared to play") != null);
        ContentProviderHelper provider = ContentProviderFactory.getContentProvider(app);
        // The league filter's database value is the stream id that the nfl rows are stored under,
        // so rows() takes it just as it takes "SAVED".
        String nfl = CategoryFilters.CategoryFiltersFactory.createCategoryFilterForLeague("nfl", false).toDbValue();
        // Before any save, the nfl stream holds only news-2, and it carries no mark.
        assertEquals(List.of("news-2"), rows(provider, nfl));

        NewsSaveForLaterController saves = new NewsSaveForLaterController(app);
        // The same id is passed for both arguments.
        saves.add("news-2", "news-2");
        // The saved row is not assumed to exist as soon as add returns, so the test polls until
        // the saved stream has one row.
        NewsStreamTest.waitFor("the saved story", () -> rows(provider, "SAVED").size() == 1);
        assertEquals(List.of("news-2 SAVED"), rows(provider, "SAVED"));
        // A single save marks the item in its league stream as well as listing it under SAVED.
        assertEquals(List.of("news-2 SAVED"), rows(provider, nfl));

        saves.remove("news-2", "news-2");
        NewsStreamTest.waitFor("the removal", () -> rows(provider, "SAVED").isEmpty());
        // After removal the nfl row is still there but has lost its mark, so removing a save does
        // not delete the item from its league stream.
        assertEquals(List.of("news-2"), rows(provider, nfl));
    }
}
