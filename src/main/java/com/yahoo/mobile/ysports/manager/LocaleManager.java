package com.yahoo.mobile.ysports.manager;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.prefs.SportacularSupportedLocale;

import java.util.Locale;

@AppSingleton
public class LocaleManager extends BaseObject {

    private final Lazy<SqlPrefs> sqlPrefs = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<SportTracker> sportTracker = Lazy.attain(this, SportTracker.class);

    private static final String PREFS_LOCALE_KEY = "PREFS_LOCALE";

    /**
     * In-memory cache of the preference; null means it has not been read from SqlPrefs yet.
     */
    private SportacularSupportedLocale userPreferredLocale = null;

    /**
     * @return user selection for the sportacular locale
     */
    public SportacularSupportedLocale getUserSportacularSupportedLocale() {
        // Read once; when nothing is stored, DEFAULT is used.
        if (userPreferredLocale == null) {
            // Use cached SQLite prefs if possible
            userPreferredLocale = sqlPrefs.get().getEnum(PREFS_LOCALE_KEY, SportacularSupportedLocale.DEFAULT,
                    SportacularSupportedLocale.class);
        }
        return userPreferredLocale;
    }

    /**
     * @return a 'locale' object based on the user preferred locale, or null if the user
     *         preferred locale is the sportacular DEFAULT or not parseable.
     */
    public Locale getUserPreferredLocale() {
        SportacularSupportedLocale sportacularSupportedLocale = getUserSportacularSupportedLocale();
        return createLocaleFromSportacularSupportedLocale(sportacularSupportedLocale);
    }

    /**
     * @param sportacularSupportedLocale the locale to set as the users preferred locale
     * @throws Exception
     */
    public void setUserPreferredLocale(SportacularSupportedLocale sportacularSupportedLocale) throws Exception {
        // A null argument stores nothing and still clears the cache, so the next read reloads from
        // SqlPrefs.
        if (sportacularSupportedLocale != null) {
            SportacularSupportedLocale oldSupportedLocale = getUserSportacularSupportedLocale();
            // commit
            sqlPrefs.get().putEnum(PREFS_LOCALE_KEY, sportacularSupportedLocale);

            // log event
            try {
                // DEFAULT has no Locale of its own, so the device default is logged as the old
                // value.
                Locale oldLocale = Locale.getDefault();
                // The previous choice was read before the commit above, so it still holds the old
                // value.
                if (oldSupportedLocale != SportacularSupportedLocale.DEFAULT) {
                    oldLocale = createLocaleFromSportacularSupportedLocale(oldSupportedLocale);
                }
                Locale newLocale = createLocaleFromSportacularSupportedLocale(sportacularSupportedLocale);
                sportTracker.get().logLocaleChange(oldLocale, newLocale);
            } catch (Exception ex) {
                SLog.e(ex, "tracking locale change failed");
            }
        }

        // Cache
        userPreferredLocale = sportacularSupportedLocale;
    }

    /**
     * Attempts to create a Locale from a SportacularSupportedLocale; parse failures are logged.
     * @return a Locale or null if the sportacularSupportedLocale is the sportacular DEFAULT
     * OR the locale string wasn't parseable.
     */
    private Locale createLocaleFromSportacularSupportedLocale(SportacularSupportedLocale sportacularSupportedLocale) {
        Locale locale = null;
        if (sportacularSupportedLocale != null) {
            try {
                String localeString = sportacularSupportedLocale.getLocaleString();
                // DEFAULT and empty locale strings yield null.
                if (sportacularSupportedLocale != SportacularSupportedLocale.DEFAULT && !localeString.isEmpty()) {
                    // "en_US" gives Locale("en", "US") and "fr" gives Locale("fr"); parts after
                    // the second are ignored.
                    String[] localeProperties = localeString.split("_"); // "en_US" format
                    String language = localeProperties[0];
                    if (localeProperties.length == 1) {
                        locale = new Locale(language);
                    } else {
                        String country = localeProperties[1];
                        locale = new Locale(language, country);
                    }
                }

            } catch (Exception ex) {
                // The locale was not parseable, should never happen
                SLog.e(ex);
            }
        }

        return locale;
    }

}
