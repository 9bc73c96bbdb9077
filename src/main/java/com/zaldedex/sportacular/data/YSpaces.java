/*
 * Resolves the numeric analytics space id string for a screen from a static table keyed by locale,
 * sport and screen space, and returns fixed property, app, project and API-key values. get tries
 * the default locale, then the screen state's own key, then its sport and space, then its sport
 * alone, and falls back to the root app id; getInt parses that result. Every key is built through
 * ScreenState, so the table and the lookups share one key format.
 */
package com.zaldedex.sportacular.data;

import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;
import com.yahoo.mobile.ysports.analytics.ScreenState;

import java.util.Locale;
import java.util.Map;

public abstract class YSpaces {
    private static final String APP_SPACES_ID = "954006655";
    private static final String PARAM_PROP_VALUE = "644";
    private static final String YWA_PROJECT_ID_RELEASE = "YWA_PROJECT_ID_RELEASE_PLACEHOLDER";
    private static final String YWA_PROJECT_ID_DOGFOOD = "YWA_PROJECT_ID_DOGFOOD_PLACEHOLDER";
    private static final String YWA_PROJECT_ID_DEBUG = "YWA_PROJECT_ID_DEBUG_PLACEHOLDER";
    private static final String FLURRY_API_KEY_RELEASE = "FLURRY_API_KEY_RELEASE_PLACEHOLDER";
    private static final String FLURRY_API_KEY_DOGFOOD = "FLURRY_API_KEY_DOGFOOD_PLACEHOLDER";
    private static final String FLURRY_API_KEY_DEBUG = "FLURRY_API_KEY_DEBUG_PLACEHOLDER";

    /**
     * Filled once in the static initializer and only read by get afterwards.
     */
    private final static Map<String, String> spaceIds;
    static {
        spaceIds = Maps.newHashMap();
        
        // A locale entry wins over every sport entry: when the default locale is UK, get returns
        // this id for every screen.
        spaceIds.put(key(Locale.UK), "958456051");
        spaceIds.put(key(Sport.UNK), APP_SPACES_ID );

        spaceIds.put(key(Sport.FAV), "954007309" );
        spaceIds.put(key(Sport.TREND), "954007310" );

        spaceIds.put(key(Sport.MLB), "954006572" );
        spaceIds.put(key(Sport.MLB, ScreenSpace.NEWS), "954006573");
        // News articles share the news id, so both screen spaces report to one space.
        spaceIds.put(key(Sport.MLB, ScreenSpace.NEWS_ARTICLE), "954006573");
        spaceIds.put(key(Sport.MLB, ScreenSpace.STANDINGS), "954006575");

        spaceIds.put(key(Sport.NBA), "954006584");
        spaceIds.put(key(Sport.NBA, ScreenSpace.NEWS), "954006589");
        spaceIds.put(key(Sport.NBA, ScreenSpace.NEWS_ARTICLE), "954006589");
        
        spaceIds.put(key(Sport.NCAABB), "954006585");
        spaceIds.put(key(Sport.NCAABB, ScreenSpace.NEWS), "954006601");
        spaceIds.put(key(Sport.NCAAWBB), "954006586");
        
        spaceIds.put(key(Sport.Y_NFL), "954006611");
        spaceIds.put(key(Sport.Y_NFL, ScreenSpace.NEWS), "954006622");
        spaceIds.put(key(Sport.Y_NFL, ScreenSpace.STANDINGS), "954006619");

        spaceIds.put(key(Sport.NCAAFB), "954006612");
        spaceIds.put(key(Sport.NCAAFB, ScreenSpace.NEWS), "954006627");
        spaceIds.put(key(Sport.NCAAFB, ScreenSpace.STANDINGS), "954006634");

        spaceIds.put(key(Sport.PGA), "954006637");
        spaceIds.put(key(Sport.PGAChamp), "954006638");
        spaceIds.put(key(Sport.PGAEurope), "954006639");
        spaceIds.put(key(Sport.PGANationwide), "954006641");
        spaceIds.put(key(Sport.LPGA), "954006640");

        spaceIds.put(key(Sport.NHL), "954006642");
        spaceIds.put(key(Sport.NHL, ScreenSpace.NEWS), "954006652");
        
        spaceIds.put(key(Sport.ATP), "954006671");
        spaceIds.put(key(Sport.WTA), "954006672");

        spaceIds.put(key(Sport.NWD), "954006657");
        spaceIds.put(key(Sport.SPRINT), "954006658");
        
        spaceIds.put(key(Sport.Y_FB_DE), "954006541");
        spaceIds.put(key(Sport.Euro), "000");
        spaceIds.put(key(Sport.Y_FB_MLS), "954006543");
        spaceIds.put(key(Sport.Y_FB_ES), "954006544");
        spaceIds.put(key(Sport.Y_FB_IT), "954006545");
        spaceIds.put(key(Sport.Y_FB_GB), "954006547");
        spaceIds.put(key(Sport.Y_FB_CHAMPIONS), "954006542"); // Champions league
        
        // No generic Olympics entry exists, so an Olympics screen that matches none of the earlier
        // keys gets the root id.
        spaceIds.put(key(Sport.OLYMPICS, ScreenSpace.SCHEDULE), "954024172"); // Schedule space for olympics
        spaceIds.put(key(Sport.Y_FB_WCUP), "954006546");

        spaceIds.put(key(Sport.WBC), "980776500");
        spaceIds.put(key(Sport.F1), "980776501");
    }
    
