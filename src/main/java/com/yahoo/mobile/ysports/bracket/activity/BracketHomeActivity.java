/*
 * Shows the bracket home screen by choosing one of four content screens (push-to-web,
 * update-needed, the logged-in pager or the logged-out landing) from the bracket state and the
 * login status. On each resume, onResumeInit makes sure bracket state is loaded, either through a
 * quick cached check plus a background refresh or through a blocking progress task, and then
 * renderWithGoodBracketState swaps the chosen screen into contentViewGroup. Screens are inflated
 * on first use and kept in fields, so later resumes reuse them. Result listeners registered with
 * the base activity set flags that the next resume acts on, and the busy flag set by setBusy
 * pauses rendering while a login is in flight. contentViewGroup and loadingOverlay are looked up
 * in onPostCreate, so rendering and setBusy need that to have run first.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.ContextModeBasic;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.yahoo.android.comp.SimpleTask;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.account.OnLoginFinishedListener;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.core.data.PrefsDao;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarSecondaryOption;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.NoValidCachedDataException;
import com.yahoo.citizen.vdata.data.alerts.AlertMVO;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketGlobalLeaderboardList320w;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketGlobalLeaderboardPreEdit320w;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketLanding320w;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketUserBracketsList320w;

/**
 * Implements BusyListener so child views such as the logged-out landing can show or hide the
 * loading overlay through setBusy.
 */
public class BracketHomeActivity extends SportacularActivity implements BusyListener {
    private final Lazy<SportTracker> mSportTracker = Lazy.attain(this, SportTracker.class);
    private static final String INSTANCE_STATE_KEY_hasShownNewBracketDialog = "hasShownNewBracketDialog";
    private Lazy<BracketState> bracketState = Lazy.attain(this, BracketState.class);
    private Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
    private Lazy<BracketWebDao> bracketDao = Lazy.attain(this, BracketWebDao.class);
    private Lazy<PrefsDao> prefsDao = Lazy.attain(this, PrefsDao.class);
    private Lazy<AlertManager> alerts = Lazy.attain(this, AlertManager.class);
    
    /**
     * Page 0 of the logged-in pager; it is created together with screenLoggedIn and marked out of
     * date when a data-changed result arrives.
     */
    private BracketUserBracketsList320w groupsListView;
    /**
     * Only one of this field and the next is picked for page 1 at each instantiation, depending on
     * whether the bracket is in phase 3; each is created on first use and then kept.
     */
    private BracketGlobalLeaderboardPreEdit320w globalLeaderboardPlaceholder;
    private BracketGlobalLeaderboardList320w globalLeaderboardList;
    private BracketLanding320w loggedOutView;
    private ViewPager viewPager;
    private BracketHomePagerAdapter pagerAdapter;
    private ViewGroup contentViewGroup;
    private ViewGroup loadingOverlay;
    private boolean isBusy;
    /**
     * Set by the contest webview result listener and cleared by the next onResumeInit, which then
     * forces a login if the user is logged out.
     */
    private boolean afterContestWebviewSuccess;
    /**
     * Each screen is inflated on its first render and reused after that; null means it has not
     * been inflated yet.
     */
    private ViewGroup screenPushToWeb;
    private ViewGroup screenLoggedIn;
    private ViewGroup screenUpdateNeeded;
    private ViewGroup screenLoggedOut;
    /**
     * Stops the new-bracket success dialog from appearing again after the activity is recreated.
     */
    private boolean hasShownNewBracketDialog; // kept in the saved instance state Bundle

    @Override
    public ViewGroup buildContentView() {
        ViewGroup root = (ViewGroup) getLayoutInflater().inflate(R.layout.bracket_home_activity, null);
        return root;
    }

    @Override
    protected void initActionBar(SportacularActionBar actionbar) {
        actionbar.setActionMode(new ContextModeBasic(this));
        // Adds an info option that reopens the welcome dialog on demand, separately from the
        // one-time automatic showing in renderWithGoodBracketState.
        actionbar.addSecondaryMenuOption(new YActionBarSecondaryOption(this, android.R.drawable.ic_dialog_info) {
            @Override
            public void onClick() {
                new BracketWelcomeDialog().show(getSupportFragmentManager(), "bracketWelcomeDialog");
            }
        });
    }

