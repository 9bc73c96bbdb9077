package com.yahoo.citizen.config;

import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.component.CompFactory;
import com.zaldedex.sportacular.data.webdao.ConfigsDao;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.SportMVO;
import com.yahoo.citizen.vdata.data.SportRegion;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.kiwi.collect.Sets;
import com.yahoo.mobile.ysports.config.LocaleSportsLists;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

@AppSingleton
public class SportFactory {
    private final Lazy<Sportacular>            app                    = Lazy.attain(this, Sportacular.class);
    private final Lazy<ConfigsDao>             configsDao             = Lazy.attain(this, ConfigsDao.class);
    private final Lazy<LocaleSportsLists>      localeSportsLists      = Lazy.attain(this, LocaleSportsLists.class);
    private final Lazy<StartupValuesManager>   startupValuesManager   = Lazy.attain(this, StartupValuesManager.class);

    /**
     * Holds configs that loaded successfully. A failed load is not stored, so the next getConfig
     * call tries again.
     */
    private final Map<Sport, SportConfig> sportConfigs = Maps.newHashMap();

    private List<Sport> activeSportsOrdered = null;
    private Locale activeSportsLocale = null;
    private PageFunction activeSportsPageFunction = null;

    /**
     * Selects the filter that getSports applies to the active sports.
     */
    public static enum PageFunction { EXTRAS, NEWS, PLAYER_STATS, PICKS, TEAMS };

    /**
     * Return a list of sports based on locale and page function that is
     * ordered by locale preference.
     * 
     * NOTE: we should only be using this in sports lists
     */
    public List<Sport> getActiveSportsByLocaleFirstAndPageFunction(final Locale locale, final PageFunction pageFunction) {
        List<Sport> activeSportsByLocaleFirstAndPageFunction;
        try { 
            // Built on a successful call. Later calls with the same locale and page function return that same list instance.
            if(activeSportsOrdered == null || pageFunction != activeSportsPageFunction
                    || (locale == null ? activeSportsLocale != null : !locale.equals(activeSportsLocale))) {
                List<Sport> localeOrdering = localeSportsLists.get().getOrderedDefaultSportsByLocale(locale);

                // Keep locale cognizant ordering and add the rest from getSports(pageFunction)
                List<Sport> activePageSports = getSports(pageFunction);
                // Example: locale [NFL, MLB, NHL] and page [MLB, NBA, NFL]. retainAll leaves [NFL,
                // MLB], and addAll gives [NFL, MLB, MLB, NBA, NFL]. The LinkedHashSet then keeps
                // first occurrences, [NFL, MLB, NBA], so the locale order wins over page order.
                localeOrdering.retainAll(activePageSports);
                localeOrdering.addAll(activePageSports);
                
                // Remove hidden sports for the locale
                LinkedHashSet<Sport> out = Sets.newLinkedHashSet(localeOrdering);
                out.removeAll(localeSportsLists.get().getHiddenSportsByLocale(locale));
                activeSportsOrdered = Lists.newArrayList(out);                
                activeSportsLocale = locale;
                activeSportsPageFunction = pageFunction;
            }
            activeSportsByLocaleFirstAndPageFunction = activeSportsOrdered;
        } catch(Exception e) {
            SLog.e(e);
            // A failure returns a fresh empty list and caches nothing, so the next call rebuilds.
            activeSportsByLocaleFirstAndPageFunction = Lists.newArrayList();
        }
        return activeSportsByLocaleFirstAndPageFunction;
    }

    /**
     * Function to check if sport IS ACTIVE or not 
     * @return the list of activeSports
     */
    public List<Sport> getActiveSports() {
        List<Sport> out = Lists.newArrayList();
        for (Sport sport : Sport.values()) {
            if(sport.isActive() && !sport.isCollectionOfSports()) { // Check that the sports is active and not LIVE/TREND/FAV            
                try {
                    // A sport whose lookup throws, including a null MVO, is logged and left out of
                    // the list.
                    SportMVO sportMvo = startupValuesManager.get().getSportMVO(sport);
                    if(!sportMvo.isDisabled()) {
                        out.add(sport);
                    }
                } catch(Exception e) {
                    SLog.e(e, "could not determine if sport %s is active, assuming it's active :(", sport);
                }
            }
        }
        return out;
    }

    /**
     * Return a list of sports based out of what needs to be shown
     */
    public List<Sport> getSports(PageFunction pageFunction) {
        List<Sport> out;
        switch(pageFunction) {
        case EXTRAS: 
            out = getSportsAndExtras();
            break;
        case NEWS: 
            out = getSportsWithNews();
            break;
        case PICKS: 
            out = getSportsWithPicks();
            break;
        case PLAYER_STATS: 
            out = getSportsWithPlayerStats();
            break;
        case TEAMS: 
            out = getSportsWithTeams();
            break;
        default:
            // Immutable. Callers that add to the result would throw. A null pageFunction throws at
            // the switch.
            out = Collections.emptyList();
            break;
        }
        
        return out;
    }

