/*
 * Builds and drives the left-hand navigation drawer for a sports activity. The drawer menu has
 * three ordered sections: top links, the user's sports and tools. The constructor builds the menu,
 * hands it to a menu fragment and wires drawer and item-click listeners. Item clicks either switch
 * the activity's sport, open a URL in the mini browser, or start another screen or dialog. The
 * section builders remove their section by id before re-adding it, so `refreshSidebar` and
 * `updateSidebarLoginLogout` can rebuild the menu in place after sport, favorite or login changes.
 */
package com.zaldedex.sportacular;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gcm.GCMRegistrar;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.activities.profile.PicksLeaderboardActivity;
import com.zaldedex.sportacular.activities.settings.AppSettingsActivity;
import com.zaldedex.sportacular.activities.sport.LeagueSettingsActivity;
import com.zaldedex.sportacular.activities.team.TeamSettingsActivity;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.FuelBaseObject;
import com.yahoo.citizen.android.core.account.AuthInfo;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.data.webdao.FavoritesSportsDao;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.service.UpgradeNagService;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.LocaleUrlSelector;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.android.core.web.YMobileMiniBrowserService;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.kiwi.base.Joiner;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.kiwi.collect.Sets;
import com.yahoo.mobile.client.share.sidebar.OnMenuItemClickListener;
import com.yahoo.mobile.client.share.sidebar.SidebarFooter;
import com.yahoo.mobile.client.share.sidebar.SidebarMenu;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuSection;
import com.yahoo.mobile.client.share.util.AppLauncher;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.SportsSidebarMenuItem;
import com.yahoo.mobile.ysports.activity.SoccerTransferCentralActivity;
import com.yahoo.mobile.ysports.activity.SportsLandingActivity;
import com.yahoo.mobile.ysports.activity.WojActivity;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.analytics.telemetry.StartupTimerService;
import com.yahoo.mobile.ysports.config.LocaleSportsLists;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One instance serves one activity and its drawer layout. Every `Lazy` field below is resolved
 * from the object graph only on its first `get()`.
 */
public class SportacularSidebar extends FuelBaseObject {

    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<FavoritesSportsDao> faveSportsDao = Lazy.attain(this, FavoritesSportsDao.class);
    private final Lazy<FavoriteTeamsService> faveTeamsService = Lazy.attain(this, FavoriteTeamsService.class);
    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<LocaleUrlSelector> localeUrlSelector = Lazy.attain(this, LocaleUrlSelector.class);
    private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<LocaleSportsLists> localeSportsLists = Lazy.attain(this, LocaleSportsLists.class);
    private final Lazy<YMobileMiniBrowserService> miniBrowserService = Lazy.attain(this, YMobileMiniBrowserService.class);
    private final Lazy<ScreenEventManager> screenEvents = Lazy.attain(this, ScreenEventManager.class);
    private final Lazy<StartupTimerService> startupTimer = Lazy.attain(this, StartupTimerService.class);
    private final Lazy<StartupValuesManager> startupValuesManager = Lazy.attain(this, StartupValuesManager.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<SportacularDao> sdao = Lazy.attain(this, SportacularDao.class);

    /**
     * Recipient address used only when the build mode is DOGFOOD; other builds send feedback
     * through a locale URL instead.
     */
    private final String DOGFOOD_EMAIL = "feedback@sports-app.example";

    private final SportacularActivity activity;
    private final SportacularSidebarDrawerLayout sidebarLayout;
    private final UpgradeNagService upgradeNagSvc;
    private final ViewGroup sidebarContent;
    /**
     * Cache of sport to menu resource ids, filled on first request in
     * `getSidebarItemResourceBySport` and never cleared.
     */
    private final Map<Sport, SidebarItemResource> sportToResourceMap = Maps.newHashMap();
    /**
     * Replaced by a new menu only in `initMenuFragment`; later refreshes edit this same instance
     * section by section.
     */
    private SidebarMenu menu;
    private SportsSidebarMenuFragment menuFrag;

    /**
     * Field assignments must come before `initSidebar`, because the top section reads
     * `upgradeNagSvc` and item creation reads `activity`. The `listener` field initializer has
     * already run by then, since instance initializers run right after `super`.
     */
    public SportacularSidebar(final SportacularActivity activity, final SportacularSidebarDrawerLayout sidebarLayout, UpgradeNagService upgradeNagService) {
        super(activity);
        this.activity = activity;
        this.sidebarLayout = sidebarLayout;
        this.upgradeNagSvc = upgradeNagService;
        sidebarContent = (ViewGroup) sidebarLayout.findViewById(R.id.sidebar_content);
        initSidebar();
    }

    /**
     * Linear scan over every `Sport` that returns the first sport whose sidebar id matches. It
     * returns null for non-sport items such as tools, and the click listener takes null to mean
     * "not a sport".
     */
    private Sport getSportBySidebarMenuId(int sidebarMenuId) {
        for (final Sport sport : Sport.values()) {
            if (sidebarMenuId == sport.getSidebarMenuId())
                return sport;
        }
        return null;
    }

    private int getSidebarMenuIdBySport(Sport sport) {
        return sport.getSidebarMenuId();
    }

    /**
     * Builds the icon, name and id from the sport's config on the first call, then returns the
     * cached object. A second call for the same sport therefore reuses one `SidebarItemResource`.
     */
    private SidebarItemResource getSidebarItemResourceBySport(Sport sport) {
        SidebarItemResource res = sportToResourceMap.get(sport);
        if (res == null) {
            SportConfig sportConfig = sportFactory.get().getConfig(sport);
            res = new SidebarItemResource(sportConfig.getIconRes(), sportConfig.getSportNameRes(), sport.getSidebarMenuId());
            sportToResourceMap.put(sport, res);
        }
        return res;
    }

    /*
     * Sets up the drawer and conference drawer listeners
     * and builds the sidebar menu
     */
    private void initSidebar() {
        // Opening the drawer broadcasts the change and records the open in the persistent store;
        // closing only broadcasts. Slide and state callbacks are left empty.
        sidebarLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawer) {
                screenEvents.get().fireSidebarChanged(true);
                sdao.get().sidebarOpened();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                screenEvents.get().fireSidebarChanged(false);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
        });

