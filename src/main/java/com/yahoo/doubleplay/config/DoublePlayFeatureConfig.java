/*
 * Reads a per-locale JSON feature config from SharedStore and turns its category list into
 * FeedSection objects. initDoublePlayFeatureConfig seeds the store from a bundled asset when
 * nothing is stored and the locale is en-US or en-GB. saveConfiguration writes the raw JSON plus
 * the default and initial category names under derived keys. getAllCategoryConfig re-parses the
 * stored JSON on each call and builds or refreshes sections, registering new ones in the
 * FeedSections cache so later calls reuse them. Parse errors are logged with YCrashManager and not
 * rethrown, so callers get a partial or empty list.
 */
package com.yahoo.doubleplay.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;

import com.yahoo.doubleplay.exception.DoublePlayException;
import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.doubleplay.model.FeedSection;
import com.yahoo.doubleplay.model.FeedSections;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.util.JsonUtils;
import com.yahoo.mobile.common.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has only static fields, so its state lives in SharedStore and FeedSections rather than
 * in the instance.
 */
public class DoublePlayFeatureConfig {

    private static DoublePlayFeatureConfig instance;

    /**
     * Locales for which a bundled default config is loaded when the store has none. Double-brace
     * initialization makes this an anonymous HashSet subclass that is filled when the class loads.
     */
    private static final Set<String> DEFAULT_CONFIG_SUPPORTED_LOCALES = new HashSet<String>() {
        {
            add("en-US");
            add("en-GB");
        }
    };

    /**
     * This method buildFeatureConfigKey builds a key in format of
     * "doubleplay_feature_config_v2_{locale}"
     */
    public static String buildFeatureConfigKey(String locale) {
        // A null locale yields the bare prefix. For example, "en-US" gives
        // "doubleplay_feature_config_v2_en-US", which initDoublePlayFeatureConfig also uses as the
        // asset filename.
        return new StringBuilder().append("doubleplay_feature_config_v2_").append(locale == null ? "" : locale).toString();
    }

    /**
     * This method builds the default category key which will hold the default category to be loaded on initial launch
     */
    public static String buildFeatureConfigDefaultCategoryKey(String configKeyPrefix) {
        // A blank prefix falls back to the config key of the current API locale. The suffix is
        // appended with no separator, so "doubleplay_feature_config_v2_en-US" becomes
        // "doubleplay_feature_config_v2_en-USdefault_category_system_name". saveConfiguration
        // passes its config key here, so readers must build the key the same way.
        if(StringUtils.isBlank(configKeyPrefix)) {
            String locale = LocaleManager.getInstance().getLocaleForApi();
            configKeyPrefix = buildFeatureConfigKey(locale);
        }
        return configKeyPrefix + "default_category_system_name";
    }

    /**
     * This method builds the initial category key which will hold the category to be loaded on subsequent launches
     */
    public static String buildFeatureConfigInitialCategoryKey(String configKeyPrefix) {
        // Same derivation as the default-category key, but with the "initial_category_system_name"
        // suffix appended directly.
        if(StringUtils.isBlank(configKeyPrefix)) {
            String locale = LocaleManager.getInstance().getLocaleForApi();
            configKeyPrefix = buildFeatureConfigKey(locale);
        }
        return configKeyPrefix + "initial_category_system_name";
    }

    /**
     * This method builds the initial UnselectedCategoriesList key which hold all the unselected categories
     */
    public static String buildFeatureConfigUnselectedCategoriesKey() {
        // The locale is appended directly after the list name, so each locale keeps its own stored
        // selection.
        String locale = LocaleManager.getInstance().getLocaleForApi();
        return "UnselectedCategoriesList"+locale;
    }

    /**
     * This method builds the initial SelectedCategoriesList key which hold all the selected categories
     */
    public static String buildFeatureConfigSelectedCategoriesKey() {
        String locale = LocaleManager.getInstance().getLocaleForApi();
        return "SelectedCategoriesList"+locale;
    }

    /**
     * This method builds the initial SelectedCategory key which hold currently selected category
     */
    public static String buildFeatureConfigSelectedSectionKey() {
        String locale = LocaleManager.getInstance().getLocaleForApi();
        return "SelectedCategory"+locale;
    }