    /**
     * Returns the list of active sport + extras
     */
    public List<Sport> getSportsAndExtras() {
        List<Sport> sports = getActiveSports();
        // Each insert goes to the front, so the list starts FAV, TREND, LIVE. This relies on
        // getActiveSports returning a new mutable list.
        sports.add(0, Sport.LIVE);
        sports.add(0, Sport.TREND);
        sports.add(0, Sport.FAV);
        return sports;
    }

    /**
     * Returns list of sports that list player stats
     */
    public List<Sport> getSportsWithPlayerStats() {
        List<Sport> out = Lists.newArrayList();
        for (Sport sport : getActiveSports()) {
            if(sport.hasPlayerStats()) {
                out.add(sport);
            }
        }
        return out;
    }

    /**
     * Return the list of Sports with Team Records
     */
    public List<Sport> getSportsWithTeams() {
        List<Sport> out = Lists.newArrayList();
        for (Sport sport : getActiveSports()) {
            if(sport.hasTeams()) {
                out.add(sport);
            }
        }
        return out;
    }

    /**
     * Returns the list of Sports with Picks
     */
    public List<Sport> getSportsWithPicks() {
        List<Sport> out = Lists.newArrayList();
        for (Sport sport : getActiveSports()) {
            if(sport.hasPicks()) {
                out.add(sport);
            }
        }
        return out;
    }
    
    /**
     * Return the List of Sports with schedules
     */
    public List<Sport> getSportsWithSchedules() {
        List<Sport> out = Lists.newArrayList();
        for (Sport sport : getActiveSports()) {
            if(sport.hasSchedule()) {
                out.add(sport);
            }
        }
        return out;
    }

    /**
     * Provides the list of sports with news
     */
    public List<Sport> getSportsWithNews() {
        List<Sport> out = Lists.newArrayList();
        for (Sport sport : getActiveSports()) {
            if(sport.hasNews()) {
                out.add(sport);
            }
        }
        return out;
    }

    /**
     * Get the configuration of the sports passed in.
     * @param sports the sports whose config we want
     * @return set of the sportconfigs
     */
    public Set<SportConfig> getConfigs(Set<Sport> sports) {
        Set<SportConfig> out = Sets.newHashSet();
        for (Sport sport : sports) {
            // A sport whose config fails to load adds null to the set.
            out.add(getConfig(sport));
        }
        return out;
    }

    /**
     * Get the configuration of the sport passed in
     * @param sport the sport whose config we want
     * @return the SportConfigs for the particular sport
     */
    public SportConfig getConfig(Sport sport) {
        SportConfig config = null;
        if (sport == null) {
            // Rejected before the lookup.
            throw new IllegalArgumentException("Null is an invalid sport for SportConfig!");
        }
        config = sportConfigs.get(sport);
        if (config == null) {    
            try {
                Lazy<? extends SportConfig> lazyConfig = Lazy.attain(app.get(), sport.getConfigClass());
                config = lazyConfig.get();
                sportConfigs.put(sport, config);
            } catch (Exception e) {
                // Returns null on failure. getCompFactory would then throw.
                SLog.e(e.getMessage());
            }
        }
        return config;
    }
    
    Map<SportRegion,List<Sport>> regionToSportsMap = null;
    public Map<SportRegion,List<Sport>> getMapOfSportsForAllRegions() {
        // build the region map once and cache it
        if (regionToSportsMap == null) {
            // Built once and returned as the same instance afterwards. Sports within a region keep
            // Sport.values() order, but region iteration order is unspecified. Sports whose lookup
            // throws are left out.
            regionToSportsMap = Maps.newHashMap();
            for(Sport sport : getActiveSports()) {
                try {                    
                    SportMVO sportMvo = startupValuesManager.get().getSportMVO(sport);
                    SportRegion region = sportMvo.getSportRegion();
                    List<Sport> regionSports = regionToSportsMap.get(region);
                    if(regionSports == null) {
                        regionSports = Lists.newArrayList();
                        regionToSportsMap.put(region, regionSports);
                    }
                    regionSports.add(sport);
                } catch(Exception ex) {
                    SLog.e(ex);
                }
            }
        }

        return regionToSportsMap;
    }

    public CompFactory getCompFactory(Sport sport) {
        return getConfig(sport).getCompFactory();
    }
}
