package com.zaldedex.sportacular.activities;

import android.app.Activity;

import com.yahoo.citizen.common.Sport;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.activities.scores.ScoresListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchScreensTest {
    @Rule public final LocalDataService data = new LocalDataService();

    @Test
    public void flow() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        for (Sport s : new Sport[] {Sport.Y_NFL, Sport.MLB}) {
            Activity a = Screens.open(new ScoresListActivity.ScoresListActivityIntent(s));
            long end = System.currentTimeMillis() + 5000; Screens.waitUntil(() -> System.currentTimeMillis() > end);
            System.out.println("SCRATCH " + s + " " + Screens.texts(a.getWindow().getDecorView()));
        }
    }
}
