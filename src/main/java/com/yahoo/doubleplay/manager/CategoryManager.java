/*
 * Tracks which news category section is selected, keeps the user's selected and unselected
 * category lists in SharedStore, and picks the FeedSection that a card or full article should
 * show. init must run first. It keeps the application context, restores the stored section into
 * currentSection, then starts a background thread. That thread builds allCategorySections from the
 * feature config, adjusts magazine sections for the ATT flavor, loads the default and initial
 * categories, and reconciles the stored lists with the configured sections. Lists are stored as
 * the output of List.toString with the brackets removed, for example "NEWS, SPORTS", and are split
 * back on ", " when read.
 */
package com.yahoo.doubleplay.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.config.DoublePlayFeatureConfig;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.FeedSection;
import com.yahoo.doubleplay.model.FeedSections;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;

/**
 * Process-wide singleton reached through getInstance; its state is written both by callers on
 * their own threads and by the background thread started in init.
 */
public class CategoryManager {
    private Bitmap backgroundImage;
    /**
     * Both this and defaultCategory are read from SharedStore by loadDefaultAndInitialCategories
     * on the background thread, so they stay null until that thread reaches that step.
     */
    private String initialCategory;
    private String defaultCategory;
    /**
     * Always replaced as a whole object rather than mutated; writers hold the lock on this
     * instance, and volatile lets the unlocked getters see the newest object.
     */
    private volatile CurrentSection currentSection;
    private int blurRadius = 0;
    private Context context;
    /**
     * Read once in init from the IS_ATT config flag; it decides whether updateSectionsForAtt runs
     * and whether the default list leaves out stored unselected sections.
     */
    private boolean isAtt;

    /**
     * Fallback for getSelectedItems when nothing usable is stored; it becomes the string "ALL,
     * SAVED".
     */
    private static final String[] DEFAULT_CATEGORY_LIST = new String[]{"ALL", "SAVED"};
    /**
     * Section ids in feature-config order, filled by the background thread started from init and
     * copied before any pruning in applyUserPreferencesToCategories.
     */
    private List<String> allCategorySections = new ArrayList<String>();

    // ATT specific variables
    private String defaultAllCategoriesList = null;
    /**
     * This and defaultAllCategoriesList hold joined strings computed on the background thread: the
     * unselected one by updateSectionsForAtt, the other by setDefaultAllCategoryItems; both stay
     * null until then.
     */
    private String defaultUnselectedCategoriesList = null;

    private static CategoryManager instance;

    private CategoryManager() {
    }

    /**
     * Lazy creation guarded by the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized CategoryManager getInstance() {
        if (instance == null) {
            instance = new CategoryManager();
        }
        return instance;
    }

    /**
     * Initialize Category Manager from store and the category sections configuration
     */
    public void init(Context context) {
        // The application context is kept instead of the caller's, because later FeedSections
        // lookups, including those on the background thread, run after the caller may be gone.
        this.context = context.getApplicationContext();
        String storedValue = getSelectedSection();
        // The stored value is always restored as type 0, so an entity key saved by switchCategory
        // with type 1 comes back as a news id and falls back to ALL when FeedSections has no
        // section for it. This must happen before setupCategories, whose thread compares
        // currentSection with the selected list.
        currentSection = new CurrentSection(storedValue, 0);
        isAtt = ApplicationBase.getBooleanConfig("IS_ATT");
        blurRadius = context.getResources().getDimensionPixelSize(R.dimen.frost_background_radius);
        // Returns at once; until the thread finishes, the lists, defaults and a possible reset of
        // currentSection are not yet in place.
        setupCategories();
    }

    /**
     * This method set the currently selected category and persist the selection
     */
    public void switchCategory(String categoryKey, int type) {
        // The key is stored before the in-memory section changes, whatever the type, so the next
        // init restores it.
        SharedStore.getInstance().setString(
                DoublePlayFeatureConfig.buildFeatureConfigSelectedSectionKey(), categoryKey);

        synchronized (this) {
            // Takes the same lock as the reconciliation in applyUserPreferencesToCategories, so
            // its check-and-replace of currentSection cannot interleave with this write.
            currentSection = new CurrentSection(categoryKey, type);
        }
    }

    /**
     * Set the user's preferred category sections
     *
     * @param category list of category sections user prefers
     */
    public void setUserPreferredList(List<String> category) {
        // A null or empty list is ignored, so this method never clears the stored selected list.
        if (category == null || category.isEmpty()) {
            return;
        }
        String key = DoublePlayFeatureConfig.buildFeatureConfigSelectedCategoriesKey();
        // For example, the list [NEWS, SPORTS] is stored as "NEWS, SPORTS".
        SharedStore.getInstance().setString(key, removeBrackets(category.toString()));
    }

