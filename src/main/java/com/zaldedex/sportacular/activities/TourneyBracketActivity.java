/*
 * Hosts a full-screen, portrait-only tournament bracket view with the action bar hidden. Lifecycle
 * steps, saved state and back presses are all passed to that view. The launch intent may carry a
 * bracket name, key and image URL. A signed-in user with a non-empty bracket key opens that
 * bracket directly; every other case uses the plain init. Both init paths hand the view the same
 * injected TourneyBracketDelegate.
 */
package com.zaldedex.sportacular.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.RotationPref;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.tourneypickem.TourneyBracketView;
import com.yahoo.mobile.ysports.analytics.ScreenInfo;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;
import com.yahoo.mobile.ysports.util.TourneyBracketDelegate;

public class TourneyBracketActivity extends SportacularActivity {

    public static class TourneyBracketActivityIntent extends SportacularIntent {

        protected TourneyBracketActivityIntent(Intent intent) {
            super(intent);
        }

        /**
         * Private so that callers go through the newIntent factories.
         */
        private TourneyBracketActivityIntent() {
            super(TourneyBracketActivity.class, Sport.UNK);
        }

        private TourneyBracketActivityIntent(String name, String bracketKey, String imageUrl) {
            super(TourneyBracketActivity.class, Sport.UNK);
            putString(KEY_BRACKET_NAME, name);
            putString(KEY_BRACKET_KEY, bracketKey);
            // All three extras are stored as given, null or empty included; onCreateInit reads
            // each one back with "" as the default.
            putString(KEY_BRACKET_IMAGE_URL, imageUrl);
        }

        /**
         * Builds an intent with no bracket extras, which leads onCreateInit to the plain init.
         */
        public static TourneyBracketActivityIntent newIntent() {
            return new TourneyBracketActivityIntent();
        }

        public static TourneyBracketActivityIntent newIntent(String name, String bracketKey, String imageUrl) {
            return new TourneyBracketActivityIntent(name, bracketKey, imageUrl);
        }

    }

    /**
     * Set in buildContentView and used by every later lifecycle hook, so those hooks assume it has
     * already been built.
     */
    private TourneyBracketView mBracketView;

    private final Lazy<TourneyBracketDelegate> mTourneyDelegate = Lazy.attain(this, TourneyBracketDelegate.class);
    private final Lazy<GenericAuthService> mAuth = Lazy.attain(this, GenericAuthService.class);

    // Keys
    private static final String KEY_BRACKET_NAME = "key_bracket_name";
    private static final String KEY_BRACKET_KEY = "key_bracket_key";
    private static final String KEY_BRACKET_IMAGE_URL = "key_bracket_image_url";

    // Overrides
    @Override
    protected void initActionBar(SportacularActionBar actionBar) {
        actionBar.hide();
    }

    @Override
    @SuppressLint("InflateParams")
    public ViewGroup buildContentView() {
        mBracketView = (TourneyBracketView) getLayoutInflater().inflate(R.layout.screen_tourney_bracket, null);
        return mBracketView;
    }

    @Override
    protected void onCreateInit(final Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);

        // Bracket extras are read only when the user is logged in; when logged out they are
        // ignored even if present.
        if (mAuth.get().isLoggedIn()) {
            final String bracketName = getSIntent().getString(KEY_BRACKET_NAME, "");
            final String bracketId = getSIntent().getString(KEY_BRACKET_KEY, "");
            final String imageUrl = getSIntent().getString(KEY_BRACKET_IMAGE_URL, "");

            // The key alone decides the path. Example: newIntent("Mine", "", url) still takes the
            // plain init, while newIntent("", "k1", "") opens bracket "k1" with an empty name and
            // image URL.
            if (StrUtl.isEmpty(bracketId)) {
                // Simple init
                mBracketView.init(mTourneyDelegate.get(), savedInstanceState);
            } else {
                // Open the given bracket
                mBracketView.init(mTourneyDelegate.get(), bracketName, bracketId, imageUrl, true, savedInstanceState);
            }

        } else {
            // Simple init
            mBracketView.init(mTourneyDelegate.get(), savedInstanceState);
        }
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        mBracketView.onResume();
    }

    @Override
    public void onPauseInit() {
        super.onPauseInit();
        mBracketView.onPause();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The view's state is added to the same bundle after the base class writes its own, and it
        // comes back through onCreateInit's savedInstanceState.
        mBracketView.onSaveInstanceState(outState);
    }

    @Override
    public RotationPref getRotationPreference() {
        return RotationPref.PORTRAIT;
    }

    @Override
    public boolean onBackPressed(final Object input) {
        mBracketView.onBackPressed();
        // Always reports the press as handled, so the base class never handles back here; closing
        // the screen, if it happens, is up to the bracket view.
        return true;
    }

    @Override
    protected ScreenInfo getScreenInfo() {
        // Analytics screen info uses the bracket screen space with the activity's current sport,
        // which these intents set to Sport.UNK.
        return new ScreenInfo.Builder(ScreenSpace.TOURNEY_BRACKET, getSport()).build();
    }

}
