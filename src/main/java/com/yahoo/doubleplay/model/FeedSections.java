/*
 * Holds one process-wide registry that maps upper-cased category keys to FeedSection objects, each
 * carrying a category's labels, icons, colors, API key, loading mode and URIs. The first
 * getInstance call runs the constructor, which fills the map with a fixed set of news, saved,
 * local and magazine entries, and later calls return that same object. Lookups through get and
 * additions through put both upper-case the key with Locale.US, so callers may pass any letter
 * case. The static helpers need no instance and only compare strings, treating SAVED/MYSAVES and
 * LOCAL/LOCALNEWS as two names for the same section.
 */
package com.yahoo.doubleplay.model;

import android.content.Context;
import android.content.res.Resources;

import com.yahoo.doubleplay.R;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton whose only constructor is private, so getInstance is the only way to obtain an
 * instance.
 */
public class FeedSections {
    /**
     * Read and written only inside the synchronized getInstance, so at most one instance is ever
     * built, even when several threads make the first call at once.
     */
    private static FeedSections feedSections = null;
    /**
     * Every key stored here is upper-case, matching the normalization in get and put.
     * ConcurrentHashMap lets get and put run from different threads without extra locking, but it
     * rejects null keys and values, which is why put skips a null section.
     */
    private Map<String, FeedSection> categoryList = new ConcurrentHashMap<String, FeedSection>();

