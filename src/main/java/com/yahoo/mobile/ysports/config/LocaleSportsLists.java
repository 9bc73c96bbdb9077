/*
 * Supplies per-locale sport lists. The ordered default sports come from the startup values
 * manager, and which sports are hidden depends on whether the locale is the UK.
 */
package com.yahoo.mobile.ysports.config;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.FuelBaseObject;
import com.yahoo.citizen.common.Sport;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@AppSingleton
public class LocaleSportsLists extends FuelBaseObject {

    private static final List<Sport> SPORTS_HIDDEN_DEFAULT = Lists.newArrayList(Sport.CRICKET, Sport.RUGBY);
    private final Lazy<StartupValuesManager> startupValuesManager = Lazy.attain(this, StartupValuesManager.class);

    public List<Sport> getOrderedDefaultSportsByLocale(Locale locale) throws Exception{
        return startupValuesManager.get().getSidebarSuggestedSportsCopy();
    }

    public List<Sport> getHiddenSportsByLocale(Locale locale) {


        // For the UK nothing is hidden. Any other locale gets a new copy of the cricket and rugby
        // list, so callers can change it without touching the constant. Locale.equals compares
        // language, country and variant, so en_GB matches but plain en does not.
        return locale.equals(Locale.UK)
               ? Collections.<Sport>emptyList()
                : Lists.newArrayList(SPORTS_HIDDEN_DEFAULT);
    }

}
