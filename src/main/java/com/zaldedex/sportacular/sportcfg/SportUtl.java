package com.zaldedex.sportacular.sportcfg;

import com.google.inject.Singleton;
import com.yahoo.citizen.android.core.AndroidLogger;
import com.yahoo.citizen.android.core.util.Functions;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.IBaseLogger;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.Game;

@Singleton
public class SportUtl extends BaseObject {
  private static final IBaseLogger logger = AndroidLogger.getInstance(SportUtl.class);

  /**
   * Returns the current period as a number. Finished, overtime, "0", "NA" and unparseable periods
   * all give 0. It never throws.
   */
  public static final int getPeriodAsNumber(Game game) {
    int ret = 0;
    String period = "";
    try {
      period = game.getPeriod();
      Sport sport = game.getSport();
      long sportId = game.getSportId();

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
        // Two-half sports (NCAA men's and women's basketball, soccer) count halftime as period 1.
        // Every other sport counts it as 2.
        if ((sportId == Sport.NCAABB.getSportId()) || sport.isSoccer() || (sportId == Sport.NCAAWBB.getSportId())) { return 1; }
        return 2;
      }
      else if (period.length() > 6) {
        // Takes the second word and drops its last two characters, e.g. "abcd 12th" gives 12.
        String[] stuff = period.split(" ");
        if (stuff.length > 1) {
          ret = Functions.parseShort(stuff[1].substring(0, stuff[1].length() - 2));
        }
      }
      else if (period.length() > 2) {
        // Drops a two-letter ordinal suffix, e.g. "3rd" gives 3.
        ret = Functions.parseShort(period.substring(0, period.length() - 2));
      }
    }
    catch (Exception ex) {
      // A null period also ends up here, is logged as "Period: null", and yields 0.
      logger.error("Period: " + period);
      logger.error(ex);
    }
    return ret;
  }
}
