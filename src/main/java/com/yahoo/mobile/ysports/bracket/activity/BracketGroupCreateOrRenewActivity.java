/*
 * Shows the create-or-renew group screen for a tournament bracket, and sets it up only once the
 * user is signed in. The nested intent carries an optional bracket key, name and image URL, and
 * doWhenLoggedIn reads them back and hands them to the inflated view. Setup happens in one of two
 * places. If the auth service already reports a login, it runs right after creation. Otherwise it
 * waits for onLoginFinished. A failed login, or one with no auth info, closes the activity
 * instead. After setup, a result listener closes the screen when a child activity reports the done
 * result code.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.AuthInfo;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketGroupCreateOrRenew320w;

public class BracketGroupCreateOrRenewActivity extends BracketLoginActivity {

	/**
	 * Lazy handle to the auth service; onPostCreate calls get() on it to check whether the user is
	 * already signed in.
	 */
	private Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
	private BracketGroupCreateOrRenew320w createOrRenewView;

    public static class BracketGroupCreateOrRenewActivityIntent extends SportacularIntent {

        /**
         * Extra keys for the bracket being joined; the getters below read them back with default
         * values.
         */
        private static final String KEY_joinBracketKey = "joinBracketKey";
        private static final String KEY_joinBracketName = "joinBracketName";
        private static final String KEY_joinBracketImageUrl = "joinBracketImageUrl";

		protected BracketGroupCreateOrRenewActivityIntent(Intent intent) {
			super(intent);
            // Every constructor sets FLAG_ACTIVITY_SINGLE_TOP, so launching this screen while it
            // is already on top reuses it instead of stacking a second copy.
            setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}

        public BracketGroupCreateOrRenewActivityIntent() {
        	super(BracketGroupCreateOrRenewActivity.class, Sport.TOURNEY);
            setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        public BracketGroupCreateOrRenewActivityIntent(String joinBracketKey, String joinBracketName, String joinBracketImageUrl) {
            super(BracketGroupCreateOrRenewActivity.class, Sport.TOURNEY);
            putString(KEY_joinBracketKey, joinBracketKey);
            putString(KEY_joinBracketName, joinBracketName);
            putString(KEY_joinBracketImageUrl, joinBracketImageUrl);
            setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        public String getJoinBracketKey() {
            // A missing key or name comes back as an empty string, but the image URL getter
            // defaults to null, so init receives "" for the first two and null for the third.
            return getString(KEY_joinBracketKey, "");
        }

        public String getJoinBracketName() {
            return getString(KEY_joinBracketName, "");
        }

        public String getJoinBracketImageUrl() {
            return getString(KEY_joinBracketImageUrl, null);
        }
    }

	@Override
	public ViewGroup buildContentView() {
        ViewGroup createOrCreate = (ViewGroup) getLayoutInflater().inflate(R.layout.screen_bracket_group_create_or_renew, null);
        // Keeps the embedded view so doWhenLoggedIn can initialise it later; doWhenLoggedIn
        // depends on this having run first.
        createOrRenewView = (BracketGroupCreateOrRenew320w) createOrCreate.findViewById(R.id.bracket_group_create_or_renew);
		return createOrCreate;
	}

	@Override
	protected void initActionBar(SportacularActionBar actionbar) {
		actionbar.setActionMode(new TitleModeBasic(this).setTitle(getString(R.string.actionbar_renew_group_question)));
	}

	@Override
	public void onPostCreate() {
		super.onPostCreate();

		// When not yet signed in, nothing is set up here and the work waits for onLoginFinished.
		if (auth.get().isLoggedIn()) {
			doWhenLoggedIn();
		}
	}

	@Override
	public void onLoginFinished(final AuthInfo authInfo, final Exception e) {
		super.onLoginFinished(authInfo, e);

		// Success needs both a non-null auth info and no exception; any other combination ends the
		// screen through Sportacular.finishActivity.
		if ((authInfo != null) && (e == null)) {
			SLog.d("vcn gotAuthInfo");
			doWhenLoggedIn();
		} else {
			SLog.d("vcn had no auth.get() info");
			Sportacular.finishActivity(this);
		}
	}

	@Override
	public void onLoginError(final Exception e) {
		SLog.d("vcn login error");
		super.onLoginError(e);
		Sportacular.finishActivity(this);
	}

	private void doWhenLoggedIn() {

		BracketGroupCreateOrRenewActivityIntent intent = (BracketGroupCreateOrRenewActivityIntent) getSIntent();

		createOrRenewView.init(intent.getJoinBracketKey(), intent.getJoinBracketName(), intent.getJoinBracketImageUrl());
		
		registerResultListener(new PreferenceManager.OnActivityResultListener() {
			@Override
			public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
				// got a done result code in create or renew, time to close the activity
				if (resultCode == R.id.sportacular_result_done_job) {
					SLog.d("vcn RESULT got a done result code in create or renew, time to close the activity");
					finish();
				}
				return true;
			}
		});

	}
}
