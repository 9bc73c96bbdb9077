/*
 * Converts between the app's Sport enum and the older core Sport enum by matching constant names,
 * falling back to UNK. It builds sport ids, configs and long names on top of that conversion, and
 * it also reduces a game's period text to a number.
 */
package com.zaldedex.sportacular.sportcfg;

import com.google.inject.Singleton;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.AndroidLogger;
import com.yahoo.citizen.android.core.util.Functions;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.IBaseLogger;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.Game;

@Singleton
public class SportUtl extends BaseObject {
  private static final IBaseLogger logger = AndroidLogger.getInstance(SportUtl.class);

  public static final int getPeriodAsNumber(Game game) {
    int ret = 0;
    String period = "";
    try {
      period = game.getPeriod();
      Sport sport = game.getSport();
      long sportId = game.getSportId();

      // Finished, overtime, "0" and "NA" periods all count as 0.
      if (period.startsWith("Final")) {
        return 0;
      }
      else if (period.startsWith("OT")) {
        return 0;
      }
      else if (period.contentEquals("0")) {
        return 0;
      }
      else if (period.contentEquals("NA")) {
        return 0;
      }
      else if (period.startsWith("Half")) {
        if ((sportId == Sport.NCAABB.getSportId()) || sport.isSoccer() || (sportId == Sport.NCAAWBB.getSportId())) { return 1; }
        return 2;
      }
      else if (period.length() > 6) {
        String[] stuff = period.split(" ");
        if (stuff.length > 1) {
          ret = Functions.parseShort(stuff[1].substring(0, stuff[1].length() - 2));
        }
      }
      else if (period.length() > 2) {
        ret = Functions.parseShort(period.substring(0, period.length() - 2));
      }
    }
    catch (Exception ex) {
      logger.error("Period: " + period);
      logger.error(ex);
    }
    return ret;
  }

  /**
   * The sport of today's Sport enum with the name of a sport of the older core enum (both enums
   * name their sports alike); UNK when there is none.
   */
  private static Sport toSport(com.zaldedex.android.core.Sport coreSport) {
    if (coreSport != null) {
      try {
        return Sport.valueOf(coreSport.name());
      } catch (IllegalArgumentException e) {
        logger.warn("no sport for %s", coreSport);
      }
    }
    return Sport.UNK;
  }

  /**
   * The sport of the older core enum with the id of today's sport; UNK when there is none.
   */
  public static com.zaldedex.android.core.Sport sport(long sportId) {
    Sport sport = Sport.getSport(sportId);
    if (sport != null) {
      try {
        return com.zaldedex.android.core.Sport.valueOf(sport.name());
      } catch (IllegalArgumentException e) {
        logger.warn("no core sport for %s", sport);
      }
    }
    return com.zaldedex.android.core.Sport.UNK;
  }

  public static com.zaldedex.android.core.Sport sport(com.zaldedex.android.core.data.entity.Game game) {
    return sport(game.getSportId());
  }

  public static long sportId(com.zaldedex.android.core.Sport sport) {
    // A core sport with no constant of the same name yields UNK's id.
    return toSport(sport).getSportId();
  }

  public static SportConfig config(com.zaldedex.android.core.Sport sport) {
    // The config comes from the app-wide SportFactory held by the injector.
    return FuelInjector.attain(FuelInjector.getApp(), SportFactory.class).getConfig(toSport(sport));
  }

  public static String longName(com.zaldedex.android.core.Sport sport) {
    return FuelInjector.getApp().getString(toSport(sport).getLongNameRes());
  }
}
