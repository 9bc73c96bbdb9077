package com.yahoo.mobile.ysports.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.android.core.web.YMobileMiniBrowserService;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.client.share.util.AppLauncher;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * One instance per context; every dependency below resolves lazily on first use.
 */
@ContextSingleton
public class FantasyManager {
    // Path opened in the Fantasy App after its splash screen
    public static final String DEEP_LINK_TOURNEY_PATH = "th/365";
    // Deep link that launches the Fantasy App Tournament Home
    private static final String FANTASY_TOURNEY_HOME_DEEP_LINK_URL = "yfantasy://fantasysports/th";

    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<YMobileMiniBrowserService> miniBrowser = Lazy.attain(this, YMobileMiniBrowserService.class);
    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<RTConf> mRtConf = Lazy.attain(this, RTConf.class);
    private final Lazy<SportTracker> mTracker = Lazy.attain(this, SportTracker.class);

    /**
     * Outcome of checking the Fantasy App; its name() is the "result" value put in the tracking
     * params by launchDeepLink.
     */
    private static enum FantasyAppState {
        UNINSTALLED,    // Fantasy app not present
        UPGRADE,        // Fantasy app present but below the minimum compatible version
        INSTALLED;
    }

    private static final String FANTASY_APP_PACKAGE_NAME = "com.yahoo.mobile.client.android.fantasyfootball";

    /**
     * Launches a deep link, through the Fantasy App checks if the package is the Fantasy App,
     * and records the outcome in the tracking params when they are given.
     */
    public void launchDeepLink(@Nullable String appPackageName, String deepLinkUrl, Map<String, Object> trackingParams) throws Exception {
        StrUtl.checkNotEmpty(deepLinkUrl, "deep link URL must be present");
        String result = null;
        // Only the exact Fantasy package name gets the install and version check; null or any
        // other package opens the URL directly.
        if (isFantasyPackage(appPackageName)) {
            FantasyAppState appState = launchFantasyDeepLink(deepLinkUrl);
            // appState is null only when launchFantasyDeepLink failed before the state check, so
            // "result" is then tracked as null.
            if (appState != null) {
                result = appState.name();
            }
        }
        else {
            launchUrlDeepLink(deepLinkUrl);
            result = "simple_deep_link_url";
        }
        // Tracking params are optional and are filled after the launch attempt, even when the
        // result is null.
        if (trackingParams != null) {
            trackingParams.put("app_package", appPackageName);
            trackingParams.put("deep_link", deepLinkUrl);
            trackingParams.put("result", result);
        }
    }

    /**
     * Launch a simple url deep link
     * @param deepLinkUrl
     */
    private void launchUrlDeepLink(String deepLinkUrl) {
        // The tourney home URL is matched exactly and opened as an explicit intent to the Fantasy
        // splash screen instead of through ACTION_VIEW.
        if (StrUtl.equals(deepLinkUrl, FANTASY_TOURNEY_HOME_DEEP_LINK_URL)) {
            // open the fantasy app's tourney home directly
            launchFantasyTourneyHomeIntent();
        }
        else {
            // default android deep link
            Intent i = new Intent(Intent.ACTION_VIEW);
            // startActivity throws if no activity handles this URI; on the non-Fantasy path that
            // reaches the caller of launchDeepLink.
            i.setData(Uri.parse(deepLinkUrl));
            sActivity.get().startActivity(i);
        }
    }

    /**
     * Launch the Fantasy App
     *
     * Find out if the Fantasy App: 1. Is installed, 2. Passes the min version code.
     * If yes to #1 and #2, this will launch the Fantasy Home Page - If no to #1 or #2 this will
     * offer to go to Google Play to install or update the Fantasy App.
     *
     * @param promoTrackingId the tracking ID for the promo
     * @throws Exception
     */
    public void launchFantasyApp(String promoTrackingId) throws Exception {
        Map<String, Object> trackingParams = Maps.newHashMap();
        // Tracking params are null here, so the deep link outcome is not added to the map logged
        // below.
        launchDeepLink(FANTASY_APP_PACKAGE_NAME, FANTASY_TOURNEY_HOME_DEEP_LINK_URL, null);
        // promo tracking should only pass on the promo id
        mTracker.get().logEventUserAction(promoTrackingId, trackingParams);
    }

