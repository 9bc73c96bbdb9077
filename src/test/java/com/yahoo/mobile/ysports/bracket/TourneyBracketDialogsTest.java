/*
 * Drives the tourney bracket screen under Robolectric into a failed load and checks its error
 * dialog. A user is signed in before each test, then the test opens the screen, waits for the
 * error fragment, reads the dialog's message and presses its positive button. Both helpers act on
 * the latest dialog Robolectric recorded, so they are only meaningful once that dialog has
 * appeared.
 */
package com.yahoo.mobile.ysports.bracket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.Screens;
import com.zaldedex.sportacular.activities.TourneyBracketActivity;
import com.zaldedex.sportacular.activities.TourneyBracketActivity.TourneyBracketActivityIntent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dialogs of the tourney bracket screen (TourneyBracketActivity), opened with the intent the bracket tab builds for a
 * signed-in fan.
 */
@RunWith(RobolectricTestRunner.class)
public class TourneyBracketDialogsTest {

    @Rule
    public final LocalDataService data = new LocalDataService();

    /** A bracket the service doesn't have can't be loaded: the error dialog's "Try again" opens the screen anew with the same intent. */
    @Test
    public void loadFailureOffersTryAgain() {
        Activity a = Screens.open(TourneyBracketActivity.class, TourneyBracketActivityIntent.newIntent("gone", "348.l.404", null).getIntent());
        // The load fails asynchronously, so the test polls until the fragment tagged errorShown is
        // added before reading any dialog.
        assertTrue(Screens.waitUntil(() -> a.getFragmentManager().findFragmentByTag("errorShown") != null));
        assertEquals(a.getString(R.string.bracket_failed_to_load), message());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        // Robolectric records the next started activity, and equality with this screen's own
        // intent shows the screen restarts itself unchanged.
        assertEquals(a.getIntent(), shadowOf(a).getNextStartedActivity());
    }

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so every screen here opens for a signed-in user.
        BracketSignedInGameTest.signIn("ann");
    }

    private static String message() {
        // The wait's result is ignored; the message is then read from the standard
        // android.R.id.message view of the newest dialog.
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs any work the click posted before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
