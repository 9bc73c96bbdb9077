package com.yahoo.mobile.ysports.util;

import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.data.webdao.FavoritesSportsDao;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;

import java.util.List;
import java.util.Map;

/**
 * Helper class to help with migration of sport keys between versions (v2 to v3 and v5 to v6)
 *
 */
@AppSingleton
public class SportMigrationHelper extends BaseObject {
    /**
     * Separate flags let each mapping run once, independently of the other.
     */
    private static final String IS_FIRST_V2V3_UPGRADE = "isFirstV2V3Upgrade";
    private static final String IS_FIRST_V5V6_UPGRADE = "isFirstV5V6Upgrade";
    private final Lazy<SqlPrefs> prefsDao = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<FavoritesSportsDao> mFaveSportsDao = Lazy.attain(this, FavoritesSportsDao.class);
    private final Lazy<SportacularDao> sportacularDao = Lazy.attain(this, SportacularDao.class);

    //lazily built
    private Map<Sport, Sport> v2ToV3SportMap = null;
    private Map<Sport, Sport> v5ToV6SportMap = null;

    private Map<Sport, Sport> getV2ToV3SportMap() {
        // Built on first use and kept for the life of the singleton.
        if (v2ToV3SportMap == null) {
            Maps.Builder<Sport, Sport> mapBuilder = new Maps.Builder<Sport,Sport>();
            mapBuilder.put(Sport.ChampionsLeague, Sport.Y_FB_CHAMPIONS);
            mapBuilder.put(Sport.GER, Sport.Y_FB_DE);
            mapBuilder.put(Sport.ESP, Sport.Y_FB_ES);
            mapBuilder.put(Sport.EPL, Sport.Y_FB_GB);
            mapBuilder.put(Sport.ITA, Sport.Y_FB_IT);
            mapBuilder.put(Sport.MLS, Sport.Y_FB_MLS);
            mapBuilder.put(Sport.ENGCH, Sport.Y_FB_CHAMPIONSHIP);
            mapBuilder.put(Sport.EUROPA, Sport.Y_FB_EUROPA);
            mapBuilder.put(Sport.ENGFACUP, Sport.Y_FB_FACUP);
            mapBuilder.put(Sport.ENGD1, Sport.Y_FB_LEAGUEONE);
            mapBuilder.put(Sport.ENGD2, Sport.Y_FB_LEAGUETWO);
            mapBuilder.put(Sport.SCOT, Sport.Y_FB_SPL);
            mapBuilder.put(Sport.WCUP, Sport.Y_FB_WCUP);
            v2ToV3SportMap = mapBuilder.build();
        }
        return v2ToV3SportMap;
    }

    private Map<Sport, Sport> getV5ToV6SportMap() {
        if(v5ToV6SportMap == null) {
            Maps.Builder<Sport,Sport> mapBuilder = new Maps.Builder<Sport,Sport>();
            mapBuilder.put(Sport.NFL, Sport.Y_NFL);
            v5ToV6SportMap = mapBuilder.build();
        }
        return v5ToV6SportMap;
    }

    /**
     * Picks the latest sport key from a user stored sport key.
     * @param inSport Sport key prior to update.
     */
    public Sport getUpgradedSport(Sport inSport) {
        // Order matters. The v2-to-v3 result is passed through the v5-to-v6 map. For example, EPL
        // becomes Y_FB_GB, NFL becomes Y_NFL, and an unmapped key comes back unchanged.
        Sport outSport = getUpgradedSport(inSport, getV2ToV3SportMap());
        return getUpgradedSport(outSport, getV5ToV6SportMap());
    }

    private Sport getUpgradedSport(Sport upgradeCandidate, Map<Sport, Sport> upgradeMap) {
        final Sport upgradedVersion = upgradeMap.get(upgradeCandidate);
        if(upgradedVersion != null) {
            return upgradedVersion;
        } else {
            return upgradeCandidate;
        }
    }

    public void upgradeDefaultUserSport() {
        // This call sits outside the try, so its exceptions reach the caller and the later steps
        // are skipped.
        sportacularDao.get().upgradeUserDefaultSportKey();
        //now get the new version sport
        try {
            Sport userSport = sportacularDao.get().getUserDefaultSport(false);
            Sport newVersion = getUpgradedSport(userSport);
            // This writes only when the mapping returned a different key.
            if(newVersion != userSport) {
                sportacularDao.get().setUserDefaultSport(newVersion);
            }
        } catch (Exception e) {
            SLog.e(e, "failed to upgrade user sport to new version");
            try {
                // On failure the default sport is cleared rather than left as it was.
                sportacularDao.get().setUserDefaultSport(null);
            } catch (Exception e1) {
                SLog.e(e1, "failed to upgrade user sport to new version and then failed to clear it");
            }
        }
    }

    /**
     * Migrate all sport keys for favorites sports to corresponding new sport keys
     */
    public void updateFavoriteSports() {
        updateFaveSports(getV2ToV3SportMap(), IS_FIRST_V2V3_UPGRADE);
        updateFaveSports(getV5ToV6SportMap(), IS_FIRST_V5V6_UPGRADE);
    }

    private void updateFaveSports(Map<Sport, Sport> upgradeMap, String upgradeFlag) {
        try {
            // The loop runs only when trueOnce allows it. Sports that fail are logged and skipped,
            // while a failure outside the loop reports trueOnceFail so the migration runs again.
            if (prefsDao.get().trueOnce(upgradeFlag)) {
                // The list is copied so index i keeps pointing at the original position while the
                // DAO's list changes inside the loop.
                List<Sport> userFaveSports = Lists.newArrayList(mFaveSportsDao.get().getFavoriteSports());
                for (int i = 0; i < userFaveSports.size(); i++) {
                    Sport oldSport = userFaveSports.get(i);
                    try {
                        if (upgradeMap.containsKey(oldSport)) {
                            //replace the old key with the new one at the same position
                            mFaveSportsDao.get().removeFavoriteSport(oldSport, false);
                            Sport newSport = upgradeMap.get(oldSport);
                            mFaveSportsDao.get().addFavoriteSport(newSport, false);
                            mFaveSportsDao.get().moveFavoriteSportToIndex(newSport, i);
                        }
                    } catch (Exception e) {
                        //skip this sport but keep migrating the others
                        SLog.e("Unable to migrate sport %s", oldSport);
                    }
                }
            }//else, already migrated sports
        } catch(Exception ex) {
            SLog.e(ex);
            try {
                prefsDao.get().trueOnceFail(upgradeFlag);
            } catch (Exception e1) {
                SLog.e(e1);
            }
        }
    }
}
