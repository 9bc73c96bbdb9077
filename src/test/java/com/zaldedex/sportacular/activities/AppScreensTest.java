package com.zaldedex.sportacular.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.client.android.libs.feedback.FeedbackManager;
import com.yahoo.mobile.client.android.libs.feedback.UserFeedbackActivity;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.news.NewsArticleActivity;
import com.zaldedex.sportacular.activities.settings.AlertSettingsActivity;
import com.zaldedex.sportacular.activities.settings.AppSettingsActivity;
import com.zaldedex.sportacular.activities.team.TeamFavoritingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Onboarding, settings, search, news articles, the error and update-required screens, the test launcher and the feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    @Rule public final LocalDataService data = new LocalDataService();

    /** The sidebar's settings entry builds an AppSettingsIntent; its alerts row opens alert settings, which list the user's (no) alerts. */
    @Test
    public void appSettingsListEntriesAndOpenAlertSettings() {
        Activity activity = Screens.open(new AppSettingsActivity.AppSettingsIntent(Sport.NBA));
        String alerts = activity.getString(R.string.settings_title_alerts);
        Screens.assertShows(activity, activity.getString(R.string.settings_title_app), activity.getString(R.string.settings_rotation),
                alerts, activity.getString(R.string.settings_location));

        Screens.clickRowShowing((ListView) activity.findViewById(R.id.listview), alerts);
        Intent next = Screens.nextStarted();
        assertEquals(AlertSettingsActivity.class.getName(), Screens.screenOf(next));
        Activity alertSettings = Screens.open(next);
        Screens.assertShows(alertSettings, activity.getString(R.string.alerts_alert_options),
                activity.getString(R.string.alerts_alert_categories), activity.getString(R.string.settings_alerts_no_alerts_set));
    }

    /** The landing screen's search button builds a SearchActivityIntent; a typed term lists the matching team from the service. */
    @Test
    public void searchListsMatchingTeam() {
        Activity activity = Screens.open(new SearchActivity.SearchActivityIntent(Sport.NBA));
        ((EditText) activity.findViewById(R.id.search_box_search_term)).setText("Peaks");
        Screens.assertShows(activity, "Summit Peaks");
    }

    /** An article link builds a NewsArticleIntent by id; the screen shows the article's title and byline from the service. */
    @Test
    public void articleByIdShowsTitleAndByline() {
        Screens.assertShows(Screens.open(new NewsArticleActivity.NewsArticleIntent(Sport.NBA, "news-1")),
                "Peaks look to extend home streak against Waves", "Staff writer");
    }

    /** When no error dialog can be shown, the error handler opens the error screen, which offers a retry. */
    @Test
    public void errorHandlerOpensErrorScreenWithRetry() {
        CoreExceptionHandler.startErrorActivity();
        Intent next = Screens.nextStarted();
        assertEquals(ErrorActivity.class.getName(), Screens.screenOf(next));
        Activity activity = Screens.open(next);
        Screens.assertShows(activity, activity.getString(R.string.retry));
        assertTrue(activity.findViewById(R.id.erroractivity_retrygroup).hasOnClickListeners());
    }

    /** The upgrade nag's last level opens the required-update screen, titled so. */
    @Test
    public void requiredUpdateScreenTellsToUpgrade() {
        Activity activity = Screens.open(new RequireUpdateActivity.RequireUpdateActivityIntent());
        Screens.assertShows(activity, activity.getString(R.string.sportacular_nag_upgrade_required));
    }

    /**
     * A new user's onboarding lists every league of the data set, and the teams suggested near the
     * user (with no location, 0,0); its action bar button reads Skip until a team is picked, then
     * Done. Tapping a league opens that league's teams to pick from.
     */
    @Test
    public void onboardingListsLeaguesAndOpensALeaguesTeams() {
        Activity activity = Screens.open(OnboardingActivity.class, new OnboardingActivity.OnboardActivityIntent().getIntent());
        ListView leagues = (ListView) activity.findViewById(R.id.leagueList);
        assertEquals(Arrays.asList("NBA", "NFL", "NHL", "MLB", "College Basketball", "Premier League"), Screens.texts(leagues));

        TextView button = (TextView) activity.getWindow().getDecorView().findViewWithTag("actionBarDoneButton");
        assertEquals(activity.getString(R.string.skip), button.getText().toString());
        Screens.assertShows(activity, "Peaks");
        Screens.clickRowShowing((ListView) activity.findViewById(R.id.suggestionsComp).findViewById(R.id.teamsList), "Peaks");
        assertTrue(Screens.waitUntil(() -> activity.getString(R.string.done).equals(button.getText().toString())));

        Screens.clickRowShowing(leagues, "NHL");
        Intent next = Screens.nextStarted();
        assertEquals(TeamFavoritingActivity.class.getName(), Screens.screenOf(next));
        Screens.assertShows(Screens.open(next), "Wolves", "Icebreakers");
    }

    /** The test launcher (started by its action) lists the app's test bundles. */
    @Test
    public void testLauncherListsTestBundles() {
        Screens.assertShows(Screens.open(new Intent(TestActivity.class.getName())), "NetworkHackyTests", "FuelTests", "AppInitTests");
    }

    /**
     * The feedback library's screen, as FeedbackManager starts it for the activity it is attached
     * to: who sends it and the topics to pick from (the first one the heading), the comments box;
     * Send closes it.
     */
    @Test
    public void feedbackScreenOffersSenderTopicsAndSend() {
        FeedbackManager.getInstance().attachActivity(Robolectric.buildActivity(Activity.class).setup().get(), false, "sportacular");
        FeedbackManager.getInstance().setTagList(Arrays.asList("Scores", "News"));
        FeedbackManager.getInstance().startFeedback();
        Intent next = Screens.nextStarted();
        assertEquals(UserFeedbackActivity.class.getName(), Screens.screenOf(next));
        Activity activity = Screens.open(next);
        Screens.assertShows(activity, "Anonymous", activity.getString(com.yahoo.mobile.client.android.libs.feedback.R.string.feedback_tag),
                activity.getString(com.yahoo.mobile.client.android.libs.feedback.R.string.feedback_send));
        Spinner topics = activity.findViewById(com.yahoo.mobile.client.android.libs.feedback.R.id.tag_list);
        assertEquals(3, topics.getAdapter().getCount());
        ((EditText) activity.findViewById(com.yahoo.mobile.client.android.libs.feedback.R.id.comments)).setText("Great app");
        activity.findViewById(com.yahoo.mobile.client.android.libs.feedback.R.id.feedback_send_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
