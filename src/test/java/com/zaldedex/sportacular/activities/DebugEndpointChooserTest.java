/*
 * Robolectric tests that drive the debug settings' endpoint chooser and check what a save does to
 * the app's endpoint. The first test walks from app settings to the debug screen, forces the PROD
 * endpoint, then saves CUSTOM with the local data service's URL. It expects the old debug screen
 * to finish and a new one to start showing CUSTOM. The second test expects the app to already be
 * on CUSTOM, so saving it again changes nothing. Both tests open the chooser through openChooser,
 * which polls the fragment manager until the dialog's view exists.
 */
package com.zaldedex.sportacular.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.data.EndpointViewPref;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.Sport;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.settings.AppSettingsActivity;
import com.zaldedex.sportacular.activities.settings.DebugSettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The debug settings' endpoint chooser, which points the app at the local data service. */
@RunWith(RobolectricTestRunner.class)
public class DebugEndpointChooserTest {

    /**
     * Each test gets its own service; its baseUrl is the custom endpoint typed into the chooser.
     */
    @Rule
    public final LocalDataService data = new LocalDataService();

    /**
     * An app on the production endpoint: settings' debug row opens the debug screen, its endpoint row
     * the chooser; picking CUSTOM with the service's URL and saving stores it, re-inits the app and
     * restarts the screen, which then shows CUSTOM.
     */
    @Test
    public void pickingCustomStoresItAndRestartsTheScreen() {
        Activity settings = Screens.open(new AppSettingsActivity.AppSettingsIntent(Sport.NBA));
        // This instance is held across the save, and its endpoint and stored MREST URL are read
        // afterwards.
        URLHelper urls = FuelInjector.attain(RuntimeEnvironment.getApplication(), URLHelper.class);
        // Forcing PROD makes the later CUSTOM save a real change. Without it, the save could hit
        // the no-change path tested below.
        FuelInjector.attain(RuntimeEnvironment.getApplication(), SqlPrefs.class).setEndpointPref(EndpointViewPref.PROD);
        Screens.clickRowShowing(Screens.find(settings.getWindow().getDecorView(), ListView.class), settings.getString(R.string.settings_debug_link));
        Intent debugIntent = Screens.nextStarted();
        assertEquals(DebugSettingsActivity.class.getName(), Screens.screenOf(debugIntent));
        Activity debug = Screens.open(debugIntent);
        // "Prod" confirms the row reflects the PROD preference set above.
        Screens.assertShows(debug, debug.getString(R.string.settings_endpoint), "Prod");

        View picker = openChooser(debug);
        picker.findViewById(R.id.buttonCustom).performClick();
        // All three custom fields get the same URL; only the MREST one is checked afterwards.
        for (int field : new int[] {R.id.editText2, R.id.editText3, R.id.editText4}) {
            ((EditText) picker.findViewById(field)).setText(data.baseUrl());
        }
        picker.findViewById(R.id.saveButton).performClick();

        // The restart's intent is captured now and opened later, once the old screen has been seen
        // to finish.
        Intent restarted = Screens.nextStarted();
        // Finishing may come after the click returns, so it is polled rather than checked once.
        assertTrue(Screens.waitUntil(debug::isFinishing));
        assertEquals(EndpointViewPref.CUSTOM, urls.getEndpoint());
        assertEquals(data.baseUrl(), urls.getCustomBaseURL(URLHelper.URLS.MREST));
        Activity again = Screens.open(restarted);
        assertTrue(again instanceof DebugSettingsActivity);
        Screens.assertShows(again, again.getString(R.string.settings_endpoint), "CUSTOM");
    }

    /** Saving the endpoint in use (a mode button only previews until saved) changes nothing: the chooser says so and stays, the screen stays. */
    @Test
    public void savingTheSameEndpointKeepsTheScreen() {
        Activity debug = Screens.open(new DebugSettingsActivity.DebugSettingsIntent(Sport.NBA));
        View picker = openChooser(debug);
        // Prod is tapped and then Custom, so the previewed mode ends where it began and the save
        // has nothing to change.
        picker.findViewById(R.id.buttonProd).performClick();
        picker.findViewById(R.id.buttonCustom).performClick();
        picker.findViewById(R.id.saveButton).performClick();
        assertTrue(Screens.waitUntil(() -> "No changes made to endpoints".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(EndpointViewPref.CUSTOM, FuelInjector.attain(RuntimeEnvironment.getApplication(), URLHelper.class).getEndpoint());
        // A no-change save leaves the chooser up, finishes nothing and starts no screen.
        assertTrue(picker.isShown());
        assertFalse(debug.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Taps the debug screen's endpoint row and returns the chooser's view. */
    private static View openChooser(Activity debug) {
        Screens.clickRowShowing(Screens.find(debug.getWindow().getDecorView(), ListView.class), debug.getString(R.string.settings_endpoint));
        // A one-element array lets the lambda hand back the fragment it found.
        Fragment[] chooser = new Fragment[1];
        // The fragment can be found before its view is created, so both must be present before the
        // view is returned.
        assertTrue(Screens.waitUntil(() -> (chooser[0] = ((FragmentActivity) debug).getSupportFragmentManager()
                .findFragmentByTag("EndpointDialogFragment")) != null && chooser[0].getView() != null));
        return chooser[0].getView();
    }
}
