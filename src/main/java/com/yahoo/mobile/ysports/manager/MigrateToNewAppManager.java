/*
 * Gathers the user's auth info, favorite and removed sports, default sport, alert flags, locale
 * and display preferences into one AppMigrateInfo, turns it into JSON with Gson, encrypts it and
 * posts it through WebDao. doMigrateToNewAppInline runs only when the runtime config enables
 * migration, and it hashes the JSON and compares the digest with the one stored in SqlPrefs after
 * the last successful post, so an unchanged document is not sent again. The cipher is built from a
 * key string made of device identifiers. That key is encrypted with the same cipher, URL-encoded
 * and posted alongside the encrypted payload. doMigrateToNewAppInBackground runs the inline path
 * on an AsyncTaskSimple and only logs a failure.
 */
package com.yahoo.mobile.ysports.manager;

import android.support.annotation.WorkerThread;

import com.google.gson.Gson;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.FuelBaseObject;
import com.yahoo.citizen.android.core.account.AuthInfo;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.AutoPlayPref;
import com.yahoo.citizen.android.core.data.LocationPref;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.data.RotationPref;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.data.webdao.FavoritesSportsDao;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.android.core.util.CipherTools;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.extern.messaging.MessagingTopicManager;
import com.yahoo.mobile.ysports.prefs.SportacularSupportedLocale;

import java.net.URLEncoder;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

/**
 * Dependencies are held as Lazy handles and fetched with get() at each use.
 */
@AppSingleton
public class MigrateToNewAppManager extends FuelBaseObject {
    private final Lazy<GenericAuthService> mAuthService = Lazy.attain(this, GenericAuthService.class);
    private final Lazy<SqlPrefs> mPrefsDao = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<WebDao> mWebDao = Lazy.attain(this, WebDao.class);
    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
    private final Lazy<RTConf> mRtConf = Lazy.attain(this, RTConf.class);
    private final Lazy<FavoritesSportsDao> mFaveSportDao = Lazy.attain(this, FavoritesSportsDao.class);
    private final Lazy<SportacularDao> mSportacularDao = Lazy.attain(this, SportacularDao.class);
    private final Lazy<AlertManager> mAlertManager = Lazy.attain(this, AlertManager.class);
    private final Lazy<LocaleManager> mLocaleManager = Lazy.attain(this, LocaleManager.class);
    private final Lazy<SportTracker> mTracker = Lazy.attain(this, SportTracker.class);

    /**
     * Prefs key for the digest of the last JSON document that was posted; it is null until the
     * first successful upload.
     */
    private static final String PREF_KEY_MIGRATE_ID = "migrateAppVersionOnServer";

    /**
     * Renaming a field of AppMigrateInfo changes the JSON and so its digest, which causes a new
     * upload even when the user's data is the same.
     */
    private final Lazy<Gson> mGson = Lazy.attain(this, Gson.class, SportacularFuelModule.FLAVOR_GSON_VANILLA);
    /**
     * Holder that Gson serializes as the migration document. Sports are kept as their modern
     * symbol strings, not as Sport objects, and any field left unset stays null.
     */
    public class AppMigrateInfo {
        private String mDefaultUserSport;
        private List<String> mFavoriteSportSymbols;
        private Map<String, Date> mFavoriteSportsRemoved;
        private Boolean mAlertsEnabled;
        private Boolean mAlertsAudible;
        private Boolean mAlertsVibrate;
        private SportacularSupportedLocale mUserLocalePref;
        private AutoPlayPref mAutoPlayPref;
        private LocationPref mLocationPref;
        private RotationPref mRotationPref;
        private List<MessagingTopicManager.LeagueTopic> mUnsubscribedTopics;
        private AuthInfo mAuthInfo;

        public AppMigrateInfo() {
        }

        public void setAuthInfo(AuthInfo authInfo) {
            mAuthInfo = authInfo;
        }

        /**
         * Always replaces the list, so a null input gives an empty list rather than null.
         */
        public void setFavoriteSportSymbols(Collection<Sport> favoriteSportsIn) {
            mFavoriteSportSymbols = Lists.newArrayList();
            if (favoriteSportsIn != null) {
                for (Sport sport : favoriteSportsIn) {
                    mFavoriteSportSymbols.add(sport.getSportacularSymbolModern());
                }
            }
        }

