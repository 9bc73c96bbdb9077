package com.zaldedex.sportacular;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (the README's start command runs it: ./build.sh start): points
 * the app at the local data service, launches the launcher activity, lets each screen settle
 * (main looper and background work), follows each activity it starts (a new user's onboarding is
 * passed with its "Skip" button, as a user would), and prints what the last screen shows.
 * -Dlaunch.log=true also prints the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    /** The tag of the onboarding screen's action bar button (OnboardingActivity's TitleModeWithAction). */
    public static final String ONBOARDING_DONE_BUTTON = "actionBarDoneButton";

    @Rule
    public final LocalDataService data = new LocalDataService();

    /**
     * Before the app starts (its onCreate): the service listens, so it answers the app's start ping
     * too, and -Dlaunch.log=true prints the app's log from its start.
     */
    @BeforeClass
    public static void beforeAppStart() throws IOException {
        if (Boolean.getBoolean("launch.log")) {
            ShadowLog.stream = System.out;
        }
        LocalDataService.serve();
    }

    @Test
    public void launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            System.out.println("No launcher activity is in the build yet.");
            return;
        }
        Intent intent = new Intent(main).setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
        Activity activity = follow(intent, true);
        System.out.println("Screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Starts the intent's screen and follows each screen it hands on to; a new user's onboarding is
     * passed once with its "Skip" (printed first if asked). Returns the last screen.
     */
    public static Activity follow(Intent intent, boolean printOnboarding) {
        Activity activity = start(intent);
        boolean skipped = false;
        for (int i = 0; i < 8; i++) {
            Intent next = resolve(shadowOf(activity).getNextStartedActivity());
            if (next == null) {
                // A new user stops at onboarding: tap its action bar button ("Skip") as the user would.
                View skip = activity.getWindow().getDecorView().findViewWithTag(ONBOARDING_DONE_BUTTON);
                if (skip == null || skipped) {
                    break;
                }
                if (printOnboarding) {
                    System.out.println("Screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
                    print(activity.getWindow().getDecorView(), "  ");
                    System.out.println("Tapping \"" + ((TextView) skip).getText() + "\"");
                }
                skipped = true;
                skip.performClick();
                settle();
                continue;
            }
            activity = start(next);
        }
        return activity;
    }

    /** The intent with the component Android would pick for it (the app starts screens by action), or null. */
    public static Intent resolve(Intent intent) {
        if (intent == null || intent.getComponent() != null) {
            return intent;
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    public static Activity start(Intent intent) {
        System.out.println("Starting " + intent.getComponent().getClassName());
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the main looper and the background work (AsyncTask's thread pool, the app's own threads)
     * finish: runs what is due on the main looper and what is posted for the next 5 s of (simulated)
     * time, such as splash delays, and waits for background tasks, until nothing is left to do
     * for half a second, a screen is started, or 30 s have passed.
     */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long horizon = SystemClock.uptimeMillis() + 5000;
        long end = System.nanoTime() + 30_000_000_000L;
        int quiet = 0;
        while (quiet < 10 && System.nanoTime() < end) {
            main.idle();
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                return;
            }
            long next = main.getNextScheduledTaskTime().toMillis();
            if (next > 0 && next <= horizon) {
                main.idleFor(Duration.ofMillis(Math.max(0, next - SystemClock.uptimeMillis())));
                quiet = 0;
                continue;
            }
            quiet = ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0 ? 0 : quiet + 1;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