    /**
     * Runs once, from getInstance, with the application context. Every entry receives that
     * context, and each color is resolved right away through Resources.getColor, so the map holds
     * fixed color values from the resources in effect at first use rather than color resource IDs.
     */
    private FeedSections(Context ctx) {
        // Used only to resolve the color values passed to the builders below; drawable and string
        // references are passed as resource IDs.
        Resources resource = ctx.getResources();

        // The catch-all section uses INFLATION mode with the default URI and default inflation
        // URI, the same loading setup as the single-topic entries further down.
        categoryList.put("ALL", new FeedSection.Builder()
                .id("ALL")
                .nameResId(R.string.dpsdk_all_stories)
                .imageResId(R.drawable.category_all)
                .selectedImageResId(R.drawable.category_all_selected)
                .sidebarImageSelector(R.drawable.sidebar_category_allstories_icon_selector)
                .categoryColorId(resource.getColor(R.color.news_feed_category_color_all_stories))
                .whiteImageResId(R.drawable.category_all_white)
                .headerStartColorId(resource.getColor(R.color.all_stories_bar_start))
                .headerEndColorId(resource.getColor(R.color.all_stories_bar_end))
                .apiKey("")
                .context(ctx)
                .mode(FeedSection.Mode.INFLATION.getMode())
                .uri(FeedSection.DEFAULT_URI)
                .inflationUri(FeedSection.DEFAULT_INFLATION_URI)
                .build());

        // SAVED and MYSAVES are two keys for identically configured sections that both report the
        // id SAVED, so either spelling from a caller resolves to the same saved-stories settings.
        // These two are the only entries that set no mode and no URI. Keep the pair in step when
        // editing, and keep isMySavesCategory matching both keys.
        categoryList.put("SAVED", new FeedSection.Builder()
                .id("SAVED")
                .nameResId(R.string.dpsdk_feed_section_saved_stories)
                .imageResId(R.drawable.category_saved)
                .selectedImageResId(R.drawable.category_saved_selected)
                .sidebarImageSelector(R.drawable.sidebar_category_mysaves_icon_selector)
                .categoryColorId(resource.getColor(R.color.news_feed_category_color_mysaves))
                .whiteImageResId(R.drawable.category_saved_white)
                .headerStartColorId(resource.getColor(R.color.mysaves_bar_start))
                .headerEndColorId(resource.getColor(R.color.mysaves_bar_end))
                .apiKey("SAVED")
                .context(ctx)
                .build());

        // Built as a separate FeedSection instead of reusing the SAVED object, but with the same
        // id, so code comparing getId sees SAVED for either key; get("mysaves").getId() returns
        // "SAVED".
        categoryList.put("MYSAVES", new FeedSection.Builder()
                .id("SAVED")
                .nameResId(R.string.dpsdk_feed_section_saved_stories)
                .imageResId(R.drawable.category_saved)
                .selectedImageResId(R.drawable.category_saved_selected)
                .sidebarImageSelector(R.drawable.sidebar_category_mysaves_icon_selector)
                .categoryColorId(resource.getColor(R.color.news_feed_category_color_mysaves))
                .whiteImageResId(R.drawable.category_saved_white)
                .headerStartColorId(resource.getColor(R.color.mysaves_bar_start))
                .headerEndColorId(resource.getColor(R.color.mysaves_bar_end))
                .apiKey("SAVED")
                .context(ctx)
                .build());

        // LOCAL and LOCALNEWS are alias keys for the same settings with id LOCAL. They share the
        // NEWS API key but load from the local URI and local inflation URI, and neither sets
        // nameResId or imageResId. The mirrored LOCALNEWS entry must be kept identical, and
        // isLocalNewsCategory recognizes both keys.
        categoryList.put("LOCAL", new FeedSection.Builder()
                .id("LOCAL")
                .selectedImageResId(R.drawable.category_local)
                .sidebarImageSelector(R.drawable.category_local)
                .categoryColorId(resource.getColor(R.color.news_feed_category_color_news))
                .whiteImageResId(R.drawable.category_local)
                .headerEndColorId(resource.getColor(R.color.local_news_bar_end))
                .headerStartColorId(resource.getColor(R.color.local_news_bar_start))
                .apiKey("NEWS")
                .mode(FeedSection.Mode.INFLATION.getMode())
                .uri(FeedSection.DEFAULT_LOCAL_URI)
                .inflationUri(FeedSection.DEFAULT_LOCAL_INFLATION_URI)
                .context(ctx)
                .build());

        // Second key for the local section. Because its id is LOCAL, isLocalNewsSection returns
        // true for it through the LOCAL match; get("localnews").getId() gives "LOCAL".
        categoryList.put("LOCALNEWS", new FeedSection.Builder()
                .id("LOCAL")
                .selectedImageResId(R.drawable.category_local)
                .sidebarImageSelector(R.drawable.category_local)
                .categoryColorId(resource.getColor(R.color.news_feed_category_color_news))
                .whiteImageResId(R.drawable.category_local)
                .headerEndColorId(resource.getColor(R.color.local_news_bar_end))
                .headerStartColorId(resource.getColor(R.color.local_news_bar_start))
                .apiKey("NEWS")
                .mode(FeedSection.Mode.INFLATION.getMode())
                .uri(FeedSection.DEFAULT_LOCAL_URI)
                .inflationUri(FeedSection.DEFAULT_LOCAL_INFLATION_URI)
                .context(ctx)
                .build());

        // From here through TECHNOLOGY every topic entry follows one pattern: key, id and API key
        // are the same upper-case word; it sets name, normal, selected, white and sidebar images,
        // a category color and a header start and end color; and it uses INFLATION mode with the
        // default URI and default inflation URI. A new topic added this way needs its own string,
        // drawables and colors in resources, or the R references will not compile.
        categoryList.put("NEWS", new FeedSection.Builder()
                .id("NEWS")
                .nameResId(R.string.dpsdk_feed_section_news)
                .imageResId(R.drawable.category_news)
                .selectedImageResId(R.drawable.category_news_selected)
                .sidebarImageSelector(R.drawable.sidebar_category_news_icon_selector)
                .categoryColorId(resource.getColor(R.color.news_feed_category_color_news))
                .whiteImageResId(R.drawable.category_news_white)
                .headerStartColorId(resource.getColor(R.color.news_bar_start))
                .headerEndColorId(resource.getColor(R.color.news_bar_end))
                .apiKey("NEWS")
                .mode(FeedSection.Mode.INFLATION.getMode())
                .uri(FeedSection.DEFAULT_URI)
                .inflationUri(FeedSection.DEFAULT_INFLATION_URI)
                .context(ctx)
                .build());

        // Example of the shared pattern: get("business") upper-cases its key to BUSINESS and
        // returns this section, whose API key is also BUSINESS.
        categoryList.put("BUSINESS", new FeedSection.Builder()
                .id("BUSINESS")
                .nameResId(R.string.dpsdk_feed_section_business)
                .imageResId(R.drawable.category_business)
                .selectedImageResId(R.drawable.category_business_selected)
                .sidebarImageSelector(R.drawable.sidebar_category_business_icon_selector)
                .categoryColorId(resource.getColor(R.color.news_feed_category_color_business))
                .whiteImageResId(R.drawable.category_business_white)
                .headerStartColorId(resource.getColor(R.color.business_bar_start))
                .headerEndColorId(resource.getColor(R.color.business_bar_end))
                .apiKey("BUSINESS")
                .mode(FeedSection.Mode.INFLATION.getMode())
                .uri(FeedSection.DEFAULT_URI)
                .inflationUri(FeedSection.DEFAULT_INFLATION_URI)
                .context(ctx)
                .build());

        categoryList.put("CELEBRITY", new FeedSection.Builder()
                .id("CELEBRITY")
                .nameResId(R.string.dpsdk_feed_section_celebrities)
                .imageResId(R.drawable.category_celebrities)
                .selectedImageResId(R.drawable.category_celebrities_selected)
                .sidebarImageSelector(R.drawable.sidebar_category_celebrities_icon_selector)
                .categoryColorId(resource.getColor(R.color.news_feed_category_color_celebrities))
                .whiteImageResId(R.drawable.category_celebrities_white)
                .headerStartColorId(resource.getColor(R.color.celebrities_bar_start))
                .headerEndColorId(resource.getColor(R.color.celebrities_bar_end))
                .apiKey("CELEBRITY")
                .mode(FeedSection.Mode.INFLATION.getMode())
                .uri(FeedSection.DEFAULT_URI)
                .inflationUri(FeedSection.DEFAULT_INFLATION_URI)
                .context(ctx)
                .build());

        categoryList.put("ENTERTAINMENT", new FeedSection.Builder()
                .id("ENTERTAINMENT")
                .nameResId(R.string.dpsdk_feed_section_entertainment)
                .imageResId(R.drawable.category_entertainment)
                .selectedImageResId(R.drawable.category_entertainment_selected)
                .sidebarImageSelector(R.drawable.sidebar_category_entertainment_icon_selector)
                .categoryColorId(resource.getColor(R.color.news_feed_category_color_entertainment))
                .whiteImageResId(R.drawable.category_entertainment_white)
                .headerStartColorId(resource.getColor(R.color.entertainment_bar_start))
                .headerEndColorId(resource.getColor(R.color.entertainment_bar_end))
                .apiKey("ENTERTAINMENT")
                .mode(FeedSection.Mode.INFLATION.getMode())
                .uri(FeedSection.DEFAULT_URI)
                .inflationUri(FeedSection.DEFAULT_INFLATION_URI)
                .context(ctx)
                .build());

        categoryList.put("FINANCE", new FeedSection.Builder()
                .id("FINANCE")
                .nameResId(R.string.dpsdk_feed_section_finance)
                .imageResId(R.drawable.category_finance)
                .selectedImageResId(R.drawable.category_finance_selected)
                .sidebarImageSelector(R.drawable.sidebar_category_finance_icon_selector)
                .categoryColorId(resource.getColor(R.color.news_feed_category_color_finance))
                .whiteImageResId(R.drawable.category_finance_white)
                .headerStartColorId(resource.getColor(R.color.finance_bar_start))
                .headerEndColorId(resource.getColor(R.color.finance_bar_end))
                .apiKey("FINANCE")
                .mode(FeedSection.Mode.INFLATION.getMode())
                .uri(FeedSection.DEFAULT_URI)
                .inflationUri(FeedSection.DEFAULT_INFLATION_URI)
                .context(ctx)
                .build());

        categoryList.put("MEDIA", new FeedSection.Builder()
                .id("MEDIA")
                .nameResId(R.string.dpsdk_feed_section_media)
                .imageResId(R.drawable.category_media)
                .selectedImageResId(R.drawable.category_media_selected)
                .sidebarImageSelector(R.drawable.sidebar_category_media_icon_selector)
                .categoryColorId(resource.getColor(R.color.news_feed_category_color_media))
                .whiteImageResId(R.drawable.category_media_white)
                .headerStartColorId(resource.getColor(R.color.media_bar_start))
                .headerEndColorId(resource.getColor(R.color.media_bar_end))
                .apiKey("MEDIA")
                .mode(FeedSection.Mode.INFLATION.getMode())
                .uri(FeedSection.DEFAULT_URI)
                .inflationUri(FeedSection.DEFAULT_INFLATION_URI)
                .context(ctx)
                .build());

        categoryList.put("SCIENCE", new FeedSection.Builder()
                .id("SCIENCE")
                .nameResId(R.string.dpsdk_feed_section_science)
                .imageResId(R.drawable.category_science)
                .selectedImageResId(R.drawable.category_science_selected)
                .sidebarImageSelector(R.drawable.sidebar_category_science_icon_selector)
                .categoryColorId(resource.getColor(R.color.news_feed_category_color_science))
                .whiteImageResId(R.drawable.category_science_white)
                .headerStartColorId(resource.getColor(R.color.science_bar_start))
                .headerEndColorId(resource.getColor(R.color.science_bar_end))
                .apiKey("SCIENCE")
                .mode(FeedSection.Mode.INFLATION.getMode())
                .uri(FeedSection.DEFAULT_URI)
                .inflationUri(FeedSection.DEFAULT_INFLATION_URI)
                .context(ctx)
                .build());

        categoryList.put("SOCIETY", new FeedSection.Builder()
                .id("SOCIETY")
                .nameResId(R.string.dpsdk_feed_section_society)
                .imageResId(R.drawable.category_society)
                .selectedImageResId(R.drawable.category_society_selected)
                .sidebarImageSelector(R.drawable.sidebar_category_society_icon_selector)
                .categoryColorId(resource.getColor(R.color.news_feed_category_color_society))
                .whiteImageResId(R.drawable.category_society_white)
                .headerStartColorId(resource.getColor(R.color.society_bar_start))
                .headerEndColorId(resource.getColor(R.color.society_bar_end))
                .apiKey("SOCIETY")
                .mode(FeedSection.Mode.INFLATION.getMode())
                .uri(FeedSection.DEFAULT_URI)
                .inflationUri(FeedSection.DEFAULT_INFLATION_URI)
                .context(ctx)
                .build());

        categoryList.put("SPORTS", new FeedSection.Builder()
                .id("SPORTS")
                .nameResId(R.string.dpsdk_feed_section_sports)
                .imageResId(R.drawable.category_sports)
                .selectedImageResId(R.drawable.category_sports_selected)
                .sidebarImageSelector(R.drawable.sidebar_category_sports_icon_selector)
                .categoryColorId(resource.getColor(R.color.news_feed_category_color_sports))
                .whiteImageResId(R.drawable.category_sports_white)
                .headerStartColorId(resource.getColor(R.color.sports_bar_start))
                .headerEndColorId(resource.getColor(R.color.sports_bar_end))
                .apiKey("SPORTS")
                .mode(FeedSection.Mode.INFLATION.getMode())
                .uri(FeedSection.DEFAULT_URI)
                .inflationUri(FeedSection.DEFAULT_INFLATION_URI)
                .context(ctx)
                .build());

        // Last of the topic entries in INFLATION mode; every magazine entry below uses PAGING mode
        // instead.
        categoryList.put("TECHNOLOGY", new FeedSection.Builder()
                .id("TECHNOLOGY")
                .nameResId(R.string.dpsdk_feed_section_technology)
                .imageResId(R.drawable.category_technology)
                .selectedImageResId(R.drawable.category_technology_selected)
                .sidebarImageSelector(R.drawable.sidebar_category_technology_icon_selector)
                .categoryColorId(resource.getColor(R.color.news_feed_category_color_technology))
                .whiteImageResId(R.drawable.category_technology_white)
                .headerStartColorId(resource.getColor(R.color.technology_bar_start))
                .headerEndColorId(resource.getColor(R.color.technology_bar_end))
                .apiKey("TECHNOLOGY")
                .mode(FeedSection.Mode.INFLATION.getMode())
                .uri(FeedSection.DEFAULT_URI)
                .inflationUri(FeedSection.DEFAULT_INFLATION_URI)
                .context(ctx)
                .build());

        // Magazine categories
        categoryList.put("YAHOO TECH", new FeedSection.Builder()
                .id("YAHOO TECH")
                .nameResId(R.string.dpsdk_magazine_tech_no_trans)
                .imageResId(R.drawable.magazine_category_tech)
                .selectedImageResId(R.drawable.magazine_category_tech)
                .sidebarImageSelector(R.drawable.sidebar_magazine_tech_icon_selector)
                .categoryColorId(resource.getColor(R.color.magazine_category_color_tech))
                .whiteImageResId(R.drawable.magazine_category_tech)
                .magazineIconResId(R.drawable.icn_stream_tech)
                .headerStartColorId(resource.getColor(R.color.magazine_tech_bar_start))
                .headerEndColorId(resource.getColor(R.color.magazine_tech_bar_end))
                .isMagazine(true)
                .apiKey("tech")
                .mode(FeedSection.Mode.PAGING.getMode())
                .uri(FeedSection.MAGAZINE_INFLATION_URI)
                .context(ctx)
                .build());

        // Magazine entries differ from topic entries. isMagazine is true, the key and id are two
        // space-separated words while the API key is one lower-case word, the mode is PAGING, and
        // only uri is set, to MAGAZINE_INFLATION_URI, with no inflationUri. get normalizes only
        // letter case, so a lookup must include the space exactly as stored. From here through the
        // parenting entry, each entry reuses one drawable for its normal, selected and white
        // images.
        categoryList.put("YAHOO FOOD", new FeedSection.Builder()
                .id("YAHOO FOOD")
                .nameResId(R.string.dpsdk_magazine_food_no_trans)
                .imageResId(R.drawable.magazine_category_food)
                .selectedImageResId(R.drawable.magazine_category_food)
                .sidebarImageSelector(R.drawable.sidebar_magazine_food_icon_selector)
                .categoryColorId(resource.getColor(R.color.magazine_category_color_food))
                .whiteImageResId(R.drawable.magazine_category_food)
                .magazineIconResId(R.drawable.icn_stream_food)
                .headerStartColorId(resource.getColor(R.color.magazine_food_bar_start))
                .headerEndColorId(resource.getColor(R.color.magazine_food_bar_end))
                .isMagazine(true)
                .apiKey("food")
                .mode(FeedSection.Mode.PAGING.getMode())
                .uri(FeedSection.MAGAZINE_INFLATION_URI)
                .context(ctx)
                .build());

        categoryList.put("YAHOO BEAUTY", new FeedSection.Builder()
                .id("YAHOO BEAUTY")
                .nameResId(R.string.dpsdk_magazine_beauty_no_trans)
                .imageResId(R.drawable.magazine_category_beauty)
                .selectedImageResId(R.drawable.magazine_category_beauty)
                .sidebarImageSelector(R.drawable.sidebar_magazine_beauty_icon_selector)
                .categoryColorId(resource.getColor(R.color.magazine_category_color_beauty))
                .whiteImageResId(R.drawable.magazine_category_beauty)
                .magazineIconResId(R.drawable.icn_stream_beauty)
                .headerStartColorId(resource.getColor(R.color.magazine_beauty_bar_start))
                .headerEndColorId(resource.getColor(R.color.magazine_beauty_bar_end))
                .isMagazine(true)
                .apiKey("beauty")
                .mode(FeedSection.Mode.PAGING.getMode())
                .uri(FeedSection.MAGAZINE_INFLATION_URI)
                .context(ctx)
                .build());

        categoryList.put("YAHOO MOVIES", new FeedSection.Builder()
                .id("YAHOO MOVIES")
                .nameResId(R.string.dpsdk_magazine_movies_no_trans)
                .imageResId(R.drawable.magazine_category_movies)
                .selectedImageResId(R.drawable.magazine_category_movies)
                .sidebarImageSelector(R.drawable.sidebar_magazine_movies_icon_selector)
                .categoryColorId(resource.getColor(R.color.magazine_category_color_movies))
                .whiteImageResId(R.drawable.magazine_category_movies)
                .magazineIconResId(R.drawable.icn_stream_movies)
                .headerStartColorId(resource.getColor(R.color.magazine_movies_bar_start))
                .headerEndColorId(resource.getColor(R.color.magazine_movies_bar_end))
                .isMagazine(true)
                .apiKey("movies")
                .mode(FeedSection.Mode.PAGING.getMode())
                .uri(FeedSection.MAGAZINE_INFLATION_URI)
                .context(ctx)
                .build());

        categoryList.put("YAHOO HEALTH", new FeedSection.Builder()
                .id("YAHOO HEALTH")
                .nameResId(R.string.dpsdk_magazine_health_no_trans)
                .imageResId(R.drawable.magazine_category_health)
                .selectedImageResId(R.drawable.magazine_category_health)
                .sidebarImageSelector(R.drawable.sidebar_magazine_health_icon_selector)
                .categoryColorId(resource.getColor(R.color.magazine_category_color_health))
                .whiteImageResId(R.drawable.magazine_category_health)
                .magazineIconResId(R.drawable.icn_stream_health)
                .headerStartColorId(resource.getColor(R.color.magazine_health_bar_start))
                .headerEndColorId(resource.getColor(R.color.magazine_health_bar_end))
                .isMagazine(true)
                .apiKey("health")
                .mode(FeedSection.Mode.PAGING.getMode())
                .uri(FeedSection.MAGAZINE_INFLATION_URI)
                .context(ctx)
                .build());

        // This entry sets its images like its neighbours but, unlike the food, beauty, movies,
        // health, style and parenting entries, passes no magazineIconResId.
        categoryList.put("YAHOO TRAVEL", new FeedSection.Builder()
                .id("YAHOO TRAVEL")
                .nameResId(R.string.dpsdk_magazine_travel_no_trans)
                .imageResId(R.drawable.magazine_category_travel)
                .selectedImageResId(R.drawable.magazine_category_travel)
                .sidebarImageSelector(R.drawable.sidebar_magazine_travel_icon_selector)
                .categoryColorId(resource.getColor(R.color.magazine_category_color_travel))
                .whiteImageResId(R.drawable.magazine_category_travel)
                .headerStartColorId(resource.getColor(R.color.magazine_travel_bar_start))
                .headerEndColorId(resource.getColor(R.color.magazine_travel_bar_end))
                .isMagazine(true)
                .apiKey("travel")
                .mode(FeedSection.Mode.PAGING.getMode())
                .uri(FeedSection.MAGAZINE_INFLATION_URI)
                .context(ctx)
                .build());

        // This entry and the parenting entry pass their plain category drawable as the sidebar
        // image selector, where the topic entries pass a dedicated selector drawable.
        categoryList.put("YAHOO STYLE", new FeedSection.Builder()
                .id("YAHOO STYLE")
                .nameResId(R.string.dpsdk_magazine_style_no_trans)
                .imageResId(R.drawable.magazine_category_style)
                .selectedImageResId(R.drawable.magazine_category_style)
		                .sidebarImageSelector(R.drawable.magazine_category_style)
		                .categoryColorId(resource.getColor(R.color.magazine_category_color_style))
                .whiteImageResId(R.drawable.magazine_category_style)
                .magazineIconResId(R.drawable.icn_stream_style)
                .headerStartColorId(resource.getColor(R.color.magazine_style_bar_start))
                .headerEndColorId(resource.getColor(R.color.magazine_style_bar_end))
                .isMagazine(true)
                .apiKey("style")
                .mode(FeedSection.Mode.PAGING.getMode())
                .uri(FeedSection.MAGAZINE_INFLATION_URI)
                .context(ctx)
                .build());

        categoryList.put("YAHOO PARENTING", new FeedSection.Builder()
                .id("YAHOO PARENTING")
                .nameResId(R.string.dpsdk_magazine_parenting_no_trans)
                .imageResId(R.drawable.magazine_category_parenting)
                .selectedImageResId(R.drawable.magazine_category_parenting)
		                .sidebarImageSelector(R.drawable.magazine_category_parenting)
		                .categoryColorId(resource.getColor(R.color.magazine_category_color_parenting))
                .whiteImageResId(R.drawable.magazine_category_parenting)
                .magazineIconResId(R.drawable.icn_stream_parenting)
                .headerStartColorId(resource.getColor(R.color.magazine_parenting_bar_start))
                .headerEndColorId(resource.getColor(R.color.magazine_parenting_bar_end))
                .isMagazine(true)
                .apiKey("parenting")
                .mode(FeedSection.Mode.PAGING.getMode())
                .uri(FeedSection.MAGAZINE_INFLATION_URI)
                .context(ctx)
                .build());

        // This entry and the magazine entries after it set only name, colors, magazine flag, API
        // key, mode, URI and context, with no image, sidebar or stream icon resource.
        categoryList.put("YAHOO MAKERS", new FeedSection.Builder()
                .id("YAHOO MAKERS")
                .nameResId(R.string.dpsdk_magazine_makers_no_trans)
                .categoryColorId(resource.getColor(R.color.magazine_category_color_makers))
                .headerStartColorId(resource.getColor(R.color.magazine_makers_bar_start))
                .headerEndColorId(resource.getColor(R.color.magazine_makers_bar_end))
                .isMagazine(true)
                .apiKey("makers")
                .mode(FeedSection.Mode.PAGING.getMode())
                .uri(FeedSection.MAGAZINE_INFLATION_URI)
                .context(ctx)
                .build());

        categoryList.put("YAHOO MUSIC", new FeedSection.Builder()
                .id("YAHOO MUSIC")
                .nameResId(R.string.dpsdk_magazine_music_no_trans)
                .categoryColorId(resource.getColor(R.color.magazine_category_color_music))
                .headerStartColorId(resource.getColor(R.color.magazine_music_bar_start))
                .headerEndColorId(resource.getColor(R.color.magazine_music_bar_end))
                .isMagazine(true)
                .apiKey("music")
                .mode(FeedSection.Mode.PAGING.getMode())
                .uri(FeedSection.MAGAZINE_INFLATION_URI)
                .context(ctx)
                .build());

        categoryList.put("YAHOO TV", new FeedSection.Builder()
                .id("YAHOO TV")
                .nameResId(R.string.dpsdk_magazine_tv_no_trans)
                .categoryColorId(resource.getColor(R.color.magazine_category_color_tv))
                .headerStartColorId(resource.getColor(R.color.magazine_tv_bar_start))
                .headerEndColorId(resource.getColor(R.color.magazine_tv_bar_end))
                .isMagazine(true)
                .apiKey("tv")
                .mode(FeedSection.Mode.PAGING.getMode())
                .uri(FeedSection.MAGAZINE_INFLATION_URI)
                .context(ctx)
                .build());

        categoryList.put("YAHOO POLITICS", new FeedSection.Builder()
                .id("YAHOO POLITICS")
                .nameResId(R.string.dpsdk_magazine_politics_no_trans)
                .categoryColorId(resource.getColor(R.color.magazine_category_color_politics))
                .headerStartColorId(resource.getColor(R.color.magazine_politics_bar_start))
                .headerEndColorId(resource.getColor(R.color.magazine_politics_bar_end))
                .isMagazine(true)
                .apiKey("politics")
                .mode(FeedSection.Mode.PAGING.getMode())
                .uri(FeedSection.MAGAZINE_INFLATION_URI)
                .context(ctx)
                .build());

        // Last entry built. The map's contents are complete once the constructor returns, and
        // after that they change only through put.
        categoryList.put("YAHOO AUTOS", new FeedSection.Builder()
                .id("YAHOO AUTOS")
                .nameResId(R.string.dpsdk_magazine_autos_no_trans)
                .categoryColorId(resource.getColor(R.color.magazine_category_color_autos))
                .headerStartColorId(resource.getColor(R.color.magazine_autos_bar_start))
                .headerEndColorId(resource.getColor(R.color.magazine_autos_bar_end))
                .isMagazine(true)
                .apiKey("autos")
                .mode(FeedSection.Mode.PAGING.getMode())
                .uri(FeedSection.MAGAZINE_INFLATION_URI)
                .context(ctx)
                .build());
    }