        /**
         * Replaces any earlier map rather than merging into it. Two Sports with the same modern
         * symbol end up as one entry, holding the date of whichever entry was iterated last.
         */
        public void addFavoriteSportsRemoved(Map<Sport, Date> removedSports) {
            mFavoriteSportsRemoved = Maps.newHashMap();
            if (removedSports != null) {
                Set<Map.Entry<Sport, Date>> entries = removedSports.entrySet();
                for (Map.Entry<Sport, Date> entry : entries) {
                    mFavoriteSportsRemoved.put(entry.getKey().getSportacularSymbolModern(), entry.getValue());
                }
            }
        }

        /**
         * A null sport leaves any earlier value in place.
         */
        public void setDefaultUserSport(Sport sport) {
            if (sport != null) {
                mDefaultUserSport = sport.getSportacularSymbolModern();
            }
        }

        public void setAlertsEnabled(Boolean alertsEnabled) {
            mAlertsEnabled = alertsEnabled;
        }

        public void setAlertsAudible(Boolean alertsAudible) {
            mAlertsAudible = alertsAudible;
        }

        public void setAlertsVibrate(Boolean alertsVibrate) {
            mAlertsVibrate = alertsVibrate;
        }

        public void setUserLocalePref(SportacularSupportedLocale userLocalePref) {
            mUserLocalePref = userLocalePref;
        }

        public void setAutoPlayPref(AutoPlayPref autoPlay) {
            mAutoPlayPref = autoPlay;
        }

        public void setLocationPref(LocationPref locationPref) {
            mLocationPref = locationPref;
        }

        public void setRotationPref(RotationPref rotationPref) {
            mRotationPref = rotationPref;
        }

        public void setUnsubscribedTopics(List<MessagingTopicManager.LeagueTopic> unsubscribedTopics) {
            mUnsubscribedTopics = unsubscribedTopics;
        }
    }

    /**
     * Each source is read in its own try block, so a failing manager only leaves its own fields
     * unset and the rest are still collected. The auth info read is outside any try, so a failure
     * there propagates to the caller and nothing is serialized.
     */
    public String getAppMigrationInfoString() throws Exception {
        AppMigrateInfo appMigrateInfo = new AppMigrateInfo();

        // Call the various Manager classes to get the data we might want to migrate.
        // The order of calls here does not matter.

        appMigrateInfo.setAuthInfo(mAuthService.get().getUserAuthInfo());

        try {
            appMigrateInfo.setFavoriteSportSymbols(mFaveSportDao.get().getFavoriteSports());
        } catch (Exception e) {
            SLog.w(e);
        }

        try {
            appMigrateInfo.addFavoriteSportsRemoved(mFaveSportDao.get().getSportsThatUserHasManuallyRemoved());
        } catch (Exception e) {
            SLog.w(e);
        }

        try {
            appMigrateInfo.setDefaultUserSport(mSportacularDao.get().getUserDefaultSport(false));
        } catch (Exception e) {
            SLog.w(e);
        }

        // The three alert flags share one try, so if the second read throws, the first flag is
        // kept and the third stays null.
        try {
            appMigrateInfo.setAlertsEnabled(mAlertManager.get().isAlertsEnabled());
            appMigrateInfo.setAlertsAudible(mAlertManager.get().isAlertAudibleEnabled());
            appMigrateInfo.setAlertsVibrate(mAlertManager.get().isAlertVibrateEnabled());
        } catch (Exception e) {
            SLog.w(e);
        }

        try {
            appMigrateInfo.setUserLocalePref(mLocaleManager.get().getUserSportacularSupportedLocale());
        } catch (Exception e) {
            SLog.w(e);
        }

        try {
            appMigrateInfo.setAutoPlayPref(mSportacularDao.get().getAutoPlayPref());
            appMigrateInfo.setLocationPref(mSportacularDao.get().getLocationPref());
            appMigrateInfo.setRotationPref(mSportacularDao.get().getRotationPref());
        } catch (Exception e) {
           SLog.w(e);
        }

        try {
           appMigrateInfo.setUnsubscribedTopics(mAlertManager.get().getUnsubscribedTopics());
        } catch (Exception e) {
            SLog.w(e);
        }

        return mGson.get().toJson(appMigrateInfo);
    }

