/*
 * Builds two lookup maps and an ordered sport list from the configurations a subclass supplies,
 * then resolves a Sport or a sport id to its ISport. init must run after getConfigs can return its
 * full list and before any toConfig call, because the maps stay null until then. Both lookups
 * throw IllegalArgumentException rather than returning null for an unknown key.
 */
package com.yahoo.citizen.common.sport;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.Sport;

import java.util.List;

/**
 * Defines an abstract factory for defining sport specific configuration elements for an application
 */
public abstract class SportFactory extends BaseObject implements ISportFactory {
  private ImmutableList<Sport> sports;
  protected ImmutableMap<Long, ISport> idSport;
  protected ImmutableMap<Sport, ISport> typeSport;
  
  public ImmutableList<Sport> getSports() {
    return sports;
  }
  
  /**
   * ImmutableMap.Builder.build throws when two configs share a Sport or a sport id, so each config
   * must carry a distinct sport and id; the sport list keeps the order getConfigs returns.
   */
  public void init(){
    ImmutableMap.Builder<Long, ISport> idSportBuilder = ImmutableMap.builder();
    ImmutableMap.Builder<Sport, ISport> typeSportBuilder = ImmutableMap.builder();
    ImmutableList.Builder<Sport> sportsBuilder = ImmutableList.builder();
    
    for (ISport s : getConfigs()) {
      Sport sport = s.getSport();
      long sportId = sport.getSportId();
      idSportBuilder.put(sportId , s);
      typeSportBuilder.put(sport , s);
      sportsBuilder.add(sport);
    }
    this.typeSport = typeSportBuilder.build();
    this.idSport   = idSportBuilder.build();
    this.sports    = sportsBuilder.build();
  }

  public abstract List<? extends ISport> getConfigs();

  @Override
  public ISport toConfig(Sport sport) {
    ISport out = typeSport.get(sport);
    if (out == null) {
      throw new IllegalArgumentException("No sport associated with: " + sport);
    }
    return out;
  }
  
  @Override
  public ISport toConfig(long id) {
    ISport out = idSport.get(id);
    if (out == null) {
      throw new IllegalArgumentException("No sport associated with SportId: " + id);
    }
    return out;
  }
}
