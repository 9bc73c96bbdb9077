/*
 * Works out the yes/no facts that drive app startup: first run, upgrade from another version,
 * whether favorite teams exist, and whether alerts are enabled. From these it decides onboarding
 * and global-alert setup. fuelInit fills two maps with entries wrapped by Memoizer.memoize, and
 * every public getter looks its entry up by key. getStartupParams builds on getStartupBaseParams,
 * which calls the four predicate getters, and the upgrade predicate itself calls isFirstRun. The
 * maps exist only after fuelInit, so no getter may run before it.
 */
package com.yahoo.citizen.android.core.service;

import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.persistent.SportacularUserPrefs;
import com.zaldedex.sportacular.service.FirstRunService;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.FuelAnnotations;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.android.fuel.LazyInject;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.functional.Memoizer;
import com.yahoo.citizen.common.functional.ZeroArgFunction;
import com.yahoo.citizen.common.functional.ZeroArgPredicate;
import com.yahoo.kiwi.collect.Maps;

import java.util.Map;

@ContextSingleton
@FuelAnnotations
public class StartupFunctionsAndPredicates extends BaseObject {

    // Predicate keys
    public static final String PREDICATE_FirstRun = "bFirstRun";
    public static final String PREDICATE_UpgradingUser = "bUpgradingUser";
    public static final String PREDICATE_HasFavoriteTeam = "bHasFavoriteTeam";
    public static final String PREDICATE_HasTeamAlert = "bHasTeamAlert";
    public static final String PREDICATE_ShowOnboarding = "bShowOnboarding";
    public static final String PREDICATE_SetGlobalAlertsBehavior = "bSetGlobalAlertsBehavior";
    public static final String PREDICATE_ShowUpgraderInterstitial = "bShowUpgraderInterstitial";
    public static final String PREDICATE_TurnOnAlertsForExistingFavorites = "bTurnOnAlertsForExistingFavorites";

    // Function keys
    public static final String FUNCTION_getStartupParams = "getStartupParams";
    public static final String FUNCTION_getStartupBaseParams = "getStartupBaseParams";

    // Other constants
    public static final String FUNCTION_isFirstRun = "isFirstRun";
    /**
     * These names key predicateMap. The FUNCTION_getStartup* names key functionMap, and the
     * PREDICATE_* names key the entries of the returned parameter maps.
     */
    public static final String FUNCTION_isUpgradingUser = "isUpgradingUser";
    public static final String FUNCTION_hasFavoriteTeam = "hasFavoriteTeam";
    public static final String FUNCTION_hasTeamAlert = "hasTeamAlert";

    // @formatter:off
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    /**
     * Each dependency is read with get() only inside a predicate body, so none is touched while
     * fuelInit builds the maps.
     */
    private final Lazy<SportacularUserPrefs> sportacularUserPrefs = Lazy.attain(this, SportacularUserPrefs.class);
    private final Lazy<FirstRunService> firstRunService = Lazy.attain(this, FirstRunService.class);
    private final Lazy<FavoriteTeamsService> favesService = Lazy.attain(this, FavoriteTeamsService.class);
    private final Lazy<AlertManager> alertManager = Lazy.attain(this, AlertManager.class);
    // @formatter:on

    private Map<String, ZeroArgPredicate> predicateMap;
    /**
     * Both maps are null until fuelInit runs, so any getter called earlier throws a
     * NullPointerException.
     */
    private Map<String, ZeroArgFunction<Map<String, Boolean>>> functionMap;

    /**
     * The order of the two create calls does not matter. Function bodies call the predicate
     * getters only when they are applied, not when they are registered.
     */
    @LazyInject
    protected void fuelInit() {
        SLog.d("StartupFunctionsAndPredicates: init()");
        predicateMap = Maps.newHashMap();
        functionMap = Maps.newHashMap();
        createMemoizedPredicates(predicateMap);
        createMemoizedFunctions(functionMap);
    }