    /**
     * Parses the id chosen by get as a decimal int, so leading zeros in an entry are lost.
     */
    public static int getInt(ScreenState screenState) {
        return Integer.parseInt(get(screenState));
    }

    public static String get(ScreenState screenState) {
        String ret;

        // Unless the locale step already matched, a null screenState throws a NullPointerException
        // in key(screenState), which the catch logs before the root id is returned.
        try {
            // Global Override by locale
            ret = spaceIds.get(key(Locale.getDefault()));
            // Only Locale.UK is in the table, so other locales fall through to the screen lookups.
            if(ret != null) {
                return ret;
            }

            // Exact screen state key
            ret = spaceIds.get(key(screenState));
            if(ret != null) {
                return ret;
            }

            // See if screen state maps to a sport override - from defined spaces
            ret = spaceIds.get(ScreenState.toKey(screenState.getSport(), screenState.getSpace()));
            // Rebuilds the key from just sport and space, so a screen state whose own key is built
            // differently can still match a sport and space entry.
            if(ret != null) {
                return ret;
            }

            // See if screen state maps to a sport generic - from defined spaces
            ret = spaceIds.get(key(screenState.getSport()));
            // key(Sport) uses ScreenSpace.GENERIC; for example, an NBA STANDINGS screen with no
            // earlier match gets the NBA id 954006584.
            if(ret != null) {
                return ret;
            }
        } catch (Exception e) {
            // Log and fall back to the root space
            SLog.e(e);
        }

        // All else fails send it to the root space, to be counted as root-level traffic.
        ret = APP_SPACES_ID;

        // Every earlier return checks for null and this is a constant, so get never returns null.
        return ret;
    }

    private static String key(Locale locale) {
        return ScreenState.toKey(locale);
    }
    
    /**
     * Sport-only entries are stored under the GENERIC space, the same key that the last lookup in
     * get builds.
     */
    private static String key(Sport sport) {
        return key(sport, ScreenSpace.GENERIC);
    }
    
    private static String key(Sport sport, ScreenSpace space) {
        return ScreenState.toKey(sport, space);
    }

    private static String key(Sport sport, ScreenSpace space, String... optional) {
        return ScreenState.toKey(sport, space, optional);
    }

    private static String key(ScreenState screenState) {
        return screenState.getKey();
    }

    public static String getPropertyId() {
        return PARAM_PROP_VALUE;
    }

    /**
     * The same id is the UNK sport's entry and the root fallback in get.
     */
    public static String getAppId() {
        return APP_SPACES_ID;
    }

    public static String getYwaProjectId() {
        String ret;
        // Chooses the project id by build mode; each of the three known modes maps to its own
        // constant.
        switch (SBuild.getBuildMode()) {
            case RELEASE:
                ret = YWA_PROJECT_ID_RELEASE;
                break;
            case DOGFOOD:
                ret = YWA_PROJECT_ID_DOGFOOD;
                break;
            case DEVELOPER:
                ret = YWA_PROJECT_ID_DEBUG;
                break;
            default:
                // Any other build mode fails here instead of getting a default, so a new mode must
                // be added here and in getFlurryApiKey.
                throw new IllegalStateException("Unrecognized Build Mode: " + SBuild.getBuildMode());
        }
        return ret;
    }

    public static String getFlurryApiKey() {
        String ret;
        // Same build-mode selection as getYwaProjectId, returning the Flurry key constant for that
        // mode.
        switch (SBuild.getBuildMode()) {
            case RELEASE:
                ret = FLURRY_API_KEY_RELEASE;
                break;
            case DOGFOOD:
                ret = FLURRY_API_KEY_DOGFOOD;
                break;
            case DEVELOPER:
                ret = FLURRY_API_KEY_DEBUG;
                break;
            default:
                throw new IllegalStateException("Unrecognized Build Mode: " + SBuild.getBuildMode());
        }
        return ret;
    }

}