    /**
     * Returns the shared registry and builds it on the first call. The method is synchronized so
     * that two threads racing on that first call cannot each construct one. ctx matters only on
     * the first call; later calls ignore it and return the existing instance. A null ctx on the
     * first call throws NullPointerException.
     */
    public static synchronized FeedSections getInstance(Context ctx) {
        if (feedSections == null) {
            // Stores the application context instead of the caller's context. The singleton lives
            // for the whole process, so holding an Activity context here would keep that Activity
            // from being garbage collected.
            feedSections = new FeedSections(ctx.getApplicationContext());
        }
        return feedSections;
    }

    /**
     * Case-insensitive check for either alias of the saved section, returning false for null
     * instead of throwing. For example, "mySaves" and "saved" give true, and "SAVEDX" gives false.
     */
    public static boolean isMySavesCategory(String category) {
        if (category != null &&
                ("SAVED".equalsIgnoreCase(category) || "MYSAVES".equalsIgnoreCase(category))) {
            return true;
        }
        return false;
    }

    /**
     * Delegates to isLocalNewsCategory with the section's id. section must not be null, because
     * getId is called on it directly. Both built-in local entries have the id LOCAL, so they give
     * true.
     */
    public static boolean isLocalNewsSection(FeedSection section) {
        return isLocalNewsCategory(section.getId());
    }

