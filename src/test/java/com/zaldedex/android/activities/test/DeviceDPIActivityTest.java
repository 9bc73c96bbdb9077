/*
 * Marks the first run, runs the app's background initialization on another thread and waits for
 * it, then opens DeviceDPIActivity with the intent its nested intent class builds. After letting
 * the main looper run for one simulated second, it reads the screen's first and third info lines.
 * The xhdpi qualifier gives density 2.0 and densityDpi 320, which the expected texts are computed
 * from.
 */
package com.zaldedex.android.activities.test;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.mobile.ysports.AppInitializer;
import com.yahoo.mobile.ysports.service.FirstRunService;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The DPI test screen, opened with the intent the app builds, shows the device's density facts. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDPIActivityTest {
    @Rule public final LocalDataService data = new LocalDataService();

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void showsDensityFacts() throws Exception {
        // First run is marked before initialization starts.
        FuelInjector.attain(RuntimeEnvironment.getApplication(), FirstRunService.class).markFirstRun();
        AppInitializer init = FuelInjector.attain(RuntimeEnvironment.getApplication(), AppInitializer.class);
        // get() blocks until init ends and rethrows any failure wrapped in an ExecutionException,
        // failing the test.
        Executors.newSingleThreadExecutor().submit(() -> {
            init.doAppInitFromBackgroundThread();
            return null;
        }).get();
        Activity a = Robolectric.buildActivity(DeviceDPIActivity.class,
                new DeviceDPIActivity.DeviceDPIActivityIntent().getIntent()).setup().get();
        // Advancing the clock one second lets work the screen posted at startup run before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DisplayMetrics m = a.getResources().getDisplayMetrics();
        TextView line1 = a.findViewById(R.id.textScreenInfoLine1);
        TextView line3 = a.findViewById(R.id.textScreenInfoLine3);
        assertNotNull(line1);
        assertEquals("2.0ppi & 320dpi", line1.getText().toString());
        // Dividing by 2 converts pixels to dp at xhdpi: the w360dp qualifier gives 720px wide,
        // shown as 360.00dp.
        assertEquals(String.format("%spx X %spx & %.2fdp X %.2fdp", m.widthPixels, m.heightPixels,
                m.widthPixels / 2f, m.heightPixels / 2f), line3.getText().toString());
    }
}