        sidebarLayout.setSwipeMode(3, 0);

        // Add in the sidebar fragment
        initMenuFragment();

        // close the sidebar when the conference drawer opens
        screenEvents.get().subscribe(new ScreenEventManager.OnConferenceDrawerChangedListener() {
            @Override
            public void onConferenceDrawerChanged(boolean open) {
                if (open) {
                    closeSidebarIfOpen();
                }
            }
        });
    }

    private void initMenuFragment() {
        // A fresh menu without search; apps are removed after the sections are added.
        menu = new SidebarMenu();
        menu.removeSearch();

        // add all sections to sidebar
        createSidebarTopSection();
        createSidebarUserSportsSection();
        createSidebarToolsSection();
        menu.removeApps();

        // The footer needs the menu in its constructor and is then attached back to it.
        SidebarFooter footer = new SidebarFooter(menu);
        footer.setLogo(R.drawable.account_logo_dark);
        menu.setFooter(footer);

        // Find the actual menu fragment from the attached layout
        menuFrag = (SportsSidebarMenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.sidebar_menu);
        if (menuFrag == null) {
            menuFrag = SportsSidebarMenuFragment.newInstance();
        }
        menuFrag.setSidebarMenu(menu);
        FragmentTransaction tx = activity.getSupportFragmentManager().beginTransaction();
        tx.replace(R.id.sidebar_menu, menuFrag);
        tx.commit();

        // click listeners
        menuFrag.setSidebarLayout(sidebarLayout);
        menuFrag.setOnMenuItemClickListener(listener);

    }
    private final OnMenuItemClickListener listener = new OnMenuItemClickListener() {

        // Sport items are handled first: clicking the current sport just closes the drawer, and
        // any other sport is tracked and then passed to the activity. Items that are not sports
        // but carry a URL open it in the mini browser. Every item then still reaches the switch,
        // which acts only on the ids it lists.
        @Override
        public void onMenuItemClick(final SidebarMenuItem menuItem) {
            // First check if this item is a sport we support and load it
            final Sport sportClicked = getSportBySidebarMenuId(menuItem.getItemId());
            if (sportClicked != null) {
                if (activity.getSport().equals(sportClicked)) {
                    sidebarLayout.setMenuClosed(Gravity.LEFT);
                } else {
                    // Tracking is wrapped so that a failure building or logging the event is only
                    // logged and the sport change still happens.
                    try {
                        final Map<String, Object> params = Maps.newHashMap();
                        params.put("prev_league_id", activity.getSport().getSportacularSymbolModern());
                        params.put("league_id", sportClicked.getSportacularSymbolModern());
                        tracker.get().logEventUserAction("sidebar_select", params);
                    } catch (Exception e) {
                        SLog.e(e);
                    }
                    startupTimer.get().selectedNewSport(sportClicked);
                    activity.onSportChanged(sportClicked);
                }
            } else if (!StrUtl.isEmpty(menuItem.getUrl())) {
                miniBrowserService.get().startMiniBrowserActivity(menuItem.getUrl(), activity);
            }

            // Handle all non-sport items
            switch (menuItem.getItemId()) {
                case R.id.sidebar_item_upgrade:
                    AppLauncher.launchAppStore(activity, "com.yahoo.mobile.client.android.sportacular");
                    break;

                case R.id.sidebar_item_tourney: {
                    SportacularIntent intent = new SportsLandingActivity.SportsLandingActivityIntent(Sport.NCAABB, 25);
                    app.get().startActivity(activity, intent);
                    break;
                }

                case R.id.sidebar_item_picks: {
                    SportacularIntent intent = new SportacularIntent(PicksLeaderboardActivity.class, activity.getSIntent().getSport());
                    app.get().startActivity(activity, intent);
                    break;
                }
                // Stores `Y_NFL` as the default sport and opens its landing screen on the named
                // tab. `startActivityFinish` is used here, unlike the other cases. Any exception
                // is logged, and the click then does nothing further.
                case R.id.sidebar_fantasy: {
                    try {
                        Sport sport = Sport.Y_NFL;
                        sdao.get().setUserDefaultSport(sport);
                        int FANTASY_LANDING_SCREEN_TAB_ID = 24;
                        SportacularIntent i = new SportsLandingActivity.SportsLandingActivityIntent(sport, FANTASY_LANDING_SCREEN_TAB_ID);
                        app.get().startActivityFinish(activity, i);
                    } catch (Exception ex) {
                        SLog.e(ex);
                    }
                    break;
                }

                case R.id.sidebar_item_favorites_alerts: {
                    SportacularIntent intent = new SportacularIntent(TeamSettingsActivity.class, activity.getSIntent().getSport());
                    app.get().startActivity(activity, intent);
                    break;
                }

                case R.id.sidebar_item_settings: {
                    AppSettingsActivity.AppSettingsIntent intent = new AppSettingsActivity.AppSettingsIntent(activity.getSport());
                    app.get().startActivity(activity, intent);
                    break;
                }

                case R.id.sidebar_fantasy_epl:
                    miniBrowserService.get().startMiniBrowserActivity(urlHelper.get().getFantasySoccerURL(), activity);
                    break;

                case R.id.sidebar_item_email_help:
                    emailHelp();
                    break;

                case R.id.sidebar_item_send_feedback:
                    sendFeedback();
                    break;

                case R.id.sidebar_item_about:
                    getAppInfo();
                    break;

                // The account key screen opens only for a signed-in user; otherwise an error is
                // logged and nothing opens.
                case R.id.sidebar_account_key:
                    if (auth.get().isLoggedIn()) {
                        auth.get().displayAccountKeyActivity(activity);
                    } else {
                        SLog.e(new IllegalStateException("asked to displayAccountKeyActivity when not signed in"));
                    }
                    break;

                case R.id.sidebar_item_more_sports: {
                    tracker.get().logEventUserAction("sidebar_edit_click");
                    LeagueSettingsActivity.LeagueSettingsActivityIntent intent = new LeagueSettingsActivity.LeagueSettingsActivityIntent();
                    app.get().startActivity(activity, intent);
                    break;
                }

                // If the current activity is already the transfers screen, the drawer is closed
                // instead of stacking a second copy; the `sidebar_woj` case below follows the same
                // rule.
                case R.id.sidebar_soccer_transfers: {
                    if (activity instanceof SoccerTransferCentralActivity) {
                        closeSidebarIfOpen();
                    } else {
                        SoccerTransferCentralActivity.SoccerTransferCentralActivityIntent intent = new SoccerTransferCentralActivity.SoccerTransferCentralActivityIntent();
                        app.get().startActivity(activity, intent);
                    }
                    break;
                }

                case R.id.sidebar_woj: {
                    if (activity instanceof WojActivity) {
                        closeSidebarIfOpen();
                    } else {
                        WojActivity.WojActivityIntent intent = new WojActivity.WojActivityIntent();
                        app.get().startActivity(activity, intent);
                    }
                    break;
                }
            }

        }

        // The help link is a locale-specific URL opened in the mini browser, not an email intent.
        private void emailHelp() {
            final String email = localeUrlSelector.get().getHelpUrl(Locale.getDefault());
            miniBrowserService.get().startMiniBrowserActivity(email, activity);
        }

        // DOGFOOD builds open an external mail app with the fixed recipient and subject.
        // `FLAG_ACTIVITY_NEW_TASK` lets it start from the application context behind
        // `startExternalActivity`. Every other build mode opens the locale feedback URL in the
        // mini browser.
        private void sendFeedback() {
            switch (SBuild.getBuildMode()) {
                case DOGFOOD:
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { DOGFOOD_EMAIL });
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "I'm an awesome dogfooder, and here's my feedback: ");
                    app.get().startExternalActivity(emailIntent);
                    break;
                default:
                    final String mailto = localeUrlSelector.get().getFeedbackUrl(Locale.getDefault());
                    miniBrowserService.get().startMiniBrowserActivity(mailto, activity);
                    break;

            }
        }

        // Shows a dialog whose message is one "label: value" line per entry, joined by newlines.
        // Six lines always appear: version, OS build, device, device id, short build hash and user
        // id. Debug and dogfood builds append six more and log three of the values.
        private void getAppInfo() {
            Resources res = activity.getResources();
            AlertDialog.Builder versionDialog = new AlertDialog.Builder(activity);
            versionDialog.setTitle(res.getString(R.string.version));
            List<String> msgs = Lists.newArrayList();
            msgs.add(getAppInfoLine(R.string.version, app.get().getAppVersion()));

            msgs.add(getAppInfoLine(R.string.android_release, app.get().getOSBuildName()));
            msgs.add(getAppInfoLine(R.string.device, app.get().getDeviceModel()));
            msgs.add(getAppInfoLine(R.string.device_id, app.get().getDeviceId_2()));
            final String gitHash = getGitHashShort();
            msgs.add(getAppInfoLine(R.string.build, gitHash));
            msgs.add(getAppInfoLine(R.string.fan_id, auth.get().getUserId()));

            if (SBuild.isDebug() || SBuild.isDogfood()) {
                msgs.add(getAppInfoLine(R.string.buildType, BuildConfig.BUILD_TYPE));
                msgs.add(getAppInfoLine(R.string.version_code, String.valueOf(app.get().getAppVersionCode())));
                msgs.add(getAppInfoLine(R.string.user_id, getUsername()));
                msgs.add(getAppInfoLine(R.string.server_build, rtConf.get().getMrestBuildVersion()));
                msgs.add(getAppInfoLine(R.string.install_id, app.get().getInstallId()));
                String regId = GCMRegistrar.getRegistrationId(app.get());
                msgs.add(getAppInfoLine(R.string.GCM_regid, regId));
                SLog.d("regId: %s", regId);
                SLog.d("devId: %s", app.get().getDeviceId_2());
                SLog.d("gitHash: %s", gitHash);
            }

            final String msg = Joiner.on("\n").join(msgs);
            versionDialog.setMessage(msg);
            // A null listener on the positive button means the button only dismisses the dialog.
            versionDialog.setPositiveButton(res.getString(R.string.close), null);
            versionDialog.show();
        }

        // Fallback order is user id, then email, then getDeviceId_2; null when all are empty or a
        // lookup throws. A value longer than 32 characters is cut to its first 32, so a
        // 40-character id returns 32 characters.
        public final String getUsername() {
            try {
                String username = auth.get().getUserId();
                if (StrUtl.isEmpty(username)) {
                    username = app.get().getEmail();
                }
                if (StrUtl.isEmpty(username)) {
                    username = app.get().getDeviceId_2();
                }
                if (!StrUtl.isEmpty(username)) {
                    if (username.length() > 32) {
                        username = username.substring(0, 32);
                    }
                    return username;
                }
            } catch (Exception ex) {
                SLog.e(ex);
            }
            return null;
        }

        // Formats the label resource and the value through the `value_and_colon` string, so a null
        // value is passed to the formatter as-is.
        private String getAppInfoLine(int key, String value) {
            return activity.getResources().getString(R.string.value_and_colon, activity.getResources().getString(key), value);
        }

        // A revision value such as "abcdef0123" becomes "abcdef0". If the substring throws, for
        // example when the value is shorter than 7 characters, the error is logged and the full
        // revision value is returned unchanged.
        private String getGitHashShort() {
            String gitHash;
            try {
                // get only the first 7 characters
                gitHash = app.get().getRevisionNumber().substring(0, 7);
            } catch (Exception ex) {
                SLog.e(ex);
                gitHash = app.get().getRevisionNumber();
            }
            return gitHash;
        }

        // Terms and privacy both resolve a URL for the default locale and open it in the mini
        // browser.
        @Override
        public void onTermsClick() {
            final String termsUrl = localeUrlSelector.get().getTermsAndConditionsUrl(Locale.getDefault());
            miniBrowserService.get().startMiniBrowserActivity(termsUrl, activity);
        }

        @Override
        public void onPrivacyClick() {
            final String privacyUrl = localeUrlSelector.get().getPrivacyUrl(Locale.getDefault());
            miniBrowserService.get().startMiniBrowserActivity(privacyUrl, activity);
        }

        @Override
        public void onCopyrightClick() {
            // do nothing
        }

        /*
         * Starts the login when the user is not logged in
         */
        @Override
        public void onIdentityClick() {
            if (!auth.get().isLoggedIn()) {
                auth.get().doLogin(null, false);
            }
        }

    };

    /**
     * Rebuilds section order 0 from scratch. The upgrade item appears only when an update is
     * available, then Favorites, then Trending or Live. Locale comparison uses language and
     * country, so en_US and en_CA get Trending, while fr_CA does not equal `Locale.CANADA` and
     * gets Live.
     */
    private void createSidebarTopSection() {
        menu.removeSection(R.id.sportacular_sidebar_topsection);

        // Add Activity-specific links (e.g. FAVs)
        SidebarMenuSection globalSports = new SidebarMenuSection(menu);
        menu.addSection(globalSports);
        globalSports.setSectionId(R.id.sportacular_sidebar_topsection);
        globalSports.setOrder(0);

        if (upgradeNagSvc.appUpdateAvailable()) {
            addItemToSection(globalSports, new SidebarItemResource(R.drawable.icon, R.string.upgrade_label_legacy, R.id.sidebar_item_upgrade));
        }

        addItemToSection(globalSports, getSidebarItemResourceBySport(Sport.FAV));

        // if user is in US or Canada, show Trending, else show Live
        if (Locale.getDefault().equals(Locale.US) || Locale.getDefault().equals(Locale.CANADA)) {
            addItemToSection(globalSports, getSidebarItemResourceBySport(Sport.TREND));
        } else {
            addItemToSection(globalSports, getSidebarItemResourceBySport(Sport.LIVE));
        }

        // One favorites read is shared by the tourney, transfers and Woj checks that follow.
        Collection<Sport> favoriteSports = faveSportsDao.get().getFavoriteSports();
        // show tourney link if any favorite sport is an NCAA sport
        if (rtConf.get().isTourneyEnabled() && rtConf.get().isTourneySidebarEnabled()) {
            boolean show = false;
            for (Sport ncaaSport : Sport.getSportsInNcaa()) {
                if (favoriteSports.contains(ncaaSport)) {
                    show = true;
                    break;
                }
            }
            if (show) {
                addItemToSection(globalSports, new SidebarItemResource(R.drawable.btn_pickem, R.string.tourney, R.id.sidebar_item_tourney));
            }
        }

        // add soccer transfers
        if (rtConf.get().isSoccerTransfersV2Enabled()) {
            boolean show = false;
            for (Sport sport : favoriteSports) {
                if (sport.hasTransfers()) {
                    show = true;
                    break;
                }
            }
            if (show) {
                addItemToSection(globalSports, new SidebarItemResource(R.drawable.icon_sport_transfers, R.string.soccer_transfers, R.id.sidebar_soccer_transfers));
            }
        }

        // add WOJ section
        if (rtConf.get().isWojSectionEnabled()) {
            boolean show = favoriteSports.contains(Sport.NBA);
            if (show) {
                addItemToSection(globalSports, new SidebarItemResource(R.drawable.icon_sport_basketball, R.string.woj_the_vertical_title, R.id.sidebar_woj));
            }
        }
    }

    /**
     * Rebuilds section order 10. It lists the favorite sports in their stored order, or fills and
     * saves defaults when none are stored. It skips sports that are inactive or disabled by
     * startup values and always ends with the "more sports" item.
     */
    private void createSidebarUserSportsSection() {
        menu.removeSection(R.id.sportacular_myleagues);
        final SidebarMenuSection userSports = new SidebarMenuSection(menu);
        menu.addSection(userSports);
        userSports.setOrder(10);
        userSports.setSectionId(R.id.sportacular_myleagues);

        // Copied into a `LinkedHashSet` so iteration keeps the stored order and the set can be
        // filled in place when empty.
        Set<Sport> sidebarSports = Sets.newLinkedHashSet(faveSportsDao.get().getFavoriteSports());
        if (sidebarSports.isEmpty()) {
            initialPopulateSidebarSports(sidebarSports);
        }

        for (Sport sport : sidebarSports) {
            if (!sport.isActive())
                continue;

            // Each listed sport is checked against the startup values; a sport reported as
            // disabled is left out.
            boolean enabled = isEnabledOnServer(sport);
            if (enabled) {
                addItemToSection(userSports, getSidebarItemResourceBySport(sport));
            }
        }

        // add more sports item
        final SportsSidebarMenuItem moreSports = new SportsSidebarMenuItem();
        moreSports.setItemId(R.id.sidebar_item_more_sports);
        moreSports.setTitle(activity.getResources().getString(R.string.sidebar_more_sports));
        userSports.addItem(moreSports);
    }

    /*
     * fills the set with the favorite teams' sports and the locale's default sports,
     * then saves them as favorite sports
     */
    private void initialPopulateSidebarSports(Set<Sport> sidebarSports) {
        // sidebarSports is the caller's own set, not a copy, so everything added here is seen by the
        // caller's loop. Sports of favorite teams go in first, then the locale defaults, and a
        // LinkedHashSet keeps that order and drops repeats.
        for (TeamMVO team : faveTeamsService.get().getFavorites()) {
            sidebarSports.addAll(team.getSports());
        }
        try {
            sidebarSports.addAll(localeSportsLists.get().getOrderedDefaultSportsByLocale(Locale.getDefault()));
        } catch (Exception ex) {
            SLog.e(ex);
        }
        faveSportsDao.get().addFavoriteSports(sidebarSports, false);
    }

    /**
     * Returns true when the lookup throws, so a failed check leaves the sport visible rather than
     * hiding it.
     */
    private boolean isEnabledOnServer(Sport sport) {
        try {
            return !startupValuesManager.get().isDisabled(sport);
        } catch (Exception ex) {
            SLog.e(ex);
            return true;
        }
    }

    /**
     * Rebuilds section order 20 from the default tools section. The default settings item is
     * removed and a custom one re-added, so its position follows the optional Fantasy EPL item.
     * Under en_GB the order is Fantasy EPL, settings, alerts, picks if available, feedback, about.
     * Other locales drop Fantasy EPL and add email help before feedback.
     */
    private void createSidebarToolsSection() {
        SidebarMenuSection toolsSection;

        // remove old tools section if it exists (ui refresh) to get the proper pick tracker link
        final SidebarMenuSection prevToolsSection = menu.getSection(R.id.sidebar_section_tools);
        if (prevToolsSection != null) {
            menu.removeSection(prevToolsSection.getSectionId());
        }

        // add tools section to the menu
        menu.addDefaultToolsSection(activity, new boolean[] { true, false, false, false, false });
        toolsSection = menu.getSection(R.id.sidebar_section_tools);
        toolsSection.setOrder(20);

        toolsSection.removeItem(R.id.sidebar_item_settings);

        // fantasy epl for UK users only
        if (Locale.getDefault().equals(Locale.UK)) {
            addItemToSection(toolsSection, new SidebarItemResource(R.drawable.icon_sport_soccer, R.string.fantasy_epl, R.id.sidebar_fantasy_epl));
        }

        addItemToSection(toolsSection, new SidebarItemResource(R.drawable.icon_tools_settings, R.string.settings_label, R.id.sidebar_item_settings));
        addItemToSection(toolsSection, new SidebarItemResource(R.drawable.icon_tools_alerts, R.string.team_settings_label, R.id.sidebar_item_favorites_alerts));

        // Depends on the activity's current sport, so this section must be rebuilt after a sport
        // change for the picks link to be correct.
        if (activity.getSport().hasPicks()) {
            addItemToSection(toolsSection, new SidebarItemResource(R.drawable.icon_tools_picks, R.string.pick_tracker_label, R.id.sidebar_item_picks));
        }

        if (!Locale.getDefault().equals(Locale.UK)) {
            addItemToSection(toolsSection, new SidebarItemResource(R.drawable.icon_tools_help, R.string.sidebar_email_help, R.id.sidebar_item_email_help));
        }

        // send feedback
        addItemToSection(toolsSection, new SidebarItemResource(R.drawable.icon_tools_feedback, R.string.sidebar_send_feedback, R.id.sidebar_item_send_feedback));

        // about
        addItemToSection(toolsSection, new SidebarItemResource(R.drawable.icon_tools_info, R.string.app_info_label, R.id.sidebar_item_about));
    }

    /**
     * Holds three resource ids for one menu item: icon, title string and item id.
     * `addItemToSection` reads the private fields directly.
     */
    private class SidebarItemResource {
        private final int drawableRes;
        private final int stringRes;
        private final int idRes;

        public SidebarItemResource(int drawableResId, int stringResId, int idResId) {
            drawableRes = drawableResId;
            stringRes = stringResId;
            idRes = idResId;
        }
    }

    /*
     * convenience method to add a SidebarItemResource to a section
     */
    private SportsSidebarMenuItem addItemToSection(SidebarMenuSection section, SidebarItemResource sidebarItemRes) {
        // A null resource adds nothing and returns null.
        if (sidebarItemRes == null)
            return null;

        final SportsSidebarMenuItem item = new SportsSidebarMenuItem();
        item.setIcon(sidebarItemRes.drawableRes);
        // The title is resolved from resources when the item is built, so a locale change shows
        // only after a rebuild.
        item.setTitle(activity.getResources().getString(sidebarItemRes.stringRes));
        item.setItemId(sidebarItemRes.idRes);
        section.addItem(item);
        return item;
    }

    /**
     * Closes the drawer and then rebuilds every section, which also updates the header to the
     * signed-in state.
     */
    public void login() {
        sidebarLayout.closeMenu(Gravity.LEFT);
        refreshSidebar();
    }

    /**
     * Closes the drawer and resets only the fragment's header; the sections are not rebuilt here.
     */
    public void logout() {
        sidebarLayout.closeMenu(Gravity.LEFT);
        menuFrag.logout();
    }

    /**
     * Rebuilds the top and user sports sections and marks the selected item, using the transfers
     * item on the transfers screen and the current sport's id elsewhere. It ends with the tools
     * section and header through `updateSidebarLoginLogout`. Nothing happens while `menuFrag` is
     * null.
     */
    public void refreshSidebar() {
        if (menuFrag != null) {
            createSidebarTopSection();
            createSidebarUserSportsSection();
            if (activity instanceof SoccerTransferCentralActivity) {
                menuFrag.setSelectedItem(R.id.sidebar_soccer_transfers);
            } else {
                menuFrag.setSelectedItem(getSidebarMenuIdBySport(activity.getSport()));
            }
            updateSidebarLoginLogout();
        }
    }

    /**
     * Tools are rebuilt first because they depend on the current sport. For a signed-in user the
     * header gets the name at once and, when the account has an image URI, is filled again with
     * the image once it loads in the background. Otherwise the header is set to signed out.
     */
    public void updateSidebarLoginLogout() {
        createSidebarToolsSection();

        final AuthInfo authInfo = auth.get().getUserAuthInfo();
        if (auth.get().isLoggedIn()) {
            final String userName = getBestYahooNameFromAuthInfo(authInfo);
            if (menuFrag != null) {
                menuFrag.login(userName);
            }

            // try to load the image async if we have one
            if (accountHasImage()) {
                new AsyncTaskSafe<Drawable>() {
                    @Override
                    protected Drawable doInBackground(final Map<String, Object> keyvals) throws Exception {
                        final Bitmap bitmap = imgHelper.get().loadBitmapFromCacheOrUrl(
                                auth.get().getYahooAccount().getImageUri(), // image URI
                                ImgHelper.ImageCachePolicy.SERVER_CACHE_CONTROL, // follow the server's cache control
                                Bitmap.CompressFormat.PNG); // desired image format
                        return new BitmapDrawable(activity.getResources(), bitmap);
                    }

                    @Override
                    protected void onPostExecute(final Map<String, Object> keyvals, final AsyncPayload<Drawable> payload) {
                        try {
                            payload.rethrowIfHasException();
                            if (menuFrag != null) {
                                // check once more that we're still logged in
                                if (auth.get().isLoggedIn()) {
                                    menuFrag.login(userName, payload.getData());
                                } else {
                                    menuFrag.logout();
                                }
                            }
                        } catch (Exception ex) {
                            SLog.e(ex, "could not load user profile image: %s", auth.get().getYahooAccount().getImageUri());
                        }
                    }
                }.execute();
            }
        } else {
            if (menuFrag != null) {
                menuFrag.logout();
            }
        }
    }

    /**
     * Any exception while reading the account counts as "no image", so no background load starts.
     */
    private boolean accountHasImage() {
        try {
            return StrUtl.isNotEmpty(auth.get().getYahooAccount().getImageUri());
        } catch (Exception ex) {
            SLog.e(ex);
            return false;
        }
    }

    /*
     * Guaranteed to not return null or empty
     */
    private String getBestYahooNameFromAuthInfo(final AuthInfo authInfo) {
        try {
            if (auth.get().isLoggedIn()) {
                boolean hasFirstAndLastName = true;
                if (auth.get().getYahooAccount().getFirstName() == null || auth.get().getYahooAccount().getLastName() == null)
                    hasFirstAndLastName = false;
                if (hasFirstAndLastName) {
                    String name = (auth.get().getYahooAccount().getFirstName() + " " + auth.get().getYahooAccount().getLastName()).trim();
                    if (StrUtl.isNotEmpty(name)) {
                        return name;
                    }
                }
                if (StrUtl.isNotEmpty(auth.get().getYahooAccount().getUserName())) {
                    return auth.get().getYahooAccount().getUserName();
                }
                if (StrUtl.isNotEmpty(auth.get().getYahooAccount().getAccountName())) {
                    return auth.get().getYahooAccount().getAccountName();
                }
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }
        return activity.getResources().getString(R.string.signed_in);
    }

    /**
     * Closes the sidebar only if its open AND activity.isSidebarEnabled
     * 
     * @return true only if the sidebar was open AND isSidebarEnabled
     */

    public boolean closeSidebarIfOpen() {
        // Both the sidebar-enabled check and the open check must pass; otherwise nothing is closed
        // and false is returned.
        boolean handled = false;
        if (activity.isSidebarEnabled() && sidebarLayout.isMenuOpen(Gravity.LEFT)) {
            sidebarLayout.setMenuClosed(Gravity.LEFT);
            handled = true;
        }
        return handled;
    }

    /*
     * adds a view to the sidebar content
     */
    public void addViewToContent(View view) {
        // Appends to the `sidebar_content` view group found once in the constructor.
        sidebarContent.addView(view);
    }

    /*
     * toggles the menu drawer
     */
    public void toggleMenu() {
        // Opens or closes the left drawer depending on its current state.
        sidebarLayout.toggleMenu(Gravity.LEFT);
    }

}