    /**
     * Lazily creates the single instance. The method is synchronized so that concurrent first
     * calls cannot create two instances.
     */
    public static synchronized DoublePlayFeatureConfig getInstance() {
        if (instance == null) {
            instance = new DoublePlayFeatureConfig();
        }

        return instance;
    }

    private DoublePlayFeatureConfig() {
    }

    public String getFeatureConfig() {
        String locale = LocaleManager.getInstance().getLocaleForApi();
        String key = buildFeatureConfigKey(locale);
        // Returns null when nothing is stored for the current locale. No asset fallback happens
        // here, so on an empty store categories appear only after initDoublePlayFeatureConfig or
        // saveConfiguration has written a config.
        return SharedStore.getInstance().getString(key, null);
    }

    public List<FeedSection> getAllCategoryConfig(Context context) {
        // Passing false keeps every category; the magazine-only filter in getCategoryConfig
        // applies only when true is passed.
        return getCategoryConfig(context, false);
    }

    public void initDoublePlayFeatureConfig(Context context) {
        String locale = LocaleManager.getInstance().getLocaleForApi();
        String configKey = buildFeatureConfigKey(locale);
        String featureConfig = SharedStore.getInstance().getString(configKey, null);

        // If we don't have a feature config cached in SharedPrefs, load it from the bundled asset file
        if (featureConfig == null && DEFAULT_CONFIG_SUPPORTED_LOCALES.contains(locale)) {
            // The config key doubles as the asset filename. For en-US this reads
            // doubleplay_config/doubleplay_feature_config_v2_en-US and stores it under that same
            // key.
            String defaultConfigDirectoryPath = "doubleplay_config";
            loadAndSetDefaultConfig(context, defaultConfigDirectoryPath, configKey);
        }
    }

    public static void saveConfiguration(String configKey, JSONObject categoryJson) throws JSONException {
        if (categoryJson != null) {
            // The raw JSON is stored before the category names are read. If either name is
            // missing, getString throws JSONException after the config is already saved, and
            // neither name key is written.
            SharedStore.getInstance().setString(configKey, categoryJson.toString());
            String defaultCategory = categoryJson.getString("default_category_system_name");
            String initialCategory = categoryJson.getString("initial_category_system_name");
            // Blank names are skipped, leaving any earlier value under that key in place.
            if (StringUtils.isNotBlank(defaultCategory)) {
                String defaultKey = buildFeatureConfigDefaultCategoryKey(configKey);
                SharedStore.getInstance().setString(defaultKey, defaultCategory);
            }
            if (StringUtils.isNotBlank(initialCategory)) {
                String initialKey = buildFeatureConfigInitialCategoryKey(configKey);
                SharedStore.getInstance().setString(initialKey, initialCategory);
            }
        }
    }

    private List<FeedSection> getCategoryConfig(Context context, boolean magazineOnly) {
        String featureConfig = getFeatureConfig();
        List<FeedSection> categorySections;
        if (StringUtils.isBlank(featureConfig)) {
            // A blank or missing config yields an immutable empty list, while parse failures below
            // yield an empty ArrayList.
            categorySections = Collections.emptyList();
        } else {
            categorySections = new ArrayList<>();
            try {
                JSONObject featureConfigJSONObject = new JSONObject(featureConfig);
                // getJSONArray throws when the key is absent, and an empty array is turned into
                // the same exception. Both end in the outer catch and return no sections.
                JSONArray categoriesArray = featureConfigJSONObject.getJSONArray("categories");

                if (categoriesArray == null || categoriesArray.length() <= 0) {
                    throw new JSONException(String.format(Locale.ROOT, "Invalid or empty list for key: %s", "categories"));
                }

                int numCategories = categoriesArray.length();

                for (int i = 0; i < numCategories; i++) {
                    // Each category has its own try block. One bad entry, such as one with missing
                    // fields or a color that Color.parseColor rejects with
                    // IllegalArgumentException, is logged and skipped while the rest are still
                    // returned.
                    try {
                        JSONObject categoryObject = categoriesArray.getJSONObject(i);
                        if (categoryObject == null) {
                            throw new JSONException(String.format(Locale.ROOT, "Categories array does not have valid category at index: %d", i));
                        }

                        // Only the exact string "magazine" marks a magazine; any other or absent
                        // categoryType counts as non-magazine.
                        boolean isMagazine = "magazine".equals(JsonUtils.getString(categoryObject, "categoryType"));
                        if (magazineOnly && !isMagazine) {
                            continue;
                        }

                        FeedSection feedSection = buildSectionForCategory(context, categoryObject, isMagazine);
                        if (feedSection != null) {
                            categorySections.add(feedSection);
                        }
                    } catch (JSONException | IllegalArgumentException e) {
                        YCrashManager.logHandledException(e);
                    }
                }
            } catch (JSONException e) {
                YCrashManager.logHandledException(e);
            }
        }
        return categorySections;
    }

