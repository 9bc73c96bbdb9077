package com.zaldedex.sportacular.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.mobile.ysports.service.FirstRunService;
import com.zaldedex.android.activities.base.InitActivity;
import com.zaldedex.sportacular.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Predicate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens screens with the intents the app builds, waits for what they show, and follows where they lead. */
public final class Screens {
    private Screens() {
    }

    /** Opens the screen the app's intent resolves to through the manifest, as startActivity does. */
    public static Activity open(YCSIntent intent) {
        return open(intent.getIntent());
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            return open((Class<? extends Activity>) Class.forName(screenOf(intent)), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The app shows onboarding instead of any screen until the first run is over.
        FuelInjector.attain(RuntimeEnvironment.getApplication(), FirstRunService.class).markFirstRun();
        // A device has been up for a while when a screen opens; Robolectric's clock starts at
        // ~0.1 s, and RefreshManager drops a refresh that comes within 0.5 s of "the last" (time 0).
        if (SystemClock.uptimeMillis() < 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 - SystemClock.uptimeMillis()));
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Until the app's init is done a screen shows the splash, inits, and restarts itself.
        long end = System.currentTimeMillis() + (activity instanceof InitActivity ? 30000 : 0);
        while (System.currentTimeMillis() < end && activity.findViewById(R.id.actionbar_root) == null) {
            tick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                activity = Robolectric.buildActivity(type, next).setup().get();
                break;
            }
            sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The activity class the manifest gives the intent. */
    public static String screenOf(Intent intent) {
        assertNotNull("no screen was started", intent);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity in the manifest takes " + intent, target);
        return target.activityInfo.name;
    }

    /** The next screen the app started, waiting up to 30 s for it. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Idles the main looper, its clock going on with the wait (background loads run on their own threads), until the condition holds, up to 30 s. */
    public static boolean waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            tick();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(50);
        }
        return false;
    }

    /**
     * Runs the main looper, its clock step ahead each time, until the condition holds, for at most
     * 40 s of clock (news streams and video retries start after delays), then as waitUntil above
     * (a slow machine's background loads may still be running).
     */
    public static boolean waitUntil(BooleanSupplier condition, Duration step) {
        for (long i = 0; i < Duration.ofSeconds(40).dividedBy(step) && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            sleep(25);
        }
        return waitUntil(condition);
    }

    /** Waits until the screen shows every text, failing with what it shows if it never does. */
    public static void assertShows(Activity activity, String... wanted) {
        assertShows(activity, Screens::texts, Screens::waitUntil, wanted);
    }

    /** As above, the texts collected by texts (e.g. list rows not laid out), waited for with the clock step ahead each time (waitUntil). */
    public static void assertShows(Activity activity, Function<View, List<String>> texts, Duration step, String... wanted) {
        assertShows(activity, texts, condition -> waitUntil(condition, step), wanted);
    }

    private static void assertShows(Activity activity, Function<View, List<String>> texts, Predicate<BooleanSupplier> wait, String... wanted) {
        String[] shown = new String[1];
        boolean all = wait.test(() -> {
            shown[0] = String.join("|", texts.apply(activity.getWindow().getDecorView()));
            return Arrays.stream(wanted).allMatch(shown[0]::contains);
        });
        assertTrue(activity.getClass().getSimpleName() + " lacks one of " + Arrays.toString(wanted) + ": " + shown[0], all);
    }

    /** The list's laid-out row that shows the text. */
    public static View rowShowing(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + ": " + texts(list));
    }

    /** Clicks the list's row that shows the text, as a tap does. */
    public static void clickRowShowing(ListView list, String text) {
        View row = rowShowing(list, text);
        // Child views start at the first visible position (a list may be scrolled past a header).
        int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * Taps the view where a finger would: scrolled into view as a user would, then a touch at its
     * laid-out centre handed to its window, so a control with no size, or covered, takes no tap.
     */
    public static void tap(View view) {
        scrollTo(view);
        float[] centre = assertHasRoom(view);
        touch(view.getRootView(), centre[0], centre[1]);
    }

    /** A finger's touch (down, then up 60 ms later) at the point of the window, handed to the window. */
    public static void touch(View window, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the view's centre onto its window, again while content that loads later above it pushes it down. */
    public static void scrollTo(View view) {
        waitUntil(() -> {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            int[] at = new int[2];
            view.getLocationInWindow(at);
            return at[1] + view.getHeight() / 2f < view.getRootView().getHeight();
        });
    }

    /** Fails unless the view is shown with a size and its centre on its window; returns that centre (window coordinates). */
    public static float[] assertHasRoom(View view) {
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue(view + " has no room on its " + window.getWidth() + "x" + window.getHeight() + " window: "
                        + view.getWidth() + "x" + view.getHeight() + " at " + at[0] + "," + at[1],
                view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && x < window.getWidth() && y < window.getHeight());
        return new float[] {x, y};
    }

    /** The first view of the given type in the tree, depth first. */
    public static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The texts of the visible text views in the view, every row of its adapter views included, laid out or not. */
    public static List<String> rowTexts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.addAll(rowTexts(list.getAdapter().getView(i, null, list)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(rowTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Runs the main looper and lets its clock go on by the 50 ms the caller then waits, as a
     * device's clock does: with the clock standing still while background loads come back, two
     * events seconds apart looked 0 ms apart (RefreshManager drops the second refresh of a task
     * within 0.5 s, such as the home screen's scores for the context that came in later).
     */
    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
