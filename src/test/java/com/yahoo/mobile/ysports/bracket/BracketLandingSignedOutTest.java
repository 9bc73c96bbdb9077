package com.yahoo.mobile.ysports.bracket;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.mobile.client.share.activity.SignInWebActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketContestEntryActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketHomeActivity;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bracket game's home as a signed-out fan finds it (the contest open in the data set's bracket config). */
@RunWith(RobolectricTestRunner.class)
public class BracketLandingSignedOutTest {

    @Rule
    public final LocalDataService data = new LocalDataService();

    private final Application app = RuntimeEnvironment.getApplication();

    static Activity openHome() {
        Activity home = Screens.open(new BracketHomeActivity.BracketHomeActivityIntent());
        assertTrue(Screens.waitUntil(() -> home.findViewById(R.id.bracket_logged_out) != null && home.findViewById(R.id.bracket_logged_out).isShown()));
        return home;
    }

    /** The first visit shows the welcome pages; only the last has the button, which closes them; the next visit shows them no more. */
    @Test
    public void welcomePagesShownOnceClosedByTheLastPagesButton() {
        openHome();
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome != null && welcome.isShowing());
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.bracket_welcome_pager);
        pager.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View close = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            boolean last = app.getString(R.string.bracket_info_message_3)
                    .equals(((TextView) page.findViewById(R.id.bracket_welcome_message)).getText().toString());
            View button = page.findViewById(R.id.bracket_welcome_button);
            assertEquals(last, button.getVisibility() == View.VISIBLE);
            close = last ? button : close;
        }
        close.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(welcome.isShowing());

        FragmentActivity again = (FragmentActivity) openHome();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("bracketWelcomeDialog"));
    }

    /**
     * The landing offers the contest, a pool and sign-in, each labelled; entering the contest opens
     * the contest's web page; signing in asks for the account's sign-in page, and backing out of it
     * leaves the fan signed out on the landing, the busy overlay gone, told that signing in failed.
     */
    @Test
    public void landingEntersContestAndSignInLeavesTheFanSignedOut() {
        Activity home = openHome();
        ShadowDialog.getLatestDialog().dismiss();
        Screens.assertShows(home, app.getString(R.string.bracket_enter_challenge_text), app.getString(R.string.bracket_enter_challenge_button),
                app.getString(R.string.bracket_create_pool), app.getString(R.string.bracket_signin));
        // the tournament's root screen (its sport config): the sidebar button, and "Bracket" chosen in the screen menu
        assertTrue(home.findViewById(R.id.yactionbar_mainmenu).isShown());
        Screens.assertShows(home, app.getString(R.string.bracket_label));

        Screens.tap(home.findViewById(R.id.bracket_landing_enter_contest_button));
        Intent entry = Screens.nextStarted();
        assertEquals(BracketContestEntryActivity.class.getName(), Screens.screenOf(entry));
        Activity contest = Screens.open(entry);
        String url = FuelInjector.attain(app, BracketState.class).getContestEntryUrl();
        assertTrue(Screens.waitUntil(() -> url.equals(shadowOf(Screens.find(contest.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl())));

        View overlay = home.findViewById(R.id.bracket_home_activity_loading_overlay);
        Screens.tap(home.findViewById(R.id.bracket_landing_initial_signin_button));
        ShadowActivity.IntentForResult signIn = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SignInWebActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertTrue(overlay.isShown());
        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(overlay.isShown());
        assertFalse(FuelInjector.attain(app, GenericAuthService.class).isLoggedIn());
        assertTrue(home.findViewById(R.id.bracket_logged_out).isShown());
        assertEquals(app.getString(R.string.signing_in_failed), ShadowToast.getTextOfLatestToast());
    }
}
