package com.yahoo.doubleplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.io.MoreFiles;
import com.yahoo.doubleplay.NewsStreamTest.NewsHost;
import com.yahoo.doubleplay.activity.BreakingNewsActivity;
import com.yahoo.doubleplay.activity.RegionsSettingActivity;
import com.yahoo.doubleplay.activity.SingleNewsActivity;
import com.yahoo.doubleplay.activity.SlideshowActivity;
import com.yahoo.doubleplay.fragment.BreakingNewsFragment;
import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.mobile.client.share.activity.FileExplorerActivity;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.storage.FileStorage;
import com.yahoo.mobile.ysports.extern.doubleplay.DoublePlayHelper;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.activities.ExternalCalls;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.yahoo.doubleplay.NewsStreamTest.find;
import static com.yahoo.doubleplay.NewsStreamTest.text;
import static com.yahoo.doubleplay.NewsStreamTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news library's screens the app opens: an article from its link, a story's slideshow (an article's comments: NewsStreamTest). */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    @Rule
    public final LocalDataService data = new LocalDataService();

    @Before
    public void startDoublePlay() throws Exception {
        DoublePlayHelper.initDoublePlay((ApplicationBase) RuntimeEnvironment.getApplication());
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // screens are reached by taps
    }

    @Test
    public void articleFromItsLinkAndASlideshow() throws Exception {
        // an article link (deep link, widget) opens the story fetched by its id
        Activity article = Robolectric.buildActivity(SingleNewsActivity.class,
                ExternalCalls.buildNewsArticleIntent(RuntimeEnvironment.getApplication(), "news-2")).setup().get();
        waitFor("the story", () -> text(article, "Forge quarterback Calloway cleared to play") != null);
        WebView body = find(article.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("<p>Drew Calloway practised fully on Friday and will start on Sunday.</p>"));
        // a story the service doesn't have: the screen says so
        Activity gone = Robolectric.buildActivity(SingleNewsActivity.class,
                ExternalCalls.buildNewsArticleIntent(RuntimeEnvironment.getApplication(), "news-99")).setup().get();
        String unavailable = gone.getString(R.string.dpsdk_content_is_not_available);
        waitFor("the unavailable toast", () -> unavailable.equals(ShadowToast.getTextOfLatestToast()));

        // a photo story opens from its stream into the slideshow
        FragmentActivity stream = NewsStreamTest.openLeagueStream("mlb");
        waitFor("the mlb story", () -> text(stream, "Ortega strikes out nine as Gulls win in Pine Valley") != null);
        AdapterView<?> gallery = stream.findViewById(R.id.hlvGallery); // the card's photo strip
        gallery.performItemClick(gallery.getChildAt(0), 0, 0);
        Intent open = shadowOf(stream).getNextStartedActivity();
        assertEquals(SlideshowActivity.class.getName(), open.getComponent().getClassName());
        Activity slideshow = Robolectric.buildActivity(SlideshowActivity.class, open).setup().get();
        waitFor("the first photo's caption", () -> text(slideshow, "Ortega works the seventh") != null);
        assertNotNull(text(slideshow, "1 of 2"));
    }

    /** The alert sound picker's "custom sound" (news settings) opens the file explorer, which on mounted storage shows its root to choose from. */
    @Test
    public void fileExplorerOpensOnMountedStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(FileStorage.EXTERNAL_STORAGE_DIRECTORY, "whistle.mp3").createNewFile();
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), FileExplorerActivity.class).putExtra("custom_file_explorer", "custom_audio_filter");
        Activity explorer = Robolectric.buildActivity(FileExplorerActivity.class, pick).setup().get();
        assertFalse(explorer.isFinishing());
        assertEquals(explorer.getString(R.string.choose_file), ((Button) explorer.findViewById(R.id.fBackButton)).getText().toString());
        waitFor("the sound file", () -> text(explorer, "whistle.mp3") != null);
    }

    /** On storage whose root holds only a hidden file, the file explorer says there are no files and closes. */
    @Test
    public void fileExplorerClosesOnStorageWithOnlyHiddenFiles() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileStorage.EXTERNAL_STORAGE_DIRECTORY.mkdirs(); // the root is fixed once, so other tests' files are cleared
        MoreFiles.deleteDirectoryContents(FileStorage.EXTERNAL_STORAGE_DIRECTORY.toPath());
        new File(FileStorage.EXTERNAL_STORAGE_DIRECTORY, ".nomedia").createNewFile();
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), FileExplorerActivity.class).putExtra("custom_file_explorer", "custom_audio_filter");
        Activity explorer = Robolectric.buildActivity(FileExplorerActivity.class, pick).setup().get();
        assertTrue(explorer.isFinishing());
        assertEquals(explorer.getString(R.string.no_files_in_sdcard), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A breaking story's banner opens the breaking-news screen as the stream builds its intent: the
     * title over the fragment's list, the headline row heading it, the story's updates latest first,
     * each with its time; refresh finds the fragment in the layout and spins while the fragment loads
     * the story again.
     */
    @Test
    public void breakingNewsScreenHoldsItsUpdatesList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BreakingNewsActivity.class)
                .putExtra("GET_BREAKING_NEWS", true).putExtra("key_uuid", "news-2");
        Activity screen = Robolectric.buildActivity(BreakingNewsActivity.class, intent).setup().get();
        assertNotNull(text(screen, screen.getString(R.string.dpsdk_breaking_news)));
        ListView updates = screen.findViewById(R.id.lvUpdates);
        waitFor("the latest update", () -> text(screen, "Forge list Calloway as probable") != null);
        View latest = updates.getChildAt(updates.getHeaderViewsCount());
        assertEquals("The injury report clears him for Sunday.", ((TextView) latest.findViewById(R.id.tvUpdate)).getText().toString());
        assertTrue(((TextView) latest.findViewById(R.id.tvTimestamp)).getText().toString().contains("9:30"));
        assertEquals(1, updates.getHeaderViewsCount());
        assertEquals(1, updates.getFooterViewsCount());
        View refresh = screen.findViewById(R.id.ivRefresh);
        refresh.performClick();
        assertNotNull(refresh.getAnimation());
    }

    /** A breaking-news load that fails (the news host refuses the connection) ends the fragment's refresh, so the refresh spin can stop. */
    @Test
    public void failedBreakingNewsLoadEndsTheRefresh() throws Exception {
        NewsHost.refuseConnections();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BreakingNewsActivity.class)
                .putExtra("GET_BREAKING_NEWS", true).putExtra("key_uuid", "news-2");
        FragmentActivity screen = Robolectric.buildActivity(BreakingNewsActivity.class, intent).setup().get();
        BreakingNewsFragment fragment = (BreakingNewsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_breaking_news);
        waitFor("the failed load to end the refresh", () -> !fragment.breakingNewsIsRefreshing());
    }

    /** The region chooser (RegionsSettingActivity.launch) lists the news regions, the current one marked; a pick makes it the locale and closes the chooser. */
    @Test
    public void regionChooserListsRegionsAndSetsThePick() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RegionsSettingActivity.launch(host);
        Activity chooser = Robolectric.buildActivity(RegionsSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView regions = chooser.findViewById(R.id.lvRegionList);
        assertEquals(LocaleManager.getSupportedLocales().size(), regions.getAdapter().getCount());
        waitFor("the rows", () -> text(chooser, "Canada (français)") != null && text(chooser, "United Kingdom (English)") != null);
        int canada = LocaleManager.getSupportedLocales().indexOf("fr-CA");
        regions.performItemClick(regions.getChildAt(canada), canada, canada);
        assertEquals("fr-CA", LocaleManager.getInstance().getLocale());
        assertTrue(chooser.isFinishing());
    }
}