    /**
     * Fills the given map with memoized boolean predicates, keyed by name.
     */
    private void createMemoizedPredicates(Map<String, ZeroArgPredicate> pcMap) {

        // Delegates to isFirstRunFallback with a fixed key.
        pcMap.put(FUNCTION_isFirstRun, Memoizer.memoize(new ZeroArgPredicate() {
            @Override
            public boolean apply() {
                return firstRunService.get().isFirstRunFallback("_ONBOARD_FIRSTRUN");
            }
        }));

        pcMap.put(FUNCTION_isUpgradingUser, Memoizer.memoize(new ZeroArgPredicate() {
            @Override
            public boolean apply() {
                boolean upgrading = false;

                // Upgrading users can't be first-run users.
                if (!isFirstRun()) {
                    // For a returning user, compares the running version with the stored previous
                    // one. For example, "5.1" against a stored "5.0" gives true, and equal strings
                    // give false. A null stored value also gives true, because equals(null) is
                    // false. A first-run user never reaches this and stays false.
                    String currentVersion = app.get().getAppVersion();
                    String cachedVersion = sportacularUserPrefs.get().getPreviousVersion();
                    upgrading = !currentVersion.equals(cachedVersion);
                }

                return upgrading;
            }
        }));

        pcMap.put(FUNCTION_hasFavoriteTeam, Memoizer.memoize(new ZeroArgPredicate() {
            @Override
            public boolean apply() {
                // True when the collection from getFavoritesFromCacheOnly has at least one entry.
                return favesService.get().getFavoritesFromCacheOnly().size() > 0;
            }
        }));

        pcMap.put(FUNCTION_hasTeamAlert, Memoizer.memoize(new ZeroArgPredicate() {
            @Override
            public boolean apply() {
                // Mirrors isAlertsEnabled from AlertManager.
                return alertManager.get().isAlertsEnabled();
            }
        }));
    }

    /**
     * Fills the given map with memoized functions that build the startup parameter maps
     * from the predicates defined above.
     */
    private void createMemoizedFunctions(Map<String, ZeroArgFunction<Map<String, Boolean>>> fnMap) {

        fnMap.put(FUNCTION_getStartupBaseParams, Memoizer.memoize(new ZeroArgFunction<Map<String, Boolean>>() {
            @Override
            public Map<String, Boolean> apply() {
                // Goes through the public getters, so each value comes from the same wrapped
                // predicate that every other caller uses.
                boolean bFirstRun = isFirstRun();
                boolean bUpgradingUser = isUpgradingUser();
                boolean bHasFavoriteTeam = hasFavoriteTeam();
                boolean bHasTeamAlert = hasTeamAlert();

                // The map holds exactly the four PREDICATE_ keys that getStartupParams unboxes
                // below.
                Map<String, Boolean> startupParams = new Maps.Builder<String, Boolean>().put(PREDICATE_FirstRun, bFirstRun)
                    .put(PREDICATE_UpgradingUser, bUpgradingUser)
                    .put(PREDICATE_HasFavoriteTeam, bHasFavoriteTeam)
                    .put(PREDICATE_HasTeamAlert, bHasTeamAlert)
                    .build();
                return startupParams;
            }
        }));

        fnMap.put(FUNCTION_getStartupParams, Memoizer.memoize(new ZeroArgFunction<Map<String, Boolean>>() {
            @Override
            public Map<String, Boolean> apply() {
                Map<String, Boolean> baseParams = getStartupBaseParams();
                // Unboxing would throw if a key were absent, but getStartupBaseParams always puts
                // all four.
                boolean bFirstRun = baseParams.get(PREDICATE_FirstRun);
                boolean bUpgradingUser = baseParams.get(PREDICATE_UpgradingUser);
                boolean bHasFavoriteTeam = baseParams.get(PREDICATE_HasFavoriteTeam);
                boolean bHasTeamAlert = baseParams.get(PREDICATE_HasTeamAlert);
                // Both flags stay false in every case built here, so
                // isTurnOnAlertsForExistingFavorites and isShowUpgraderInterstitial always return
                // false.
                boolean bTurnOnAlertsForExistingFavorites = false; // Do we want to turn on alerts for them?
                boolean bShowUpgraderInterstitial = false;

                // Have we already set the global alerts behavior choice?
                boolean bHasPreviouslySetGlobalAlertsBehavior = firstRunService.get().hasSetGlobalAlertsBehavior();

                // Show onboarding if this is a first run user.
                // Do not show (ever) if they are a returning user.
                boolean bShowOnboarding = (bFirstRun) ? true : false;

                // Set the global alerts behavior choice if:
                // - This is a first run user
                // - This is an upgrading user without a team alert and the choice has not previously been set by them
                boolean bSetGlobalAlertsBehavior = (bFirstRun) ||
                    (bUpgradingUser && !bHasTeamAlert && !bHasPreviouslySetGlobalAlertsBehavior) ? true : false;

                // Example: a returning user on a new version, with no team alert and no earlier
                // global-alert choice, gets FirstRun false, UpgradingUser true, ShowOnboarding
                // false and SetGlobalAlertsBehavior true. The same user with a team alert gets
                // SetGlobalAlertsBehavior false.
                Map<String, Boolean> startupParams = new Maps.Builder<String, Boolean>().put(PREDICATE_FirstRun, bFirstRun)
                    .put(PREDICATE_UpgradingUser, bUpgradingUser)
                    .put(PREDICATE_HasFavoriteTeam, bHasFavoriteTeam)
                    .put(PREDICATE_HasTeamAlert, bHasTeamAlert)
                    .put(PREDICATE_ShowOnboarding, bShowOnboarding)
                    .put(PREDICATE_SetGlobalAlertsBehavior, bSetGlobalAlertsBehavior)
                    .put(PREDICATE_ShowUpgraderInterstitial, bShowUpgraderInterstitial)
                    .put(PREDICATE_TurnOnAlertsForExistingFavorites, bTurnOnAlertsForExistingFavorites)
                    .build();
                return startupParams;
            }
        }));
    }

