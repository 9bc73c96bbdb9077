/*
 * Hosts the game detail screens as swipeable pages whose tab set depends on whether the game is
 * pre-game, started or final. onStartInit registers a listener for game detail data, and
 * onStopInit removes it. Each data delivery replaces the game and calls onRender, which in turn
 * calls buildTabs. buildTabs clears and rebuilds every tab only when the game's state changes,
 * then selects the tab named by the intent. Selecting a page updates ad visibility and screen
 * logging, pauses or resumes alert syncing around the alerts tab, and posts a delayed refresh for
 * games in progress. onRefresh keeps a refresh loop running for pre-game and in-game games, and
 * onPauseInit clears it.
 */
package com.zaldedex.sportacular.activities.game;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.android.activities.banner.SportacularActivityChromeCast;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularGameIntent;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.RefreshYAction;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeShareGame;
import com.zaldedex.sportacular.activities.ExternalCallHandler;
import com.zaldedex.sportacular.component.alerts.GameAlertsComponent;
import com.zaldedex.sportacular.component.game.BasketballStarting5Component;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.zaldedex.sportacular.service.FavoriteTeamDialogService;
import com.zaldedex.sportacular.service.LocationService;
import com.zaldedex.sportacular.service.alert.AlertSyncService;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.ISimpleGame;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.analytics.ScreenInfo;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;
import com.yahoo.mobile.ysports.analytics.telemetry.StartupTimerService;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.FreshDataListener;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.data.RefreshRequestedBroadcast;
import com.yahoo.mobile.ysports.nav.PagerTab;
import com.yahoo.mobile.ysports.screen.BaseScreenLinearLayout;
import com.yahoo.mobile.ysports.screen.DefaultGameDetailsScreen;
import com.yahoo.mobile.ysports.view.SlidingTabLayout;
import com.yahoo.mobile.ysports.view.ads.AdViewRenderer;
import com.yahoo.mobile.ysports.view.misc.Twitter320w;
import com.yahoo.mobile.ysports.view.stats.GamePlayerStatsTabs320w;

import java.util.List;

/**
 * Tabbed activity for showing any type of game.
 */

public class DefaultGameTabActivity extends SportacularActivityChromeCast {
    /**
     * True while the alerts page is selected. When the user leaves that page, or the activity
     * stops while it is selected, AlertSyncService is started again.
     */
    private boolean alertsTabSelected;
    /**
     * Keeps buildTabs from adding tabs twice for the same GameTabsState. It is reset to false
     * whenever the state changes and the tabs are cleared.
     */
    private boolean hasTabsLoaded;

    public static class DefaultGameTabIntent extends SportacularGameIntent {

        /**
         * Used by getGameTabIntent to rewrap a plain Intent when the activity's intent is not
         * already a DefaultGameTabIntent.
         */
        private DefaultGameTabIntent(Intent baseIntent) {
            super(baseIntent);
        }

        public DefaultGameTabIntent(ISimpleGame game, SportFactory sportFactory) {
            this(game.getSport(), game.getGameId(), sportFactory);
        }

        public DefaultGameTabIntent(Sport yahooSport, String csnGameId, SportFactory sportFactory) {
            // The sport's config picks the activity class, so this intent may launch a
            // sport-specific subclass rather than this class.
            super(sportFactory.getConfig(yahooSport).getGameTabActivityClass(), yahooSport, csnGameId);
        }

        /**
         * Set to {@link DefaultGameTabActivity#PLAYS_TAB_TAG} or {@link DefaultGameTabActivity#DETAILS_TAB_TAG}
         */
        public void setStartTabTag(String tag) {
            putString(START_TAB_INTENT_EXTRA_KEY, tag);
        }

        public String getStartTabTag() {
            // Falls back to the details tab when the intent carries no start tab.
            return getString(START_TAB_INTENT_EXTRA_KEY, DETAILS_TAB_TAG);
        }

