/*
 * Runs the news library's stream, article, comments and poll screens under Robolectric against the
 * local data service, building each activity from the intent the previous screen started. Fetches
 * finish off the main thread, so tests poll with waitFor, which idles the main looper between
 * checks, and find views by their visible text through texts and text. These static helpers and
 * openLeagueStream are package-level, and the other news tests reuse them. NewsHost repoints the
 * news host config, so a test can refuse connections or answer with its own HttpServer.
 */
package com.yahoo.doubleplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.sun.net.httpserver.HttpServer;
import com.yahoo.citizen.android.core.frag.SportacularDoublePlayFragment;
import com.yahoo.doubleplay.activity.AuthorContentActivity;
import com.yahoo.doubleplay.activity.CommentsActivity;
import com.yahoo.doubleplay.activity.ContentFragmentActivity;
import com.yahoo.doubleplay.fragment.CommentsFragment;
import com.yahoo.doubleplay.view.content.CommentRowView;
import com.yahoo.doubleplay.view.stream.PollContentCard;
import com.yahoo.mobile.client.ApplicationConfig;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.common.http.VolleyQueueManager;
import com.yahoo.mobile.common.views.CustomTopCenterImageView;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshListView;
import com.yahoo.mobile.ysports.bracket.BracketSignedInGameTest;
import com.yahoo.mobile.ysports.extern.doubleplay.DoublePlayHelper;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.activities.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news stream as the app's league news tab shows it, fed by the local data service. */
@RunWith(RobolectricTestRunner.class)
public class NewsStreamTest {

    /**
     * The rule's local service answers the stream, article and comments requests; the stories and
     * comments asserted below come from it.
     */
    @Rule
    public final LocalDataService data = new LocalDataService();

    @Before
    public void startDoublePlay() throws Exception {
        // as AppInitializer does once the app is up (Sportacular.onCreate has configured it)
        DoublePlayHelper.initDoublePlay((ApplicationBase) RuntimeEnvironment.getApplication());
    }

    /** Opens the league news stream the way SportsLandingPagerAdapter does (its fetch then runs in the background). */
    static FragmentActivity openLeagueStream(String leagueId) {
        // A bare FragmentActivity hosts the fragment in android.R.id.content.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SportacularDoublePlayFragment news = SportacularDoublePlayFragment.newLeagueNewsInstance(false, leagueId, false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news, "news").commit();
        // Idling runs the commit, so the fragment's views exist before the refresh asks it to fill
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        news.refreshNewsFeedStream(true, false);
        return activity;
    }

