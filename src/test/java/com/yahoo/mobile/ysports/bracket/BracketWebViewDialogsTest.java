package com.yahoo.mobile.ysports.bracket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.bracket.activity.BracketPhoneVerificationActivity;
import com.yahoo.mobile.ysports.bracket.view.BracketBaseWebView;
import com.yahoo.mobile.ysports.bracket.view.BracketPhoneVerificationWebView;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs of the bracket's web pages, on the phone verification screen the login step starts. */
@RunWith(RobolectricTestRunner.class)
public class BracketWebViewDialogsTest {

    @Rule
    public final LocalDataService data = new LocalDataService();

    /** Opens the screen with the intent BracketLoginActivity starts for an unverified phone: the heads-up prompt comes first; OK closes it and the page loads. */
    private static Activity openVerification() {
        Activity a = Screens.open(new BracketPhoneVerificationActivity.BracketPhoneVerificationIntent(Sport.TOURNEY));
        assertTrue(((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("headsUp")
                instanceof BracketPhoneVerificationWebView.HeadsUpDialog);
        AlertDialog headsUp = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.bracket_phone_verification_prompt), shadowOf(headsUp).getMessage().toString());
        headsUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitUntil(() -> !headsUp.isShowing()));
        return a;
    }

    /** The verification page's host is out of reach: the web view's error shows the error dialog over a blank page; Retry loads the failed page again, Cancel leaves. */
    @Test
    public void pageErrorOffersRetryAndCancel() {
        Activity a = openVerification();
        WebView web = Screens.find(a.getWindow().getDecorView(), WebView.class);
        String page = FuelInjector.attain(RuntimeEnvironment.getApplication(), URLHelper.class).getBracketSslWebViewURL();
        assertTrue(Screens.waitUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(page)));

        AlertDialog error = failPage(a, web, page);
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitUntil(() -> !error.isShowing()));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertFalse(a.isFinishing());

        failPage(a, web, page).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Screens.waitUntil(a::isFinishing));
    }

    /** A link of the flow (on a host the URL checker allows) that carries no status is left to the web view to load. */
    @Test
    public void stepWithoutStatusLoadsInTheWebView() {
        Activity a = openVerification();
        WebView web = Screens.find(a.getWindow().getDecorView(), WebView.class);
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://login.yahoo.com/phone?step=2"));
    }

    /** Reports the failed load as the web view does and returns the dialog it shows. */
    private static AlertDialog failPage(Activity a, WebView web, String page) {
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", page);
        assertTrue(Screens.waitUntil(() -> ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("onReceivedError")
                instanceof BracketBaseWebView.ReceivedErrorDialog && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("net::ERR_NAME_NOT_RESOLVED", shadowOf(error).getMessage().toString());
        return error;
    }
}
