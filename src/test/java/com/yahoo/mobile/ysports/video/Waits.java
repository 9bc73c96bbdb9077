package com.yahoo.mobile.ysports.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zaldedex.sportacular.ClientTestSupport;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Waiting for what a screen shows while its clock runs ahead (news streams and video retries start after delays). */
final class Waits {
    private Waits() {
    }

    /** Runs the main looper, its clock 100 ms ahead each step, until done, for at most 40 s of clock. */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    /** Waits until the screen shows every text (list rows included), failing with what it shows. */
    static void assertShows(Activity activity, String... wanted) throws InterruptedException {
        String[] shown = new String[1];
        boolean all = waitFor(() -> Arrays.stream(wanted).allMatch(
                (shown[0] = String.join("|", ClientTestSupport.texts(activity.getWindow().getDecorView())))::contains));
        assertTrue(activity.getClass().getSimpleName() + " lacks one of " + Arrays.toString(wanted) + ": " + shown[0], all);
    }
}