    private FeedSection buildSectionForCategory(Context context, JSONObject categoryObject, boolean isMagazine) throws JSONException {
        // getString throws when systemName is absent, and a present but blank value is rejected
        // explicitly.
        String systemName = categoryObject.getString("systemName");
        if (StringUtils.isBlank(systemName)) {
            throw new JSONException(String.format(Locale.ROOT, "Invalid value for required property: %s in category: %s", "systemName",
                    categoryObject.toString()));
        }

        // The lookup key is systemName upper-cased with Locale.US, so the id does not vary with
        // the device locale; "news" and "NEWS" map to the same section.
        FeedSection feedSection = FeedSections.getInstance(context).get(systemName.toUpperCase(Locale.US));
        // These three values are read before the cache check because both the new and the cached
        // path apply them.
        String mode = JsonUtils.getString(categoryObject, "mode");
        String uri = JsonUtils.getString(categoryObject, "uri");
        String inflationUri = JsonUtils.getString(categoryObject, "inflation_uri");
        // Only a section not yet in FeedSections is built from the themes and names. A cached
        // section keeps its earlier name, icons and colors.
        if (feedSection == null) {
            String serverCategoryKey = JsonUtils.getString(categoryObject, "serverCategoryKey");
            if (serverCategoryKey == null) {
                throw new JSONException(String.format(Locale.ROOT, "Missing or invalid value for required property: %s in category: %s", "serverCategoryKey",
                        categoryObject.toString()));
            }
            String displayName = JsonUtils.getString(categoryObject, "displayName");
            if (displayName == null) {
                throw new JSONException(String.format(Locale.ROOT, "Missing or invalid value for required property: %s in category: %s", "displayName",
                        categoryObject.toString()));
            }

            String selectedImageUrl = null;
            String unselectedImageUrl = null;
            String whiteImageUrl = null;
            String streamIconUrl = null;
            String magazineBackgroundUri = null;

            JSONObject themesObject = JsonUtils.getJSONObject(categoryObject, "themes");
            JSONObject defaultObject = JsonUtils.getJSONObject(themesObject, "default");
            String categoryColor = JsonUtils.getString(defaultObject, "color");
            JSONObject selectedIconObject = JsonUtils.getJSONObject(defaultObject, "sidebarSelectedIcon");
            selectedImageUrl = getUrl(selectedIconObject);
            JSONObject unselectedIconObject = JsonUtils.getJSONObject(defaultObject, "sidebarIcon");
            unselectedImageUrl = getUrl(unselectedIconObject);
            // The white icon reuses the unselected sidebar icon URL.
            whiteImageUrl = unselectedImageUrl;
            JSONObject streamIconObject = JsonUtils.getJSONObject(defaultObject, "categoryLabelIcon");
            streamIconUrl = getUrl(streamIconObject);
            magazineBackgroundUri = JsonUtils.getString(defaultObject, "backgroundImageURL");
            JSONArray headerColorsArray = JsonUtils.getJSONArray(defaultObject, "navigationBarColorList");

            String headerStartColor = null;
            String headerEndColor = null;
            // Header colors are set only when the list has at least two entries: index 0 is the
            // start color, index 1 the end color, and later entries are ignored. Otherwise both
            // stay null and parse to 0.
            if (headerColorsArray != null && headerColorsArray.length() > 1) {
                headerStartColor = (String) headerColorsArray.get(0);
                headerEndColor = (String) headerColorsArray.get(1);
            }
            feedSection = new FeedSection.Builder()
                    .id(systemName.toUpperCase(Locale.US))
                    .name(displayName)
                    .selectedImageUrl(selectedImageUrl)
                    .unselectedImageUrl(unselectedImageUrl)
                    .whiteImageUrl(whiteImageUrl)
                    .streamIconUrl(streamIconUrl)
                    .magazineBackgroundUri(magazineBackgroundUri)
                    .categoryColorId(getParsedColor(categoryColor))
                    .headerStartColorId(getParsedColor(headerStartColor))
                    .headerEndColorId(getParsedColor(headerEndColor))
                    .isMagazine(isMagazine)
                    .mode(mode)
                    .uri(uri)
                    .inflationUri(inflationUri)
                    .apiKey(serverCategoryKey)
                    .context(context)
                    .build();
            YCrashManager.leaveBreadcrumb("Adding feedsection for category id : " + feedSection.getId());
            // Registering the new section means the next getCategoryConfig call takes the cached
            // branch and only refreshes mode and URIs.
            FeedSections.getInstance(context).put(feedSection.getId(), feedSection);
        } else {
            feedSection.setMode(mode);
            feedSection.setUri(uri);
            feedSection.setInflationUri(inflationUri);
        }
        return feedSection;
    }