        public String toString() {
            return "gameId: " + getCsnGameId();
        }
    }

    public static final String START_TAB_INTENT_EXTRA_KEY = "startTab";

    /**
     * Two seconds between selecting a page and the refresh posted for an in-progress game.
     */
    private final static long REFRESH_DELAY = 2 * DateUtils.SECOND_IN_MILLIS;

    public static final String DETAILS_TAB_TAG = "DetailsTabSpec";
    public static final String STATS_TAB_TAG = "StatsTabSpec";
    public static final String PLAYS_TAB_TAG = "PlaysTabSpec";
    public static final String STARTING_5_TAB_TAG = "Starting5TabSpec";
    public static final String TWITTER_TAB_TAG = "TwitterTabSpec";
    public static final String ALERTS_TAB_TAG = "AlertsTabSpec";

    private DefaultGameTabPagerAdapter pagerAdapter;
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<GameDetailsDataSvc> gameDetailsDataSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);
    private final Lazy<StartupTimerService> startupTimer = Lazy.attain(this, StartupTimerService.class);
    /**
     * The pager keeps up to four pages on each side of the current page attached. With at most
     * four tabs added by this class (details, stats, twitter, alerts), no page is torn down while
     * swiping.
     */
    private final static int GAMEDETAILS_OFFSCREEN_TAB_LIMIT = 4;
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<FavoriteTeamDialogService> mFaveDialog = Lazy.attain(this, FavoriteTeamDialogService.class);
    private final Lazy<AdViewRenderer> adViewRenderer = Lazy.attain(this, AdViewRenderer.class);

    private GameYVO game;
    private ViewPager pager;
    private SlidingTabLayout slidingTabs;
    private UIViewComponent2 playsComp;
    private ViewGroup layout;
    private String gameCsnId;
    private DataKey gameDetailsDataKey;
    /**
     * Null until the first build, so the first buildTabs call with a game always counts as a state
     * change and builds tabs.
     */
    private GameTabsState displayedTabsState = null;
    private FreshDataListener<GameYVO> freshDataListener;
    private TitleModeShareGame actionBarMode;
    private String currentTag;

    /**
     * Every tab's view is created up front and held in the tabs list. instantiateItem only
     * attaches that view to the pager, and destroyItem only detaches it.
     */
    private class DefaultGameTabPagerAdapter extends PagerAdapter {
        private final List<PagerTab> tabs = Lists.newArrayList();

        public DefaultGameTabPagerAdapter() {
        }

        public void addTab(int titleId, String tag, View view) {
            tabs.add(new PagerTab(titleId, tag, view));
            // Rebinding the sliding tab strip after each change makes it redraw its titles from
            // the new tab list.
            notifyDataSetChanged();
            slidingTabs.setViewPager(pager);
        }

        public void clearTabs() {
            tabs.clear();
            notifyDataSetChanged();
            slidingTabs.setViewPager(pager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            try {
                // An out-of-range position or a bad resource id is logged, and the page gets an
                // empty title.
                title = getResources().getString(tabs.get(position).getTitleRes());
            }catch(Exception ex){
                SLog.e(ex);
            }
            return title;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v;
            try {
                v = tabs.get(position).getView();
                container.addView(v);
            } catch(Exception ex) {
                SLog.e(ex);
                // An empty placeholder view is returned so the pager still gets a page object
                // after an error.
                v = new View(getContext());
            }
            return v;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            View v = (View) view;
            // Only detaches the view. The PagerTab still holds it, so the same view can be
            // attached again later.
            collection.removeView(v);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Linear search that returns the first tab whose tag matches, or defaultVal if none does.
         * For example, with tabs [Details, Stats, Alerts], getIndexOf(ALERTS_TAB_TAG, -1) returns
         * 2 and getIndexOf(PLAYS_TAB_TAG, -1) returns -1.
         */
        public int getIndexOf(String fragmentTag, int defaultVal) {
            int out = defaultVal;
            for (int i = 0; i < tabs.size(); i++) {
                if (StrUtl.equals(tabs.get(i).getTag(), fragmentTag)) {
                    out = i;
                    break;
                }
            }
            return out;
        }

        public PagerTab getTabAt(int position) {

            // Logs the error and returns null for a bad position. The caller in onPageSelected
            // dereferences the result inside a try block, so a failure there ends up logged.
            PagerTab ret = null;
            try {
                ret = tabs.get(position);
            } catch(Exception ex) {
                SLog.e(ex);
            }
            return ret;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting POSITION_NONE for every page makes the pager drop and re-instantiate all
            // pages on each notifyDataSetChanged. That is how clearTabs and addTab take effect on
            // screen.
            return POSITION_NONE;
        }

    }

    @Override
    public ViewGroup buildContentView() {
        layout = (ViewGroup) getLayoutInflater().inflate(R.layout.screen_slidingtab_viewpager, null);
        pager = (ViewPager) layout.findViewById(R.id.pager);
        pagerAdapter = new DefaultGameTabPagerAdapter();
        pager.setAdapter(pagerAdapter);

        //
        // GameDetails screen is rather heavy, cache it to keep performant UI.
        //
        pager.setOffscreenPageLimit(GAMEDETAILS_OFFSCREEN_TAB_LIMIT);
        // Gap between pages, taken from the pagerPageMargin dimension.
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.pagerPageMargin));
        slidingTabs = (SlidingTabLayout) layout.findViewById(R.id.sliding_tabs);
        slidingTabs.setViewPager(pager);
        slidingTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    String tag = pagerAdapter.getTabAt(position).getTag();
                    // Only the ad in the details screen is marked as selected; other tabs hide it
                    if (tag == DETAILS_TAB_TAG) {
                        adViewRenderer.get().onPageSelected();
                    } else {
                        adViewRenderer.get().onPageHidden();
                    }
                    // The switch on a String compares with equals. Tags that are not listed log no
                    // screen view.
                    switch (tag) {
                        case ALERTS_TAB_TAG:
                            sActivity.get().logScreenView(ScreenSpace.GAME_ALERTS);
                            break;
                        case DETAILS_TAB_TAG:
                            sActivity.get().logScreenView(ScreenSpace.GAMEDETAILS);
                            break;
                        case PLAYS_TAB_TAG:
                            sActivity.get().logScreenView(ScreenSpace.GAME_PLAYS);
                            break;
                        case STARTING_5_TAB_TAG:
                            sActivity.get().logScreenView(ScreenSpace.GAME_STARTERS);
                            break;
                        case STATS_TAB_TAG:
                            sActivity.get().logScreenView(ScreenSpace.GAME_STATS);
                            break;
                        case TWITTER_TAB_TAG:
                            sActivity.get().logScreenView(ScreenSpace.GAME_TWITTER);
                            break;
                    }
                } catch (Exception ex) {
                    SLog.e(ex);
                }

                try {
                    //
                    // Auto-refresh the currently selected tab unless it's alert.  The
                    // alerts logic handles this uniquely.
                    //
                    int alertsPosition = pagerAdapter.getIndexOf(ALERTS_TAB_TAG, -1);
                    boolean hasAlertsTab = (alertsPosition != -1);
                    // Only games in progress get an auto-refresh. If game is still null, this call
                    // throws and the outer catch logs it, so no refresh is posted.
                    boolean sendRefresh = game.isInGame();
                    if (hasAlertsTab) {
                        // With tabs [Details, Stats, Alerts], selecting position 2 sets the flag
                        // and suppresses the refresh. Selecting position 0 afterwards restarts
                        // alert sync, clears the flag and, for an in-game game, posts the refresh.
                        if (position == alertsPosition) {
                            alertsTabSelected = true;
                            sendRefresh = false;
                        } else if (alertsTabSelected) {
                            AlertSyncService.startService(app.get(), false);
                            alertsTabSelected = false;
                        }
                    }
                    if (sendRefresh) {
                        // The refresh is posted with this activity as the owner and runs after
                        // REFRESH_DELAY. Errors inside it are only logged.
                        lch().postDelayed(DefaultGameTabActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    lch().sendRefresh();
                                } catch(Exception ex) {
                                    SLog.e(ex);
                                }
                            }
                        }, REFRESH_DELAY);
                    }

                } catch(Exception ex) {
                    SLog.e(ex);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return layout;
    }

    @Override
    protected ScreenInfo getScreenInfo() {
        ScreenInfo out;
        try {
            out = new ScreenInfo.Builder(ScreenSpace.GAMEDETAILS, getSport())
                .setGameCsnId(getGameTabIntent().getCsnGameId())
                .build();
        } catch (Exception e) {
            SLog.e(e);
            // If the game id cannot be read from the intent, screen info is still built, just
            // without the id.
            out = new ScreenInfo.Builder(ScreenSpace.GAMEDETAILS, getSport())
                .build();
        }
        return out;
    }

    private DefaultGameTabIntent getGameTabIntent() {
        DefaultGameTabIntent out;
        try {
            // The cast fails when the activity's intent wrapper is of another type. The underlying
            // Intent is then wrapped in a new DefaultGameTabIntent.
            out = (DefaultGameTabIntent) getSIntent();
        } catch (Exception e) {
            SLog.e(e);
            out = new DefaultGameTabIntent(getSIntent().getIntent());
        }
        return out;
    }

    @Override
    public void onStartInit() {
        super.onStartInit();
        try {
            gameCsnId = getGameTabIntent().getCsnGameId();
            // The key obtained here is the one unregistered in onStopInit, so the two must stay
            // paired.
            gameDetailsDataKey = gameDetailsDataSvc.get().obtainKey(gameCsnId);
            freshDataListener = new FreshDataListener<GameYVO>() {

                @Override
                public void notifyFreshDataAvailable(DataKey<GameYVO> key, GameYVO data, Exception ex) {
                    // Each delivery replaces the cached game and rebuilds the screen from it.
                    // buildTabs rebuilds the tabs only if the game's state has changed.
                    game = data;
                    onRender();
                    startupTimer.get().gameShown(data);
                }
            };
            gameDetailsDataSvc.get().registerListener(gameDetailsDataKey, freshDataListener);

        } catch (Exception ex) {
            SLog.e(ex);
            // A failure to set up the listener is reported as an error result.
            lch().sendErrorResults(ex);
        }
    }

    @Override
    public void onStopInit() {
        gameDetailsDataSvc.get().unregisterListener(gameDetailsDataKey);

        // if alert sync was paused, resume to get updates from alert tab
        if (alertsTabSelected) {
            AlertSyncService.startService(app.get(), false);
        }
        super.onStopInit();
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        // Renders whatever game is already cached before a refresh is requested.
        onRender();
        onRefresh(null);
    }

    @Override
    public void onRefresh(Message msg) {
        super.onRefresh(msg);
        // Pre-game and in-game games keep the refresh loop running, and final games do not. With
        // no game loaded yet, only a user-initiated refresh sends a one-off request. The broadcast
        // below fires in every case.
        if (game != null) {
            if (game.isPreGame() || game.isInGame()) {
                lch().scheduleRefreshLoop();
            }
        } else if (isUserRefresh()) {
            lch().sendRefresh();
        }
        RefreshRequestedBroadcast.fireRefresh(this);
    }

    private void onRender() {
        try {
            if (game == null) {
                // With no fresh data yet, a stale cached copy of the game is fetched by its id.
                game = webDao.get().getGameStale(gameCsnId);
            }

            if (game != null) {
                // actionBarMode is created in initActionBar, so the action bar must be set up
                // before the first render that has a game.
                actionBarMode.setGame(game);
                buildTabs(game);
                mFaveDialog.get().init(game);
            }

        } catch (Exception ex) {
            SLog.e(ex);
            // Render errors are logged and reported as error results.
            lch().sendErrorResults(ex);
        }
    }

    @Override
    public void onPauseInit() {
        // Stops the loop scheduled in onRefresh, and stops the location service, while the
        // activity is paused.
        lch().clearRefreshLoop();
        LocationService.stopService(this);
        super.onPauseInit();
    }

    /**
     * Each state has its own tab set. A change between these states is what triggers a full tab
     * rebuild.
     */
    enum GameTabsState {PRE_GAME, STARTED, FINAL}

    /**
     * Tab sets per state: pre-game gets Details then Alerts; started gets Details, Stats, Alerts;
     * final gets Details, Stats with no Alerts. Twitter is inserted before Alerts whenever it is
     * enabled and the sport has tweets. A game moving from pre-game to started therefore has its
     * tabs cleared and rebuilt with Stats added.
     */
    protected void buildTabs(GameYVO game) {
        String startTab = getGameTabIntent().getStartTabTag();
        // A non-null currentTag takes priority over the intent's start tab.
        if (currentTag != null) {
            startTab = currentTag;
        }

        if (game != null) {

            GameTabsState currTabsState = getTabsStateForGame(game);
            if (displayedTabsState != currTabsState) {
                displayedTabsState = currTabsState;
                // The add*Tab methods read the game field rather than this parameter, so the field
                // is set before the tabs are rebuilt.
                this.game = game;
                pagerAdapter.clearTabs();
                hasTabsLoaded = false;
            }

            if (!hasTabsLoaded) {
                if (game.isPreGame()) {
                    addDetailsTab();
                } else {
                    addNonPreGameTabs();
                }
                if (rtConf.get().isTwitterEnabled() && getSport().hasTweets()) {
                    addTwitterTab();
                }

                //
                // Do not show alerts tab in a final game.
                //
                if (!game.isFinal()) {
                    addAlertsTab();
                }

                //
                // Select the start tab, falling back to the first tab.
                //
                if (startTab != null) {
                    // A start tag that matches no tab falls back to the first page.
                    pager.setCurrentItem(pagerAdapter.getIndexOf(startTab, 0));
                } else {
                    pager.setCurrentItem(0);
                }

                hasTabsLoaded = true;
                // Calls the base onRefresh directly, bypassing this class's override with its
                // refresh loop and broadcast.
                super.onRefresh(null);
            }
        }
    }

    private GameTabsState getTabsStateForGame(GameYVO game) {
        // Pre-game is checked first, so it wins over final. Any game that is neither counts as
        // started.
        return (game.isPreGame()) ? GameTabsState.PRE_GAME : (game.isFinal()) ? GameTabsState.FINAL : GameTabsState.STARTED;
    }

    /**
     * Overridable hook. In this class it adds Details then Stats; addPlaysTab and addStarting5Tab
     * are not called anywhere in this class.
     */
    protected void addNonPreGameTabs() {
        addDetailsTab();
        addStatsTab();
    }

    protected void addDetailsTab() {
        // Every rebuild creates a new details screen bound to the current game. Views from the
        // previous tab set are dropped by clearTabs.
        DefaultGameDetailsScreen gameView = new DefaultGameDetailsScreen(getContext(), null);
        View outView = gameView.setDataContextAndGetScreen(game);
        pagerAdapter.addTab(R.string.details, DETAILS_TAB_TAG, outView);
    }

    protected void addStatsTab() {
        GamePlayerStatsTabs320w statsView = new GamePlayerStatsTabs320w(this, null);
        statsView.setGame(game);
        pagerAdapter.addTab(R.string.stats_label_caps, STATS_TAB_TAG, statsView);
    }

    protected void addPlaysTab(String labelToUse) {
        View outView;
        // soccer uses a plays screen; other sports use a plays component
        if (game.getSport().isSoccer()) {
            BaseScreenLinearLayout gameView = getCompFactory(game.getSport()).getPlaysScreen(getContext());
            gameView.setDataContext(game.getGameId());
            gameView.doGetDataThenShow();
            outView = gameView;
        } else {
            // Outside soccer, the plays component is activated through the component manager and
            // kept in playsComp.
            playsComp = getCompFactory(game.getSport()).newPlaysComp(this, game);
            getMgrComp().activate(playsComp);
            outView = playsComp.getViewWrapper();
        }
        try {
            pagerAdapter.addTab(R.string.plays, PLAYS_TAB_TAG, outView);
        } catch (RuntimeException re) {
            throw re;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void addAlertsTab() {
        GameAlertsComponent out = new GameAlertsComponent(this);
        out.setGame(game);
        pagerAdapter.addTab(R.string.alerts, ALERTS_TAB_TAG, out);
    }

    protected void addStarting5Tab() {
        BasketballStarting5Component out = new BasketballStarting5Component(this);
        out.setGame(game);
        // The label reads "in game" while the game is in progress and "starting five" otherwise.
        int labelId = game.isInGame() ? R.string.in_game : R.string.starting_five;
        pagerAdapter.addTab(labelId, STARTING_5_TAB_TAG, out);
    }

    protected void addTwitterTab() {
        Twitter320w out = new Twitter320w(getContext(), null);
        out.setDataContext(game);
        out.doGetDataThenShow();
        pagerAdapter.addTab(R.string.twitter, TWITTER_TAB_TAG, out);
    }

    @Override
    public Sport getSport() {
        Sport out;
        // Once a game is loaded its own sport is used. Before that, the base class's sport is
        // returned.
        if (game != null) {
            out = game.getSport();
        } else {
            out = super.getSport();
        }
        return out;
    }

    public GameStatus getGameStatus() {
        GameStatus out;
        if (game != null) {
            // Null until a game has been loaded.
            out = game.getGameStatus();
        } else {
            out = null;
        }
        return out;
    }

    @Override
    protected void initActionBar(SportacularActionBar actionbar) {
        actionBarMode = new TitleModeShareGame(this);
        actionBarMode.setTitle(getResources().getString(R.string.game_details_label));
        actionbar.setActionMode(actionBarMode);

        actionbar.addSecondaryMenuOption(new RefreshYAction(getContext()) {
            @Override
            public void onClick() {
                super.onClick();
                // Marks the refresh as user-initiated, which lets onRefresh request data even
                // before any game has loaded.
                lch().sendUserRefresh();
            }
        });
    }

    @Override
    public boolean onBackPressed(Object source) {
        boolean out;
        // Starts as true so that, if reading the extra throws, no redirect to the start screen
        // happens.
        boolean isFromNotification = true;
        try {
            isFromNotification = getSIntent().getBoolean("com.zaldedex.sportacular.EXTRA_SPORTS_ISDEEPLINK", false);
            if (!isFromNotification) {
                // Only when this screen was launched from outside through ExternalCallHandler is
                // the sport's start screen opened with CLEAR_TOP. Normal back handling still runs
                // afterwards.
                if (getCallingActivity() != null) {
                    //
                    // Only applies to external deeplinks
                    //
                    if (getCallingActivity().getClassName().equals(ExternalCallHandler.class.getName())) {
                        SportacularIntent sIntent = sportFactory.get().getConfig(getSport()).getStartIntent();
                        sIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        app.get().startActivityFinish(this, sIntent);
                    }
                }
            }
            out = super.onBackPressed(source);
        } catch (Exception e) {
            SLog.e(e);
            out = super.onBackPressed(source);
        }
        return out;
    }

    @Override
    protected String getBreadcrumbContext() {
        // For a DefaultGameTabIntent this yields "gameId: " followed by the game id.
        return getSIntent().toString();
    }
}