    /**
     * Polls up to 400 times with 50 ms sleeps, about 20 seconds, idling the main looper each round
     * so callbacks posted by background fetches run; a last check fails with the description. The
     * condition is evaluated every round, so side effects in it, as in the poll test, repeat.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /**
     * Collects visible TextViews depth first, subclasses such as buttons and edit fields included;
     * recursion stops at a group that is not VISIBLE, so nothing under a hidden parent is
     * collected.
     */
    static List<TextView> texts(View view, List<TextView> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Returns the first view of the type in depth-first order, the root itself included, or null
     * when none matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Matches the whole text exactly, contentEquals letting styled text match too, and returns the
     * first visible match in tree order; callers treat null as not shown yet.
     */
    static TextView text(Activity activity, String text) {
        for (TextView tv : texts(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (text.contentEquals(tv.getText())) {
                return tv;
            }
        }
        return null;
    }

    @Test
    public void streamListsServedLeagueItemsAndTapOpensArticleAndItsComments() throws Exception {
        FragmentActivity activity = openLeagueStream("nfl");
        waitFor("the nfl story", () -> text(activity, "Forge quarterback Calloway cleared to play") != null);
        assertNotNull(text(activity, "Drew Calloway practised fully on Friday."));
        // the league filter reaches the service: other leagues' stories stay out
        assertEquals(null, text(activity, "Peaks look to extend home streak against Waves"));
        // no breaking story has come: the stream shows no breaking-news bar
        assertFalse("a breaking-news bar shows", activity.findViewById(R.id.breakingNewsStickyView).isShown());

        // Read more starts the article screen; its intent is captured below and the activity built
        // by hand.
        text(activity, "Read more").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentFragmentActivity.class.getName(), open.getComponent().getClassName());
        Activity article = Robolectric.buildActivity(ContentFragmentActivity.class, open).setup().get();
        waitFor("the article", () -> text(article, "Forge quarterback Calloway cleared to play") != null);
        // The article body is loaded into a WebView with loadDataWithBaseURL, so its paragraph is
        // checked in the loaded HTML rather than as a TextView.
        WebView body = find(article.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("<p>Drew Calloway practised fully on Friday and will start on Sunday.</p>"));

        // a story open to comments offers them: its comment button opens its comments
        waitFor("the comment button", () -> article.findViewById(R.id.rlCommentsButtonContainer).isShown());
        Screens.tap(article.findViewById(R.id.rlCommentsButtonContainer));
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // reached by a tap
        // The intent the comment button started is recorded on the article's shadow.
        Activity comments = Robolectric.buildActivity(CommentsActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        waitFor("the comments", () -> text(comments, "Finally some good news for the offense.") != null
                && text(comments, "One practice proves nothing.") != null);
        // a story nobody has commented on asks for the first comment, in the prompt and the field's hint
        CommentsActivity.launchCommentsActivity(article, "news-1", "http://x/news/news-1", "Peaks look to extend home streak against Waves", "nba", 0);
        // launchCommentsActivity was started from the article, so the article's next started
        // activity is this second comments screen.
        Activity none = Robolectric.buildActivity(CommentsActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        waitFor("the empty prompt", () -> text(none, none.getString(R.string.dpsdk_first_to_comment)) != null);
        assertEquals(none.getString(R.string.dpsdk_leave_comment), ((EditText) none.findViewById(R.id.etPostComment)).getHint().toString());
    }

    /** A signed-in reader posts on a story's comments screen: the comment is listed, and listed again when the screen opens anew. */
    @Test
    public void postedCommentIsListedWithTheStorysComments() throws Exception {
        BracketSignedInGameTest.signIn("sam");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Two passes over the same story: the first posts, the second opens a fresh screen that
        // must find the comment as the service now lists it.
        for (int open = 0; open < 2; open++) {
            Activity comments = openNflStoryComments(host);
            if (open == 0) {
                ((EditText) comments.findViewById(R.id.etPostComment)).setText("Calloway throws for three.");
                comments.findViewById(R.id.tvSubmitComment).performClick();
            } else { // opened anew: the service lists it, after the better-liked ones (the screen shows top comments first)
                ListView list = comments.findViewById(R.id.elvCommentsList);
                // Selecting the last row brings the end of the list into layout, since text only
                // sees rows that have views.
                list.setSelection(list.getCount() - 1);
            }
            waitFor("the posted comment", () -> text(comments, "Calloway throws for three.") != null);
        }
    }

    /** With a second comments tab open beside the first, closing it leaves the first one working: a comment posted there is listed. */
    @Test
    public void closingOneCommentsTabLeavesTheOtherListingItsPosts() throws Exception {
        BracketSignedInGameTest.signIn("sam");
        FragmentActivity comments = (FragmentActivity) openNflStoryComments(Robolectric.buildActivity(Activity.class).setup().get());
        // The second tab is a CommentsFragment for the same story, added without a container.
        CommentsFragment latest = CommentsFragment.newInstance("news-2", "Forge quarterback Calloway cleared to play", "http://x/news/news-2", 1, 2);
        comments.getSupportFragmentManager().beginTransaction().add(latest, "latest").commit();
        // executePendingTransactions makes the add, and below the remove, happen at once, so the
        // second fragment has come and gone before the first screen posts.
        comments.getSupportFragmentManager().executePendingTransactions();
        comments.getSupportFragmentManager().beginTransaction().remove(latest).commit();
        comments.getSupportFragmentManager().executePendingTransactions();

        ((EditText) comments.findViewById(R.id.etPostComment)).setText("Calloway throws for three.");
        // The post goes through the first screen's own field and button; seeing it listed shows
        // that screen still gets its results.
        comments.findViewById(R.id.tvSubmitComment).performClick();
        waitFor("the posted comment", () -> text(comments, "Calloway throws for three.") != null);
    }

    /** A signed-in reader flags a comment, turns the phone, and cancels the report: the report screen closes. */
    @Test
    public void reportScreenTurnedWithThePhoneCancels() throws Exception {
        BracketSignedInGameTest.signIn("sam");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        CommentsActivity.launchCommentsActivity(host, "news-2", "http://x/news/news-2", "Forge quarterback Calloway cleared to play", "nfl", 2);
        ActivityController<CommentsActivity> screen = Robolectric.buildActivity(CommentsActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        waitFor("the comments", () -> text(screen.get(), "One practice proves nothing.") != null);
        View row = text(screen.get(), "One practice proves nothing.");
        // Walks up from the comment text to its CommentRowView, inside which the flag and vote
        // controls are looked up; it assumes the text sits inside such a row.
        while (!(row instanceof CommentRowView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.ivFlagIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity as a rotation does; the report dialog is
        // then fetched by its tag from the new activity's fragment manager.
        screen.recreate();
        DialogFragment report = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("ReportCommentDialog");
        report.getDialog().findViewById(R.id.tvCancelReport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Passes when the dialog is gone or no longer showing.
        assertFalse("the report screen stays", report.getDialog() != null && report.getDialog().isShowing());
    }

    /** Opens the comments screen of the NFL story news-2 (reached by a tap), once its comments are listed. */
    private static Activity openNflStoryComments(Activity host) throws Exception {
        // Touch mode is on before the screen is built, as when reached by a tap; waiting for a
        // known comment means the first page has loaded before the screen is returned.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        CommentsActivity.launchCommentsActivity(host, "news-2", "http://x/news/news-2", "Forge quarterback Calloway cleared to play", "nfl", 2);
        Activity comments = Robolectric.buildActivity(CommentsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor("the comments", () -> text(comments, "One practice proves nothing.") != null);
        return comments;
    }

    /** A signed-in reader replies to a comment and thumbs up another: opened anew, the screen lists the reply under its comment, and the count. */
    @Test
    public void replyIsListedUnderItsCommentAndAThumbsUpCounts() throws Exception {
        BracketSignedInGameTest.signIn("sam");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Both passes open a fresh screen, so the row is looked up again each time.
        for (int open = 0; open < 2; open++) {
            Activity comments = openNflStoryComments(host);
            View row = text(comments, "One practice proves nothing.");
            while (!(row instanceof CommentRowView)) {
                row = (View) row.getParent();
            }
            if (open == 0) {
                Screens.tap(row.findViewById(R.id.llUpVoteContainer));
                // Tapping the row's reply link makes the next submitted text a reply to that
                // comment.
                row.findViewById(R.id.tvCommentReplyTo).performClick();
                ((EditText) comments.findViewById(R.id.etPostComment)).setText("He threw every pass in team drills.");
                comments.findViewById(R.id.tvSubmitComment).performClick();
                waitFor("the posted reply", () -> text(comments, "He threw every pass in team drills.") != null);
            } else { // the service's count, and the reply under its comment
                // Reopened, the count is the service's, 10, and the replies toggle reads (1);
                // clicking it shows the reply.
                assertEquals("10", ((TextView) row.findViewById(R.id.tvUpvoteCount)).getText().toString());
                text(comments, comments.getString(R.string.dpsdk_comments_show_replies) + " (1)").performClick();
                waitFor("the reply", () -> text(comments, "He threw every pass in team drills.") != null);
            }
        }
    }

    /** The hockey stream shows a poll card; a signed-in reader's vote is counted (refreshed, the poll shows its new shares), and the poll's author opens his stream. */
    @Test
    public void streamShowsAPollCardAndCountsAVote() throws Exception {
        BracketSignedInGameTest.signIn("sam");
        FragmentActivity activity = openLeagueStream("nhl");
        waitFor("the poll card", () -> find(activity.getWindow().getDecorView(), PollContentCard.class) != null);
        assertNotNull(text(activity, "Who takes tonight's game?"));
        // The 25% is Wolves' 1 vote of 4; once the vote reaches the service there are 5 votes, 2
        // for Wolves at 40% and 3 for the other choice at 60%.
        Screens.tap(text(activity, "Wolves")); // 1 vote of 4 before
        assertNotNull(text(activity, "25%"));
        PullToRefreshListView list = activity.findViewById(R.id.lvNewsFeedContent);
        waitFor("the counted vote", () -> { // pulled down (again, once a refresh is done, till the vote has reached the service)
            list.setRefreshing();
            return text(activity, "40%") != null && text(activity, "60%") != null;
        });
        // The poll's author leads to the author's stream, which lists the author's stories.
        find(activity.getWindow().getDecorView(), PollContentCard.class).findViewById(R.id.ivAuthor).performClick();
        // The author's avatar starts AuthorContentActivity; its stream holds this same poll, as
        // the author's story.
        Intent tap = shadowOf(activity).getNextStartedActivity();
        FragmentActivity author = Robolectric.buildActivity(AuthorContentActivity.class, tap).setup().get();
        waitFor("the author's poll", () -> find(author.getWindow().getDecorView(), PollContentCard.class) != null);
    }

    @Test
    public void failedRefreshKeepsStoredStoriesAndSaysSo() throws Exception {
        FragmentActivity activity = openLeagueStream("nfl");
        waitFor("the nfl story", () -> text(activity, "Forge quarterback Calloway cleared to play") != null);

        // Only after the first load does the host point at a closed port, so the stored stories
        // are on screen when the refresh fails.
        NewsHost.refuseConnections();
        // The tag news is the one openLeagueStream gave the fragment.
        SportacularDoublePlayFragment news = (SportacularDoublePlayFragment) activity.getSupportFragmentManager().findFragmentByTag("news");
        news.refreshNewsFeedStream(true, false);
        String connectionError = activity.getString(R.string.dpsdk_connection_error);
        waitFor("the connection error", () -> connectionError.equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(text(activity, "Forge quarterback Calloway cleared to play"));
    }

    @Test
    public void requestAfterSignOutWithNoBrowserCookieCarriesNoneOfTheOldUsersCookies() throws Exception {
        BracketSignedInGameTest.signIn("sam");
        // the cookie sam's requests carried; then sam signs out, and no browser cookie is stored
        VolleyQueueManager.getInstance().setCookies(Collections.singletonMap("Y", "v=1&n=sam; path=/; domain=127.0.0.1"));
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).signOut("sam", true);
        String[] cookie = new String[1];
        // Port 0 lets the system pick a free port, read back below from server.getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // String.valueOf turns a missing header into the text null, so cookie[0] is set even
            // when no Cookie header is sent and the wait ends.
            cookie[0] = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // Any request through the shared Volley queue will do; only its headers matter, so
            // both handlers do nothing.
            VolleyQueueManager.addToQueue(new StringRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/", response -> { }, error -> { }));
            waitFor("the request", () -> cookie[0] != null);
        } finally {
            // Stopping in finally frees the port even when the wait times out.
            server.stop(0);
        }
        // The received cookie text, possibly null, is the failure message; it must not hold the
        // signed-out user's name.
        assertFalse(cookie[0], cookie[0].contains("sam"));
    }

    @Test
    public void commentsPageThatFailedToLoadIsAskedForAgain() throws Exception {
        // Counts requests for page two; a one-slot array lets the handler lambda change it.
        int[] pageTwoAsks = new int[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Page two is told apart by a uri= parameter in the query; page one reports a count of
            // 2 with one item and next_uri two, so the screen has a further page to ask for.
            boolean pageTwo = exchange.getRequestURI().getQuery().contains("uri=");
            byte[] pageOne = ("{\"meta\":{\"result\":[{\"context_id\":\"news-2\",\"enabled\":true,\"count\":2,\"next_uri\":\"two\"}]},"
                    + "\"items\":{\"result\":[{\"comment_id\":\"c1\",\"context_id\":\"news-2\",\"user_name\":\"kim\",\"content\":\"Go Forge\"}]}}").getBytes();
            pageTwoAsks[0] += pageTwo ? 1 : 0;
            // Page two always fails with 500 and no body (length -1); page one is 200 with its
            // exact byte length.
            exchange.sendResponseHeaders(pageTwo ? 500 : 200, pageTwo ? -1 : pageOne.length);
            if (!pageTwo) {
                exchange.getResponseBody().write(pageOne);
            }
            exchange.close();
        });
        server.start();
        try {
            // Points the news host at this server, so the comments requests reach it.
            NewsHost.set("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
            CommentsActivity.launchCommentsActivity(host, "news-2", "http://x/news/news-2", "Forge quarterback Calloway cleared to play", "nfl", 2);
            CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            // Waits until page two has failed once and a toast has shown.
            waitFor("the failed second page", () -> pageTwoAsks[0] == 1 && ShadowToast.getTextOfLatestToast() != null);
            // the list is shown anew (as when its page is selected), its last row near the end
            ExpandableListView list = comments.findViewById(R.id.elvCommentsList);
            ((BaseExpandableListAdapter) list.getExpandableListAdapter()).notifyDataSetChanged();
            // Redrawing the list reaches its last row again; since page two always fails, a count
            // of 2 can only come from a new request after the failure.
            waitFor("the second page asked again", () -> pageTwoAsks[0] == 2);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void cardImageGivenItsSizeTakesItsHeightFromTheWidth() {
        CustomTopCenterImageView image = new CustomTopCenterImageView(Robolectric.buildActivity(Activity.class).setup().get());
        // At 1080 wide, a 1600 by 900 image gives 1080 × 900 / 1600 = 607.5, measured as 607, so
        // the fraction is dropped.
        image.setImageWidth(1600);
        image.setImageHeight(900);
        image.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(607, image.getMeasuredHeight());
    }

    /** Points the news host config (MHR_YQL_BASE_URL) elsewhere; the rule puts it back after. */
    abstract static class NewsHost extends ApplicationBase {
        static void set(String url) {
            // sAppConfig is changed in place and handed back to setConfig, so the change reaches
            // the shared app configuration.
            HashMap<String, Object> config = ApplicationConfig.sAppConfig;
            config.put("MHR_YQL_BASE_URL", url);
            setConfig(config);
        }

        /** Points it at a closed port of this machine, so that each news request fails to connect. */
        static void refuseConnections() throws IOException {
            int closedPort;
            // Binding port 0 on loopback gets a free port; try-with-resources closes the socket
            // before the port is used, so nothing listens there.
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                closedPort = socket.getLocalPort();
            }
            set("http://127.0.0.1:" + closedPort + "/");
        }
    }
}