    /**
     * Same shape as isMySavesCategory, for the LOCAL and LOCALNEWS names. Letter case is ignored
     * and null yields false, so callers can pass raw keys or ids without normalizing them first.
     */
    public static boolean isLocalNewsCategory(String category) {
        if (category != null &&
                ("LOCAL".equalsIgnoreCase(category) || "LOCALNEWS".equalsIgnoreCase(category))) {
            return true;
        }
        return false;
    }

    /**
     * Looks up a section by key in any letter case and returns null when no entry exists. A null
     * category throws NullPointerException, because toUpperCase is called on it before the lookup.
     */
    public FeedSection get(String category) {
        return categoryList.get(category.toUpperCase(Locale.US));
    }

    /**
     * Adds a section, or replaces the one already stored under the same upper-cased key, so
     * put("news", s) overrides the built-in NEWS entry for every later get. A null section is
     * ignored without error, and a null categoryName throws NullPointerException.
     */
    public void put(String categoryName, FeedSection feedSection) {
        if (feedSection != null) {
            // Upper-cases with the same Locale.US rule as get, so stored keys and lookup keys
            // share one form. Without this, a key stored in lower case could never be found by
            // get.
            categoryList.put(categoryName.toUpperCase(Locale.US), feedSection);
        }
    }
}
