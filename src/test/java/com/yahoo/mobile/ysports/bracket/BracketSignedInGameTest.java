package com.yahoo.mobile.ysports.bracket;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyConfigMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyPickYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneySavePicksVo;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.accountmanager.Constants;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.mobile.ysports.activity.SportsLandingActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketBracketDetailsEditActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketContestRulesActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupCreateActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupJoinActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupJoinViewActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupStandingsActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketHomeActivity;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.bracket.view.BracketBaseMatchupView;
import com.yahoo.mobile.ysports.bracket.view.BracketBaseMatchupView.Team1Team2;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketGroupStandingsRow320w;
import com.yahoo.mobile.ysports.bracket.view.pooldetails.PoolInfoJoinHeader320w;
import com.yahoo.mobile.ysports.service.FirstRunService;
import com.yahoo.mobile.ysports.view.tourney.TourneyPhaseThreeSignedInTabView;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.zaldedex.sportacular.activities.Screens;
import com.zaldedex.sportacular.activities.TourneyBracketActivity;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.zaldedex.sportacular.data.AppTasks;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import static com.zaldedex.sportacular.data.AppTasks.background;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signed-in jobs of the bracket game against the local data service: making and saving picks,
 * creating a group and joining one. Only the test signs a user in (the app itself stays signed out).
 */
@RunWith(RobolectricTestRunner.class)
public class BracketSignedInGameTest {

    @Rule
    public final LocalDataService data = new LocalDataService();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void picksMadeOnTheBracketScreenAreSaved() throws Exception {
        Activity a = openNewBracket("pat");
        BracketBaseMatchupView regionFinal = matchup(a, "1_1");
        assertEquals("Peaks", regionFinal.getTeamName(Team1Team2.TEAM1)); // the data set's top seed, at home on top
        ImageView logo = regionFinal.findViewById(R.id.team_one_picture); // its logo, in its primary colour (teams.json: 4C1D95)
        assertTrue(Screens.waitUntil(() -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(0, 0) == 0xFF4C1D95));
        Screens.assertShows(Screens.open(new BracketHomeActivity.BracketHomeActivityIntent()), Screens::rowTexts, Duration.ofSeconds(1),
                a.getString(R.string.bracket_n_of_n_picks_made, 0));

        pick(a, "1_1", R.id.team_one_info);
        String picked = regionFinal.getTeamYahooId(Team1Team2.TEAM1);
        assertEquals(picked, matchup(a, "0_2").getTeamYahooId(Team1Team2.TEAM1)); // the pick moves on to the semifinal
        clickActionBarButton(a);
        assertTrue(Screens.waitUntil(() -> a.getString(R.string.bracket_picks_saved).equals(ShadowToast.getTextOfLatestToast())));
        Screens.assertShows(Screens.open(new BracketHomeActivity.BracketHomeActivityIntent()), Screens::rowTexts, Duration.ofSeconds(1),
                a.getString(R.string.bracket_n_of_n_picks_made, 1)); // the home counts the pick at once

        JsonObject kept = service(data, "GET", "/bracket/" + bracketKey + "/picks", null, null).getAsJsonObject("Picks");
        assertEquals(1, kept.size());
        assertEquals(picked, kept.getAsJsonObject("1_1").get("selected_team_id").getAsString());

        assertEquals(View.GONE, a.findViewById(R.id.bracket_challenge_rules_footer).getVisibility()); // not in the contest yet

        // the bracket joins the contest's group (the config's contest pool) through a group's join header
        String contest = FuelInjector.attain(app, BracketState.class).getContestPoolKey();
        new PoolInfoJoinHeader320w(a, null, contest, false, bracketKey, true).findViewById(R.id.join_button).performClick();
        assertEquals(BracketGroupStandingsActivity.class.getName(), Screens.screenOf(Screens.nextStarted()));
        Activity entered = Screens.open(BracketBracketDetailsEditActivity.class, BracketBracketDetailsEditActivity.newIntent(bracketKey).getIntent());
        matchup(entered, "1_1"); // the screen has loaded the bracket
        View footer = entered.findViewById(R.id.bracket_challenge_rules_footer);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick(); // the contest rules footer opens the rules
        assertEquals(BracketContestRulesActivity.class.getName(), Screens.screenOf(Screens.nextStarted()));
    }

