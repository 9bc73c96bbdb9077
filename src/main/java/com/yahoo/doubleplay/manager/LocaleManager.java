package com.yahoo.doubleplay.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.yahoo.doubleplay.R;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This is a singleton class to maintain locale across the app.
 */
public class LocaleManager {

    private static LocaleManager instance = null;
    private Context appContext;
    private Locale defaultLocale;
    private static String[] sSupportedLocales;
    private static Set<String> sLocales;
    /**
     * A CopyOnWriteArrayList lets a listener add or remove listeners during notification without a
     * ConcurrentModificationException.
     */
    private List<LocaleListener> localeListeners = new CopyOnWriteArrayList<LocaleListener>();
    private String currentLocale = null;

    // Maps app locales to the locale tags expected by the API
    private static final Map<String, String> LOCALE_MAPPING = new HashMap<String, String>() {
        {
            put("zh-TW", "zh-Hant-TW");
            put("zh-HK", "zh-Hant-HK");
            put("in-ID", "id-ID");
        }
    };

    /**
     * In these regions an "en-XX" tag is accepted even when supported_locales does not list it.
     */
    private static final String[] ARABIC_REGIONS = { "AE", "BH", "DZ", "EG", "JO", "KW", "LB", "LY", "MA", "OM", "PS",
            "QA", "SA", "SD", "SY", "TN", "YE" };

    private static Map<String, String> sRegionLanguageMap;

    /**
     * Locale listener for notifying locale change
     */
    public static interface LocaleListener {
        public void onLocaleChanged();
    }

    /**
     * Get locale manager.
     * 
     * @return locale manager
     */
    public synchronized static LocaleManager getInstance() {
        if (instance == null) {
            instance = new LocaleManager();
        }
        return instance;
    }

    private LocaleManager() {
        // Prevents instantiation.
    }

