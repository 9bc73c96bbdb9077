/*
 * A singleton that filters the injected SportFactory's sports into lists for screens, and maps a
 * Sport to its SportConfig. An active sport is one that is marked active, is not a collection of
 * sports, and is not disabled according to ConfigsDao. The feature lists filter the active list
 * again by capability. Each call builds a new list, so callers may change the result. getConfig
 * falls back to the UNK sport's config when the requested sport has none.
 */
package com.zaldedex.sportacular;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.zaldedex.sportacular.data.webdao.ConfigsDao;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.citizen.android.core.AndroidLogger;
import com.yahoo.citizen.common.IBaseLogger;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.sport.SportFactory;
import com.yahoo.citizen.vdata.data.SportMVO;

import java.util.List;

@Singleton
public class SportConfigFactory {

    /**
     * Static, so one logger is shared by every instance.
     */
    private static IBaseLogger logger = AndroidLogger.getInstance(SportConfigFactory.class);
    private static IBaseLogger log(){ return logger; }

    @Inject private ConfigsDao configsDao;
    @Inject private SportFactory sportFactory;

    public List<Sport> getActiveSports() {
        List<Sport> out = Lists.newArrayList();
        for (Sport sport : sportFactory.getSports()) {
            if (sport.isActive() && !sport.isCollectionOfSports()) {
                try {
                    // If the DAO lookup throws, the sport is logged and left out, so a lookup
                    // failure excludes the sport rather than including it.
                    SportMVO sportMvo = configsDao.getSportMVO(sport);
                    if (!sportMvo.isDisabled())
                        out.add(sport);
                }
                catch (Exception e) {
                    log().error(e, "could not determine if sport %s is active", sport.getLongName());
                }
            }
        }
        return out;
    }
    
    /**
     * TREND is inserted at 0 and then FAV at 0, so the result starts FAV, TREND, followed by the
     * active sports.
     */
    public List<Sport> getActiveSportsWithExtras() {
        List<Sport> sports = getActiveSports();
        sports.add(0, Sport.TREND);
        sports.add(0, Sport.FAV);
        return sports;
    }

    /**
     * Each of these filters calls getActiveSports again, so every call repeats one DAO lookup per
     * candidate sport.
     */
    public List<Sport> getSportsWithPlayerStats() {
        List<Sport> out = Lists.newArrayList();
        for (Sport sport : getActiveSports()) {
            if (sport.hasPlayerStats())
                out.add(sport);
        }
        return out;
    }
    
    public List<Sport> getSportsWithTeams() {
        List<Sport> out = Lists.newArrayList();
        for (Sport sport : getActiveSports()) {
            if (sport.hasTeams())
                out.add(sport);
        }
        return out;
    }
    
    public List<Sport> getSportsWithPicks() {
        List<Sport> out = Lists.newArrayList();
        for (Sport sport : getActiveSports()) {
            if (sport.hasPicks())
                out.add(sport);
        }
        return out;
    }
    
    public List<Sport> getSportsWithNews() {
        List<Sport> out = Lists.newArrayList();
        for (Sport sport : getActiveSports()) {
            if (sport.hasNews())
                out.add(sport);
        }
        return out;
    }

    /**
     * Retrieve the sport config corresponding to a sport type.
     */
    public SportConfig getConfig(Sport sport){
        if( sport == null )
            throw new IllegalArgumentException("Null is an invalid SportConfig!");

        SportConfig cfg;
        try {
            // If toConfig returns something other than a SportConfig, the cast throws, the error
            // is logged, and the UNK fallback below is tried.
            cfg = (SportConfig) sportFactory.toConfig(sport);
            if( cfg != null )
                return cfg;
        } catch( Exception e ){
            log().error(e.getMessage());
        }
        try {
            // Fallback: an unmapped sport still gets the UNK config; the exception below is thrown
            // only when this also fails or returns null.
            cfg = (SportConfig) sportFactory.toConfig(Sport.UNK);
            if( cfg != null )
                return cfg;
        } catch( Exception e ){
            log().error(e.getMessage());
        }

        throw new IllegalArgumentException("Unknown Config: "+sport.name());
    }
}