    /**
     * A failure in the background work comes back through rethrowIfHasException in onPostExecute
     * and is only logged. No digest is stored in that case, so a later call sends the document
     * again.
     */
    public void doMigrateToNewAppInBackground() {
        new AsyncTaskSimple<Void>() {
            @Override
            protected Void doInBackground(Map<String, Object> map) throws Exception {
                // "appInit" is reported as the context of the analytics event.
                doMigrateToNewAppInline("appInit");
                return null;
            }

            @Override
            protected void onPostExecute(Map<String, Object> map, AsyncPayload<Void> asyncPayload) {
                try {
                    asyncPayload.rethrowIfHasException();
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        }.execute();
    }

    /**
     * Meant for a worker thread because it blocks on the post. trackingSource is only used as the
     * context parameter of the analytics event.
     */
    @WorkerThread
    public void doMigrateToNewAppInline(String trackingSource) throws Exception {
        if (mRtConf.get().isOldAppMigrationEnabled()) {
            String jsonString = getAppMigrationInfoString();

            // Check if the user has already migrated this version of the info (by hashing)
            String docHash = CipherTools.getStringDigest(jsonString);
            // Null when nothing was ever uploaded; that case is reported as "fresh" below.
            String hashVersionDoneAlready = mPrefsDao.get().getString(PREF_KEY_MIGRATE_ID, null);

            // Did we do it already?
            if (!StrUtl.equals(docHash, hashVersionDoneAlready)) {

                // The key is rebuilt from device identifiers on each upload and is not stored.
                String keyString = getKeyStringForDevice();

                Cipher cipher = CipherTools.newCipher(keyString);
                // The key string is encrypted with the cipher made from that same key, then
                // URL-encoded as UTF-8 before being passed to the post.
                String encodedKey = URLEncoder.encode(CipherTools.encryptToString(cipher, keyString), "UTF-8");

                String encryptedInfo = CipherTools.encryptToString(cipher, jsonString);

                // If this throws, the digest below is not saved, so the next run retries the
                // upload.
                mWebDao.get().postAppMigrationInfo(encodedKey, encryptedInfo);

                // Store the doc hash to prevent sending it again
                mPrefsDao.get().putString(PREF_KEY_MIGRATE_ID, docHash);

                // Log to flurry
                try {
                    // "fresh" means no earlier digest was stored, and "updated" means a different
                    // document had been posted before. This block has its own catch, so an
                    // analytics failure cannot fail an upload that has already been recorded.
                    String result = StrUtl.isEmpty(hashVersionDoneAlready) ? "fresh" : "updated";
                    SportTracker.FlurryParamBuilder paramBuilder = new SportTracker.FlurryParamBuilder();
                    paramBuilder.addParam("result", result);
                    paramBuilder.addParam("context", trackingSource);
                    mTracker.get().logFromOutsideActivity("migrate_upload", paramBuilder.build(), false);
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        }
    }

    /**
     * Joins advertising id, model, serial and Android id with dashes. A getter that throws leaves
     * its part null, which String.format writes as the text null, so the key always has four
     * parts, e.g. adId-model-null-androidId when the serial read fails.
     */
    private String getKeyStringForDevice() {
        String deviceModel = null;
        String deviceSerial = null;
        String androidAdvId = null;
        String androidId = null;

        try {
            deviceModel = mApp.get().getDeviceModel();
        } catch (Exception e) {
            SLog.w(e);
        }

        try {
            deviceSerial = mApp.get().getDeviceSerial();
        } catch (Exception e) {
            SLog.w(e);
        }

        try {
            androidAdvId = mApp.get().getAdvertisingId();
        } catch (Exception e) {
            SLog.w(e);
        }

        try {
            androidId = mApp.get().getAndroidId();
        } catch (Exception e) {
            SLog.w(e);
        }

        return String.format("%s-%s-%s-%s", androidAdvId, deviceModel, deviceSerial, androidId);
    }
}
