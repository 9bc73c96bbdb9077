package com.zaldedex.sportacular.activities;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.mobile.client.share.activity.ManageAccountsActivity;
import com.yahoo.mobile.client.share.activity.SSOActivity;
import com.yahoo.mobile.client.share.activity.SignInWebActivity;
import com.yahoo.mobile.ysports.bracket.BracketSignedInGameTest;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.zaldedex.sportacular.activities.game.PlayoffsActivity;
import com.zaldedex.sportacular.activities.game.WebViewActivity;
import com.zaldedex.sportacular.activities.game.nba.WNBAGameTabActivity;
import com.zaldedex.sportacular.activities.game.ncaabb.NCAABBGameTabActivity;
import com.zaldedex.sportacular.activities.game.nfl.FootballGameTabActivity;
import com.zaldedex.sportacular.activities.game.soccer.WCupPickemActivity;
import com.zaldedex.sportacular.activities.olympics.OlympicsMedalsWebActivity;
import com.zaldedex.sportacular.activities.olympics.OlympicsScheduleWebActivity;
import com.zaldedex.sportacular.activities.profile.PicksLeaderboardActivity;
import com.zaldedex.sportacular.activities.settings.AppSettingsActivity;
import com.zaldedex.sportacular.activities.settings.DebugSettingsActivity;
import com.zaldedex.sportacular.activities.settings.NewsAlertSettingsActivity;
import com.zaldedex.sportacular.activities.settings.SettingsCreditsActivity;
import com.zaldedex.sportacular.activities.sport.LeagueSettingsActivity;
import com.zaldedex.sportacular.activities.team.TeamSettingsActivity;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.zaldedex.sportacular.widget.NascarWidgetConfigurationActivity;
import com.zaldedex.sportacular.widget.ScoresWidgetManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens reached from settings, the sidebar, sport configs and widgets, besides the main ones. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    @Rule public final LocalDataService data = new LocalDataService();

    /** Taps the row (laid out or not) that shows the text, and opens the screen it starts, checked to be the given one. */
    private static Activity tapRowAndOpen(Activity activity, String text, Class<? extends Activity> screen) {
        ListView list = Screens.find(activity.getWindow().getDecorView(), ListView.class);
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            if (Screens.texts(row).contains(text)) {
                list.performItemClick(row, i, rows.getItemId(i));
                Intent next = Screens.nextStarted();
                assertEquals(screen.getName(), Screens.screenOf(next));
                return Screens.open(next);
            }
        }
        throw new AssertionError(text + " not in " + Screens.texts(list));
    }

    /** App settings' credits and debug rows open their screens; the debug screen's lunch row opens the lunch menu. */
    @Test
    public void settingsOpenCreditsDebugAndLunchMenu() {
        Activity settings = Screens.open(new AppSettingsActivity.AppSettingsIntent(Sport.NBA));
        Screens.assertShows(tapRowAndOpen(settings, settings.getString(R.string.settings_title_credits), SettingsCreditsActivity.class),
                settings.getString(R.string.settings_title_credits), "GSON 2.2.4");

        Activity debug = tapRowAndOpen(settings, settings.getString(R.string.settings_debug_link), DebugSettingsActivity.class);
        // The debug screen shows the endpoint the app now uses: the data service's.
        Screens.assertShows(debug, debug.getString(R.string.settings_endpoint), "CUSTOM");
        Screens.assertShows(tapRowAndOpen(debug, debug.getString(R.string.settings_lunch_menu), LunchMenuActivity.class),
                "Lunch Menu", "Tuesday 11-6", "Jerk Tofu (V)");
    }

    /** News alert settings (the news alerts action's intent) list the leagues the service's startup values enable; tapping one subscribes to its news alerts. */
    @Test
    public void newsAlertSettingsListTheServicesLeagues() {
        Activity activity = Screens.open(new NewsAlertSettingsActivity.NewsAlertSettingsIntent(Sport.UNK));
        Screens.assertShows(activity, Screens::rowTexts, Duration.ofMillis(100), activity.getString(R.string.alerts_news_alerts), "MLB", "NFL", "NBA", "NHL", "Premier League");
        AlertManager alerts = FuelInjector.attain(RuntimeEnvironment.getApplication(), AlertManager.class);
        assertTrue(!alerts.isSportSubscribedToLeagueAlerts(Sport.NHL.getCSNLeagueSymbol()));
        Screens.clickRowShowing(Screens.find(activity.getWindow().getDecorView(), ListView.class), "NHL");
        assertTrue(Screens.waitUntil(() -> alerts.isSportSubscribedToLeagueAlerts(Sport.NHL.getCSNLeagueSymbol())));
    }

    /** The sidebar's sports entry opens league settings; an empty favourites module opens team settings, listing leagues; a league's row (or the league it is opened on) lists its teams, a team's star makes it a favourite. */
    @Test
    public void leagueAndTeamSettingsListLeagues() {
        Activity leagues = Screens.open(new LeagueSettingsActivity.LeagueSettingsActivityIntent());
        Screens.assertShows(leagues, leagues.getString(R.string.sidebar_more_sports), "NBA", "NFL");
        Activity teams = Screens.open(new TeamSettingsActivity.TeamSettingsActivityIntent(Sport.NBA));
        Screens.assertShows(teams, teams.getString(R.string.team_settings_label), "NBA", "MLB");
        Screens.clickRowShowing(Screens.find(teams.getWindow().getDecorView(), ListView.class), "NHL");
        Screens.assertShows(teams, "Wolves", "Icebreakers");
        // A finger on a team's star makes it a favourite.
        ListView rows = Screens.find(teams.getWindow().getDecorView(), ListView.class);
        View wolves = rows.getChildAt(0);
        for (int i = 0; !Screens.texts(wolves).contains("Wolves"); i++) {
            wolves = rows.getChildAt(i);
        }
        Screens.tap(wolves.findViewById(R.id.fav_img));
        FavoriteTeamsService faves = FuelInjector.attain(RuntimeEnvironment.getApplication(), FavoriteTeamsService.class);
        assertTrue(Screens.waitUntil(() -> faves.isFavorite("nhl.t.1")));
        // A game's favourite-team dialog opens it on the game's league.
        Screens.assertShows(Screens.open(new TeamSettingsActivity.TeamSettingsActivityIntent(Sport.NBA, Sport.MLB)), "Gulls", "Lumberjacks");
    }

    private static String webUrl(Activity activity) {
        WebView web = Screens.find(activity.getWindow().getDecorView(), WebView.class);
        assertNotNull(activity.getClass().getSimpleName() + " has no web view", web);
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * The Olympics' start intent (its sport config's) opens the medals page, the schedule screen the
     * schedule page, both on the app's mobile site base URL; the medals page is the medal table of
     * olympics.json's events (ties share a rank); a web view intent (which nothing in the app builds yet) loads its URL.
     */
    @Test
    public void webScreensLoadTheirPages() throws Exception {
        SportFactory sports = FuelInjector.attain(RuntimeEnvironment.getApplication(), SportFactory.class);
        Activity medals = Screens.open(sports.getConfig(Sport.OLYMPICS).getStartIntent());
        assertTrue(medals instanceof OlympicsMedalsWebActivity);
        assertEquals(data.baseUrl() + "/olympics/medals?viewport=target-densitydpi=320&platform=ANDRD", webUrl(medals));
        try (InputStream in = new URL(webUrl(medals)).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<td>1</td><td>Norway</td><td>2</td><td>2</td><td>1</td><td>5</td>") && page.contains("<td>6</td><td>Sweden</td>"));
        }
        String schedule = webUrl(Screens.open(new OlympicsScheduleWebActivity.OlympicsScheduleWebActivityIntent()));
        assertTrue(schedule, schedule.startsWith(data.baseUrl() + "/olympics/schedule?viewport=target-densitydpi=320&timezone="));
        assertEquals(data.baseUrl() + "/news", webUrl(Screens.open(new WebViewActivity.WebViewActivityIntent(data.baseUrl() + "/news", "News"))));
    }

    /** The Olympics schedule page runs its scripts again when the user comes back to it. */
    @Test
    public void olympicsPageRunsAgainAfterAPause() {
        Activity schedule = Screens.open(new OlympicsScheduleWebActivity.OlympicsScheduleWebActivityIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(schedule);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(schedule);
        assertTrue(Screens.find(schedule.getWindow().getDecorView(), WebView.class).getSettings().getJavaScriptEnabled());
    }

    /**
     * A signed-out user: the sidebar's picks entry shows the sport's leaderboard title and that the
     * user has no picks (a sport without picks says so instead); the World Cup pick'em
     * screen shows its sign-in button.
     */
    @Test
    public void profileScreensForSignedOutUser() {
        Activity picks = Screens.open(new SportacularIntent(PicksLeaderboardActivity.class, Sport.NBA));
        Screens.assertShows(picks, picks.getString(R.string.picks_leaderboard, "NBA"), picks.getString(R.string.picks_unavail_for_user));
        // The service's leaderboard is empty: nobody has picked a finished game yet.
        ListView leaders = Screens.find(picks.findViewById(R.id.leaderboard_container), ListView.class);
        assertTrue(Screens.waitUntil(() -> leaders.getAdapter() != null && leaders.getAdapter().isEmpty()));
        Activity olympics = Screens.open(new SportacularIntent(PicksLeaderboardActivity.class, Sport.OLYMPICS));
        Screens.assertShows(olympics, olympics.getString(R.string.picks_unavail_for_sport) + " " + olympics.getString(R.string.olympics) + ".");

        Activity pickem = Screens.open(WCupPickemActivity.WCupPickemActivityIntent.newIntent(Sport.Y_FB_GB));
        assertTrue(pickem.findViewById(R.id.world_cup_pickem_button).isShown() && pickem.findViewById(R.id.world_cup_pickem_button).hasOnClickListeners());
    }

    /** A signed-in user's manage accounts screen (its manifest action) pages to that account, with its actions and the add-account page beside it. */
    @Test
    public void manageAccountsShowsTheSignedInAccount() throws Exception {
        BracketSignedInGameTest.signIn("sam");
        ShadowChoreographer.setPaused(true); // frames only as the clock goes on: the linked accounts' spinner asks for frame after frame
        Activity manage = Screens.open(new Intent(ManageAccountsActivity.class.getName()));
        Screens.assertShows(manage, "sam", "Account Key|Remove", "Add account|Create account");
    }

    /** With no account on the device the account picker opens the sign-in page and answers its caller with the account signed in there. */
    @Test
    public void accountPickerWithNoAccountsAnswersWithTheSignIn() {
        Activity sso = Screens.open(new Intent(SSOActivity.class.getName()).putExtra("notify_listener", true));
        ShadowActivity.IntentForResult signIn = shadowOf(sso).getNextStartedActivityForResult();
        assertEquals(SignInWebActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertFalse(sso.isFinishing());
        shadowOf(sso).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("account_yid", "sam"));
        assertTrue(sso.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sso).getResultCode());
        assertEquals("sam", shadowOf(sso).getResultIntent().getStringExtra("account_yid"));
    }

    /** A game row's intent opens each sport's own game screen: WNBA, college basketball and college football. */
    @Test
    public void sportsOpenTheirOwnGameScreens() {
        SportFactory sports = FuelInjector.attain(RuntimeEnvironment.getApplication(), SportFactory.class);
        Object[][] games = {{Sport.WNBA, WNBAGameTabActivity.class}, {Sport.NCAABB, NCAABBGameTabActivity.class}, {Sport.NCAAFB, FootballGameTabActivity.class}};
        for (Object[] g : games) {
            Activity activity = Screens.open(new DefaultGameTabActivity.DefaultGameTabIntent((Sport) g[0], "g.0", sports));
            assertEquals(g[1], activity.getClass());
            Screens.assertShows(activity, activity.getString(R.string.game_details_label));
        }
    }

    /** Onboarding's search screen finds a team on the service; tapping it makes it a favourite. */
    @Test
    public void onboardSearchFavouritesATeam() {
        Activity activity = Screens.open(new OnboardSearchActivity.OnboardSearchActivityIntent());
        Screens.assertShows(activity, activity.getString(R.string.onboard_select_teams));
        ((android.widget.EditText) activity.findViewById(R.id.search_box_search_term)).setText("Peaks");
        Screens.assertShows(activity, "Summit Peaks");
        Screens.clickRowShowing((ListView) activity.findViewById(R.id.search_results), "Summit Peaks");
        FavoriteTeamsService faves = FuelInjector.attain(RuntimeEnvironment.getApplication(), FavoriteTeamsService.class);
        assertTrue(Screens.waitUntil(() -> faves.isFavorite("nba.t.1")));
    }

    /**
     * A sport's home (nothing starts it; the bracket scores screen extends it) shows the day's games;
     * the debug screen's Tourney row opens the bracket.
     */
    @Test
    public void homeAndBracketScreensOpen() {
        Activity home = Screens.open(new SportacularHomeActivity.SportacularHomeActivityIntent(Sport.NBA));
        Screens.assertShows(home, "Waves", "58", "Peaks", "61");
        Screens.assertHasRoom(home.findViewById(R.id.all_matchups)); // the day's games on the window, under the day strip
        Activity debug = Screens.open(new DebugSettingsActivity.DebugSettingsIntent(Sport.NBA));
        Screens.assertShows(tapRowAndOpen(debug, debug.getString(R.string.tourney), TourneyBracketActivity.class), debug.getString(R.string.tourney_no_bracket_title));
    }

    /** Adding a NASCAR widget opens its configure screen (the provider's configure activity), offering both series; a pick saves the widget's series and returns OK. */
    @Test
    public void nascarWidgetConfigurationSavesPickedSeries() {
        Activity activity = Screens.open(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClassName(RuntimeEnvironment.getApplication(), NascarWidgetConfigurationActivity.class.getName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        ListView series = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(activity.getString(Sport.SPRINT.getLongNameRes()), series.getAdapter().getItem(0).toString());
        assertEquals(activity.getString(Sport.NWD.getLongNameRes()), series.getAdapter().getItem(1).toString());
        series.performItemClick(null, 1, 1);
        assertTrue(Screens.waitUntil(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(Sport.NWD, FuelInjector.attain(RuntimeEnvironment.getApplication(), ScoresWidgetManager.class).getSportForNascarWidget(7));
    }

    /** The World Cup standings' playoffs link builds this intent: the manifest takes it to the knockout-stage screen. */
    @Test
    public void playoffsLinkOpensKnockoutStage() {
        Activity playoffs = Screens.open(PlayoffsActivity.PlayoffsActivityIntent.newIntent(Sport.Y_FB_WCUP));
        assertEquals(PlayoffsActivity.class, playoffs.getClass());
        Screens.assertShows(playoffs, playoffs.getString(R.string.knockout_stage_label));
    }
}
