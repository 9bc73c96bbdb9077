/*
 * Sends system broadcasts to the app's manifest receivers and checks their effects through
 * Robolectric shadows: alarms in the AlarmManager and services started by the app. The broadcast
 * helper renews the receivers before each send, restricts the intent to the app's package, and
 * idles the main looper so receiver work is done before the assertions. The boot and connectivity
 * tests run initApp first. The referrer test does not.
 */
package com.zaldedex.sportacular.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.data.AppTasks;
import com.zaldedex.sportacular.service.CampaignTrackingService;
import com.zaldedex.sportacular.service.ScoresWidgetService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.widget.ScoresWidgetManager;
import com.zaldedex.sportacular.widget.SingleScoreWidgetProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import static com.zaldedex.sportacular.data.AppTasks.favourite;
import static com.zaldedex.sportacular.data.AppTasks.inBackground;
import static com.zaldedex.sportacular.data.AppTasks.initApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    @Rule public final LocalDataService data = new LocalDataService();

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    /**
     * Reads the scheduled alarms for every alarm assertion in this class.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** After boot the updater alarm is set; the scores widget service is started only once a widget exists. */
    @Test
    public void bootSetsUpdaterAlarmAndStartsWidgetServiceWhenWidgetsExist() throws Exception {
        initApp();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Exactly one alarm after boot. No service has started yet, because no widget is
        // registered.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertNull(shadowApp.getNextStartedService());

        TeamMVO team = favourite("nba.t.1");
        // Registers a widget id for SingleScoreWidgetProvider. saveNewSmallWidgetInfo then stores
        // the team for that id on a worker thread.
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(SingleScoreWidgetProvider.class, R.layout.single_score_widget);
        inBackground(() -> FuelInjector.attain(app, ScoresWidgetManager.class).saveNewSmallWidgetInfo(widgetId, team));
        // Drops services started earlier so that getNextStartedService returns the one started by
        // this second boot.
        shadowApp.clearStartedServices();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowApp.getNextStartedService();
        // The started intent is resolved through the package manager and compared by service class
        // name, which works whether or not the intent names its component.
        assertEquals(ScoresWidgetService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
    }

    /** Losing the network cancels the updater alarm; getting it back sets it again. */
    @Test
    public void networkLossCancelsAndReturnRestoresAlarms() throws Exception {
        initApp();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that connectivity can be restored to the same network later.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline to the connectivity receiver.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Back online, the count returns to exactly one, so the alarm is set again rather than
        // added twice.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    /** The store's install referrer is handed to the campaign tracking service. */
    @Test
    public void installReferrerStartsCampaignTracking() throws Exception {
        // The referrer is passed as an extra, and the test expects the same string to arrive on
        // the campaign service's intent.
        broadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
        Intent started = shadowApp.getNextStartedService();
        assertEquals(new ComponentName(app, CampaignTrackingService.class), started.getComponent());
        assertEquals("utm_source=test", started.getStringExtra("referrer"));
    }

    private void broadcast(Intent intent) {
        // The receivers are renewed before every send, for the reason given on
        // AppTasks.renewReceivers. setPackage keeps the broadcast inside this app.
        AppTasks.renewReceivers();
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
