/*
 * Registry that maps each Sport value to its SportConfig. The constructor builds the map once and
 * registers the instance, which getInstance then returns. The map is a LinkedHashMap filled in a
 * fixed order, so every list and name array built from it follows that order. Lookups go by Sport
 * through getConfig, or by numeric id through fromId, which falls back to the UNK config. Filters
 * over the map return active sports, active sports that are not collections, or active sports with
 * picks.
 */
package com.zaldedex.sportacular;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.IBaseLogger;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.SportConfigFactory;
import com.zaldedex.sportacular.sportcfg.ATPConfig;
import com.zaldedex.sportacular.sportcfg.ChampsConfig;
import com.zaldedex.sportacular.sportcfg.EPLConfig;
import com.zaldedex.sportacular.sportcfg.ESPConfig;
import com.zaldedex.sportacular.sportcfg.EuroConfig;
import com.zaldedex.sportacular.sportcfg.FAVConfig;
import com.zaldedex.sportacular.sportcfg.GERConfig;
import com.zaldedex.sportacular.sportcfg.ITAConfig;
import com.zaldedex.sportacular.sportcfg.LPGAConfig;
import com.zaldedex.sportacular.sportcfg.MLBConfig;
import com.zaldedex.sportacular.sportcfg.MLSConfig;
import com.zaldedex.sportacular.sportcfg.NBAConfig;
import com.zaldedex.sportacular.sportcfg.NCAABBConfig;
import com.zaldedex.sportacular.sportcfg.NCAAFBConfig;
import com.zaldedex.sportacular.sportcfg.NFLConfig;
import com.zaldedex.sportacular.sportcfg.NHLConfig;
import com.zaldedex.sportacular.sportcfg.NascarNationWideCupConfig;
import com.zaldedex.sportacular.sportcfg.NascarSprintCupConfig;
import com.zaldedex.sportacular.sportcfg.PGAChampionConfig;
import com.zaldedex.sportacular.sportcfg.PGAConfig;
import com.zaldedex.sportacular.sportcfg.PGAEuropeConfig;
import com.zaldedex.sportacular.sportcfg.PGANationConfig;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.zaldedex.sportacular.sportcfg.SportUtl;
import com.zaldedex.sportacular.sportcfg.TRENDConfig;
import com.zaldedex.sportacular.sportcfg.UNKConfig;
import com.zaldedex.sportacular.sportcfg.WCUPConfig;
import com.zaldedex.sportacular.sportcfg.WTAConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SportacularSportConfigFactory implements SportConfigFactory {
    /**
     * Created when the class is initialized; log() only returns it.
     */
    private static IBaseLogger logger = BaseLogger.getInstance(SportacularSportConfigFactory.class);

    private static IBaseLogger log() {
        return logger;
    }

    /**
     * Keyed by Sport; final and filled only by the constructor, so the entries never change after
     * construction.
     */
    private final Map<Sport, SportConfig> sportConfigMap;

    /**
     * Set by the constructor and null until the first instance is built.
     */
    private static SportacularSportConfigFactory self;

    /**
     * Only one instance may be created; it is registered here by the constructor.
     */
    public static SportacularSportConfigFactory getInstance() {
        return self;
    }

    /**
     * Throws IllegalStateException if an instance already exists, so the factory can be
     * constructed at most once.
     */
    public SportacularSportConfigFactory() {
        if (self != null)
            throw new IllegalStateException("Only one instance of SportacularSportConfigFactory is allowed!");
        self = this;

        // Insertion order here sets the order of getActiveSportConfigs, getSportsWithPicks and
        // getSportNames; UNK, FAV and TREND come first.
        final Map<Sport, SportConfig> sportConfigMap = new LinkedHashMap<Sport, SportConfig>();
        sportConfigMap.put(Sport.UNK, new UNKConfig());
        sportConfigMap.put(Sport.FAV, new FAVConfig());
        sportConfigMap.put(Sport.TREND, new TRENDConfig());
        sportConfigMap.put(Sport.MLB, new MLBConfig());
        sportConfigMap.put(Sport.NHL, new NHLConfig());
        sportConfigMap.put(Sport.NFL, new NFLConfig());
        sportConfigMap.put(Sport.NCAAFB, new NCAAFBConfig());
        sportConfigMap.put(Sport.NBA, new NBAConfig());
        sportConfigMap.put(Sport.NCAABB, new NCAABBConfig());
        sportConfigMap.put(Sport.PGA, new PGAConfig());
        sportConfigMap.put(Sport.LPGA, new LPGAConfig());
        sportConfigMap.put(Sport.PGAChamp, new PGAChampionConfig());
        sportConfigMap.put(Sport.PGANationwide, new PGANationConfig());
        sportConfigMap.put(Sport.PGAEurope, new PGAEuropeConfig());
        sportConfigMap.put(Sport.SPRINT, new NascarSprintCupConfig());
        sportConfigMap.put(Sport.NWD, new NascarNationWideCupConfig());
        sportConfigMap.put(Sport.ATP, new ATPConfig());
        sportConfigMap.put(Sport.WTA, new WTAConfig());
        sportConfigMap.put(Sport.MLS, new MLSConfig());
        sportConfigMap.put(Sport.EPL, new EPLConfig());
        sportConfigMap.put(Sport.ESP, new ESPConfig());
        sportConfigMap.put(Sport.ITA, new ITAConfig());
        sportConfigMap.put(Sport.GER, new GERConfig());
        sportConfigMap.put(Sport.ChampionsLeague, new ChampsConfig());
        sportConfigMap.put(Sport.WCUP, new WCUPConfig());
        sportConfigMap.put(Sport.Euro, new EuroConfig());

        this.sportConfigMap = sportConfigMap;
    }

    public List<SportConfig> getActiveSportConfigs() {
        // Keeps configs that are active and not collections of sports, in registration order; the
        // list may be empty.
        List<SportConfig> sports = new ArrayList<SportConfig>();
        for (SportConfig sport : sportConfigMap.values()) {
            if (sport.isActive() && !sport.isCollectionOfSports()) {
                sports.add(sport);
            }
        }
        return sports;
    }

    public List<SportConfig> getSportsWithPicks() {
        // Unlike getActiveSportConfigs, this keeps collection configs as long as they are active
        // and have picks.
        List<SportConfig> sports = new ArrayList<SportConfig>();
        for (SportConfig sport : sportConfigMap.values()) {
            if (sport.isActive() && sport.hasPicks()) {
                sports.add(sport);
            }
        }
        return sports;
    }

    @Override
    public String[] getSportNames() {
        // Long names of the active configs, taken in map order.
        List<String> names = new ArrayList<String>();
        for (SportConfig sport : sportConfigMap.values()) {
            if (sport.isActive()) {
                names.add(sport.getLongName());
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * Counts only active sports, in Sport.values() order, with their configs looked up through
     * SportUtl. For example, if only the first, third and fourth values are active, index 1
     * returns the third value. A negative or too-large index returns UNK.
     */
    public static Sport fromNameIndex(int index) {
        int i = 0;
        for (Sport sport : Sport.values()) {
            if (SportUtl.config(sport).isActive()) {
                if (index == i)
                    return sport;
                i++;
            }
        }
        return Sport.UNK;
    }

    @Override
    public SportConfig getConfig(Sport sport) {
        // Both null and an unregistered Sport throw IllegalArgumentException, so callers never
        // receive null from this method.
        if (sport == null)
            throw new IllegalArgumentException("Null is an invalid SportConfig!");
        SportConfig config = sportConfigMap.get(sport);
        if (config == null)
            throw new IllegalArgumentException("Unknown Config: " + sport.name());
        return config;
    }

    public SportConfig fromId(long sportId) {
        // Scans the configs in registration order, and the first config whose id matches wins. An
        // unmatched id yields the UNK config, which the constructor always registers, so the
        // result is never null.
        Iterator<SportConfig> iterator = sportConfigMap.values().iterator();
        while (iterator.hasNext()) {
            SportConfig sport = iterator.next();
            if (sport.getSportId() == sportId)
                return sport;
        }
        return sportConfigMap.get(Sport.UNK);
    }

    @Override
    public SportConfig getConfig(long sportId) {
        // Delegates to fromId, so unlike getConfig(Sport) it does not throw for an unknown id.
        return fromId(sportId);
    }

    public Sport getSport(long sportId) {
        // An unknown id resolves to the sport of the UNK config.
        return fromId(sportId).getSport();
    }

}
