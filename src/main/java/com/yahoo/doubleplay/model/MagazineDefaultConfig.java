/*
 * Holds the built-in magazine categories as an insertion-ordered map from display name to
 * FeedSection, created once and shared. getInstance stores the application context in a static
 * field before running the private constructor, which needs that field to resolve each category's
 * color from resources. The constructor puts one section per category, so iterating the map yields
 * tech, food, beauty, movies, health, travel and style in that order. Callers read the map
 * directly, and nothing in this class removes or reorders entries.
 */
package com.yahoo.doubleplay.model;

import android.content.Context;

import com.yahoo.doubleplay.R;

import java.util.LinkedHashMap;

/**
 * Default configuration of Magazine categories.
 */
public class MagazineDefaultConfig extends LinkedHashMap<String, FeedSection> {

    /**
     * A universally unique identifier ({@link java.io.Serializable}.
     */
    private static final long serialVersionUID = 1;

    /**
     * Category keys passed to each FeedSection as its ninth argument; the map itself is keyed by
     * the YAHOO_* names below, not by these.
     */
    public static final String API_KEY_STYLE  = "style";
    public static final String API_KEY_TRAVEL = "travel";
    public static final String API_KEY_BEAUTY = "beauty";
    public static final String API_KEY_HEALTH = "health";
    public static final String API_KEY_FOOD   = "food";
    public static final String API_KEY_MOVIES = "movies";
    public static final String API_KEY_TECH = "tech";

    /**
     * Display names used both as the map keys and as the first FeedSection argument, so a lookup
     * such as get(YAHOO_FOOD) returns the food section.
     */
    public static final String YAHOO_BEAUTY = "YAHOO BEAUTY";
    public static final String YAHOO_FOOD   = "YAHOO FOOD";
    public static final String YAHOO_HEALTH = "YAHOO HEALTH";
    public static final String YAHOO_MOVIES = "YAHOO MOVIES";
    public static final String YAHOO_TECH = "YAHOO TECH";
    public static final String YAHOO_STYLE  = "YAHOO STYLE";
    public static final String YAHOO_TRAVEL = "YAHOO TRAVEL";

    // Singleton
    private static MagazineDefaultConfig magazineDefaultConfig = null;

    /**
     * Set only on the first getInstance call, to the application context rather than whatever
     * context the caller passed, such as an activity; the constructor reads it, so it must be
     * assigned before construction.
     */
    private static Context context;

    /**
     * Returns the instance of {@link MagazineDefaultConfig}.
     *
     * @return the instance of {@link MagazineDefaultConfig}
     */
    public static MagazineDefaultConfig getInstance(Context context) {

        // Only the first call builds the map; every later call returns the same instance and
        // ignores its context argument. The first caller must pass a non-null context, since
        // getApplicationContext is called on it.
        if (magazineDefaultConfig == null) {
            // Assigned before the constructor runs because the constructor reads this static field
            // for every color; swapping these two lines would leave it null on first use.
            MagazineDefaultConfig.context = context.getApplicationContext();
            magazineDefaultConfig = new MagazineDefaultConfig();
        }
        return magazineDefaultConfig;
    }

    /**
     * Constructs a {@link MagazineDefaultConfig}.
     */
    private MagazineDefaultConfig() {
        // super(6) sets only the starting capacity of the backing map; it resizes as the entries
        // below are put.
        super(6);
        // Each put builds a FeedSection from resource ids plus a color resolved now through the
        // stored context, so colors are read once, when the singleton is first created. The order
        // of these puts fixes the iteration order of the map.
        put(YAHOO_TECH,
                new FeedSection(
                        YAHOO_TECH,
                        R.string.dpsdk_magazine_tech_no_trans,
                        R.drawable.magazine_category_tech,
                        R.drawable.magazine_category_tech,
                        R.drawable.sidebar_magazine_tech_icon_selector,
                        context.getResources().getColor(R.color.magazine_category_color_tech),
                        R.drawable.magazine_category_tech,
                        true,
                        API_KEY_TECH,
                        R.drawable.icn_stream_tech,
                        context));

        put(YAHOO_FOOD,
                new FeedSection(
                        YAHOO_FOOD,
                        R.string.dpsdk_magazine_food_no_trans,
                        R.drawable.magazine_category_food,
                        R.drawable.magazine_category_food,
                        R.drawable.sidebar_magazine_food_icon_selector,
                        context.getResources().getColor(R.color.magazine_category_color_food),
                        R.drawable.magazine_category_food,
                        true,
                        API_KEY_FOOD,
                        R.drawable.icn_stream_food,
                        context));

        put(YAHOO_BEAUTY,
                new FeedSection(
                        YAHOO_BEAUTY,
                        R.string.dpsdk_magazine_beauty_no_trans,
                        R.drawable.magazine_category_beauty,
                        R.drawable.magazine_category_beauty,
                        R.drawable.sidebar_magazine_beauty_icon_selector,
                        context.getResources().getColor(R.color.magazine_category_color_beauty),
                        R.drawable.magazine_category_beauty,
                        true,
                        API_KEY_BEAUTY,
                        R.drawable.icn_stream_beauty,
                        context));

        put(YAHOO_MOVIES,
                new FeedSection(
                        YAHOO_MOVIES,
                        R.string.dpsdk_magazine_movies_no_trans,
                        R.drawable.magazine_category_movies,
                        R.drawable.magazine_category_movies,
                        R.drawable.sidebar_magazine_movies_icon_selector,
                        context.getResources().getColor(R.color.magazine_category_color_movies),
                        R.drawable.magazine_category_movies,
                        true,
                        API_KEY_MOVIES,
                        R.drawable.icn_stream_movies,
                        context));

        put(YAHOO_HEALTH,
                new FeedSection(
                        YAHOO_HEALTH,
                        R.string.dpsdk_magazine_health_no_trans,
                        R.drawable.magazine_category_health,
                        R.drawable.magazine_category_health,
                        R.drawable.sidebar_magazine_health_icon_selector,
                        context.getResources().getColor(R.color.magazine_category_color_health),
                        R.drawable.magazine_category_health,
                        true,
                        API_KEY_HEALTH,
                        R.drawable.icn_stream_health,
                        context));

        put(YAHOO_TRAVEL,
                new FeedSection(
                        YAHOO_TRAVEL,
                        R.string.dpsdk_magazine_travel_no_trans,
                        R.drawable.magazine_category_travel,
                        R.drawable.magazine_category_travel,
                        R.drawable.sidebar_magazine_travel_icon_selector,
                        context.getResources().getColor(R.color.magazine_category_color_travel),
                        R.drawable.magazine_category_travel,
                        true,
                        API_KEY_TRAVEL,
                        R.drawable.icn_stream_travel,
                        context));

        // Last entry, so style comes last whenever the map is iterated.
        put(YAHOO_STYLE,
                new FeedSection(
                        YAHOO_STYLE,
                        R.string.dpsdk_magazine_style_no_trans,
                        R.drawable.magazine_category_style,
                        R.drawable.magazine_category_style,
                        R.drawable.magazine_category_style,
                        context.getResources().getColor(R.color.magazine_category_color_style),
                        R.drawable.magazine_category_style,
                        true,
                        API_KEY_STYLE,
                        R.drawable.icn_stream_style,
                        context));
    }

}