    @Override
    public boolean isSidebarEnabled() {
        return true;
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        // A login started by an earlier resume is still pending, and its callback calls
        // ensureBracketStateThenRender itself, so rendering here as well would run it twice.
        if(isBusy) {
            return;
        }
        if(afterContestWebviewSuccess) {
            // Cleared first so that only one resume reacts to a single webview result.
            afterContestWebviewSuccess = false;
            if(! auth.get().isLoggedIn()) {
                // Marks the activity busy before doLogin so that any resume during the login flow
                // returns early at the check above.
                setBusy(true);
                auth.get().doLogin(new OnLoginFinishedListener() {
                    @Override
                    public void onLoginFinished(IAccount account, Exception e) {
                        // Renders whatever the login outcome; a failed login falls through to the
                        // logged-out screen unless a push-to-web or upgrade screen applies.
                        setBusy(false);
                        ensureBracketStateThenRender();
                    }
                }, true);
                return;
            }
        }
        ensureBracketStateThenRender();
    }

    private void renderWithGoodBracketState() {
        // trueOnce is evaluated second, so in phase 3 the pref is never consulted and the welcome
        // dialog shows only when trueOnce returns true for the key.
        if( !bracketState.get().isPhase3() && prefsDao.get().trueOnce("_SEEN_BRACKET_WELCOME")) {
            new BracketWelcomeDialog().show(getSupportFragmentManager(), "bracketWelcomeDialog");
        }
        // The order sets priority: the push-to-web fail-safe beats the upgrade notice, and both
        // beat the login check, so a logged-in user still sees them.
        if(bracketState.get().isAndroidFailSafePushToWeb()) {
            renderPushToWeb();
        } else if(bracketState.get().isAndroidUpgradeRequired()) {
            renderUpdateNeeded();
        } else if(auth.get().isLoggedIn()) {
            renderLoggedInUi();
        } else {
            renderLoggedOutUi();
        }
    }
    
    @Override
    public void setBusy(boolean busy) {
        // The overlay and the flag change together, because onResumeInit reads the flag to decide
        // whether to skip rendering.
        loadingOverlay.setVisibility(busy ? View.VISIBLE : View.GONE);
        isBusy = busy;
    }

    private void renderPushToWeb() {
        // Inflated with a null parent and cached; setViewIfNotShowingAlready attaches it.
        if(screenPushToWeb == null) {
            screenPushToWeb = (ViewGroup) getLayoutInflater().inflate(R.layout.screen_bracket_push_to_web, null);
        }
        setViewIfNotShowingAlready(screenPushToWeb);
    }

    private void renderUpdateNeeded() {
        if(screenUpdateNeeded == null) {
            screenUpdateNeeded = (ViewGroup) getLayoutInflater().inflate(R.layout.screen_bracket_update_needed, null);
        }
        setViewIfNotShowingAlready(screenUpdateNeeded);
    }

    private void renderLoggedOutUi() {
        if(screenLoggedOut == null) {
            screenLoggedOut = (ViewGroup) getLayoutInflater().inflate(R.layout.screen_bracket_logged_out, null);
            loggedOutView = (BracketLanding320w) screenLoggedOut.findViewById(R.id.bracket_logged_out);
            // Lets the landing view drive the loading overlay through setBusy.
            loggedOutView.setBusyListener(this);
        }        
        setViewIfNotShowingAlready(screenLoggedOut);
    }

    private void renderLoggedInUi() {
        try {
            // The two fields are assigned together in the block below; if exactly one is null, the
            // mismatch is logged and that block rebuilds both.
            if((groupsListView == null) != (screenLoggedIn == null)) {
                SLog.e(new IllegalStateException("only one of groupsListView and screenLoggedIn was null"));
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        
        if(screenLoggedIn == null || groupsListView == null) {
            screenLoggedIn = (ViewGroup) getLayoutInflater().inflate(R.layout.screen_bracket_home, null);
            
            // Built in code rather than inflated, and handed to the pager as page 0 by the
            // adapter.
            groupsListView = new BracketUserBracketsList320w(this, null);
            // The listener reads the groupsListView field at call time, so it marks whichever list
            // instance is current.
            registerResultListener(new PreferenceManager.OnActivityResultListener() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Only the data-changed result code matters here; every result returns true
                    // regardless.
                    if(resultCode == R.id.sportacular_result_data_changed) {
                        groupsListView.setDataIsOutOfDate();
                    }
                    return true;
                }
            });
            pagerAdapter = new BracketHomePagerAdapter();
            viewPager = (ViewPager) screenLoggedIn.findViewById(R.id.group_home_pager);
            viewPager.setAdapter(pagerAdapter);
        }
        setViewIfNotShowingAlready(screenLoggedIn);

        if(groupsListView != null) {
            // Refreshes the brackets list on every logged-in render, including when that screen
            // was already showing.
            groupsListView.refresh();
        }
    }