    /** Picks and games that come back while the bracket screen is not in front are fetched again when it is: it shows its games. */
    @Test
    public void bracketLoadedWhileAwayShowsOnReturn() throws Exception {
        signIn("lee");
        ActivityController<BracketBracketDetailsEditActivity> c = Robolectric.buildActivity(BracketBracketDetailsEditActivity.class,
                BracketBracketDetailsEditActivity.newIntent(newBracket("")).getIntent()).create();
        ThreadPoolExecutor loads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        assertTrue(Screens.waitUntil(() -> loads.getActiveCount() == 0 && loads.getQueue().isEmpty()));
        matchup(c.start().postCreate(null).resume().visible().get(), "1_1");
    }

    @Test
    public void groupCreatedOnTheCreateScreen() throws Exception {
        signIn("sam");
        Activity a = Screens.open(BracketGroupCreateActivity.class,
                new BracketGroupCreateActivity.BracketGroupCreateActivityIntent().getIntent());
        EditText name = a.findViewById(R.id.bracket_group_create_name);
        clickActionBarButton(a); // no name yet: refused on the screen
        assertEquals(a.getString(R.string.bracket_create_pool_name_required), ShadowToast.getTextOfLatestToast());

        name.setText("Office Pool");
        clickActionBarButton(a);
        Intent next = Screens.nextStarted();
        assertNotNull("no screen was started", next);
        String groupKey = new BracketGroupStandingsActivity.BracketGroupStandingsActivityIntent(next) { }.getGroupKey();
        assertEquals(BracketGroupStandingsActivity.class.getName(), Screens.screenOf(next));

        // what the service kept, read as the signed-in commissioner
        BracketWebDao dao = FuelInjector.attain(app, BracketWebDao.class);
        assertTrue(background(() -> dao.getGroupSettings(groupKey).getGroup().isCommissioner()));
        JsonObject members = service(data, "GET", "/group/" + groupKey + "/members", null, null);
        assertEquals("Office Pool", members.getAsJsonObject("Group").get("Name").getAsString());
        assertEquals("public", members.getAsJsonObject("Group").get("Type").getAsString());
        assertEquals(1, members.getAsJsonArray("Teams").size()); // the commissioner's new bracket
    }

    @Test
    public void groupJoinedByItsNumberAndPassword() throws Exception {
        Activity join = openJoinScreen("kim"); // the group's number finds the group
        ((EditText) join.findViewById(R.id.bracket_group_create_join_id)).setText(BracketUtil.keyToId(groupKey));
        join.findViewById(R.id.bracket_group_view_button).performClick();
        Intent view = Screens.nextStarted();
        assertNotNull("no screen was started", view);
        assertEquals(groupKey, new BracketGroupJoinViewActivity.BracketGroupJoinViewActivityIntent(view) { }.getGroupKey());

        // the group's screen: a closed group's join header asks for the password, and joins with it
        Activity group = Screens.open(view);
        assertTrue(Screens.waitUntil(() -> group.findViewById(R.id.password_entry_header) != null && group.findViewById(R.id.password_entry_header).isShown()));
        ((EditText) group.findViewById(R.id.password_box)).setText("hoops");
        group.findViewById(R.id.join_button).performClick();
        Intent standings = Screens.nextStarted();
        assertNotNull("no screen was started", standings);
        assertEquals(BracketGroupStandingsActivity.BracketPoolUserMessage.SHOW_JOIN_CONFIRM,
                new BracketGroupStandingsActivity.BracketGroupStandingsActivityIntent(standings) { }.getUserMessage());
        JsonArray members = service(data, "GET", "/group/" + groupKey + "/members", null, null).getAsJsonArray("Teams");
        assertEquals(2, members.size()); // the commissioner's bracket and the one that joined
        assertTrue(members.toString(), members.toString().contains("\"team_id\":\"" + bracketKey + "\""));
    }

    /** Changing a pick takes the team it replaced out of the later rounds it had been moved into. */
    @Test
    public void changedPickLeavesTheLaterRounds() throws Exception {
        Activity a = openNewBracket("max");
        BracketBaseMatchupView north = matchup(a, "1_1");
        BracketBaseMatchupView semifinal = matchup(a, "0_2");
        BracketBaseMatchupView championship = matchup(a, "0_1");
        pick(a, "1_1", R.id.team_one_info);
        pick(a, "2_1", R.id.team_one_info);
        pick(a, "0_2", R.id.team_one_info);
        assertEquals("Peaks", championship.getTeamName(Team1Team2.TEAM1));

        pick(a, "1_1", R.id.team_two_info);
        assertEquals("Waves", semifinal.getTeamName(Team1Team2.TEAM1));
        assertNull(semifinal.getPickedTeamId());
        assertNull(championship.getTeam1());
    }

