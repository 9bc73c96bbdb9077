/*
 * Checks that favourites and the chosen sport, stored through FavoriteTeamsService and
 * SportacularDao, can be read back after the injector modules are re-created over the same
 * storage. It also checks that older preference keys are moved to the current ones, and that an
 * unknown stored sport symbol reads as null. Each test runs under the LocalDataService rule.
 */
package com.zaldedex.sportacular.data.persistent;

import android.app.Application;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.common.Sport;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.SportacularFuelModule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zaldedex.sportacular.data.AppTasks.favourite;
import static com.zaldedex.sportacular.data.AppTasks.initApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KeptOnDeviceTest {
    @Rule public final LocalDataService data = new LocalDataService();

    private final Application app = RuntimeEnvironment.getApplication();

    /** A favourite team and the chosen sport are read back by new service/DAO instances after a restart, without the network. */
    @Test
    public void favouriteAndDefaultSportSurviveRestart() throws Exception {
        initApp();
        favourite("nhl.t.1");
        FavoriteTeamsService before = FuelInjector.attain(app, FavoriteTeamsService.class);
        FuelInjector.attain(app, SportacularDao.class).setUserDefaultSport(Sport.NHL);

        // Re-initialising the modules makes the injector hand out new instances; the assertNotSame
        // below confirms the service was replaced.
        FuelInjector.initializeModules(app, new SportacularFuelModule()); // restart: new instances over the same SQLite/prefs
        FavoriteTeamsService after = FuelInjector.attain(app, FavoriteTeamsService.class);
        assertNotSame(before, after);
        // A fresh service reports nothing until init(false) loads the saved favourites, so code
        // using the service after a restart must call init first.
        assertFalse(after.isFavorite("nhl.t.1"));
        after.init(false);
        assertTrue(after.isFavorite("nhl.t.1"));
        assertEquals(1, after.getNumFavoritesForSport(Sport.NHL));
        assertEquals(Sport.NHL, FuelInjector.attain(app, SportacularDao.class).getUserDefaultSport(false));
    }

    /** Older keys move to the current ones (default sport id, conference id per sport); an unknown sport symbol reads as none. */
    @Test
    public void legacySettingsMigrateAndUnknownSportIsIgnored() {
        SqlPrefs prefs = FuelInjector.attain(app, SqlPrefs.class);
        SportacularDao dao = FuelInjector.attain(app, SportacularDao.class);

        // The legacy key holds the sport id as a long. After the upgrade the sport is read through
        // the DAO, and the old key returns the given default (Long.MIN_VALUE), so it was removed.
        prefs.putLongToUserPrefs("userdefaultsport", Sport.NBA.getSportId());
        dao.upgradeUserDefaultSportKey();
        assertEquals(Sport.NBA, dao.getUserDefaultSport(false));
        assertEquals(Long.MIN_VALUE, prefs.getLongFromUserPrefs("userdefaultsport", Long.MIN_VALUE));

        // The conference id migrates on read. The first call returns 7 and clears the per-sport
        // legacy key, and the second call still returns 7 from its new place.
        prefs.putLongToUserPrefs("userDefaultConferenceId:" + Sport.NCAABB.getSportId(), 7L);
        assertEquals(Long.valueOf(7L), dao.getUserActiveSportConferenceId(Sport.NCAABB));
        assertEquals(Long.MIN_VALUE, prefs.getLongFromUserPrefs("userDefaultConferenceId:" + Sport.NCAABB.getSportId(), Long.MIN_VALUE));
        assertEquals(Long.valueOf(7L), dao.getUserActiveSportConferenceId(Sport.NCAABB));
        // A sport with no stored conference gives null, not a default id.
        assertNull(dao.getUserActiveSportConferenceId(Sport.NCAAFB));

        // The stored symbol matches no Sport, so the DAO returns null instead of failing.
        prefs.putString("userDefaultSportSymbol", "nosuchsport");
        assertNull(dao.getUserDefaultSport(false));
    }
}
