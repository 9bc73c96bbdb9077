/*
 * Hosts the phone verification web view under a fixed action bar title. The layout is inflated in
 * buildContentView, and onStartInit finds the web view in it and loads its page with cookies. A
 * back press does not return to the previous screen; it resets the app to its home screen instead.
 * The intent class carries only a sport.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.bracket.view.BracketPhoneVerificationWebView;

public class BracketPhoneVerificationActivity extends SportacularActivity {

    private BracketPhoneVerificationWebView webView;
    /**
     * Resolved on first get, which happens in onBackPressed.
     */
    private Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);

    @Override
    public void onStartInit() {
        super.onStartInit();
        // Needs the web view id to be present in the inflated layout; a missing id gives null and
        // the next call throws.
        webView = (BracketPhoneVerificationWebView) findViewById(R.id.phone_verification_webview);
        webView.loadUrlWithCookies();
    }

    @Override
    public boolean onBackPressed(Object obj) {
        // Every back press resets navigation to home through BracketUtil and then returns true.
        BracketUtil.resetToHome(app.get(), this);
        return true;
    }

    @Override
    public ViewGroup buildContentView() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.screen_bracket_phone_verification, null);
    }

    @Override
    protected void initActionBar(SportacularActionBar actionbar) {
        actionbar.setActionMode(new TitleModeBasic(this).setTitle(getString(R.string.phone_ver_settings_label)));
    }


    //---------------------------------------------------------
    // Intent class
    //---------------------------------------------------------

    public static class BracketPhoneVerificationIntent extends SportacularIntent {
        protected BracketPhoneVerificationIntent(final Intent intent) {
            super(intent);
        }

        public BracketPhoneVerificationIntent(Sport sport) {
            super(BracketPhoneVerificationActivity.class, sport);
        }
    }
}