    private void setViewIfNotShowingAlready(ViewGroup toAdd) {
        // Compares the single child by identity, so re-rendering the current screen keeps it
        // attached instead of removing and re-adding it; contentViewGroup holds at most one child.
        if(contentViewGroup.getChildCount() == 0 || contentViewGroup.getChildAt(0) != toAdd) {
            contentViewGroup.removeAllViews();
            contentViewGroup.addView(toAdd);
        }
    }
    
    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
		// The flag is restored before super.onCreateInit, so it is in place before the base-class
		// setup runs.
		if(savedInstanceState != null){
			hasShownNewBracketDialog = savedInstanceState.getBoolean(INSTANCE_STATE_KEY_hasShownNewBracketDialog);
		}
    	
        super.onCreateInit(savedInstanceState);
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();

        // Starts a SimpleTask and returns at once; the alert work happens in its doInBackground.
        autoSubscribeToTourneyAsync();

        // These lookups must happen before any render or setBusy call, since both use these
        // fields.
        contentViewGroup = (ViewGroup) findViewById(R.id.bracket_home_activity_content);
        loadingOverlay = (ViewGroup) findViewById(R.id.bracket_home_activity_loading_overlay);
        
        // The cast assumes the activity was started with a BracketHomeActivityIntent; any other
        // intent type throws ClassCastException here.
        BracketHomeActivityIntent intent = (BracketHomeActivityIntent) getSIntent();
        String newBracketName = intent.getNewBracketName();
        // Shows only when the intent carries a non-empty name and the restored flag is false, so a
        // recreated activity skips it.
        if (StrUtl.isNotEmpty(newBracketName) && !hasShownNewBracketDialog) {
        	//set this to true before the dialog shows in case activity orientation changes and activity is recreated, then it won't show the dialog again
        	hasShownNewBracketDialog = true;
        	
        	mSportTracker.get().logEventUserAction("Non-Contest Bracket Created");
            // The OK button has an empty listener; the dialog's default button handling dismisses
            // it.
            new AlertDialog.Builder(getContext())
                .setMessage(getContext().getResources().getString(R.string.create_bracket_success, newBracketName))
                .setPositiveButton(getContext().getResources().getString(R.string.create_bracket_okay), new DialogInterface.OnClickListener() {                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                }).show();
        }
        // This listener only sets a flag. The next onResumeInit acts on it, after this result has been
        // delivered.
        registerResultListener(new PreferenceManager.OnActivityResultListener() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                if(resultCode == R.id.sportacular_result_contest_webview_done) {
                    afterContestWebviewSuccess = true;
                }
                return true;
            }
        });
    }
    
	protected void autoSubscribeToTourneyAsync() {
		try {
			SimpleTask task = new SimpleTask() {
				@Override
				protected void doInBackground() throws Exception {
					// Subscribes only when getNewsAlertSubscription returns null for the key, so
					// repeated launches leave an existing subscription alone; alerts are then
					// enabled if needed.
					AlertMVO alert = alerts.get().getNewsAlertSubscription(KEY_TOURNEY_ALERTS_PARSELY);
					if(alert == null) {
						alerts.get().subscribeToNewsAlert(KEY_TOURNEY_ALERTS_PARSELY);
						alerts.get().enableAlertsIfNeeded();
					}
				}
			};
			task.execute();
		} catch (Exception e) {
			SLog.e(e);
		}
	}

	private static final String KEY_TOURNEY_ALERTS_PARSELY = "Tourney";

    
    @Override
    protected ScreenSpace getScreenSpace() {
        return ScreenSpace.HOME;
    }

    private class BracketHomePagerAdapter extends PagerAdapter {
        /**
         * getPageTitle indexes this array directly, so positions must be 0 or 1, as getCount
         * gives.
         */
        final String[] pageTitles = new String[] { getString(R.string.pager_your_brackets), getString(R.string.pager_leaderboard) };

        /**
         * Removes the page view but keeps the cached view fields, so a later instantiateItem
         * re-adds the same instance.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and re-instantiate every page on
            // notifyDataSetChanged, so page 1 re-checks the phase and can switch from the
            // placeholder to the list.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View toAdd = null;
            switch(position) {
                case 0:
                    toAdd = groupsListView;
                    break;
                case 1:
                    if(bracketState.get().isPhase3()) {
                        toAdd = getGlobalLeaderboardList();
                    } else {
                        toAdd = getGlobalLeaderboardPlaceholder();
                    }
                    break;
            }
            if(toAdd != null) {
                ((ViewPager) container).addView(toAdd);
            }
            return toAdd;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }

    public static class BracketHomeActivityIntent extends SportacularIntent {
        /**
         * The stored key string differs from the constant's name; readers go through
         * getNewBracketName.
         */
        private final static String KEY_newBracketName = "newGroupName";

        protected BracketHomeActivityIntent(Intent intent) {
            super(intent);
        }

        public BracketHomeActivityIntent() {
            super(BracketHomeActivity.class, Sport.TOURNEY);
        }

        /**
         * Sets the name that onPostCreate shows in the success dialog.
         */
        public BracketHomeActivityIntent(final String newBacketName) {
            this();
            putString(KEY_newBracketName, newBacketName);
        }

        public String getNewBracketName() {
            // Returns null when the extra is absent, which onPostCreate treats as no new bracket.
            return getString(KEY_newBracketName, null);
        }
    }
    
    private BracketGlobalLeaderboardList320w getGlobalLeaderboardList() {
        if(globalLeaderboardList == null) {
            // Refreshed only when created; later pager rebuilds reuse this instance without
            // refreshing it.
            globalLeaderboardList = new BracketGlobalLeaderboardList320w(this, null);
            globalLeaderboardList.refresh();
        } 
        return globalLeaderboardList;
    }

    private BracketGlobalLeaderboardPreEdit320w getGlobalLeaderboardPlaceholder() {
        if(globalLeaderboardPlaceholder == null) {
            globalLeaderboardPlaceholder = new BracketGlobalLeaderboardPreEdit320w(this, null);
        }
        return globalLeaderboardPlaceholder;
    }

    private void ensureBracketStateThenRender() {
        // With valid state, a config request with argument 5*60 runs on the calling thread; on
        // success a background refresh starts and rendering goes ahead with the current state.
        if(bracketState.get().isValid()) {
            try {
                bracketDao.get().getBracketConfig(5*60);
                loadBracketStateInBackground();
            } catch (NoValidCachedDataException e) {
                loadBracketStateBlocking();
                return;
            } catch (Exception e) {
                SLog.e(e);
            }
            renderWithGoodBracketState();
        } else {
            // Invalid state always goes through the blocking load, which renders on success.
            loadBracketStateBlocking();
        }
    }

    private void loadBracketStateInBackground() {
        new SimpleTask() {
            @Override
            protected void doInBackground() throws Exception {
                // Refreshes the config without waiting for it; the result is not rendered until a
                // later resume.
                bracketDao.get().getBracketConfig(null);
            }            
        }.execute();
        
    }
    
    private void loadBracketStateBlocking() {
        // Shows a progress indicator with the loading text while config and then phase are
        // fetched, in that order.
        new SimpleProgressTask(getContext(), BracketHomeActivity.this, getResources().getString(gardarel.stateside.R.string.loading), true) {

            @Override
            protected void doInBackground() throws Exception {
                bracketDao.get().getBracketConfig(null);
                bracketDao.get().getBracketPhase();
            }
            
            @Override
            protected void onPostExecute(Exception e) {
                // On failure, rendering is skipped and BracketUtil.handleError deals with the
                // error.
                if(e != null) {
                    BracketUtil.handleError(e, null, BracketHomeActivity.this);
                } else {
                    renderWithGoodBracketState();
                }
            }            
        }.execute();
        
    }
    
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState){
		// Stores the dialog flag so onCreateInit can restore it after recreation.
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putBoolean(INSTANCE_STATE_KEY_hasShownNewBracketDialog, hasShownNewBracketDialog);
	}
}
