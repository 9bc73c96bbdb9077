/*
 * Runs team alerts end to end under LocalDataService. A test subscribes through AlertManager,
 * syncs through AlertSyncService, reads the server's subscriptions back through AlertsWebDao, and
 * delivers GCM pushes that may become notifications. The subscribe helper initialises the app,
 * turns alerts on and subscribes to game start. The sync helper starts the intent service and runs
 * its handler on a worker thread. The push helper calls the GCM service's handler through
 * reflection. Shown notifications are read from the shadow NotificationManager, which persists
 * through a test, so each test's count starts from its own pushes.
 */
package com.zaldedex.sportacular.service.alert;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertAddContextIdMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;
import com.zaldedex.sportacular.GCMIntentService;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.data.alert.AlertScope;
import com.zaldedex.sportacular.data.webdao.AlertsWebDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static com.zaldedex.sportacular.data.AppTasks.background;
import static com.zaldedex.sportacular.data.AppTasks.inBackground;
import static com.zaldedex.sportacular.data.AppTasks.initApp;
import static com.zaldedex.sportacular.data.AppTasks.team;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameAlertTest {
    @Rule public final LocalDataService data = new LocalDataService();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The server label is the key that isTeamAlertEnabled and the subscription lookups take,
     * rather than the enum value.
     */
    private final String gameStart = AlertTypeServer.GameStart.getServerLabel();

    /** Subscribing to a team's game-start alert, syncing it to the server, and a push for the team's game shown as a notification. */
    @Test
    public void teamAlertIsSyncedAndItsPushIsNotified() throws Exception {
        AlertManager alerts = subscribe("nba.t.1");

        // A sync without refresh still sends the subscription queued by subscribe.
        sync(false);
        TeamMVO team = team("nba.t.1");
        AlertMVO[] onServer = new AlertMVO[1];
        inBackground(() -> onServer[0] = FuelInjector.attain(app, AlertsWebDao.class).getAlertSubscriptions()
                .getTeamAlertSubscription(team, gameStart));
        assertNotNull("server has the subscription", onServer[0]);
        // A subscription id shows the server stored the subscription, not just that the device
        // queued it.
        assertNotNull(onServer[0].getSubscriptionId());

        push(AlertTypeServer.GameStart, "nba.g.1");
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("NBA Game start", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("LKW @ SUM has started", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertNotNull(shown.get(0).contentIntent);
    }

    /** Pushes are dropped for games of teams without that alert, for other alert types, while alerts are off, and after unsubscribing. */
    @Test
    public void pushesWithoutSubscriptionOrWithAlertsOffAreDropped() throws Exception {
        AlertManager alerts = subscribe("nba.t.1");
        // Each of the next three pushes must be dropped for a different reason: another team's
        // game, a type not subscribed to, and alerts turned off.
        push(AlertTypeServer.GameStart, "nhl.g.1");      // other teams' game
        push(AlertTypeServer.GameEnd, "nba.g.1");        // type not subscribed
        // Called on the test thread, unlike the inBackground calls.
        alerts.setAlertsEnabled(false);
        push(AlertTypeServer.GameStart, "nba.g.1");
        assertTrue(notifications().isEmpty());

        alerts.setAlertsEnabled(true);
        TeamMVO team = team("nba.t.1");
        // Runs on a worker thread. The check right after it expects local state to be updated once
        // that thread has finished.
        inBackground(() -> alerts.unsubscribeFromTeamAlert(team, AlertTypeServer.GameStart));
        assertFalse(alerts.isTeamAlertEnabled(team, gameStart));
        push(AlertTypeServer.GameStart, "nba.g.1");
        assertTrue(notifications().isEmpty());
    }

    /** A favourite's default alerts keep only the types its sport allows (period alerts for basketball, not baseball). */
    @Test
    public void defaultAlertsFollowEachSportsAlertTypes() throws Exception {
        initApp();
        AlertManager alerts = FuelInjector.attain(app, AlertManager.class);
        TeamMVO nba = team("nba.t.1");
        TeamMVO mlb = team("mlb.t.1");
        // Both teams get the default alert set in one call. The per-sport filtering decides which
        // types stay, as the asserts below show for period change.
        inBackground(() -> alerts.subscribeToTeamAlertsByStrings(new HashSet<>(Arrays.asList(nba, mlb)), alerts.getDefaultAlerts()));
        String periodChange = AlertTypeServer.GamePeriodChange.getServerLabel();
        assertTrue(alerts.isTeamAlertEnabled(nba, gameStart) && alerts.isTeamAlertEnabled(nba, periodChange));
        assertTrue(alerts.isTeamAlertEnabled(mlb, gameStart));
        assertFalse(alerts.isTeamAlertEnabled(mlb, periodChange));
    }

    /** Another fan takes over the phone before the first fan's alert was synced: the alert is not turned on for the new fan. */
    @Test
    public void pendingAlertOfTheFormerFanIsNotSyncedForTheNextFan() throws Exception {
        AlertManager alerts = subscribe("nba.t.1");
        GenericAuthService auth = FuelInjector.attain(app, GenericAuthService.class);
        String former = auth.getUserId();
        // Invalidating the anonymous login and running doAppInit(true) signs in as a new anonymous
        // user, so the subscription queued by subscribe belongs to the former user id.
        auth.invalidateAnonymousLogin();
        inBackground(() -> auth.doAppInit(true));
        assertNotEquals(former, auth.getUserId());

        sync(false);
        TeamMVO team = team("nba.t.1");
        // After the sync, the new user must not have the former user's queued alert.
        assertFalse(background(() -> alerts.isTeamAlertEnabled(team, gameStart)));
    }

    /** A sync started without refresh and with nothing queued fetches nothing, so the next sync that allows refresh still brings the server's alerts. */
    @Test
    public void syncWithoutFetchLeavesTheFullSyncDue() throws Exception {
        initApp();
        AlertManager alerts = FuelInjector.attain(app, AlertManager.class);
        TeamMVO team = team("nba.t.1");
        assertFalse(background(() -> alerts.isTeamAlertEnabled(team, gameStart)));
        // Puts the subscription on the server directly through the DAO, bypassing AlertManager, so
        // the device does not know about it until it fetches.
        inBackground(() -> FuelInjector.attain(app, AlertsWebDao.class).subscribeToAlerts(Collections.singleton(
                new AlertAddContextIdMVO(AlertScope.TEAM.getServerAlertMatcherType(), gameStart, team.getCsnid()))));
        // With nothing queued and no refresh allowed, this sync fetches nothing. The next sync can
        // fetch only if this one did not mark the full sync as done.
        sync(false);
        sync(true);
        assertTrue(alerts.isTeamAlertEnabled(team, gameStart));
    }

    private void sync(boolean allowRefresh) throws Exception {
        // Clears services started by earlier steps, so getNextStartedService returns this sync's
        // intent.
        shadowOf(app).clearStartedServices();
        AlertSyncService.startService(app, allowRefresh);
        Intent started = shadowOf(app).getNextStartedService();
        // create() builds the service without handling the intent. onHandleIntent is called
        // directly on a worker thread so the test waits for it to finish.
        AlertSyncService sync = Robolectric.buildIntentService(AlertSyncService.class, started).create().get();
        inBackground(() -> sync.onHandleIntent(started));
    }

    private AlertManager subscribe(String teamId) throws Exception {
        initApp();
        AlertManager alerts = FuelInjector.attain(app, AlertManager.class);
        TeamMVO team = team(teamId);
        inBackground(() -> {
            alerts.setAlertsEnabled(true);
            alerts.subscribeToTeamAlert(team, AlertTypeServer.GameStart);
        });
        // Checked right after subscribing and before any sync, so AlertManager keeps the state on
        // the device.
        assertTrue(alerts.isTeamAlertEnabled(team, gameStart));
        return alerts;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Delivers a push message to the app's GCM intent service as the push client does (old timestamp: the game is loaded fresh). */
    private void push(AlertTypeServer type, String gameId) throws Exception {
        // The extras carry the alert type's server label, the push source and the game id.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("alertType", type.getServerLabel())
                .putExtra("source", "ysports-alerts").putExtra("gameId", gameId).putExtra("timestamp", "0");
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().get();
        // The handler is looked up on GCMBaseIntentService, where it is declared, and made
        // accessible so it can be called directly.
        Method handle = GCMBaseIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        // Method.invoke wraps the handler's failure in an InvocationTargetException, which
        // inBackground rethrows. It also idles the main looper, so posted notification work
        // finishes first.
        inBackground(() -> handle.invoke(service, intent));
    }
}
