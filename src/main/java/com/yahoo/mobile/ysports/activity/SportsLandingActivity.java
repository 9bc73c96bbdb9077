/*
 * Serves as the home screen for a chosen sport, showing either the favorites view or the sport
 * landing view, opened on a tab given in the launch intent. The action bar gets the sport's long
 * name, a search option when the runtime config allows it, and a refresh option that broadcasts a
 * refresh request through the screen event manager. The create step runs startup chores. The pause
 * step cancels an unfinished cold-start timer and saves the scores context, and the destroy step
 * clears the content views. Changing sport saves the choice and starts the new sport's start
 * intent through startActivityFinish.
 */
package com.yahoo.mobile.ysports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.RefreshYAction;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.zaldedex.sportacular.activities.BannerActivity;
import com.zaldedex.sportacular.activities.SearchActivity;
import com.zaldedex.sportacular.activities.team.FavoritesView;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.service.FantasyPromoService;
import com.zaldedex.sportacular.service.NewFeaturesDialogService;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.service.UpgradeNagService;
import com.yahoo.citizen.android.core.util.TimerService;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarSecondaryOption;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.mobile.ysports.analytics.ScreenInfo;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.analytics.telemetry.StartupTimerService;
import com.yahoo.mobile.ysports.manager.ScoresContextFactory;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;
import com.yahoo.mobile.ysports.view.SportsLandingView;

public class SportsLandingActivity extends BannerActivity {

    public static final String EXTRA_FORWARDING_TO_OTHER_ACTIVITY = "ForwardingToOtherACTIVITY";
    public static final String KEY_SPORTS_LANDING_DEFAULT_TAB_ID = "key_sports_landing_default_tab_id";

