/*
 * Hosts the onboarding flow: it reads the next screen's intent from its own launch intent, builds
 * an OnboardingComponent around it, and attaches that component to the onboard container. Resume
 * and pause are passed on to the component, and so are login, logout and login-error callbacks.
 * After each of those callbacks, updateActionBarSignedInState adds or removes the Sign In option
 * in the action bar, based on a config flag and the current login state. The action bar's done
 * button and the Sign In option both call back into the same component instance, which
 * onCreateSuccess creates.
 */
package com.zaldedex.sportacular.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeWithAction;
import com.zaldedex.sportacular.component.onboard.OnboardingComponent;
import com.zaldedex.sportacular.component.tabs.TabsComponentOld;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.AuthInfo;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarLeftOptionText;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarSecondaryOption;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.config.YConfigManager;
import com.yahoo.mobile.ysports.view.IViewController;

public class OnboardingActivity extends SportacularActivity implements TabsComponentOld.OnTabChangeListener {
	/**
	 * Intent that launches OnboardingActivity, always with Sport.UNK, and can carry the intent of
	 * the screen to open once onboarding ends.
	 */
	public static class OnboardActivityIntent extends SportacularIntent {
	    protected OnboardActivityIntent(final Intent intent) {
	        super(intent);
	    }
	    
		public OnboardActivityIntent() {
			super(OnboardingActivity.class, Sport.UNK);
		}
		
	    // next activity to start after onboarding
        public YCSIntent getNextActivityIntent() {
            // Reads the value that setNextActivityIntent stored in JSON form under
            // NEXT_ACTIVITY_INTENT, passing a fresh OnboardActivityIntent along with the key.
            return getJSONSerializable(NEXT_ACTIVITY_INTENT, new OnboardActivityIntent());
        }

        public void setNextActivityIntent(final YCSIntent intent) {
            putJSONSerializable(NEXT_ACTIVITY_INTENT, intent);
        }
	}
	
	/**
	 * Public so that both the nested intent class and callers share one extras key for the next
	 * activity's intent.
	 */
	public static final String NEXT_ACTIVITY_INTENT = "nextActivityIntent";
	/**
	 * Tag that identifies the Sign In left-menu option, so it can be found, checked for and
	 * removed without keeping a reference to it.
	 */
	private static final String TAG_ACTION_SIGN_IN = "yActionSignInTag";
	
	/**
	 * Created in onCreateSuccess; the resume and pause hooks check for null because they can be
	 * reached before it is set.
	 */
	private OnboardingComponent mOnboardComponent = null;
	private final Lazy<YConfigManager> mConfigManager = Lazy.attain(this, YConfigManager.class);
	private final Lazy<GenericAuthService> mAuth = Lazy.attain(this, GenericAuthService.class);

    @Override
	public ViewGroup buildContentView() {
		return (ViewGroup) getLayoutInflater().inflate(R.layout.onboard_default_layout, null);
	}
    
    @Override
    protected boolean isPartOfOnboarding() {
        return true;
    }
    
	@Override
	protected void onCreateSuccess(Bundle savedInstanceState) {
		super.onCreateSuccess(savedInstanceState);
		
		// The launch intent is cast to OnboardActivityIntent, so this activity must be started
		// with that intent type.
		final OnboardActivityIntent yi = (OnboardActivityIntent) getSIntent();
		final YCSIntent nextActivityIntent = yi.getNextActivityIntent();
	
        mOnboardComponent = new OnboardingComponent(this, nextActivityIntent);
        // The component is placed in R.id.onboard_container, which must exist in
        // onboard_default_layout inflated by buildContentView.
        getRootComponent().attachAndActivate(R.id.onboard_container, mOnboardComponent);
	}
	
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		
		if (null != mOnboardComponent) {
		    mOnboardComponent.onParentResume();
		}
	}

	@Override
	public void onPauseInit() {
		super.onPauseInit();
		
		if (null != mOnboardComponent) {
		    mOnboardComponent.onParentPause();
		}
	}
		
	@Override
	public void onLoginSuccessAndFetching(AuthInfo authInfo) {
	    // skip it, we know it happens
	}
	
	@Override
	public void onLoginFinishedAsyncDone(Exception err) {
	    // The base handling runs first, then the component is told login finished, and only then
	    // is the action bar refreshed, so the refresh sees the new login state.
	    super.onLoginFinishedAsyncDone(err);

	    mOnboardComponent.onLoginDone();
	    updateActionBarSignedInState(getYActionBar());
	}
	
	@Override
	public void onLogoutFinished() {
	
	    super.onLogoutFinished();
	    
	    mOnboardComponent.onLogout();
	    updateActionBarSignedInState(getYActionBar());
	}
	
	@Override
	public void onLoginError(Exception err) {
	    super.onLoginError(err);
	    
	    // A login error is handled like a logout, so the component and the Sign In option go back
	    // to the signed-out state.
	    mOnboardComponent.onLogout();
        updateActionBarSignedInState(getYActionBar());
	}
	
	@Override
	public void onTabChanged(IViewController delegate) {
		// Any tab change forces a refresh with no input.
		onRefresh(null);
	}

	@Override
	protected void initActionBar(SportacularActionBar actionbar) {
		final String title = getString(R.string.onboarding_title_trackyourteams);

        // The primary title-bar button finishes onboarding through the component's done handler.
        final YActionBarSecondaryOption nextButton = new YActionBarSecondaryOption(this, R.drawable.button_titlebar_primary) {
            @Override
            public void onClick() {
                mOnboardComponent.onDoneClick();
            }
        };
       
        final TitleModeWithAction mode = new TitleModeWithAction(this, title, nextButton, getString(R.string.skip),
                "actionBarDoneButton", true);
        
		actionbar.setActionMode(mode);
		// The mode is set before updateActionBarSignedInState runs, so the Sign In option is added
		// to a bar that is already set up.
		actionbar.showNoButton();
		
        updateActionBarSignedInState(actionbar);
	}
	
    /**
     * Keeps at most one Sign In option in the left menu. When the config flag is on and the user
     * is logged in, it is removed. When logged out, it is added only if no option with the tag
     * exists, so repeated calls add no duplicates. When the flag is off, it is always removed.
     */
    private void updateActionBarSignedInState(SportacularActionBar actionbar) {
        try {
            if (mConfigManager.get().isOnboardSignInHeader()) {
                if (mAuth.get().isLoggedIn()) {
                    actionbar.removeLeftMenuOptionByTag(TAG_ACTION_SIGN_IN);
                }
                else if (!actionbar.hasLeftMenuOptionByTag(TAG_ACTION_SIGN_IN)) {
                    actionbar.addLeftMenuOption(new YActionBarLeftOptionText(this, R.string.account_sign_in) {
                        @Override
                        public void onClick() {
                            mOnboardComponent.doLogin();
                        }
                    },
                    TAG_ACTION_SIGN_IN);
                }
            }
            else {
                // sign-in header disabled by config, remove the sign in option
                actionbar.removeLeftMenuOptionByTag(TAG_ACTION_SIGN_IN);
            }
        }
        catch(final Exception e) {
            // Any failure from the config, the auth service or the action bar is logged and not
            // rethrown, so a broken action bar cannot crash the onboarding screen.
            SLog.e(e, "failed to set action bar signed in state");
        }
    }
}
