/*
 * Replaces a user's favorite sports from older soccer Sport values with their newer equivalents,
 * at most once per trueOnce grant. updateV2FaveSportsToV3 gates the work on the trueOnce
 * preference, looks up each current favorite in the map from getV2ToV3SportMap, and swaps each
 * mapped sport for its replacement at the same position.
 */
package com.yahoo.mobile.ysports.util;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.data.webdao.FavoritesDao;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;

import java.util.List;
import java.util.Map;

@AppSingleton
public class V2ToV3FavoriteSportsMigrationHelper extends BaseObject {

    private static final String IS_FIRST_V2V3_UPGRADE = "isFirstV2V3Upgrade";
    /**
     * Null until getV2ToV3SportMap first runs, then holds the built map for every later call.
     */
    private Map<Sport, Sport> v2ToV3SportMap = null;

    private final Lazy<SqlPrefs> prefsDao = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<FavoritesDao> favesDao = Lazy.attain(this, FavoritesDao.class);

    public Map<Sport, Sport> getV2ToV3SportMap() {
        if (v2ToV3SportMap == null) {
            Maps.Builder<Sport, Sport> mB = new Maps.Builder<Sport, Sport>();

            mB.put(Sport.ChampionsLeague, Sport.Y_FB_CHAMPIONS);
            mB.put(Sport.GER, Sport.Y_FB_DE);
            mB.put(Sport.ESP, Sport.Y_FB_ES);
            mB.put(Sport.EPL, Sport.Y_FB_GB);
            mB.put(Sport.ITA, Sport.Y_FB_IT);
            mB.put(Sport.MLS, Sport.Y_FB_MLS);
            mB.put(Sport.ENGCH, Sport.Y_FB_CHAMPIONSHIP);
            mB.put(Sport.EUROPA, Sport.Y_FB_EUROPA);
            mB.put(Sport.ENGFACUP, Sport.Y_FB_FACUP);
            mB.put(Sport.ENGD1, Sport.Y_FB_LEAGUEONE);
            mB.put(Sport.ENGD2, Sport.Y_FB_LEAGUETWO);
            mB.put(Sport.SCOT, Sport.Y_FB_SPL);
            mB.put(Sport.WCUP, Sport.Y_FB_WCUP);

            v2ToV3SportMap = mB.build();
        }
        return v2ToV3SportMap;
    }

    public void updateV2FaveSportsToV3() {

        try {

            // The body runs only when trueOnce returns true for this key; otherwise the call does
            // nothing.
            if (prefsDao.get().trueOnce(IS_FIRST_V2V3_UPGRADE)) {
                Map<Sport, Sport> v2ToV3Map = getV2ToV3SportMap();
                List<Sport> userFaveSports = Lists.newArrayList(favesDao.get().getFavoriteSports());
                // Index i is the sport's position in the list read before the loop, and the
                // replacement is moved back to i to keep order, e.g. favorites [NFL, EPL, MLB]
                // become [NFL, Y_FB_GB, MLB]. Sports absent from the map are not touched.
                for (int i = 0; i < userFaveSports.size(); i++) {
                    Sport oldSport = userFaveSports.get(i);
                    try {
                        if (v2ToV3Map.containsKey(oldSport)) {
                            favesDao.get().removeFavoriteSport(oldSport);
                            Sport newSport = v2ToV3Map.get(oldSport);
                            favesDao.get().addFavoriteSport(newSport);
                            favesDao.get().moveFavoriteSportToIndex(newSport, i);
                        }
                    } catch (Exception e) {
                        // each sport is migrated in its own try so one failure does not stop the rest
                        SLog.e("Unable to migrate sport %s", oldSport);
                    }
                }

            }
        } catch (Exception ex) {
            // Any failure outside the per-sport try, such as reading the favorites, reports
            // trueOnceFail so the migration runs again.
            SLog.e(ex);
            prefsDao.get().trueOnceFail(IS_FIRST_V2V3_UPGRADE);
        }
    }
}
