/*
 * Provides the base screen that builds a shared view tree and forwards each lifecycle phase to app
 * services and UI components. The tree holds the action bar, an optional sidebar drawer, an outage
 * banner, the subclass content and a footer. onCreatePreInit applies the theme and registers with
 * the auth service. onCreateInit then inflates the root, creates the ComponentManager, applies the
 * rotation preference, asks the subclass for its content and finally calls onCreateSuccess. Later
 * phases reach the component manager and root component behind null checks and try/catch logging.
 * The screen's sport comes from the launch intent, wrapped once and cached in sIntent.
 */
package com.zaldedex.android.activities.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.CallSuper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.SportacularSidebar;
import com.zaldedex.sportacular.SportacularSidebarDrawerLayout;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.zaldedex.sportacular.component.CompFactory;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.Constants;
import com.yahoo.citizen.android.core.account.AuthInfo;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.account.GenericAuthSupport;
import com.yahoo.citizen.android.core.comp.ComponentManager;
import com.yahoo.citizen.android.core.data.RotationPref;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.handler.LCHandlerListener;
import com.yahoo.citizen.android.core.lang.ViewFinder;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.android.core.service.UpgradeNagService;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.core.util.TimerService;
import com.yahoo.citizen.android.ui.common.OutageMessageComp;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarBase;
import com.yahoo.citizen.common.OnSportChangedListener;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.analytics.ScreenInfo;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.analytics.telemetry.StartupTimerService;
import com.yahoo.mobile.ysports.extern.messaging.MessagingTracker;
import com.yahoo.mobile.ysports.service.ContextService;
import com.yahoo.mobile.ysports.theme.ThemeManager;
import com.yahoo.mobile.ysports.util.BroadcastListenerService;
import com.yahoo.mobile.ysports.util.RefreshManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * Base activity for the app's screens.
 */
public abstract class SportacularActivity extends InitActivity implements GenericAuthSupport, LCHandlerListener, OnSportChangedListener {

    /**
     * Each collaborator is obtained through Lazy.attain against this activity and reached with
     * get() at the point of use.
     */
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<SqlPrefs> prefsDao = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<SportacularDao> sdao = Lazy.attain(this, SportacularDao.class);
    private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
    private final Lazy<UpgradeNagService> upgradeNagSvc = Lazy.attain(this, UpgradeNagService.class);
    private final Lazy<BroadcastListenerService> broadcastListenerService = Lazy.attain(this, BroadcastListenerService.class);
    private final Lazy<RefreshManager> refreshManager = Lazy.attain(this, RefreshManager.class);
    private final Lazy<StartupTimerService> startupTimer = Lazy.attain(this, StartupTimerService.class);
    private final Lazy<ThemeManager> themeManager = Lazy.attain(this, ThemeManager.class);

    /**
     * Returned by getScreenSpace unless a subclass overrides it.
     */
    private static final ScreenSpace SCREEN_SPACE_DEFAULT = ScreenSpace.GENERIC;
    /**
     * Null until the first getSIntent call, which builds and caches it; every later sport lookup
     * reads this cached value.
     */
    private SportacularIntent sIntent;
    /**
     * Key passed to trueOnce in onConfigurationChanged; the rotation hint toast shows only when
     * that call returns true.
     */
    private static final String TO_Rotation = "TRUE_ONCE_KEY_FirstRotation";

    /**
     * Stays null if onCreateInit fails before creating it, which is why every lifecycle method
     * checks it for null before use.
     */
    private ComponentManager componentManager;

    private SportacularActionBar actionbar;

    /**
     * Holds the view returned by buildContentView; it is placed inside the
     * sportacular_root_content container.
     */
    private ViewGroup contentLayout;
    private ViewGroup rootLayout;
    private ViewGroup footerLayout;
    /**
     * Set only when isSidebarEnabled() is true during onCreateInit; otherwise it stays null.
     */
    private SportacularSidebarDrawerLayout sidebarLayout;
    private OutageMessageComp outageMessageComp;

    @Override
    protected abstract ViewGroup buildContentView();

    /**
     * Inflated once in onCreateInit, either into the sidebar drawer's content or straight into
     * rootLayout.
     */
    @Deprecated
    protected int getRootLayout() {
        return R.layout.sportacular_activity_root;
    }

