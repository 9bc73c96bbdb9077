package com.zaldedex.sportacular.data;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.os.Looper;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.mobile.ysports.AppInitializer;
import com.zaldedex.sportacular.data.webdao.TeamWebDao;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs the app's work off the main thread, as its services and tasks do. */
public final class AppTasks {
    private AppTasks() {
    }

    public interface Work {
        void run() throws Exception;
    }

    /**
     * The app's init as its background services run it: among others anonymous sign-in (the user id in the pref
     * keys), the startup values (sports, alert types) and the favourites.
     */
    public static void initApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        renewReceivers();
        inBackground(() -> FuelInjector.attain(app, AppInitializer.class).doAppInitFromBackgroundThread());
    }

    /**
     * Android makes a receiver object for each broadcast, after Application.onCreate; Robolectric makes the
     * manifest's receivers once, before onCreate, while the injector still holds the previous test's app (the
     * widget providers take their Lazy fields from FuelInjector.getApp()). Replaces the app's receivers with new ones.
     */
    public static void renewReceivers() {
        Application app = RuntimeEnvironment.getApplication();
        for (ShadowApplication.Wrapper w : new ArrayList<>(shadowOf(app).getRegisteredReceivers())) {
            if (w.broadcastReceiver.getClass().getName().startsWith("com.zaldedex.")) {
                app.unregisterReceiver(w.broadcastReceiver);
                app.registerReceiver(ReflectionHelpers.callConstructor(w.broadcastReceiver.getClass()), w.intentFilter, Context.RECEIVER_EXPORTED);
            }
        }
    }

    /** Runs work on a worker thread while the main looper keeps running; rethrows its failure. */
    public static void inBackground(Work work) throws Exception {
        Exception[] failure = new Exception[1];
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        thread.start();
        while (thread.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            thread.join(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /** The work's result, the work run as inBackground runs it. */
    public static <T> T background(Callable<T> work) throws Exception {
        List<T> out = new ArrayList<>();
        inBackground(() -> out.add(work.call()));
        return out.get(0);
    }

    /** Makes the team a favourite as the app's team screens do (FavoriteTeamsService.addFavorite) and waits for the save. */
    public static TeamMVO favourite(String teamId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TeamMVO[] team = {team(teamId)};
        Exception[] saved = new Exception[1];
        FuelInjector.attain(app, FavoriteTeamsService.class).addFavorite(team[0], e -> saved[0] = e == null ? new Exception("ok") : e, app);
        if (!idleUntil(() -> saved[0] != null) || !"ok".equals(saved[0].getMessage())) {
            throw new AssertionError("favourite not saved: " + saved[0]);
        }
        return team[0];
    }

    /** The team as the app loads it from the data service. */
    public static TeamMVO team(String teamId) throws Exception {
        TeamMVO[] team = new TeamMVO[1];
        inBackground(() -> team[0] = FuelInjector.attain(RuntimeEnvironment.getApplication(), TeamWebDao.class).getTeamByCsnId(teamId));
        return team[0];
    }

    /** The text of a view of a widget or screen. */
    public static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** True once no AsyncTaskSafe of the app is in progress (they finish on the main looper). */
    public static boolean tasksDone() {
        Set<?> inProgress = ReflectionHelpers.getStaticField(AsyncTaskSafe.class, "mInProgress");
        return inProgress.isEmpty();
    }

    /** Idles the main looper until the condition holds (background tasks post back to it), up to 20 s. */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
