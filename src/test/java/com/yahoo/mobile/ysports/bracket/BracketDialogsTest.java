package com.yahoo.mobile.ysports.bracket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.yahoo.mobile.ysports.bracket.activity.BracketGroupCommissionerNoteActivity;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.yahoo.mobile.ysports.bracket.BracketSignedInGameTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bracket screens' prompts: leaving with unsaved edits, and the tie-breaker's alerts. */
@RunWith(RobolectricTestRunner.class)
public class BracketDialogsTest {

    @Rule
    public final LocalDataService data = new LocalDataService();

    /** Back with an edited commissioner's note asks first: Cancel keeps the screen, Discard leaves it. */
    @Test
    public void backWithAnEditedNoteAsksBeforeLeaving() throws Exception {
        signIn("pat");
        FragmentActivity note = (FragmentActivity) Screens.open(
                new BracketGroupCommissionerNoteActivity.BracketGroupCommissionerNoteActivityIntent("g1", "Picks due Thursday"));
        ((EditText) note.findViewById(R.id.bracket_group_commissioner_note_text)).setText("Picks due Friday");

        note.onBackPressed();
        AlertDialog ask = shown(note, "noteChanged");
        assertEquals(note.getString(R.string.bracket_commissioner_note_changed_warning), shadowOf(ask).getMessage().toString());
        click(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(note.isFinishing());

        note.onBackPressed();
        click(shown(note, "noteChanged"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(note.isFinishing());
    }

    /** Back on a bracket with an unsaved pick asks first; Discard leaves the screen. */
    @Test
    public void backWithUnsavedPicksAsksBeforeLeaving() throws Exception {
        FragmentActivity a = openNewBracket("sam");
        pick(a, "1_1");
        a.onBackPressed();
        AlertDialog ask = shown(a, "unsavedBracket");
        assertEquals(a.getString(R.string.bracket_picks_unsaved_warning), shadowOf(ask).getMessage().toString());
        click(ask, DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    /**
     * The tie-breaker: with no champion picked an alert says so; with one, scores where the loser
     * wins are refused with an alert, whose OK opens the score dialog again.
     */
    @Test
    public void tieBreakerAlerts() throws Exception {
        FragmentActivity a = openNewBracket("kim");
        View enterScore = a.findViewById(R.id.tiebreakers_enter_score);
        enterScore.performClick();
        AlertDialog noChampion = shown(a, "noChampionAlertDialog");
        assertEquals(a.getString(R.string.bracket_tiebreaker_not_chosen), shadowOf(noChampion).getMessage().toString());
        click(noChampion, DialogInterface.BUTTON_POSITIVE);

        for (String slot : new String[] {"1_1", "2_1", "0_2", "3_1", "4_1", "0_3", "0_1"}) {
            pick(a, slot); // the top team of each game, so the champion is on the left
        }
        enterScore.performClick();
        AlertDialog scoreDialog = shown(a, "bracketTieBreakerDialog");
        Object scores = a.getSupportFragmentManager().findFragmentByTag("bracketTieBreakerDialog");
        ((NumberPicker) scoreDialog.findViewById(R.id.bracket_tiebreaker_left_team_score_picker)).setValue(60);
        ((NumberPicker) scoreDialog.findViewById(R.id.bracket_tiebreaker_right_team_score_picker)).setValue(70);
        click(scoreDialog, DialogInterface.BUTTON_POSITIVE);

        AlertDialog invalid = shown(a, "tieBreakerAlertDialog");
        assertEquals(a.getString(R.string.bracket_invalid_tiebreaker_loser_winning), shadowOf(invalid).getMessage().toString());
        click(invalid, DialogInterface.BUTTON_POSITIVE);
        assertTrue(Screens.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("bracketTieBreakerDialog") != null));
        assertNotSame(scores, a.getSupportFragmentManager().findFragmentByTag("bracketTieBreakerDialog"));
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in, makes a bracket as the bracket home's "create bracket" does and opens it, waiting for its games. */
    private static FragmentActivity openNewBracket(String yid) throws Exception {
        FragmentActivity a = BracketSignedInGameTest.openNewBracket(yid);
        BracketSignedInGameTest.matchup(a, "1_1");
        return a;
    }

    /** Picks the top team of the slot's game. */
    private static void pick(FragmentActivity a, String slot) {
        BracketSignedInGameTest.pick(a, slot, R.id.team_one_info);
    }

    /** The dialog of the fragment shown under the tag, once it is showing. */
    private static AlertDialog shown(FragmentActivity a, String tag) {
        DialogFragment[] f = new DialogFragment[1];
        assertTrue("no dialog " + tag, Screens.waitUntil(() -> (f[0] = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && f[0].getDialog() != null && f[0].getDialog().isShowing()));
        return (AlertDialog) f[0].getDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Screens.waitUntil(() -> !dialog.isShowing());
    }
}