    public boolean isSidebarEnabled() {
        return false;
    }

    /**
     * Both conditions are needed: a subclass may enable the sidebar, but sidebarLayout exists only
     * after onCreateInit inflates it.
     */
    public boolean hasSidebar() {
        return isSidebarEnabled() && sidebarLayout != null;
    }

    protected String getBreadcrumbContext() {
        return null;
    }

    /**
     * A new ScreenInfo is built on each call from the screen space and the current sport, so
     * overriding either method changes what is tracked.
     */
    protected ScreenInfo getScreenInfo() {
        return new ScreenInfo.Builder(getScreenSpace(), getSport()).build();
    }

    /**
     * The screen's space for tracking; GENERIC unless the screen names its own.
     */
    protected ScreenSpace getScreenSpace() {
        return SCREEN_SPACE_DEFAULT;
    }

    /**
     * Whether the screen may show ads; a screen that must show none returns false.
     */
    protected boolean adsEnabled() {
        return true;
    }

    /**
     * The id of the screen's entry in its sport's menu; MENU_INVALID_ID when it has none.
     */
    public short getRootMenuId() {
        return Constants.MENU_INVALID_ID;
    }

    /**
     * Calls InitActivity's onCreateInit directly, so this class's layout building, tracking and
     * component setup are all skipped.
     */
    public void onCreateForTesting(final Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);
    }

    @Override
    protected final void onPreSetContent() {
        // Runs before any content is set, because Android accepts requestWindowFeature only before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    @CallSuper
    protected void onCreatePreInit(Bundle savedInstanceState) {
        // The startup timer records the intent and sport; getSIntent here builds and caches
        // sIntent early.
        startupTimer.get().startedActivity(getSIntent(), getSport());
        // The theme must be applied before any layout is inflated, or views will pick up the old
        // theme.
        themeManager.get().setTheme(this);  // first thing!

        // Give the auth service access to our activity
        auth.get().registerActivity(this);
    }

    @Override
    @CallSuper
    protected void onCreateInit(Bundle savedInstanceState) {
        // Paired with the toggle at the end of this method under the same label, so it brackets
        // the whole creation.
        TimerService.toggle("SportacularActivity.onCreate");
        super.onCreateInit(savedInstanceState);
        try {
            // A breadcrumb failure is only logged; creation carries on.
            SportTracker.leaveBreadCrumb(getClass(), getBreadcrumbContext());
        } catch (Exception breadcrumbException) {
            SLog.e(breadcrumbException);
        }

        ContextService.onActivityCreate(this);

        // Logs the screen view once per creation; the space comes from the subclass's
        // getScreenInfo.
        logScreenView(getScreenInfo().getSpace());

        try {
            // Inflated without a parent; the ComponentManager is bound to this root, so components
            // can be attached to views under it.
            rootLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_root, null);
            componentManager = new ComponentManager(this, rootLayout);

            overridePendingTransition(R.anim.sportacular_activity_in_transition_anim, R.anim.sportacular_activity_out_transition_anim);

            // The action bar is a fragment declared in this layout, so it can be looked up only
            // after setContentView has added it.
            setContentView(rootLayout);
            //since we're within a fragment, this findViewById will not work, and requires
            //using FragmentManager to access the fragment and then extract yActionBar
            actionbar = (SportacularActionBar) getSupportFragmentManager().findFragmentById(R.id.yactionbar);

            //--------------------Sidebar------------------
            boolean sidebarEnabled = isSidebarEnabled();

            TimerService.toggle("SportacularActivity.onCreate E 5");
            if (sidebarEnabled) {
                // The activity root layout is swapped in at the placeholder's position. The index
                // is read from sidebarLayout before the placeholder is removed from its own
                // parent, and the root is then inserted into that parent at that index with
                // match-parent size.
                sidebarLayout = (SportacularSidebarDrawerLayout) getLayoutInflater().inflate(R.layout.sidebar_root, null);
                rootLayout.addView(sidebarLayout);
                final ViewGroup sidebarContentTop = (ViewGroup) sidebarLayout.findViewById(R.id.sidebar_content_top);
                final ViewGroup sidebarContent = (ViewGroup) sidebarContentTop.getParent();
                final int sidebarContentTopIndex = sidebarLayout.indexOfChild(sidebarContentTop);
                sidebarContent.removeView(sidebarContentTop);
                final View activityRoot = getLayoutInflater().inflate(getRootLayout(), null);
                activityRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                sidebarContent.addView(activityRoot, sidebarContentTopIndex);
            } else {
                // Without a sidebar, the activity root layout is simply appended to rootLayout.
                rootLayout.addView(getLayoutInflater().inflate(getRootLayout(), null));
            }
            TimerService.toggle("SportacularActivity.onCreate E 5");

            // Rotation and the full-screen flag are applied before content is built, so the first
            // layout pass uses the chosen orientation.
            handleRotation();

            // Needs the action bar fragment found above; if it is missing, the exception goes to
            // the catch below.
            initActionBar(actionbar);

            TimerService.toggle("SportacularActivity.onCreate E 8");
            // The subclass builds its content only after the root layouts exist, so it can use the
            // containers and component manager.
            contentLayout = buildContentView();
            TimerService.toggle("SportacularActivity.onCreate E 8");

            // The banner's debug flag follows the build type, and its default text is the
            // server_problems string.
            outageMessageComp = new OutageMessageComp(this) {

                @Override
                protected boolean isDebuggable() {
                    return SBuild.isDebug();
                }

                @Override
                protected String getDefaultMessage() {
                    return getResources().getString(R.string.server_problems);
                }
            };
            // The root component attaches the banner into outageMessageContainer and activates it
            // right away.
            getRootComponent().attachAndActivate(R.id.outageMessageContainer, outageMessageComp);

            //
            // The following code resides at the very bottom of the heirarchy:
            //
            // ---------------------------------
            // |     Outage Message            |
            // |---------------------------------
            // |     R.id.sportacular_root_content
            // |---------------------------------
            // |     R.id.sportacular_root_footer
            // ---------------------------------
            //
            //
            final ViewGroup sportacularRootContent = (ViewGroup) ViewFinder.find(rootLayout, R.id.sportacular_root_content);
            if (SBuild.isDebug()) {
                SLog.w("maybe go back to FrameLayout if video team has figured out the issue? try it out? commit ba7f3f295b801159200e1f63489169ee9942a4ef, SPA-643");
            }

            // _______________footer fast_______________
            footerLayout = (ViewGroup) ViewFinder.find(rootLayout, R.id.sportacular_root_footer);
            // The content container is removed from rootLayout, and the subclass content is then
            // added into it at full width and height.
            rootLayout.removeView(sportacularRootContent);
            contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            sportacularRootContent.addView(contentLayout);

            // Logs a notification read only when the launch intent carries the notificationClicked
            // flag.
            logReadNotificationIfApplicable(getSIntent());

            // Reached only when every step above succeeded; any exception skips it and goes to
            // CoreExceptionHandler, so onPostCreate never runs for a failed creation.
            onCreateSuccess(savedInstanceState);
        } catch (Exception e) {
            CoreExceptionHandler.handleError(this, e);
        }

        // Avoid overdraw from the default window background.
        getWindow().setBackgroundDrawable(null);

        // Closes the timing started at the top of this method, whether or not the try block
        // failed.
        TimerService.toggle("SportacularActivity.onCreate");
    }

    public void leaveApp() {
        // Sends the user to the home screen as a new task; this activity is not finished here.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    /**
     * Only resets the sidebar to logged-out state, and only when a sidebar was actually built.
     */
    public void onLoginError(Exception e) {
        SLog.d("YAUTH: HANDLER: onLoginError");

        if (hasSidebar()) {
            getSportacularSidebar().logout();
        }
    }

    @Override
    public void onLoginFinished(AuthInfo authInfo, Exception e) {

        // A non-null exception takes the error path; nothing below runs then, including the
        // refresh and the toast.
        if (e != null) {
            onLoginError(e);
        } else {
            if (hasSidebar()) {
                getSportacularSidebar().login();
            }

            // Asks the root component to refresh, so data that depends on sign-in is reloaded.
            if (getRootComponent() != null) {
                getRootComponent().fireRefreshEvent();
            }

            // Show the sign-in result once the progress task is done.
            new SimpleProgressTask(this, getString(R.string.signing_in), true) {
                // There is no background work; the task exists to show the "signing in" progress
                // and then run onPostExecute on the UI thread.
                @Override protected void doInBackground() throws Exception {
                }

                // This e is the task's own result, not the login exception, which is null on this
                // branch; it decides between the signed-in and signing-in-failed toasts.
                @Override protected void onPostExecute(Exception e) {
                    try {
                        if (hasSidebar()) {
                            getSportacularSidebar().updateSidebarLoginLogout();
                        }

                        if (e == null) {
                            Toast.makeText(SportacularActivity.this, getString(R.string.signed_in), Toast.LENGTH_SHORT).show();
                        } else {
                            SLog.e(e, "signing in failed, %s", getString(R.string.signing_in_failed));
                            Toast.makeText(SportacularActivity.this, getString(R.string.signing_in_failed), Toast.LENGTH_LONG).show();
                        }
                        // Subclass hook, called after the toast whether the task succeeded or
                        // failed.
                        onLoginFinishedAsyncDone(e);
                    } catch (Exception e2) {
                        // Any failure in updating the sidebar, the toast or the hook is only
                        // logged, so the progress task always finishes quietly.
                        SLog.e(e2);
                    }
                }
            }.execute();
        }
    }

    @Override
    public void onLoginSuccessAndFetching(AuthInfo authInfo) {
        // Unused.
    }

    // This is called after onLoginFinished, on the UI thread, after the "Signing in..." notification.
    protected void onLoginFinishedAsyncDone(Exception e) {
        // Unused.
    }

    @Override
    public void onLogoutFinished() {
        // Unused.
    }

    // This is called at the end of a successful onCreateInit, on the UI thread.
    protected void onCreateSuccess(Bundle savedInstanceState) {
        // A subclass that overrides onCreateSuccess without calling super will skip onPostCreate.
        onPostCreate();
    }

    /**
     * Called once the screen is built (from onCreateSuccess): screens attach their components here.
     */
    public void onPostCreate() {
    }

    protected void onConnectivityChanged(boolean hasInterwebs){
        //Unused
    }

    protected void initActionBar(SportacularActionBar actionbar){
        // The default title is the short name of the screen's current sport.
        actionbar.setActionMode(new TitleModeBasic(this).setTitle(getString(getSport().getShortNameRes())));
    }

    @Override
    public void onSportChanged(Sport newSport) {

        // Set the default sport
        final SportacularDao sdao = this.sdao.get();
        // The new sport is saved as the user's default before the new screen starts.
        sdao.setUserDefaultSport(newSport);

        // Go to that sport's look and feel via its start intent.
        final SportacularIntent sIntent = sportFactory.get().getConfig(newSport).getStartIntent();
        // Copies the root flag from the current intent, so a root screen that switches sport stays
        // a root screen.
        sIntent.setActivityRoot(getSIntent().isActivityRoot());
        app.get().startActivityFinish(this, sIntent);
    }

    public SportacularIntent getSIntent() {
        // Built once: a wrapped intent that is already a SportacularIntent is used as is.
        // Otherwise, as from the launcher icon, the stored default sport is used. If that lookup
        // throws, the package's launch intent is used with MLB as the sport.
        if (sIntent == null) {
            YCSIntent intent = YCSIntent.newIntent(getIntent());

            if (intent instanceof SportacularIntent) {
                sIntent = (SportacularIntent) intent;
                return sIntent;
            }

            // User running app from launcher icon...
            try {
                Sport sport = Sportacular.getInstance().dao().getDefaultSport();
                sIntent = new SportacularIntent(getIntent());
                sIntent.setSport(sport);
            } catch (Exception e) {
                PackageManager pm = getPackageManager();
                Intent i = pm.getLaunchIntentForPackage(getPackageName());
                sIntent = new SportacularIntent(i);
                sIntent.setSport(Sport.MLB);
            }
        }
        return sIntent;
    }

    public ComponentManager getCompMgr() {
        return componentManager;
    }

    /**
     * Each sport's config supplies its own component factory, so two sports can return different
     * factories.
     */
    public CompFactory getCompFactory(Sport sport)  {
        return sportFactory.get().getConfig(sport).getCompFactory();
    }

    @Override
    public ViewGroup getContentLayout() {
        return contentLayout;
    }

    public ViewGroup getFooterViewGroup() {
        return footerLayout;
    }

    public SportacularSidebarDrawerLayout getSidebarLayout() {
        return sidebarLayout;
    }

    public SportacularSidebar getSportacularSidebar() {
        return sidebar.get();
    }

    /**
     * Overrides get so the sidebar is built on first use with the current sidebarLayout and the
     * upgrade nag service, then reused on later calls.
     */
    private final Lazy<SportacularSidebar> sidebar = new Lazy<SportacularSidebar>(this, SportacularSidebar.class) {
        @Override
        public SportacularSidebar get() {
            // Paired toggles under one label bracket the sidebar lookup and creation.
            TimerService.toggle("Sidebar.get");
            if (getInstance() == null) {
                setInstance(new SportacularSidebar(SportacularActivity.this, sidebarLayout, upgradeNagSvc.get()));
            }
            TimerService.toggle("Sidebar.get");
            return getInstance();
        }
    };

    @Override
    public Sportacular app() {
        return app.get();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onRestartInit() {
        super.onRestartInit();
        // Registers again with auth, since onStopInit unregisters this activity.
        auth.get().registerActivity(this);
        try {
            // Components and the root component each get onRestart, behind null checks in case
            // creation failed; errors are only logged.
            if(componentManager != null) {
                getCompMgr().onRestart();
            }
            if(getRootComponent() != null) {
                getRootComponent().onRestart();
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public void onStartInit() {
        super.onStartInit();
        // ContextService is told about the start before auth registration and the component
        // callbacks.
        ContextService.onActivityStart(this);

        // Give the auth service access to our activity
        auth.get().registerActivity(this);

        try {
            if(componentManager != null) {
                getCompMgr().onStart();
            }
            if(getRootComponent() != null) {
                getRootComponent().onStart();
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public void onResumeInit() {
        // The outer try keeps resume from crashing. The inner tries stop a sidebar or component
        // failure from skipping the steps after it, such as the rotation update and analytics.
        try {
            super.onResumeInit();
            ContextService.onActivityResume(this);
            refreshManager.get().onActivityResume();
            auth.get().registerActivity(this);
            broadcastListenerService.get().onResume();

            try {
                if (isSidebarEnabled()) {
                    // The sidebar is rebuilt on demand here if it was never built.
                    getSportacularSidebar().refreshSidebar();
                }
            } catch (Exception e) {
                SLog.e(e);
            }

            // Rotation is reapplied on every resume, so a preference changed on another screen
            // takes effect on return.
            handleRotation();

            try {
                if(componentManager != null) {
                    componentManager.onResume();
                }
                if(getRootComponent() != null) {
                    getRootComponent().onResume();
                }
            } catch (Exception e) {
                SLog.e(e);
            }

            // Analytics
            tracker.get().activityOnResume(this);

        } catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public void onPauseInit() {
        // Pause runs roughly in reverse of resume: broadcasts stop first, then components,
        // refresh, context and analytics.
        try {

            broadcastListenerService.get().onPause();

            try {
                if(componentManager != null) {
                    componentManager.onPause();
                }
                if(getRootComponent() != null) {
                    getRootComponent().onPause();
                }
            } catch (Exception e) {
                SLog.e(e);
            }

            refreshManager.get().onActivityPause();
            ContextService.onActivityPause(this);
            tracker.get().activityOnPause(this);

        } catch (Exception e) {
            SLog.e(e);
        }

        // super.onPauseInit has its own try, so it runs even when the steps above throw.
        try {
            super.onPauseInit();
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public void onStopInit() {
        try {
            if(componentManager != null) {
                componentManager.onStop();
            }
            if(getRootComponent() != null) {
                getRootComponent().onStop();
            }

            // Unregisters from auth, matching the registrations in onCreatePreInit, onStartInit,
            // onRestartInit and onResumeInit; it is skipped if a component's onStop throws.
            auth.get().unregisterActivity(this);

        } catch (Exception e) {
            SLog.e(e);
        }

        // Runs outside the try, so ContextService and super see the stop even when components
        // fail.
        ContextService.onActivityStop(this);
        super.onStopInit();
    }

    @Override
    public void onDestroyInit() {
        try {
            if (componentManager != null) {
                componentManager.onDestroy();
            }
            if(getRootComponent() != null) {
                getRootComponent().onDestroy();
            }

        } catch (Exception e) {
            // Logging is wrapped too, so a failure while logging cannot stop ContextService and
            // super from running below.
            try {
                SLog.e(e);
            } catch (Exception e2) {
                SLog.e(e2);
            }
        }

        ContextService.onActivityDestroy(this);
        super.onDestroyInit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // With a sidebar, the menu key only toggles it and is always reported as handled.
            if (KeyEvent.KEYCODE_MENU == keyCode && isSidebarEnabled()) {
                getSportacularSidebar().toggleMenu();
                return true;
            }
            // The component manager can consume the key. The root component is told next, but its
            // result is ignored and the key still falls through to super.
            if (componentManager != null && componentManager.fireKeyDownEvent(keyCode, event)) {
                return true;
            }
            if (getRootComponent() != null) {
                getRootComponent().fireOnKeyDown(keyCode, event);
            }
        } catch (Exception e) {
            SLog.e(e);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns whether the press was consumed. If the sidebar was open, closing it returns true.
     * Otherwise the component manager's answer is returned when it exists. An exception returns
     * false, so the system back runs.
     */
    public boolean onBackPressed(Object args) {
        boolean consumed = true;
        try {
            if (isSidebarEnabled() && getSportacularSidebar().closeSidebarIfOpen()) {
                // Closing the sidebar consumes the press.
            } else if (componentManager != null) {
                consumed = componentManager.fireBackPressedEvent();
            }
        } catch (Exception e) {
            SLog.e(e);
            consumed = false;
        }

        return consumed;
    }

    @Override
    public final void onBackPressed() {    // Not @CallSuper
        try {
            if(!onBackPressed(null)){
                super.onBackPressed();
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Listeners get every activity result after the auth service; register keeps out duplicates.
     */
    private final List<PreferenceManager.OnActivityResultListener> onActivityResultListeners = Lists.newArrayList();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The auth service sees every result first, whatever the request code.
        auth.get().onActivityResult(requestCode, resultCode, data);
        if (onActivityResultListeners == null) {
            if (SLog.isDebug()) {
                SLog.v ("null onActivityResultListeners");
            }
        } else {
            // Each listener runs in its own try, so one failure does not stop the rest; their
            // return values are ignored.
            for (PreferenceManager.OnActivityResultListener listener : onActivityResultListeners) {
                try {
                    listener.onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        }
    }

    @Override
    public void onErrorResults(Message msg) {
        handleErrorFinish();
    }

    /**
     * Clears the pending handler messages and the action bar loading state before showing the
     * no-data dialog and finishing.
     */
    public void handleErrorFinish() {
        lch().clearAllMessages();
        actionbar.clearLoading();
        Sportacular.showNoDataDialogAndFinish(this);
    }

    public void registerResultListener(PreferenceManager.OnActivityResultListener oarl) {
        // Uses equals for the check, so registering the same listener twice keeps one entry.
        if (!onActivityResultListeners.contains(oarl)) {
            onActivityResultListeners.add(oarl);
        }
    }

    public void unregisterResultListener(PreferenceManager.OnActivityResultListener oarl) {
        onActivityResultListeners.remove(oarl);
    }


    @Override
    public Sport getSport() {
        // Goes through getSIntent, so this may build the cached intent on first use.
        return getSIntent().getSport();
    }

    public Context getContext() {
        return this;
    }


    //===================================
    // ROTATION
    //===================================

    protected RotationPref getRotationPreference() {
        return sdao.get().getRotationPref();
    }

    // Returns true when the screen may rotate freely.
    protected boolean handleRotation() {
        // Returns true for AUTO and for any value not listed, and false only when the orientation
        // is locked to portrait or landscape.
        boolean autoRotate = true;
        // The full-screen check runs on every call, not just when the preference changes.
        hideStatusBarForLowHeightDisplays();

        RotationPref rotationPref = getRotationPreference();
        switch (rotationPref) {
            case AUTO:
                unlockScreenOrientation();
                break;
            case PORTRAIT:
                lockScreenOrientationPortrait();
                autoRotate = false;
                break;
            case LANDSCAPE:
                lockScreenOrientationLandscape();
                autoRotate = false;
                break;
            default:
                break;
        }
        return autoRotate;
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void hideStatusBarForLowHeightDisplays() {
        // Both sides are compared in dip. For example, a cutoff dimension that converts to 400 dip
        // on a 360 dip tall screen sets full screen, and a 640 dip screen clears it.
        double heightDp = ViewTK.getScreenHeightInDip(this);
        double statusBarCutoff = ViewTK.pixelToDip(this, (int)getResources().getDimension(R.dimen.dpsToHideStatusBar));
        if (heightDp < statusBarCutoff) {
            // Device screen height is less than statusBarCutoff, hide the status bar to make viewing content easier
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Make sure the status bar is shown again
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public SportacularActionBar getYActionBar() {
        return actionbar;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The hint toast comes before super and runs for every configuration change, not only for
        // rotations.
        if (prefsDao.get().trueOnce(TO_Rotation)) {
            Toast.makeText(this, getString(R.string.may_disable_rotation), Toast.LENGTH_LONG).show();
        }

        super.onConfigurationChanged(newConfig);

        // The preference is reapplied after the change, so a locked orientation is enforced again.
        final boolean autoRotate = handleRotation();

        // Subclasses get onConfigurationChangedRotate only while rotation is free.
        if (autoRotate) {
            onConfigurationChangedRotate(newConfig);
        }
    }

    /**
     * Empty by default; subclasses override it to re-lay out after a free rotation.
     */
    protected void onConfigurationChangedRotate(final Configuration newConfig) {
    }


    //====================================
    // TRACKING
    //====================================

    public void logScreenView(ScreenSpace screenSpace) {
        try {
            // Tracks with the given space but takes its params from a new getScreenInfo, and
            // failures are only logged.
            tracker.get().logScreenView(getSport(), screenSpace, getScreenInfo().getParams());
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    private void logReadNotificationIfApplicable(SportacularIntent intent) {
        try {
            // The flag defaults to false, so intents without it log nothing.
            if (intent.getBoolean("notificationClicked", false)) {
                MessagingTracker.logReadNotification(intent);
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    //
    // CUSTOM TASK
    //

    public abstract static class TitleProgressTask<ACT extends SportacularActivity, Params, Progress, Result> extends AsyncTaskSafe<Result> {
        /**
         * A weak reference lets the activity be collected while the task runs, so getActivity and
         * getYActionBar may return null.
         */
        private final WeakReference<ACT> activityReference;

        public TitleProgressTask(ACT activity) {
            activityReference = new WeakReference<>(activity);
        }

        public YActionBarBase getYActionBar() {
            final ACT activity = getActivity();
            return activity != null ? activity.getYActionBar() : null;
        }

        public ACT getActivity() {
            return activityReference.get();
        }

        public void showLoadingSymbol() {
            final YActionBarBase titleBar = getYActionBar();
            if (titleBar != null) {
                // Increments the action bar loading count; each increment is matched by
                // hideLoadingSymbol when the task ends or is cancelled.
                titleBar.incLoading();
            }
        }

        public void hideLoadingSymbol() {
            final YActionBarBase titleBar = getYActionBar();
            if (titleBar != null) {
                titleBar.decLoading();
            }
        }

        @Override
        protected void onPreExecute() {
            // Shows loading before the task runs; the post-execute or cancel path balances it.
            showLoadingSymbol();
        }

        @Override
        protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<Result> payload) {
            try {
                super.onPostExecute(keyvals, payload);
            } finally {
                // The finally block decrements the count even when super throws, so the indicator
                // is not left showing.
                hideLoadingSymbol();
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        protected void onCancelled(Map<String, Object> keyvals, AsyncPayload<Result> payload) {
            try {
                super.onCancelled(keyvals, payload);
            } finally {
                // Cancellation also hides loading, so the increment from onPreExecute is always
                // matched.
                hideLoadingSymbol();
            }
        }
    }

}