    /**
     * Opens the fantasy app's splash screen on a specific path (if any) so when the splash screen
     * closes we end up on that path in the app
     *
     */
    private void launchFantasyTourneyHomeIntent() {
        // Failures to start the splash activity are logged and swallowed, so callers get no
        // exception.
        try {
            sActivity.get().startActivity(createFantasyTourneyHomeIntent());
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Opens the fantasy app if it's the correct version, otherwise show install or upgrade dialogs
     */
    private FantasyAppState launchFantasyDeepLink(String deepLinkUrl) {
        // Stays null if reading resources fails before the state check.
        FantasyAppState appState = null;
        try {
            Resources res = sActivity.get().getResources();
            String fantasyDialogMessage = res.getString(R.string.fantasy_dialog_install);
            appState = getFantasyAppState();
            // UPGRADE only swaps the message and then falls through to the same dialog as
            // UNINSTALLED.
            switch (appState) {
                case UPGRADE:
                    fantasyDialogMessage = res.getString(R.string.fantasy_dialog_upgrade);
                    //$FALL-THROUGH$

                case UNINSTALLED:
                    final AlertDialog.Builder builder = new AlertDialog.Builder(sActivity.get());
                    builder.setTitle(res.getString(R.string.fantasy_dialog_title));
                    builder.setMessage(fantasyDialogMessage);

                    builder.setPositiveButton(res.getString(R.string.go_play_store), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Install and upgrade both lead to the store page of the same package.
                            AppLauncher.launchAppStore(sActivity.get(), FANTASY_APP_PACKAGE_NAME);
                        }
                    });

                    builder.setNegativeButton(res.getString(com.yahoo.doubleplay.R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    builder.show();
                    break;
                case INSTALLED:
                    // Goes through launchUrlDeepLink, so the tourney home URL still opens the
                    // splash screen.
                    launchUrlDeepLink(deepLinkUrl);
                    break;
            }
        }
        catch (Exception ex) {
            // Any failure, including one from the launch, is logged, and the state found so far is
            // still returned.
            SLog.e(ex);
        }
        return appState;
    }

    public void launchFantasyFootball() throws Exception {
        miniBrowser.get().startMiniBrowserActivity(urlHelper.get().getFantasyFootballUrl(), sActivity.get());
    }

    public void launchDailyFantasy() throws Exception {
        String url = urlHelper.get().getDailyFantasyUrl();
        // An empty daily fantasy URL is logged as an error and no browser is opened.
        if (StrUtl.isNotEmpty(url)) {
            miniBrowser.get().startMiniBrowserActivity(url, sActivity.get());
        }
        else {
            SLog.e(new IllegalStateException("daily fantasy url is null or empty"));
        }
    }

    /**
     * Detects if the Fantasy App is in the phone
     *
     * @return True if the Fantasy App was detected, whether or not it passes the app version check
     */
    public boolean isFantasyAppInstalled() {
        FantasyAppState appState = getFantasyAppState();
        // UPGRADE counts as installed here; only the version check separates it from INSTALLED.
        return appState == FantasyAppState.INSTALLED || appState == FantasyAppState.UPGRADE;
    }

    private FantasyAppState getFantasyAppState() {
        try {
            PackageManager packageManager = sActivity.get().getPackageManager();
            if (packageManager != null) {
                // Detection resolves the explicit splash intent, so the app counts as present only
                // if that exact activity resolves.
                Intent intent = createFantasyTourneyHomeIntent();
                ResolveInfo resolvedInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolvedInfo != null && resolvedInfo.activityInfo != null && resolvedInfo.activityInfo.applicationInfo != null) {
                    // If we have a resolved package name, we need to ensure the app is installed and the version code is acceptable
                    PackageInfo packageInfo = null;
                    try {
                        // The explicit component pins the resolved package to the Fantasy package.
                        packageInfo = packageManager.getPackageInfo(resolvedInfo.activityInfo.applicationInfo.packageName, 0);

                        if (packageInfo != null) {
                            // The minimum comes from RTConf and is inclusive: with a minimum of
                            // 100, versionCode 100 gives INSTALLED and 99 gives UPGRADE.
                            return (packageInfo.versionCode >= mRtConf.get().getFantasyAppCompatibleMinVersion()) ? FantasyAppState.INSTALLED : FantasyAppState.UPGRADE;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        SLog.e(e);
                    }
                }
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }

        // Any missing piece, failed lookup or exception reports UNINSTALLED, so the install dialog
        // is the fallback.
        return FantasyAppState.UNINSTALLED;
    }

    /**
     * @return the splash screen view intent for the fantasy app.
     */
    private Intent createFantasyTourneyHomeIntent() throws Exception {
        // pass the package name and the fully qualified class name of the start activity to a new intent
        Intent intent = new Intent();
        // An explicit component means no chooser, and only this activity of the Fantasy package
        // can receive the intent.
        intent.setClassName(FANTASY_APP_PACKAGE_NAME, "com.yahoo.mobile.client.android.fantasyfootball.ui.SplashScreenActivity");

        // path to open in the fantasy app after the splash screen disappears
        intent.putExtra("INTENT_PATH", DEEP_LINK_TOURNEY_PATH);

        // this flag just makes sure the app doesn't show the background matches loading animation
        intent.putExtra("INTENT_OPENING_FROM_NOTIFICATION", true);

        return intent;
    }

    public boolean isBeforeFullFantasyPromoDateCutoff() {
        Date now = new Date();

        // September 13th, 2015 (Month is 0 based: January = 0)
        Calendar cal = Calendar.getInstance();
        // cal.set keeps the hour, minute and second from getInstance, so the cutoff is the current
        // clock time on that date in the default time zone, not midnight.
        cal.set(2015, 8, 13);
        Date stopFullFantasyPromoDate = cal.getTime();

        // Strictly before: from the cutoff instant on, this returns false.
        return now.before(stopFullFantasyPromoDate);
    }

    public boolean isFantasyPackage(String packageName) {
        return StrUtl.equals(packageName, FANTASY_APP_PACKAGE_NAME);
    }
}