    private String loadJSONFromAsset(Context context, String directoryPath, String filename) {
        String result;
        // Returns null for a null context, a null AssetManager, an empty file, or any IOException
        // such as a missing asset. saveDefaultConfiguration skips null content.
        if (context == null) {
            result = null;
        } else {
            result = null;
            try {
                AssetManager assetManager = context.getAssets();
                if (assetManager != null) {
                    InputStream inputStream = assetManager.open(directoryPath + File.separator + filename);
                    // available() is taken as the file size, and the buffer is filled with a
                    // single read.
                    int dataAvailable = inputStream.available();

                    if (dataAvailable <= 0) {
                        result = null;
                    } else {
                        byte[] buffer = new byte[dataAvailable];
                        inputStream.read(buffer);
                        inputStream.close();

                        // We will assume UTF-8 encoding without looking for a BOM
                        result = new String(buffer, "UTF-8");
                    }
                }
            } catch (IOException ex) {
                YCrashManager.logHandledException(new DoublePlayException("Error loading DoublePlay default feature config from filesystem", ex));
                result = null;
            }
        }
        return result;
    }

    /**
     * A missing "url" is logged and gives null instead of failing the whole category, so that icon
     * is simply left unset.
     */
    private String getUrl(JSONObject object) throws JSONException {
        String url = null;
        if (object != null) {
            try {
                url = object.getString("url");
            } catch (JSONException e) {
                YCrashManager.logHandledException(new DoublePlayException("Error searching for URL in feature config response", e));
            }
        }
        return url;
    }

    /**
     * fileName is the config key, used both to locate the asset and as the store key.
     */
    private void loadAndSetDefaultConfig(Context context, String defaultConfigDirectoryPath, String fileName) {
        String defaultFeatureConfig = loadJSONFromAsset(context, defaultConfigDirectoryPath, fileName);
        saveDefaultConfiguration(fileName, defaultFeatureConfig);
    }

    private void saveDefaultConfiguration(String configKey, String featureConfigString) {
        // A blank key or blank content, for example when the asset was not found, stores nothing.
        // Malformed JSON, or missing category names raised by saveConfiguration, are logged.
        if (!StringUtils.isBlank(configKey) && !StringUtils.isBlank(featureConfigString)) {
            try {
                JSONObject featureConfig = new JSONObject(featureConfigString);
                saveConfiguration(configKey, featureConfig);
            } catch (JSONException e) {
                YCrashManager.logHandledException(new DoublePlayException("Error parsing default feature configuration file", e));
            }
        }
    }

    /**
     * Returns 0 for null or blank input. "0x" is rewritten to "#", so "0xFF336699" becomes
     * "#FF336699", which Color.parseColor reads as AARRGGBB. Unparseable strings throw
     * IllegalArgumentException to the caller.
     */
    private int getParsedColor(final String colorString) {
        int color = 0;
        if (StringUtils.isNotBlank(colorString)) {
            color = Color.parseColor(colorString.replace("0x", "#"));
        }
        return color;
    }

}