    private final Lazy<NewFeaturesDialogService> newFeaturesDialogService = Lazy.attain(this, NewFeaturesDialogService.class);
    private final Lazy<SportacularDao> sDao = Lazy.attain(this, SportacularDao.class);
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<ScreenEventManager> screenEvents = Lazy.attain(this, ScreenEventManager.class);
    private final Lazy<UpgradeNagService> nagService = Lazy.attain(this, UpgradeNagService.class);
    private final Lazy<StartupTimerService> startupTimer = Lazy.attain(this, StartupTimerService.class);
    private final Lazy<SportTracker> mTracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);
    private final Lazy<FantasyPromoService> fantasyPromoSvc = Lazy.attain(this, FantasyPromoService.class);
    private final Lazy<ScoresContextFactory> scf = Lazy.attain(this, ScoresContextFactory.class);

    @Override
    protected ScreenInfo getScreenInfo() {
        return new ScreenInfo.Builder(ScreenSpace.HOME, getSport()).build();
    }

    @Override
    public ViewGroup buildContentView() {
        // PERF
        TimerService.toggle("SportsLandingActivity.buildContentView");
        ViewGroup contentView;
        // The tab is read from the launching intent and is 0 when none was set.
        SportsLandingActivityIntent sportsLandingActivityIntent = new SportsLandingActivityIntent(getIntent());
        int defaultTab = sportsLandingActivityIntent.getDefaultTabId();
        // The favorites sport gets its own view. Every other sport uses the landing view, and both
        // open on the same default tab.
        if (getSport().equals(Sport.FAV)) {
            contentView = new FavoritesView(this, defaultTab);
        } else {
            contentView = new SportsLandingView(this, defaultTab);
        }
        // PERF
        TimerService.toggle("SportsLandingActivity.buildContentView");
        return contentView;
    }

    @Override
    public boolean isSidebarEnabled() {
        return true;
    }

    @Override
    protected void initActionBar(SportacularActionBar actionBar) {
        TitleModeBasic mode = new TitleModeBasic(this);
        // The title is the current sport's long-name resource.
        mode.setTitle(getString(getSport().getLongNameRes()));
        actionBar.setActionMode(mode);

        // Search is offered only when the runtime config enables it. A click logs the event and
        // opens search scoped to this sport.
        if (rtConf.get().isSearchEnabled()) {
            actionBar.addSecondaryMenuOption(new YActionBarSecondaryOption(getContext(), R.drawable.icon_search_titlebar) {
                @Override
                public void onClick() {
                    mTracker.get().logEventSearchOpened();
                    SearchActivity.SearchActivityIntent intent = new SearchActivity.SearchActivityIntent(SportsLandingActivity.this.getSport());
                    app.get().startActivity(SportsLandingActivity.this, intent);
                }
            });
        }
        actionBar.addSecondaryMenuOption(new RefreshYAction(getContext()) {
            @Override
            public void onClick() {
                // Calling super.onClick keeps the refresh action's own behaviour; then a refresh
                // request with true is fired to listeners.
                super.onClick();
                screenEvents.get().fireRefreshRequested(true);
            }
        });
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);

        // After the base create step, this runs the upgrade nag check (which then continues app
        // init) and the fantasy promo setup.
        nagService.get().doNagIfNeededThenAppInit();
        fantasyPromoSvc.get().init();

        // Passes false to the sidebar-opened-today record on every create.
        sDao.get().rememberUserOpenedSidebarToday(false);
    }

    @Override
    public void onResumeInit() {
        // Calling toggle with the same key before and after super brackets the base resume work
        // for timing; buildContentView does the same around building its views.
        TimerService.toggle("SportsLandingActivity.onResumeInit");
        super.onResumeInit();
        TimerService.toggle("SportsLandingActivity.onResumeInit");
    }

    @Override
    public void onPauseInit() {
        // Cancel a cold start timer that was never stopped
        if (startupTimer.get().isColdStartTimerActive()) {
            SLog.d("StartupTimer: Cancel because start activity paused before timer stopped - likely a missed stop");
            startupTimer.get().cancelColdStartTimer();
        }
        // The cold-start check runs before super, so a timer still active when this activity
        // pauses is cancelled rather than left running.
        super.onPauseInit();
        // Saves the default scores context after the base pause step, on every pause.
        scf.get().saveDefaultScoresContext();
    }

    @Override
    public void onSportChanged(Sport newSport) {
        // Saves the new sport as the user's default before switching.
        sDao.get().setUserDefaultSport(newSport);
        SportacularIntent sIntent = sportFactory.get().getConfig(newSport).getStartIntent();
        // Listeners receive the new start intent's extras.
        screenEvents.get().fireSportChanged(sIntent.getExtras());
        // The new intent copies this screen's activity-root flag before being started through
        // startActivityFinish.
        sIntent.setActivityRoot(getSIntent().isActivityRoot());
        app.get().startActivityFinish(this, sIntent);
    }

    @Override
    public boolean onBackPressed(Object sender) {
        // Listeners hear about the back press first; the return value still comes from the base
        // class.
        screenEvents.get().fireBackPressed();
        return super.onBackPressed(sender);
    }

    @Override
    public void onDestroyInit() {
        // Release the content views
        getContentLayout().removeAllViews();
        // The content views are removed before the base destroy step runs.
        super.onDestroyInit();
    }

    public static class SportsLandingActivityIntent extends SportacularIntent {
        public SportsLandingActivityIntent(Intent intent) {
            super(intent);
        }

        public SportsLandingActivityIntent(Sport sport) {
            super(SportsLandingActivity.class, sport);
        }

        /**
         * Chains to the sport constructor, then stores the tab id that getDefaultTabId reads back.
         */
        public SportsLandingActivityIntent(Sport sport, int defaultTabId) {
            this(sport);
            setDefaultTabId(defaultTabId);
        }

        private void setDefaultTabId(int defaultTabId) {
            putInt(KEY_SPORTS_LANDING_DEFAULT_TAB_ID, defaultTabId);
        }

        public int getDefaultTabId() {
            return getInt(KEY_SPORTS_LANDING_DEFAULT_TAB_ID, 0);
        }
    }
}
