package com.zaldedex.sportacular.service.alert;

import static com.zaldedex.sportacular.data.AppTasks.inBackground;
import static com.zaldedex.sportacular.data.AppTasks.initApp;
import static com.zaldedex.sportacular.data.AppTasks.team;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertMatchMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.SportacularGameIntent;
import com.zaldedex.sportacular.activities.Screens;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.zaldedex.sportacular.component.alerts.GameAlertsComponent;
import com.zaldedex.sportacular.data.AppTasks;
import com.zaldedex.sportacular.data.alert.GameAlertEvent;
import com.zaldedex.sportacular.data.webdao.AlertsWebDao;
import com.zaldedex.sportacular.service.NotificationService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Alert polling: the events of subscribed teams' games since a time, from the local data service, and the poll the app starts. */
@RunWith(RobolectricTestRunner.class)
public class AlertsSinceTest {
    @Rule public final LocalDataService data = new LocalDataService();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * detect(), as the alert service polls: of the subscribed teams' events, the close-game alert of a
     * minute ago is in the first poll's window (the run interval), the end alert of half an hour ago is not.
     */
    @Test
    public void detectFindsTheSubscribedTeamsEvents() throws Exception {
        subscribe("nba.t.1", AlertTypeServer.GameCloseGame);
        subscribe("nhl.t.2", AlertTypeServer.GameEnd);
        AlertDetectionManager detector = FuelInjector.attain(app, AlertDetectionManager.class);
        List<GameAlertEvent> events = new ArrayList<>();
        inBackground(() -> events.addAll(detector.detect()));
        assertEquals(1, events.size());
        assertEquals("nba.g.1 TEAM GameCloseGame", events.get(0).getGame().getGameId() + " " + events.get(0).getScope() + " "
                + events.get(0).getType());
        // The next poll asks back only to the previous one (and 15 s more): nothing new.
        detector.reset();
        events.clear();
        inBackground(() -> events.addAll(detector.detect()));
        assertTrue(events.isEmpty());
    }

    /** The window counts: the end alert of 30 minutes ago is in the last hour, not in the last ten minutes; other types never match. */
    @Test
    public void onlyEventsInTheWindowAndOfTheSubscribedTypes() throws Exception {
        subscribe("nhl.t.2", AlertTypeServer.GameEnd);
        AlertsWebDao dao = FuelInjector.attain(app, AlertsWebDao.class);
        List<Collection<AlertMatchMVO>> found = new ArrayList<>();
        inBackground(() -> {
            found.add(dao.getAlertsSince(3600));
            found.add(dao.getAlertsSince(600));
        });
        assertEquals(1, found.get(0).size());
        AlertMatchMVO end = found.get(0).iterator().next();
        assertEquals("nhl.g.1 game-status/end SRC_GAME_HAS_TEAM", end.getGameCsnid() + " " + end.getEventType() + " " + end.getMatcherType());
        long minutesAgo = (System.currentTimeMillis() - end.getWhen().getTime()) / 60000;
        assertTrue("about 30 minutes ago: " + minutesAgo, minutesAgo >= 29 && minutesAgo <= 31);
        assertTrue(found.get(1).isEmpty());
    }

    /**
     * With alerts on and no push service, the boot receiver starts the poll's alarm; the poll finds the
     * close-game event, hands it on by the notification service's alarm, which shows it; its tap opens the game.
     */
    @Test
    public void pollStartedAtBootNotifiesTheEventAndItsTapOpensTheGame() throws Exception {
        subscribe("nba.t.1", AlertTypeServer.GameCloseGame);
        AppTasks.renewReceivers();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        Notification shown = notified("Waves 58, Peaks 61|NBA Close game");
        Activity game = Screens.open(shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals("nba.g.1", new SportacularGameIntent(game.getIntent()).getCsnGameId());
        Screens.assertShows(game, "Waves", "58", "Peaks", "61");
    }

    /** A new user turns on a live game's score-change alert on its Alerts tab: the poll starts then, with no restart, and notifies the event. */
    @Test
    public void alertTurnedOnInTheGameScreenIsPolledWithoutRestart() throws Exception {
        Activity game = Screens.open(new DefaultGameTabActivity.DefaultGameTabIntent(Sport.Y_NFL, "nfl.g.1", FuelInjector.attain(app, SportFactory.class)));
        View decor = game.getWindow().getDecorView();
        ViewPager pager = Screens.find(decor, ViewPager.class);
        assertTrue(Screens.waitUntil(() -> pager.getAdapter().getCount() > 1));
        pager.setCurrentItem(pager.getAdapter().getCount() - 1); // the Alerts tab comes last
        assertTrue(Screens.waitUntil(() -> Screens.find(decor, GameAlertsComponent.class) != null));
        ListView rows = Screens.find(Screens.find(decor, GameAlertsComponent.class), ListView.class);
        assertTrue(Screens.waitUntil(() -> rows.getChildCount() > 0));
        Screens.clickRowShowing(rows, "Score change");
        assertTrue(Screens.waitUntil(() -> FuelInjector.attain(app, AlertManager.class).isAlertsEnabled()));
        pager.setCurrentItem(0); // leaving the tab syncs the alerts
        sync();
        notified("Mariners 10, Forge 14|NFL Score change");
    }

    /** Runs the poll the alarm starts, then the notification service its alarm starts: the one notification shown, with its title and text. */
    private Notification notified(String titleAndText) throws Exception {
        Robolectric.buildService(AlertService.class, alarmFor(AlertService.class)).create().startCommand(0, 1);
        Robolectric.buildService(NotificationService.class, alarmFor(NotificationService.class)).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppTasks.idleUntil(() -> shadowOf(manager).getAllNotifications().size() == 1));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(titleAndText, shown.extras.getCharSequence(Notification.EXTRA_TITLE) + "|" + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
        return shown;
    }

    /** The intent of the alarm set (waited for) to start the service. */
    private Intent alarmFor(Class<?> service) throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent[] found = new Intent[1];
        AppTasks.idleUntil(() -> alarms.getScheduledAlarms().stream().map(a -> shadowOf(a.operation).getSavedIntent())
                .filter(i -> service.getName().equals(app.getPackageManager().resolveService(i, 0).serviceInfo.name))
                .peek(i -> found[0] = i).count() > 0);
        assertNotNull("no alarm starts " + service.getSimpleName(), found[0]);
        return found[0];
    }

    /** Subscribes as the app does (the alert manager), then syncs the subscription to the server. */
    private void subscribe(String teamId, AlertTypeServer type) throws Exception {
        initApp();
        AlertManager alerts = FuelInjector.attain(app, AlertManager.class);
        TeamMVO team = team(teamId);
        inBackground(() -> {
            alerts.setAlertsEnabled(true);
            alerts.subscribeToTeamAlert(team, type);
        });
        AlertSyncService.startService(app, false);
        sync();
    }

    /** Runs the alert sync service the app started, as Android does. */
    private void sync() throws Exception {
        Intent started = shadowOf(app).getNextStartedService();
        AlertSyncService sync = Robolectric.buildIntentService(AlertSyncService.class, started).create().get();
        inBackground(() -> sync.onHandleIntent(started));
    }
}