    /** A wrong group password: the server's message reaches the user and the bracket stays out. */
    @Test
    public void joinRefusedWithTheServersMessage() throws Exception {
        Activity join = openJoinScreen("lee");
        PoolInfoJoinHeader320w header = new PoolInfoJoinHeader320w(join, null, groupKey, true, bracketKey, true);

        header.findViewById(R.id.join_button).performClick(); // no password: asked for on the screen
        assertEquals(join.getString(R.string.bracket_join_group_password_missing), ShadowToast.getTextOfLatestToast());
        ((EditText) header.findViewById(R.id.password_box)).setText("guess");
        header.findViewById(R.id.join_button).performClick();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                Screens.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("wrong password for group Rivals")));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast())
                .startsWith(join.getString(R.string.bracket_join_group_join_failed)));
        assertNull(shadowOf(join).getNextStartedActivity());
        assertEquals(1, service(data, "GET", "/group/" + groupKey + "/members", null, null).getAsJsonArray("Teams").size());
    }

    /** The game's phase comes with the config; entering the post-edit phase sends the app to the bracket home once. */
    @Test
    public void phaseFollowsTheConfig() throws Exception {
        BracketWebDao dao = FuelInjector.attain(app, BracketWebDao.class);
        BracketState state = FuelInjector.attain(app, BracketState.class);
        assertEquals(BracketState.BracketPhase.PHASE2_Edit, background(() -> {
            dao.getBracketConfig(null); // the data set's tournament has its teams and no game has started
            return dao.getBracketPhase();
        }));

        AtomicInteger resets = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                resets.incrementAndGet();
            }
        }, new IntentFilter(BracketState.RESET_TO_HOME_ACTIVITY));
        com.google.gson.Gson gson = FuelInjector.attain(app, com.google.gson.Gson.class, SportacularFuelModule.FLAVOR_GSON_MREST);
        for (String status : new String[] {"postedit", "closed", "postedit"}) { // an unknown status keeps the phase
            state.updateState(gson.fromJson("{\"PickStatus\":\"" + status + "\"}", TourneyConfigMvo.class));
            assertTrue(state.isPhase3());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, resets.get());
    }

    /** Once a game is final, a group's standings rank its brackets by points (a right pick scores its round's points), not by picks made. */
    @Test
    public void groupStandingsRankByPointsOnceGamesAreFinal() throws Exception {
        signIn("viewer");
        JsonObject slots = service(data, "GET", "/games", null, null).getAsJsonObject("Slots");
        String ann = bracketWithPicks("ann", pick(slots, "1_1", "Home")); // Peaks, who win
        String bob = bracketWithPicks("bob", pick(slots, "1_1", "Away") + "," + pick(slots, "2_1", "Home"));
        String group = service(data, "POST", "/group/create", "ann", "{\"name\":\"Finals\",\"bracketId\":\"" + ann + "\"}").get("group_key").getAsString();
        service(data, "POST", "/group/" + group + "/join", "bob", "{\"bracketId\":\"" + bob + "\"}");

        Path file = DATA.resolve("tourney.json");
        String before = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        try {
            JsonObject tourney = JsonParser.parseString(before).getAsJsonObject();
            for (JsonElement g : tourney.getAsJsonArray("games")) {
                if ("1_1".equals(g.getAsJsonObject().get("slot").getAsString())) {
                    g.getAsJsonObject().addProperty("status", "FINAL");
                    g.getAsJsonObject().addProperty("homeScore", 70);
                    g.getAsJsonObject().addProperty("awayScore", 61);
                }
            }
            Files.write(file, tourney.toString().getBytes(StandardCharsets.UTF_8));
            BracketWebDao dao = FuelInjector.attain(app, BracketWebDao.class);
            background(() -> dao.getBracketConfig(null)); // a game has started: the standings show points
            Activity a = Screens.open(BracketGroupStandingsActivity.class,
                    new BracketGroupStandingsActivity.BracketGroupStandingsActivityIntent("Finals", group).getIntent());
            ListView list = a.findViewById(R.id.bracket_group_standings_list_320w_brackets);
            String[] shown = new String[1];
            assertTrue(Screens.waitUntil(() -> (shown[0] = String.join("|", Screens.rowTexts(list))).contains("bob's picks")));
            // ann's right pick scores its round's point first; bob's wrong one none, his open one may still (right picks, name, owner, points of possible)
            String first = "1|ann's picks|ann|" + a.getString(R.string.bracket_group_standing_points_max, 1, 1);
            String second = "0|bob's picks|bob|" + a.getString(R.string.bracket_group_standing_points_max, 0, 1);
            assertTrue(shown[0], shown[0].contains(first) && shown[0].indexOf(first) < shown[0].indexOf(second));
        } finally {
            Files.write(file, before.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Once slots are final (1_1, 2_1 and 0_2), View bracket shows the user's bracket, the home counts the right picks of the games
     * ended and the group's standings header gives the bracket's points with its max.
     */
    @Test
    public void bracketAndCountsOnceSlotsAreFinal() throws Exception {
        signIn("zoe");
        JsonObject slots = service(data, "GET", "/games", null, null).getAsJsonObject("Slots");
        String peaks = slots.getAsJsonObject("1_1").get("HomeTeamYahooId").getAsString();
        String wolves = slots.getAsJsonObject("2_1").get("HomeTeamYahooId").getAsString();
        String key = newBracket("zoe's picks");
        BracketWebDao dao = FuelInjector.attain(app, BracketWebDao.class);
        TourneySavePicksVo picks = new TourneySavePicksVo(new HashSet<>(Arrays.asList(new TourneyPickYql("1_1", peaks), new TourneyPickYql("2_1", wolves),
                new TourneyPickYql("0_2", peaks))), 70, 60);
        background(() -> dao.saveBracketPicks(picks, key, BracketWebDao.AutoFillType.NONE));
        String group = service(data, "POST", "/group/create", "rival", "{\"name\":\"Finals\"}").get("group_key").getAsString();
        background(() -> dao.joinGroup(group, key, null));

        Path file = DATA.resolve("tourney.json");
        String before = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        try {
            JsonObject tourney = JsonParser.parseString(before).getAsJsonObject();
            for (JsonElement g : tourney.getAsJsonArray("games")) {
                if (Arrays.asList("1_1", "2_1", "0_2").contains(g.getAsJsonObject().get("slot").getAsString())) { // the home teams win
                    g.getAsJsonObject().addProperty("status", "FINAL");
                    g.getAsJsonObject().addProperty("homeScore", 70);
                    g.getAsJsonObject().addProperty("awayScore", 61);
                }
            }
            Files.write(file, tourney.toString().getBytes(StandardCharsets.UTF_8));
            Thread.sleep(10_000); // the games end later: by then the config the app loaded with the bracket (max-age 10 s) is old
            background(() -> dao.getBracketConfig(null));
            Activity bracket = Screens.open(TourneyBracketActivity.TourneyBracketActivityIntent.newIntent("zoe's picks", key, null));
            Screens.assertShows(bracket, "Summit Peaks|70|2|Lakeshore Waves|61");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog == null || !Screens.texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.bracket_failed_to_load)));

            Screens.assertShows(Screens.open(new BracketHomeActivity.BracketHomeActivityIntent()), Screens::rowTexts, Duration.ofSeconds(1),
                    app.getString(R.string.bracket_n_of_n_picks_correct, 3, 3));
            Activity standings = Screens.open(BracketGroupStandingsActivity.class,
                    new BracketGroupStandingsActivity.BracketGroupStandingsActivityIntent("Finals", group).getIntent());
            String max = app.getString(R.string.bracket_group_standing_points_max, 4, 4); // 1 + 1 + 2 points, none still to win
            assertTrue(Screens.waitUntil(() -> { // the header's row of the user's bracket
                View mine = Screens.find(standings.getWindow().getDecorView(), BracketGroupStandingsRow320w.class);
                return mine != null && Screens.texts(mine).contains(max);
            }));
        } finally {
            Files.write(file, before.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Once a game has started, the landing's Bracket tab of a signed-in user with no bracket says so and "View bracket" opens the bracket. */
    @Test
    public void landingBracketTabOnceGamesStartOpensTheBracket() throws Exception {
        Path file = DATA.resolve("tourney.json");
        String before = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        try {
            Files.write(file, before.replaceFirst("\"SCHEDULED\"", "\"STARTED\"").getBytes(StandardCharsets.UTF_8));
            signIn("ivy");
            Activity landing = Screens.open(new SportsLandingActivity.SportsLandingActivityIntent(Sport.NCAABB, 25));
            Screens.assertShows(landing, app.getString(R.string.view_bracket_text), app.getString(R.string.bgroupBracketNoBrackets));
            Screens.find(landing.getWindow().getDecorView(), TourneyPhaseThreeSignedInTabView.class).findViewById(R.id.view_bracket_text).performClick();
            Intent bracket = Screens.nextStarted();
            assertEquals(TourneyBracketActivity.class.getName(), Screens.screenOf(bracket));
            Screens.assertShows(Screens.open(bracket), "Summit Peaks");
        } finally {
            Files.write(file, before.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A tournament game's screen (as a bracket matchup opens it) gets the user's pick: its pick buttons open once the pick is answered. */
    @Test
    public void tournamentGamesPickIsAnswered() throws Exception {
        signIn("ray");
        Activity game = Screens.open(new DefaultGameTabActivity.DefaultGameTabIntent(Sport.NCAABB, "trn.g.1", FuelInjector.attain(app, SportFactory.class)));
        View[] team = new View[1];
        assertTrue(Screens.waitUntil(() -> (team[0] = game.findViewById(R.id.gamedetails_picks_leftteambutton)) != null && team[0].isEnabled()));
    }

    /** A pick of the home team (Summit Peaks, the right button) shows on the home button of the game screen opened again at once, counted once. */
    @Test
    public void reopenedGameShowsTheHomePickCountedOnce() throws Exception {
        signIn("ray");
        DefaultGameTabActivity.DefaultGameTabIntent trn1 = new DefaultGameTabActivity.DefaultGameTabIntent(Sport.NCAABB, "trn.g.1", FuelInjector.attain(app, SportFactory.class));
        Activity game = Screens.open(trn1);
        assertTrue(Screens.waitUntil(() -> game.findViewById(R.id.gamedetails_picks_rightteambutton) != null && game.findViewById(R.id.gamedetails_picks_rightteambutton).isEnabled()));
        Screens.tap(game.findViewById(R.id.gamedetails_picks_rightteambutton));
        String pick = "/ro/user/" + FuelInjector.attain(app, GenericAuthService.class).getUserId() + "/pick/trn.g.1";
        assertTrue(Screens.waitUntil(() -> { // the app's post has come in
            try {
                return String.valueOf(api(data, "GET", pick, null, null).get("PickTeamId")).equals("\"nba.t.1\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        Activity again = Screens.open(trn1);
        Screens.assertShows(again, "SUM 100%", "LKW 0%", app.getString(R.string.map_of_picks, 1));
        assertTrue(((Checkable) again.findViewById(R.id.gamedetails_picks_rightteambutton)).isChecked());
    }

    // ------------------------------------------------------------------ helpers

    /** The data set the service reads in this test class: a copy, which a test may change. */
    private static final Path DATA = LocalDataService.copyOfDataSet();

    /** A pick of the slot's team on the side (Home, Away), as the bracket screen sends it. */
    private static String pick(JsonObject slots, String slot, String side) {
        return "{\"slotId\":\"" + slot + "\",\"teamId\":\"" + slots.getAsJsonObject(slot).get(side + "TeamYahooId").getAsString() + "\"}";
    }

    /** A fan's new bracket ("{fan}'s picks") with the picks saved; its key. */
    private String bracketWithPicks(String fan, String picks) throws Exception {
        String key = service(data, "POST", "/createBracket?acceptTos=true&teamName=" + fan + "%27s+picks", fan, null).get("BracketID").getAsString();
        service(data, "POST", "/bracket/" + key + "/picks", fan, "{\"picks\":[" + picks + "]}");
        return key;
    }

    private static String bracketKey;
    private String groupKey;

    /** Signs in, makes a bracket as the bracket home's "create bracket" button does (no name) and opens it. */
    static BracketBracketDetailsEditActivity openNewBracket(String yid) throws Exception {
        signIn(yid);
        bracketKey = newBracket("");
        return Screens.open(BracketBracketDetailsEditActivity.class, BracketBracketDetailsEditActivity.newIntent(bracketKey).getIntent());
    }

    /** Signs in, makes a bracket, has another fan open a group with password "hoops" and opens the join screen for the bracket. */
    private Activity openJoinScreen(String yid) throws Exception {
        signIn(yid);
        groupKey = service(data, "POST", "/group/create", "rival", "{\"name\":\"Rivals\",\"password\":\"hoops\"}").get("group_key").getAsString();
        bracketKey = newBracket(yid + "'s picks");
        return Screens.open(BracketGroupJoinActivity.class,
                new BracketGroupJoinActivity.BracketGroupJoinActivityIntent(bracketKey, yid + "'s picks", null).getIntent());
    }

    /** Loads the config as the bracket home does and makes a bracket with the name as its "create bracket" button does; its key. */
    static String newBracket(String name) throws Exception {
        BracketWebDao dao = FuelInjector.attain(RuntimeEnvironment.getApplication(), BracketWebDao.class);
        return background(() -> {
            dao.getBracketConfig(null);
            return dao.createBracket(name, true, true).getBracketId();
        });
    }

    /**
     * Puts a signed-in Yahoo user in place the way the account SDK keeps one (an Android account of
     * the app's account type holding the user's cookies, named the active one in the SDK's prefs),
     * then runs the app's start as it runs, which merges the anonymous fan into that user.
     */
    public static void signIn(String yid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field context = AccountManager.class.getDeclaredField("mAppContext");
        context.setAccessible(true);
        Context sdk = (Context) context.get(AccountManager.getInstance(app)); // the SDK's singleton keeps its first app
        android.accounts.Account account = new android.accounts.Account(yid, Constants.ACCOUNT_TYPE);
        android.accounts.AccountManager accounts = android.accounts.AccountManager.get(sdk);
        accounts.addAccountExplicitly(account, null, null);
        accounts.setUserData(account, Constants.KEY_Y_COOKIE, "Y=v=1&n=" + yid);
        accounts.setUserData(account, Constants.KEY_T_COOKIE, "T=z=" + yid);
        accounts.setUserData(account, Constants.KEY_VALID_APP_IDS, ApplicationBase.getStringConfig("APP_ID_LOGIN"));
        accounts.setUserData(account, "guid", "GUID-" + yid);
        sdk.getSharedPreferences(Util.getSharedPrefsId(), Context.MODE_PRIVATE).edit().putString("username", yid).commit();

        FuelInjector.attain(app, FirstRunService.class).markFirstRun();
        AppTasks.initApp();
        assertTrue(FuelInjector.attain(app, GenericAuthService.class).isLoggedIn());
    }

    /** The slot's matchup once the bracket screen has shown the games and picks. */
    static BracketBaseMatchupView matchup(Activity a, String slot) {
        assertTrue("the bracket screen never showed its games", Screens.waitUntil(() -> {
            BracketBaseMatchupView m = a.findViewById(BracketUtil.getGameResourceBySlotId("1_1"));
            return m != null && m.hasTeam1() && a.findViewById(R.id.bracket_details_loading_overlay).getVisibility() == View.GONE;
        }));
        return a.findViewById(BracketUtil.getGameResourceBySlotId(slot));
    }

    /** Taps the slot's team line (team_one_info, team_two_info) as a finger would, once the picks pager is swiped to a page that shows it. */
    static void pick(Activity a, String slot, int team) {
        ViewPager pager = a.findViewById(R.id.bracket_picking_pager);
        View line = matchup(a, slot).findViewById(team);
        int[] at = new int[2];
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            line.getLocationInWindow(at);
            if (line.isShown() && line.getWidth() > 0 && at[0] >= 0 && at[0] + line.getWidth() <= pager.getWidth()) {
                break;
            }
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Screens.tap(line);
    }

    /** Taps the action bar's button (save, create). */
    private static void clickActionBarButton(Activity a) {
        View[] button = new View[1];
        assertTrue(Screens.waitUntil(() -> (button[0] = a.getWindow().getDecorView().findViewWithTag("actionBarDoneButton")) != null));
        button[0].performClick();
    }

    /** Asks the data service's bracket API directly, as the given fan (or nobody). */
    static JsonObject service(LocalDataService data, String method, String path, String fan, String body) throws Exception {
        return api(data, method, "/ncaabTourney" + path, fan, body);
    }

    /** Asks the data service's API (/api/v6) directly, as the given fan (or nobody). */
    static JsonObject api(LocalDataService data, String method, String path, String fan, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(data.baseUrl() + "/api/v6" + path).openConnection();
        c.setRequestMethod(method);
        if (fan != null) {
            c.setRequestProperty("X-FanId", fan);
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(in.next()).getAsJsonObject();
        }
    }
}