    /**
     * Returns the memoized first-run predicate.
     */
    public boolean isFirstRun() {
        // If the key was never put by createMemoizedPredicates, get returns null and calling apply
        // throws.
        return predicateMap.get(FUNCTION_isFirstRun).apply();
    }

    /**
     * Returns the memoized upgrading-user predicate.
     */
    public boolean isUpgradingUser() {
        return predicateMap.get(FUNCTION_isUpgradingUser).apply();
    }

    /**
     * Returns the memoized favorite-team predicate.
     */
    public boolean hasFavoriteTeam() {
        return predicateMap.get(FUNCTION_hasFavoriteTeam).apply();
    }

    /**
     * Returns the memoized team-alert predicate.
     */
    public boolean hasTeamAlert() {
        return predicateMap.get(FUNCTION_hasTeamAlert).apply();
    }

    /**
     * Returns a map of the base startup parameters.
     */
    public Map<String, Boolean> getStartupBaseParams() {
        // Holds only the four raw facts, with no derived decisions.
        return functionMap.get(FUNCTION_getStartupBaseParams).apply();
    }

    /**
     * Returns a map of the full startup parameters.
     */
    public Map<String, Boolean> getStartupParams() {
        // Returns the eight-entry map: the four base facts plus the four derived decisions.
        return functionMap.get(FUNCTION_getStartupParams).apply();
    }

    public boolean isShowOnboarding() {
        // This getter and the ones below read the stored Boolean from the single startup map
        // rather than calling predicates directly.
        return getStartupParams().get(PREDICATE_ShowOnboarding);
    }

    public boolean isSetGlobalAlertsBehavior() {
        return getStartupParams().get(PREDICATE_SetGlobalAlertsBehavior);
    }

    /**
     * Returns startup predicate
     */
    public boolean isUpgradingUserFromStartupParams() {
        // Matches isUpgradingUser, since the startup map copies that value from the base map.
        return getStartupParams().get(PREDICATE_UpgradingUser);
    }

    /**
     * Returns startup predicate
     */
    public boolean isFirstRunFromStartupParams() {
        // Matches isFirstRun, for the same reason.
        return getStartupParams().get(PREDICATE_FirstRun);
    }

    public boolean isShowUpgraderInterstitial() {
        // Always false, given how getStartupParams builds this entry.
        return getStartupParams().get(PREDICATE_ShowUpgraderInterstitial);
    }

    public boolean isTurnOnAlertsForExistingFavorites() {
        // Always false, given how getStartupParams builds this entry.
        return getStartupParams().get(PREDICATE_TurnOnAlertsForExistingFavorites);
    }
}
