package com.zaldedex.sportacular.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.citizen.android.core.lang.YCSIntent;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.mobile.ysports.service.FirstRunService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Opens a screen with the intent the app builds and waits until its views show given texts. */
public final class Screens {
    private Screens() {
    }

    /** Opens the screen the app's intent resolves to (the manifest's filter for its action), as startActivity does. */
    @SuppressWarnings("unchecked")
    public static Activity open(YCSIntent intent) {
        return open(intent.getIntent());
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (target == null) {
            throw new AssertionError("no activity in the manifest takes " + intent);
        }
        try {
            return open((Class<? extends Activity>) Class.forName(target.activityInfo.name), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        // The app shows onboarding instead of any screen until the first run is over.
        FuelInjector.attain(RuntimeEnvironment.getApplication(), FirstRunService.class).markFirstRun();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Until the app's init is done a screen shows the splash, inits, and restarts itself.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                activity = Robolectric.buildActivity(type, next).setup().get();
                break;
            }
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next screen the app started, waiting up to 20 s for it. */
    public static Intent nextStarted() {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            sleep();
        }
        return null;
    }

    public static void dump(View v, String ind) {
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println("DUMP" + ind + v.getClass().getSimpleName() + " #" + id + " " + v.getTop() + "-" + v.getBottom() + " lp=" + (v.getLayoutParams() == null ? "" : v.getLayoutParams().height) + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Idles the main looper (background loads run on their own threads) until every text shows, up to 20 s. */
    public static String waitForTexts(Activity activity, String... wanted) {
        long end = System.currentTimeMillis() + 20000;
        String shown = "";
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = String.join("|", texts(activity.getWindow().getDecorView()));
            boolean all = true;
            for (String w : wanted) {
                all &= shown.contains(w);
            }
            if (all) {
                return shown;
            }
            sleep();
        }
        return shown;
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
