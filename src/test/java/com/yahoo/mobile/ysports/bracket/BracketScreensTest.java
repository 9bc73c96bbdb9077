package com.yahoo.mobile.ysports.bracket;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyBracketYql;
import com.yahoo.mobile.ysports.bracket.activity.BracketContestRulesActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketScoresActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketDetailSettingsActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupCommissionerNoteActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupCreateOrRenewActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupRenewActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupSettingsActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupSettingsManageMembersActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupStandingsActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupsActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketHomeActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketOnboardingActivity;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularGameIntent;
import com.zaldedex.sportacular.activities.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.zaldedex.sportacular.data.AppTasks.background;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bracket game's other screens, opened with the intents the app builds, on the local data service. */
@RunWith(RobolectricTestRunner.class)
public class BracketScreensTest {

    @Rule
    public final LocalDataService data = new LocalDataService();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screensASignedOutFanReaches() {
        // the game's onboarding and its rules page
        Screens.assertShows(Screens.open(BracketOnboardingActivity.newIntent()), app.getString(R.string.bracket_onboarding_title));
        Activity rules = Screens.open(new BracketContestRulesActivity.BracketContestRulesActivityIntent(Sport.TOURNEY));
        String rulesUrl = FuelInjector.attain(app, BracketState.class).getContestRulesUrl();
        assertTrue(Screens.waitUntil(() -> rulesUrl.equals(shadowOf(Screens.find(rules.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl())));

        // signed out, the game's home offers to enter the game; its "create group" opens create-or-renew on top
        Activity home = BracketLandingSignedOutTest.openHome();
        ShadowDialog.getLatestDialog().dismiss(); // the welcome pages, on the first visit
        Screens.tap(home.findViewById(R.id.bracket_landing_create_pool_button));
        Intent create = Screens.nextStarted();
        assertEquals(BracketGroupCreateOrRenewActivity.class.getName(), Screens.screenOf(create));
        assertTrue((create.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        // which asks for a sign-in that never comes here: the screen waits and loads nothing
        Activity createOrRenew = Screens.open(create);
        assertFalse(createOrRenew.isFinishing());
    }

    @Test
    public void signedInSettingsAndGroupScreens() throws Exception {
        BracketSignedInGameTest.signIn("pat");
        BracketWebDao dao = FuelInjector.attain(app, BracketWebDao.class);
        String groupKey = background(() -> {
            dao.getBracketConfig(null);
            return dao.createGroupWithNewTeam("Office Pool", "hoops").getGroupKey();
        });
        TourneyBracketYql mine = background(() -> dao.getGroupMembers(groupKey, null).getMyTeams().get(0));
        String bracketKey = mine.getId();
        BracketSignedInGameTest.service(data, "POST", "/group/" + groupKey + "/join", "kim", "{\"password\":\"hoops\"}"); // another fan's bracket

        // the group's settings: its name and the tournament's points by round (tourney.json), no seed bonus, its password asked
        Activity groupSettings = Screens.open(new BracketGroupSettingsActivity.BracketGroupSettingsActivityIntent(groupKey));
        Screens.assertShows(groupSettings, "Office Pool", "(1,2,4)", app.getString(R.string.bonus_points_none),
                app.getString(R.string.bracket_require_password_yes_option));
        Screens.assertHasRoom(groupSettings.findViewById(R.id.bracket_group_settings_name));
        Screens.assertHasRoom(groupSettings.findViewById(R.id.scoring_system));
        // its "manage members" opens the group's members (by their owners)
        Screens.tap(groupSettings.findViewById(R.id.manage_members_module));
        Intent members = Screens.nextStarted();
        assertEquals(BracketGroupSettingsManageMembersActivity.class.getName(), Screens.screenOf(members));
        Activity manage = Screens.open(members);
        Screens.assertShows(manage, mine.getOwnerName(), "kim");
        ListView memberList = manage.findViewById(R.id.bracket_group_settings_manage_members_list_320w);
        // the commissioner's own row has no remove icon; a finger on another member's asks first: No keeps them, Yes
        // removes them, the list loading again without them and the service no longer listing them
        assertFalse(Screens.rowShowing(memberList, mine.getOwnerName()).findViewById(R.id.group_settings_remove).isShown());
        for (int answer : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            Screens.tap(Screens.rowShowing(memberList, "kim").findViewById(R.id.group_settings_remove));
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.bracket_manage_members_remove_title), shadowOf(confirm).getTitle().toString());
            Screens.tap(confirm.getButton(answer));
            boolean kept = answer == DialogInterface.BUTTON_NEGATIVE;
            assertTrue(Screens.waitUntil(() -> Screens.texts(manage.getWindow().getDecorView()).contains("kim") == kept));
            assertEquals(kept ? 2 : 1, BracketSignedInGameTest.service(data, "GET", "/group/" + groupKey + "/members", "pat", null).getAsJsonArray("Teams").size());
        }
        // a new password, saved with Done, shows on the settings opened again at once
        ((EditText) groupSettings.findViewById(R.id.bracket_group_settings_password)).setText("slam");
        clickDone(groupSettings);
        Screens.assertShows(Screens.open(new BracketGroupSettingsActivity.BracketGroupSettingsActivityIntent(groupKey)), "slam");

        // a bracket renamed on its settings screen
        Activity settings = Screens.open(new BracketDetailSettingsActivity.BracketDetailSettingsActivityIntent(bracketKey, "Office Pool bracket", null));
        ((EditText) settings.findViewById(R.id.bracket_detail_settings_name)).setText("Pat picks");
        clickDone(settings);

        // the commissioner's note
        Activity note = Screens.open(new BracketGroupCommissionerNoteActivity.BracketGroupCommissionerNoteActivityIntent(groupKey, ""));
        ((EditText) note.findViewById(R.id.bracket_group_commissioner_note_text)).setText("Picks due Thursday");
        clickDone(note);
        // both kept by the service (asked directly)
        JsonObject group = BracketSignedInGameTest.service(data, "GET", "/group/" + groupKey + "/members", null, null);
        assertEquals("Pat picks", group.getAsJsonArray("Teams").get(0).getAsJsonObject().get("Name").getAsString());
        assertEquals("Picks due Thursday", group.getAsJsonObject("Settings").get("commissioner_note").getAsString());

        // renewing a group that is gone: the server's message
        Screens.open(new BracketGroupRenewActivity.BracketGroupRenewActivityIntent(groupKey + "0", "Old Pool", bracketKey));
        assertTrue(Screens.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("no group " + groupKey + "0")));

        // the fan's groups, and the game's home with the fan's brackets (its sign-in module gone), from the bracket YQL host
        String second = background(() -> dao.createGroupWithExistingTeam("Second Pool", "", bracketKey).getGroupKey());
        Screens.assertShows(Screens.open(new BracketGroupsActivity.BracketGroupsActivityIntent()), "Office Pool");
        Activity home = Screens.open(new BracketHomeActivity.BracketHomeActivityIntent());
        Screens.assertShows(home, Screens::rowTexts, Duration.ofSeconds(1), "Pat picks", "Office Pool", "Second Pool");
        assertFalse(home.findViewById(R.id.bracket_landing_initial_signin_button).isShown());
        // a finger on each of the bracket's pool rows opens that pool
        for (String[] pool : new String[][] {{"Office Pool", groupKey}, {"Second Pool", second}}) {
            ArrayList<View> named = new ArrayList<>();
            home.findViewById(R.id.bracket_bracket_list_item_group_items).findViewsWithText(named, pool[0], View.FIND_VIEWS_WITH_TEXT);
            Screens.tap((View) named.get(0).getParent());
            assertEquals(pool[1], new BracketGroupStandingsActivity.BracketGroupStandingsActivityIntent(Screens.nextStarted()) { }.getGroupKey());
        }
    }

    /**
     * The bracket home's menu opens the scores, on the app's conferences (the tournament first): a tournament day lists
     * its games (tourney.json's of that day, in its order) in rows across the list, a day without any says so, and "Bracket" leads back home.
     */
    @Test
    public void bracketMenuOpensTheScoresOfTheTournamentsDays() {
        Activity home = Screens.open(new BracketHomeActivity.BracketHomeActivityIntent());
        assertTrue(Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().dismiss(); // the welcome pages, on the first visit
        Intent picked = pick(home, app.getString(R.string.scores_label));
        assertEquals(BracketScoresActivity.class.getName(), Screens.screenOf(picked));
        Activity scores = Screens.open(picked);
        Screens.assertShows(scores, "SI"); // the tournament (tourney.json's name) on the conference button
        // tourney.json's day 3: Waves (11-12) at Peaks (14-8) at 18:00, then Icebreakers (13-13) at Wolves (18-9) at 20:30
        tapDay(scores, 3);
        Screens.assertShows(scores, BracketScreensTest::onWindow, Duration.ofMillis(100), "Scheduled|Waves|11-12|Peaks|14-8|6:00 PM");
        Screens.assertShows(scores, Screens::rowTexts, Duration.ofMillis(100), "Waves|11-12|Peaks|14-8|6:00 PM||Icebreakers|13-13|Wolves|18-9|8:30 PM");
        // its game rows span the list: a finger on its words and one on the right of its row open that game's screen
        ArrayList<View> words = new ArrayList<>();
        scores.getWindow().getDecorView().findViewsWithText(words, "Waves", View.FIND_VIEWS_WITH_TEXT);
        View row = words.get(0);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        int width = ((View) row.getParent()).getWidth();
        assertEquals(width, row.getWidth());
        Screens.tap(words.get(0));
        assertEquals("trn.g.1", new SportacularGameIntent(Screens.nextStarted()).getCsnGameId());
        int[] at = new int[2];
        row.getLocationInWindow(at);
        Screens.touch(row.getRootView(), at[0] + width * 3 / 4f, at[1] + row.getHeight() / 2f);
        assertEquals("trn.g.1", new SportacularGameIntent(Screens.nextStarted()).getCsnGameId());
        tapDay(scores, 5); // none
        Screens.assertShows(scores, BracketScreensTest::onWindow, Duration.ofMillis(100), app.getString(R.string.no_games_scheduled));
        Intent back = pick(scores, app.getString(R.string.bracket_label));
        assertEquals(BracketHomeActivity.class.getName(), Screens.screenOf(back));
        Screens.assertShows(Screens.open(back), app.getString(R.string.bracket_label));
    }

    /** A finger on the action bar's screen menu, then on the picker's row that shows the label; the screen it starts. */
    private static Intent pick(Activity a, String label) {
        Screens.tap(a.findViewById(R.id.yactionbar_ctxmenu_container));
        ArrayList<View> rows = new ArrayList<>();
        ShadowDialog.getLatestDialog().findViewById(R.id.yactionbar_ctxmenu_listview).findViewsWithText(rows, label, View.FIND_VIEWS_WITH_TEXT);
        Screens.tap(rows.get(0));
        return Screens.nextStarted();
    }

    /** A finger on the day strip's day that lies the given days from today. */
    private static void tapDay(Activity scores, int days) {
        String day = LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("MMM d", Locale.US));
        View shown = null;
        for (View d : scores.findViewById(R.id.date_list).getTouchables()) {
            shown = day.equals(((TextView) d.findViewById(R.id.date)).getText().toString()) ? d : shown;
        }
        assertNotNull(day + " not in the day strip", shown);
        // Robolectric draws no frames, so the strip's scroll to the day tapped before never ends and takes the next touch
        // as a drag: a frame, as a device draws, ends it.
        View window = scores.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        Screens.tap(shown);
    }

    /** The texts on the window (a pager's other days lie beside it, a list's rows scrolled away above or below it). */
    private static List<String> onWindow(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(onWindow(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Taps the action bar's Done and waits for the screen to close once saved. */
    private static void clickDone(Activity a) {
        a.getWindow().getDecorView().findViewWithTag("actionBarDoneButton").performClick();
        assertTrue(Screens.waitUntil(a::isFinishing));
    }
}
