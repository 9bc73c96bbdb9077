package com.zaldedex.sportacular;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldedex.sportacular.activities.RequireUpdateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update gate as it runs: the data service's configuration names this build in a nag level
 * ("nag.l3" or "nag.l2", read by RTConf at the app's start) and the launcher acts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateGateTest {

    /** The service reads a copy of the data set, whose config the tests edit. */
    private static final Path dataSet = LocalDataService.copyOfDataSet();

    @Rule
    public final LocalDataService data = new LocalDataService();

    /** nag.l3: the launcher ends on the update-required screen, and so it does on the next start. */
    @Test
    public void requiredUpdateStopsEachStart() throws Exception {
        nag("nag.l3");
        assertEquals(RequireUpdateActivity.class, launch().getClass());
        assertEquals(RequireUpdateActivity.class, launch().getClass());
    }

    /** nag.l2: the home screen offers the update, and "Not now" lets the user go on. */
    @Test
    public void offeredUpdateLetsTheUserGoOn() throws Exception {
        nag("nag.l2");
        Activity home = launch();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(offer);
        assertTrue(offer.isShowing());
        Button notNow = offer.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(home.getString(R.string.sportacular_nag_not_now), notNow.getText().toString());
        notNow.performClick();
        LaunchApp.settle();
        assertTrue(!offer.isShowing() && !home.isFinishing());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /** Names this build's version code in the config's given nag level. */
    private static void nag(String level) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_META_DATA).versionCode;
        Path file = dataSet.resolve("config.json");
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        config.getAsJsonObject("parameters").addProperty(level, String.valueOf(version));
        Files.write(file, config.toString().getBytes(StandardCharsets.UTF_8));
        file.toFile().setLastModified(System.currentTimeMillis() + 2000);
    }

    /** Starts the launcher as Android does and follows each screen it hands on to; returns the last. */
    private static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return LaunchApp.follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), false);
    }
}