    /**
     * Set the user's unselected category sections
     */
    public void setUnselectedItems(List<String> category) {
        // Null leaves the store untouched, while an empty list clears the stored value.
        if (category == null) {
            return;
        }
        String key = DoublePlayFeatureConfig.buildFeatureConfigUnselectedCategoriesKey();
        if (category.isEmpty()) {
            // If user's preference list is blank then clear unselected in store
            SharedStore.getInstance().setString(key, null);
        } else {
            SharedStore.getInstance().setString(key, removeBrackets(category.toString()));
        }
    }

    /**
     * Return the feed section to display for a card
     */
    public FeedSection getCategorySectionForCardDisplay(String categoryId, CategoryFilters categoryFilters) {
        // Cards and full articles resolve their section through the same rules in
        // getCategorySectionForDisplay.
        return getCategorySectionForDisplay(categoryId, categoryFilters);
    }

    /**
     * Return the feed section to display for a full article in article pager
     */
    public FeedSection getCategorySectionForFullArticleDisplay(String categoryId, CategoryFilters categoryFilters) {
        return getCategorySectionForDisplay(categoryId, categoryFilters);
    }

    /**
     * Returns unselected items for ATT flavor
     */
    public String getUnselectedItems() {
        // When the user has a stored selected list, there is no default, so the result is null if
        // no unselected list is stored. Otherwise the ATT default built by updateSectionsForAtt is
        // used, which stays null when isAtt is false or before that step runs.
        return getUserPreferredItems() != null ? getUnselectedItems(null) :
                getUnselectedItems(defaultUnselectedCategoriesList);
    }

    /**
     * Get the list of selected categories
     */
    public String getSelectedItems() {
        // Reads the stored selected list with defaultAllCategoriesList as the fallback; if that is
        // also blank, for example before the background thread sets it, the result is "ALL,
        // SAVED".
        String selectedCategories = getSelectedItems(defaultAllCategoriesList);
        if (StringUtils.isBlank(selectedCategories)) {
            selectedCategories = removeBrackets(Arrays.asList(DEFAULT_CATEGORY_LIST).toString());
        }
        return selectedCategories;
    }

    /**
     * returns the category filters of the current section or entity
     */
    public CategoryFilters getCurrentCategoryFilters() {
        // Requires init to have run, since currentSection is null until then.
        return currentSection.getCategoryFilters();
    }

    /**
     * returns the current section that is selected or null if no section is selected
     */
    public String getCurrentSectionId() {
        // Returns null for an entity section (type 1), because CurrentSection sets no FeedSection
        // for it.
        return currentSection.getCategoryId();
    }

    /**
     * Generate category filter key to store last refresh time of stream
     */
    public String getCategoryRefreshKey(CategoryFilters categoryFilters) {
        // For filters whose string form is "NEWS" the key is "NEWS_lastrefreshtime"; null filters
        // give a null key.
        return categoryFilters == null ? null : categoryFilters.toString() + "_lastrefreshtime";
    }

    /**
     * Check if category is a content channel "My saves" type
     */
    public boolean isCategoryMySaves(CategoryFilters categoryFilters) {
        return categoryFilters != null && FeedSections.isMySavesCategory(categoryFilters.toString());
    }

    public Bitmap getBackgroundImage() {
        return backgroundImage;
    }

