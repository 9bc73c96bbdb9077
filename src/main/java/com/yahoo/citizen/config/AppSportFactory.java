/*
 * Registers every sport configuration this app supports as a Guice singleton, so the shared
 * factory maps can resolve them and expose each sport's UI component factory. Guice fills the
 * config fields and then calls init, which appends each config to the list in a fixed order and
 * hands off to the parent to build its lookup maps. That order becomes the order of getSports.
 */
package com.yahoo.citizen.config;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.zaldedex.sportacular.sportcfg.ATPConfig;
import com.zaldedex.sportacular.sportcfg.ChampsConfig;
import com.zaldedex.sportacular.sportcfg.EPLConfig;
import com.zaldedex.sportacular.sportcfg.ESPConfig;
import com.zaldedex.sportacular.sportcfg.F1Config;
import com.zaldedex.sportacular.sportcfg.FAVConfig;
import com.zaldedex.sportacular.sportcfg.GERConfig;
import com.zaldedex.sportacular.sportcfg.IRLConfig;
import com.zaldedex.sportacular.sportcfg.ITAConfig;
import com.zaldedex.sportacular.sportcfg.LPGAConfig;
import com.zaldedex.sportacular.sportcfg.MLBConfig;
import com.zaldedex.sportacular.sportcfg.MLSConfig;
import com.zaldedex.sportacular.sportcfg.NBAConfig;
import com.zaldedex.sportacular.sportcfg.NCAABBConfig;
import com.zaldedex.sportacular.sportcfg.NCAAFBConfig;
import com.zaldedex.sportacular.sportcfg.NCAAWBConfig;
import com.zaldedex.sportacular.sportcfg.NFLConfig;
import com.zaldedex.sportacular.sportcfg.NHLConfig;
import com.zaldedex.sportacular.sportcfg.NascarNationWideCupConfig;
import com.zaldedex.sportacular.sportcfg.NascarSprintCupConfig;
import com.zaldedex.sportacular.sportcfg.PGAChampionConfig;
import com.zaldedex.sportacular.sportcfg.PGAConfig;
import com.zaldedex.sportacular.sportcfg.PGAEuropeConfig;
import com.zaldedex.sportacular.sportcfg.PGANationConfig;
import com.zaldedex.sportacular.sportcfg.TRENDConfig;
import com.zaldedex.sportacular.sportcfg.UNKConfig;
import com.zaldedex.sportacular.sportcfg.WTAConfig;
import com.yahoo.citizen.android.ui.ISportUI;
import com.yahoo.citizen.android.ui.UICompFactory;
import com.yahoo.citizen.android.ui.UISportFactory;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.sport.ISport;

import java.util.List;

/**
 * As a singleton, init runs once per injector, so the configs list is filled a single time.
 */
@Singleton
public class AppSportFactory extends UISportFactory {
  @Inject private UNKConfig unkConfig;
  @Inject private TRENDConfig trendConfig;
  @Inject private FAVConfig favConfig;
  @Inject private NFLConfig nflConfig;
  @Inject private MLBConfig mlbConfig;
  @Inject private NBAConfig nbaConfig;
  @Inject private NHLConfig nhlConfig;
  @Inject private PGAConfig pgaConfig;
  @Inject private LPGAConfig lpgaConfig;
  @Inject private PGAEuropeConfig pgaEuroConfig;
  @Inject private PGANationConfig pgaNationConfig;
  @Inject private PGAChampionConfig pgaChampConfig;
  @Inject private F1Config f1Config;
  @Inject private IRLConfig irlConfig;
  @Inject private NCAABBConfig ncaabbConfig;
  @Inject private NCAAFBConfig ncaafbConfig;
  @Inject private NCAAWBConfig ncaawbConfig;
  @Inject private NascarSprintCupConfig nascarSprintConfig;
  @Inject private NascarNationWideCupConfig nascarNationWideCupConfig;
  @Inject private ATPConfig atpConfig;
  @Inject private WTAConfig wtaConfig;
  @Inject private MLSConfig mlsConfig;
  @Inject private EPLConfig eplConfig;
  @Inject private ESPConfig espConfig;
  @Inject private ITAConfig itaConfig;
  @Inject private GERConfig gerConfig;
  @Inject private ChampsConfig champsConfig;
  /**
   * Filled only by init; getConfigs hands back this same list, not a copy.
   */
  protected List<ISport> configs;

  /**
   * The list must exist before init runs, since init only appends to it.
   */
  public AppSportFactory() {
    configs = Lists.newArrayList();
  }

  /**
   * Guice injects fields before it calls injected methods, so every config field is already set
   * when this method reads it.
   */
  @Override
  @Inject
  public void init() {
    // The order of these adds is the order getSports reports; moving a line reorders the sport
    // list.
    configs.add(unkConfig);
    configs.add(trendConfig);
    configs.add(favConfig);
    configs.add(mlbConfig);
    configs.add(nflConfig);
    configs.add(ncaafbConfig);
    configs.add(nbaConfig);
    configs.add(ncaabbConfig);
    configs.add(ncaawbConfig);
    configs.add(nhlConfig);
    configs.add(pgaConfig);
    configs.add(lpgaConfig);
    configs.add(pgaChampConfig);
    configs.add(pgaNationConfig);
    configs.add(pgaEuroConfig);
    configs.add(nascarSprintConfig);
    configs.add(nascarNationWideCupConfig);
    configs.add(f1Config);
    configs.add(irlConfig);
    configs.add(atpConfig);
    configs.add(wtaConfig);
    configs.add(mlsConfig);
    configs.add(eplConfig);
    configs.add(espConfig);
    configs.add(itaConfig);
    configs.add(gerConfig);
    configs.add(champsConfig);
    
    // Must come last: the parent builds its maps from getConfigs, so every config has to be in the
    // list before this call.
    super.init();
  }  
  
  /**
   * Define a list of valid sport configurations for this app
   */
  @Override
  public List<ISport> getConfigs() {
    return configs;
  }
  
  /**
   * Narrows the return type to ISportUI so callers such as getCompFactory can use UI members
   * without a cast.
   */
  @Override
  public ISportUI toConfig(Sport sport) {
    return super.toConfig(sport);
  }
  
  @Override
  public UICompFactory getCompFactory(Sport sport) {
    // Looks up the sport's UI configuration and returns the component factory it holds.
    return toConfig(sport).getCompFactory();
  }
}
