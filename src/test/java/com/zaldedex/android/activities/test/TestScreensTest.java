/*
 * Follows the path from the settings "Tests" entry to the ad test screen. An intent for the action
 * IntentUtl.toAction gives TestMenuActivity, limited to this package, must resolve through the
 * manifest to TestMenuActivity. The menu must list one row, and clicking it must start an intent
 * that resolves to MedialetsActivity. That screen is then built from the recorded intent, and its
 * button must be disabled once the looper has run after the click.
 */
package com.zaldedex.android.activities.test;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.zaldedex.android.core.util.IntentUtl;
import com.zaldedex.sportacular.LocalDataService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {
    @Rule public final LocalDataService data = new LocalDataService();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Settings' "Tests" entry opens the test menu; its Medialets row opens the ad test screen, whose button asks for one ad and is then disabled. */
    @Test
    public void testMenuOpensMedialetsScreenWhichAsksForOneAd() {
        // setPackage keeps resolution to this app's own activities.
        Intent settingsEntry = new Intent(IntentUtl.toAction(TestMenuActivity.class)).setPackage(app.getPackageName());
        // resolveActivity returns null when nothing matches, so a missing manifest entry fails
        // here with a NullPointerException.
        assertEquals(TestMenuActivity.class.getName(), app.getPackageManager().resolveActivity(settingsEntry, 0).activityInfo.name);
        TestMenuActivity menu = Robolectric.buildActivity(TestMenuActivity.class, settingsEntry).setup().get();
        ListView rows = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, rows.getAdapter().getCount());
        // The row view comes from the adapter itself, since the ListView may not have laid out
        // children under test.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);

        // Robolectric records started intents instead of launching them; this takes the next one,
        // or null if none was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MedialetsActivity.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        // Building from the recorded intent opens the screen exactly as the menu asked for it.
        Activity medialets = Robolectric.buildActivity(MedialetsActivity.class, next).setup().get();
        Button ask = (Button) ((ViewGroup) ((ViewGroup) medialets.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ask.performClick();
        // Idling runs the work posted by the click before the button state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isEnabled());
    }
}