    private void setupCategories() {
        // Building the lists reads config and SharedStore, so it runs off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // LinkedHashSet keeps the config order and drops sections that compare equal, so
                // each id is added to allCategorySections once per run.
                Set<FeedSection> cumulativeSections = new LinkedHashSet<FeedSection>();
                addConfigurationSections(cumulativeSections);
                for (FeedSection section : cumulativeSections) {
                    allCategorySections.add(section.getId());
                }

                if (isAtt) {
                    // Runs before the preference step because it may append magazine names to the
                    // stored unselected list and sets the ATT default that getUnselectedItems
                    // falls back to.
                    updateSectionsForAtt(cumulativeSections);
                }

                // Must precede applyUserPreferencesToCategories, which may call
                // createSectionFromInitialCategory and so needs initialCategory loaded.
                loadDefaultAndInitialCategories();
                applyUserPreferencesToCategories();
            }
        }).start();
    }

    private void applyUserPreferencesToCategories() {
        // Works on a copy so the pruning below leaves allCategorySections intact.
        List<String> tempCategorySections = new ArrayList<String>(allCategorySections);
        String selectedCategories = getUserPreferredItems();
        String unselectedCategories = getUnselectedItems();

        //Update selected and unselected list for new/removed columns
        if (selectedCategories != null) {
            // LinkedList makes iterator removal cheap. Example: stored "NEWS, SPORTS, OLD" with
            // configured NEWS, SPORTS, TECH is pruned to NEWS, SPORTS, because OLD is no longer
            // configured.
            List<String> selectedCategoriesList = new LinkedList<String>(
                    Arrays.asList(selectedCategories.split(", ")));
            ListIterator<String> itSelectedCategoriesList = selectedCategoriesList.listIterator();
            while (itSelectedCategoriesList.hasNext()) {
                String nextItem = itSelectedCategoriesList.next();
                if (!tempCategorySections.contains(nextItem)) {
                    itSelectedCategoriesList.remove();
                }
            }

            synchronized (CategoryManager.this) {
                // If pruning dropped the current section, or it was never selected, it is replaced
                // by the initial category or the first remaining selection.
                if (!selectedCategoriesList.contains(currentSection.getCategoryId())) {
                    currentSection = createSectionFromInitialCategory(selectedCategoriesList);
                }
            }

            if (unselectedCategories != null) {
                List<String> unselectedCategoriesList = new LinkedList<String>(
                        Arrays.asList(unselectedCategories.split(", ")));
                ListIterator< String > itUnselectedCategoriesList = unselectedCategoriesList.listIterator();
                while (itUnselectedCategoriesList.hasNext()) {
                    String nextItem = itUnselectedCategoriesList.next();
                    if (!tempCategorySections.contains(nextItem)) {
                        itUnselectedCategoriesList.remove();
                    }
                }
                // The pruned unselected list is written back, and an empty result clears the
                // stored value.
                setUnselectedItems(unselectedCategoriesList);
                tempCategorySections.removeAll(unselectedCategoriesList);
            }
            // Whatever is left is configured but neither selected nor unselected, i.e. new
            // sections. In the example, TECH is appended, giving "NEWS, SPORTS, TECH".
            tempCategorySections.removeAll(selectedCategoriesList);
            if (!tempCategorySections.isEmpty()) {
                selectedCategoriesList.addAll(tempCategorySections);
            }
            // If every entry was pruned and nothing new exists, the list is empty and the stored
            // value is left as it was.
            setUserPreferredList(selectedCategoriesList);
        } else { // Set default column settings
            // With no stored selected list, the default becomes every configured section, minus
            // the stored unselected ones on ATT.
            if (isAtt && unselectedCategories != null) {
                List<String> selectedCategoriesList = new LinkedList<String>(
                        Arrays.asList(unselectedCategories.split(", ")));
                tempCategorySections.removeAll(selectedCategoriesList);
                setDefaultAllCategoryItems(tempCategorySections);
            } else {
                setDefaultAllCategoryItems(allCategorySections);
            }
        }
    }

    private void addConfigurationSections(Set<FeedSection> cumulativeSections) {
        // The list may contain a local news entry, which is swapped below for the user's city
        // section or dropped.
        List<FeedSection> allSections = DoublePlayFeatureConfig.getInstance()
                .getAllCategoryConfig(context);

        for (FeedSection section : allSections) {
            // Without a saved city name, getLocalFeedSection returns null and local news is left
            // out of the sections.
            if (FeedSections.isLocalNewsSection(section)) {
                FeedSection localNews = getLocalFeedSection();
                if (localNews != null) {
                    cumulativeSections.add(localNews);
                }
            } else {
                cumulativeSections.add(section);
            }
        }
    }

    /**
     * Only magazine sections are sorted here. A magazine not found in the stored selected string
     * and not already unselected is appended to the stored unselected list, but only when both
     * stored lists exist. Every other magazine goes into the ATT default unselected list. The
     * selected check is a substring test on the joined string, not a list lookup.
     */
    private void updateSectionsForAtt(Set<FeedSection> cumulativeSections) {
        List<String> defaultListItems = new ArrayList<String>();
        String defaultCategories = getSelectedItems(null);
        String unselectedCategories = getUnselectedItems();
        List<String> listUnselectedItems =
                unselectedCategories == null ? Collections.<String>emptyList() : new ArrayList<String>(Arrays.asList(unselectedCategories.split(", ")));

        for (FeedSection nextSection : cumulativeSections) {
            // Upper-casing with Locale.ENGLISH keeps the name independent of the device locale, to
            // match the stored upper-case keys.
            String categorySection = nextSection.getName().toUpperCase(Locale.ENGLISH);
            if (nextSection.isMagazine()) {
                if (defaultCategories != null && unselectedCategories != null &&
                        !defaultCategories.contains(categorySection) &&
                        !listUnselectedItems.contains(categorySection)) {
                    List<String> listUnselectedItemsNew = new ArrayList<String>(listUnselectedItems);
                    listUnselectedItemsNew.add(categorySection);
                    setUnselectedItems(listUnselectedItemsNew);
                    // The newly stored list becomes the one checked for later magazines, so one
                    // pass never appends the same name twice.
                    listUnselectedItems = listUnselectedItemsNew;
                } else {
                    defaultListItems.add(categorySection);
                }
            }
        }

        // Example: default magazines A and B give "A, B".
        defaultUnselectedCategoriesList = removeBrackets(defaultListItems.toString());
    }


    private void setDefaultAllCategoryItems(List<String> category) {
        // A null or empty list leaves the earlier default in place.
        if (category != null && !category.isEmpty()) {
            defaultAllCategoriesList = removeBrackets(category.toString());
        }
    }

    private FeedSection getLocalFeedSection() {
        FeedSection feedSection = null;
        // The name is written by DmaManager.setDmaToSelectedLocation together with the market id.
        String cityName = SharedStore.getInstance().getString("key_local_news_location", null);
        if (StringUtils.isNotBlank(cityName)) {
            feedSection = FeedSections.getInstance(context).get("LOCAL");
            if (feedSection != null) {
                // The LOCAL section object returned by FeedSections is renamed to the city so that
                // it displays that name.
                feedSection.setName(cityName);
            }
        }
        return feedSection;
    }

    private FeedSection getCategorySectionForDisplay(String categoryId, CategoryFilters categoryFilters) {
        FeedSection categorySection = null;
        if (categoryFilters != null) {
            String category = categoryFilters.toString();
            HashSet<String> excludeListForCategoryGeneration = new HashSet<String>(2);
            excludeListForCategoryGeneration.add("SAVED");
            excludeListForCategoryGeneration.add("ALL");

            // A blank categoryId, or news filters that are not author filters and not ALL or
            // SAVED, use the filters' own section; any other case looks up categoryId in upper
            // case.
            if (StringUtils.isBlank(categoryId) || (categoryFilters.isCategoryNews() &&
                    !categoryFilters.isCategoryAuthor() && !excludeListForCategoryGeneration.contains(category))) {
                // Use the section of the category filters unless local news is currently selected
                if (!FeedSections.isLocalNewsCategory(currentSection.getCategoryId())) {
                    categorySection = FeedSections.getInstance(context).get(category);
                }
            } else {

                categorySection =
                        FeedSections.getInstance(context).get(categoryId.toUpperCase(Locale.US));
            }

        }

        // Null filters, an unknown id or the local news case all end in the default category, then
        // NEWS.
        if (categorySection == null) {
            categorySection = createSectionFromDefaultCategory();
        }
        return categorySection;
    }

    private String getUserPreferredItems() {
        // Null default, so a null result means the user has no stored selected list.
        return getSelectedItems(null);
    }

    private void loadDefaultAndInitialCategories() {
        // Default and initial category keys are scoped by the locale the API uses.
        String configKey = DoublePlayFeatureConfig.buildFeatureConfigKey(
                LocaleManager.getInstance().getLocaleForApi());
        String key = DoublePlayFeatureConfig.buildFeatureConfigDefaultCategoryKey(configKey);
        String initialCategoriesKey = DoublePlayFeatureConfig.buildFeatureConfigInitialCategoryKey(configKey);
        defaultCategory = SharedStore.getInstance().getString(key, null);
        initialCategory = SharedStore.getInstance().getString(initialCategoriesKey, null);
    }

    private CurrentSection createSectionFromInitialCategory(List<String> selectedCategoriesList) {
        CurrentSection selected;
        // A blank initial category resolves to the first selected category, or "ALL" when none is
        // selected.
        if (StringUtils.isNotBlank(initialCategory)) {
            // Not checked against the selected list; CurrentSection falls back to ALL when
            // FeedSections does not know the id.
            selected = new CurrentSection(initialCategory, 0);
        } else {
            if (!selectedCategoriesList.isEmpty()) {
                selected = new CurrentSection(selectedCategoriesList.get(0), 0);
            } else {
                selected = new CurrentSection("ALL", 0);
            }
        }
        return selected;
    }

    private FeedSection createSectionFromDefaultCategory() {
        FeedSection selected = null;
        if (StringUtils.isNotBlank(defaultCategory)) {
            selected = FeedSections.getInstance(context).get(defaultCategory);
        }
        if (selected == null) {
            // Used when no default category is stored or FeedSections does not know it; the result
            // can still be null if NEWS is also missing.
            selected = FeedSections.getInstance(context).get("NEWS");
        }
        return selected;
    }

    private static String getSelectedItems(String defaultValue) {
        String key = DoublePlayFeatureConfig.buildFeatureConfigSelectedCategoriesKey();
        // A blank value in the current-locale key falls back to the legacy key, but only for the
        // default locale, and both reads use the same defaultValue.
        String selectedCategories = SharedStore.getInstance()
                .getString(key, defaultValue);
        // reading key from prefs directly to verify the default items from the old key
        if (StringUtils.isBlank(selectedCategories) &&
                LocaleManager.getInstance().isCurrentLocaleDefault()) {
            key = "SelectedCategoriesList";
            selectedCategories = SharedStore.getInstance().getString(key, defaultValue);
        }
        // Breadcrumbs record the values read, so crash reports show the category state.
        YCrashManager.leaveBreadcrumb("Default categories : " + defaultValue);
        YCrashManager.leaveBreadcrumb("Selected categories : " + selectedCategories);
        return selectedCategories;
    }

    private static String getUnselectedItems(String defaultValue) {
        String key = DoublePlayFeatureConfig.buildFeatureConfigUnselectedCategoriesKey();
        String unselectedCategories = SharedStore.getInstance()
                .getString(key, defaultValue);
        // reading key from prefs directly to verify the default items from the old key
        if (StringUtils.isBlank(unselectedCategories) &&
                LocaleManager.getInstance().isCurrentLocaleDefault()) {
            key = "UnselectedCategoriesList";
            unselectedCategories = SharedStore.getInstance().getString(key, defaultValue);
        }
        YCrashManager.leaveBreadcrumb("Unselected categories : " + unselectedCategories);
        return unselectedCategories;
    }

    /**
     * Resolution order: the current-locale key, then the legacy key (default locale only), then
     * "ALL" whenever the result is still blank.
     */
    private static String getSelectedSection() {
        String key = DoublePlayFeatureConfig.buildFeatureConfigSelectedSectionKey();
        String defaultValue = "ALL";
        String selectedSection = SharedStore.getInstance()
                .getString(key, null);
        // reading key from prefs directly to verify the default items from the old key
        if (StringUtils.isBlank(selectedSection) &&
                LocaleManager.getInstance().isCurrentLocaleDefault()) {
            key = "SelectedCategory";
            selectedSection = SharedStore.getInstance().getString(key, defaultValue);
        }
        if (StringUtils.isBlank(selectedSection)) {
            selectedSection = defaultValue;
        }
        return selectedSection;
    }

    private static String removeBrackets(String category) {
        // Turns "[NEWS, SPORTS]" into "NEWS, SPORTS"; brackets inside a category name are removed
        // too.
        return category.replace("[", "").replace("]", "");
    }

    /**
     * Immutable snapshot of the selection. Type 0 is a news section with its FeedSection; type 1
     * is an entity with filters only; any other type leaves both fields null.
     */
    private final class CurrentSection {
        private CategoryFilters categoryFilters;
        private FeedSection feedSection;
        private int type;

        public CurrentSection(String categoryId, int type) {
            this.type = type;
            switch (this.type) {
                case 0:
                    // An id unknown to FeedSections falls back to the ALL section, so the news
                    // filter is always built from a known section id.
                    feedSection = FeedSections.getInstance(context).get(categoryId);
                    if (feedSection == null) {
                        feedSection = FeedSections.getInstance(context).get("ALL");
                    }
                    this.categoryFilters = CategoryFilters.CategoryFiltersFactory
                            .createNewsCategoryFilter(feedSection.getId());
                    break;
                case 1:
                    // No FeedSection is set for an entity, so getCategoryId returns null for it.
                    this.categoryFilters = CategoryFilters.CategoryFiltersFactory
                            .createEntityCategoryFilter(categoryId);
                    break;
                default:
                    break;
            }
        }

        public String getCategoryId() {
            return feedSection != null ? feedSection.getId() : null;
        }

        public CategoryFilters getCategoryFilters() {
            return categoryFilters;
        }

    }
}