    /**
     * Initialize the locale manager. Be sure to call this method before using locale manager.
     * 
     * @param context
     *            Any context used to initialize this singleton. To avoid leaks, this method will use the application
     *            context from the provided context, if available.
     */
    public void init(Context context) {
        // setLocale and getLocale check defaultLocale to tell whether init has run. It is captured
        // once here, so later changes to the system locale do not affect it.
        if (context == null) {
            throw new IllegalArgumentException("Context used to initialize LocaleManager is invalid");
        }
        appContext = context.getApplicationContext();

        Resources res = context.getResources();
        if (res != null && res.getConfiguration() != null) {
            defaultLocale = res.getConfiguration().locale;
        } else {
            // Forces default locale to be en-US in case resource is not correctly populated.
            defaultLocale = new Locale("en", "US");
        }

        if (res != null) {
            sSupportedLocales = res.getStringArray(R.array.supported_locales);
        } else {
            sSupportedLocales = new String[0];
        }
        sLocales = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(sSupportedLocales)));
        // This must follow the sSupportedLocales assignment, because the map is built from that
        // array.
        sRegionLanguageMap = createRegionLanguageMap();
    }

    public static List<String> getSupportedLocales() {

        return sSupportedLocales != null ? Arrays.asList(sSupportedLocales) : Collections.<String> emptyList();
    }

    public static String getLocaleForRegion(String region) {

        // Returns null before init and for regions with no entry.
        return sRegionLanguageMap != null ? sRegionLanguageMap.get(region) : null;
    }

    /**
     * Set the locale that this app should use
     * 
     * @param locale
     *            locale in BCP 47 format (e.g., en-US, fr-CA)
     */
    public void setLocale(String locale) {
        // A locale that is neither supported nor English in an Arabic region is ignored:
        // currentLocale stays the same and no listener is notified. The value is not persisted;
        // saveCurrentLocale does that.
        if (defaultLocale == null) {
            throw new IllegalStateException("LocaleManager must be initialized before setting locale");
        }

        // Only supported locales or English in a supported Arabic region are accepted.
        if (sLocales.contains(locale)) {
            currentLocale = locale;
            notifyListeners();
        } else if (isSupportedArabicRegion(locale)) {
            // For an English tag the rebuilt value is the same string, e.g. "en-SA" stays "en-SA".
            String region = getRegion(locale);
            currentLocale = constructBCP47Locale("en", region);
            notifyListeners();
        }
    }
    

    /**
     * This also replaces the JVM default locale, which isDeviceLocaleSupported and useDeviceLocale
     * read, so afterwards they see this locale rather than the device's. It needs init for
     * appContext. Null gives "en-US" through the getLanguage and getRegion fallbacks.
     */
    public void updateResources(String locale) {

        Locale currLocale = new Locale(getLanguage(locale), getRegion(locale));
        Locale.setDefault(currLocale);
        Configuration config = new Configuration();
        config.locale = currLocale;
        appContext.getResources().updateConfiguration(config, null);
    }

    /**
     * Get the default bcp47 locale that this app uses.
     * 
     * @return the BCP47 locale language tag, e.g., en-US
     */
    public String getLocale() {
        if (defaultLocale == null) {
            throw new IllegalStateException("LocaleManager must be initialized before getting locale");
        }

        // The locale is resolved lazily in this order: the stored value, then the device locale,
        // then the locale captured at init. If none is supported it stays null, and the lookup
        // repeats on the next call.
        if (currentLocale == null) {
            currentLocale = SharedStore.getInstance().getString("key_locale", null);
            if (StringUtils.isBlank(currentLocale)) {
                if (isDeviceLocaleSupported()) {
                    useDeviceLocale();
                } else {
                    String region = defaultLocale.getCountry();
                    String language = defaultLocale.getLanguage();
                    String lang = constructBCP47Locale(language, region);

                    // Check against supported locale list
                    if (sLocales.contains(lang)) {
                        currentLocale = lang;
                    }
                }
            }
        }
        return currentLocale;
    }

    /**
     * Get the locale format required by API.
     * 
     * @return the locale language tag for use in api request
     */
    public String getLocaleForApi() {
        String locale = getLocale();

        // For example, "zh-TW" becomes "zh-Hant-TW". Unmapped locales, null included, pass through
        // unchanged.
        String apiLocale = LOCALE_MAPPING.get(locale);
        if (apiLocale == null) {
            apiLocale = locale;
        }
        return apiLocale;
    }

    /**
     * Get an indication about whether current locale is the default one.
     * 
     * @return true if current locale is default; false otherwise
     */
    public boolean isCurrentLocaleDefault() {
        // A null locale counts as not default.
        return isDefaultLocale(getLocale());
    }

    /**
     * Get the language used by this app
     * 
     * @return language, e.g., en
     */
    public String getLanguage() {
        return getLanguage(getLocale());
    }

    /**
     * Get the language used by the given locale string
     * 
     * @return language, e.g., en
     */
    public static String getLanguage(String locale) {
        // Splits at the last hyphen, so "zh-Hant-TW" gives "zh-Hant". Blank input gives "en".
        if (StringUtils.isNotBlank(locale)) {
            // Extract the lang section
            String s = locale.substring(0, Math.max(locale.lastIndexOf("-"), 0));
            if (StringUtils.isNotBlank(s)) {
                return s;
            }
        }
        // Use default to avoid NPE
        return "en";
    }

    /**
     * Get the region (country) used by the given locale string
     * 
     * @return region
     */
    public static String getRegion(String locale) {
        if (StringUtils.isNotBlank(locale)) {
            // Takes the text after the last hyphen, so "zh-Hant-TW" gives "TW". A string with no
            // hyphen comes back whole.
            String s = locale.substring(locale.lastIndexOf("-") + 1);
            if (StringUtils.isNotBlank(s)) {
                return s;
            }
        }
        // Use default to avoid NPE
        return "US";
    }

    /**
     * Check if given locale is "English" in supported Arabic region.
     * 
     * @param locale
     *            locale
     * @return true if the locale is En-Arabic; false otherwise.
     */
    public static boolean isSupportedArabicRegion(String locale) {
        boolean result = false;
        String language = LocaleManager.getLanguage(locale);
        // Only the language "en" qualifies, so "ar-SA" returns false.
        if ("en".equals(language)) {
            for (String arabicRegion : ARABIC_REGIONS) {
                String region = getRegion(locale);
                if (arabicRegion.equals(region)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Check if given locale is "English" in supported Arabic region.
     * 
     * @param locale
     *            locale
     * @return true if the locale is English-Arabic; false otherwise.
     */
    public static boolean isSupportedArabicRegion(Locale locale) {
        return isSupportedArabicRegion(constructBCP47Locale(locale));
    }

    /**
     * Checks whether the device's locale is supported in the app, or is a supported En-Arabic locale.
     * 
     * @return true if this device's locale is supported; false otherwise.
     */
    public boolean isDeviceLocaleSupported() {
        boolean result = false;

        String language = Locale.getDefault().getLanguage();
        String region = Locale.getDefault().getCountry();
        // A locale with only a language, such as "en" with no country, is never supported.
        if (!StringUtils.isBlank(region) && !StringUtils.isBlank(language)) {
            String bcp47Locale = constructBCP47Locale(language, region);
            if (sLocales.contains(bcp47Locale) || isSupportedArabicRegion(bcp47Locale)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Used to save locale in shared store
     */
    public void saveCurrentLocale() {
        // Stores null if the locale has not been resolved yet.
        SharedStore.getInstance().setString("key_locale", currentLocale);
    }

    /**
     * Use device locale by default.
     */
    public void useDeviceLocale() {
        // Leaves currentLocale unchanged when the device locale is not accepted.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String region = locale.getCountry();
        String lang = constructBCP47Locale(language, region);

        // Check against supported locale list
        if (sLocales.contains(lang)) {
            currentLocale = lang;
        } else if (isSupportedArabicRegion(lang)) {
            currentLocale = constructBCP47Locale("en", getRegion(lang));
        }
    }

    /**
     * The default locale is "en-US".
     */
    private static boolean isDefaultLocale(String locale) {
        return "en-US".equals(locale);
    }

    private static String constructBCP47Locale(String language, String region) {
        return language + "-" + region;
    }

    private static String constructBCP47Locale(Locale locale) {
        String country = locale.getCountry();
        // A locale without a country is treated as US, so it never counts as an Arabic region.
        if (StringUtils.isBlank(country)) {
            country = "US";
        }
        return constructBCP47Locale(locale.getLanguage(), country);
    }

    private static Map<String, String> createRegionLanguageMap() {
        Map<String, String> map = new HashMap<String, String>();
        // Later entries replace earlier ones. If two supported locales share a region, the one
        // listed last wins, and the Arabic regions then override any supported locale for the same
        // region.
        for (String locale : sSupportedLocales) {
            map.put(getRegion(locale), locale);
        }

        for (String region : ARABIC_REGIONS) {
            map.put(region, constructBCP47Locale("en", region));
        }

        return Collections.unmodifiableMap(map);
    }

    private void notifyListeners() {
        if (!localeListeners.isEmpty()) {
            for (LocaleListener listener : localeListeners) {
                listener.onLocaleChanged();
            }
        }
    }

}
