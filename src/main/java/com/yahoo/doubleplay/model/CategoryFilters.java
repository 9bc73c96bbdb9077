/*
 * Describes which stream to fetch, as a sorted, read-only list of typed filters plus a video flag.
 * It converts that into server query parameters, a string key for the local database and tracking,
 * and a Parcel form. The factory methods use type 0 for a news category, 1 for an entity, 20 for a
 * league, 21 for teams and 22 for players. Equality depends on toDbValue, which reads the current
 * locale and SharedStore, so the result can change with app state at call time.
 */
package com.yahoo.doubleplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is an immutable object
 */
public final class CategoryFilters implements Parcelable {
    /**
     * A single type-0 filter with value "NEWS" and no video flag.
     */
    public static final CategoryFilters DEFAULT_CATEGORY_FILTERS = CategoryFiltersFactory.createNewsCategoryFilter("NEWS");

    public static final Creator<CategoryFilters> CREATOR = new Creator<CategoryFilters>() {
        @Override
        public CategoryFilters createFromParcel(Parcel in) {
            return new CategoryFilters(in);
        }

        @Override
        public CategoryFilters[] newArray(int size) {
            return new CategoryFilters[size];
        }
    };

    private final List<CategoryFilter> categoryFilterList;
    private final boolean isVideoStream;

    /**
     * Sorts the caller's list in place by type and then by value, so the same filters given in any
     * order produce the same strings. The sorted list is then wrapped as read-only.
     */
    private CategoryFilters(List<CategoryFilter> categoryFilterList, boolean isVideoStream) {
        Collections.sort(categoryFilterList);
        this.categoryFilterList = Collections.unmodifiableList(categoryFilterList);
        this.isVideoStream = isVideoStream;
    }

    public Map<String, String> toUrlParams() {
        final String currentLocale = LocaleManager.getInstance().getLocaleForApi();
        String region = LocaleManager.getRegion(currentLocale);

        Map<String, String> map = new HashMap<>();
        // The list is sorted, so values of the same type are joined in sorted order: teams "b" and
        // "a" give teams=a,b.
        for (CategoryFilter filter : categoryFilterList) {
            switch (filter.type) {
                case 0:
                    // A blank category value adds no parameter.
                    if (StringUtils.isNotBlank(filter.value)) {
                        // "LOCAL" sends the stored dma_id and woeid instead of a category. Either
                        // value is null when it was never stored.
                        if ("LOCAL".equals(filter.value)) {
                            map.put("dma_id", SharedStore.getInstance().getString("key_local_news_dma_id", null));
                            map.put("woeid", SharedStore.getInstance().getString("key_local_news_woe_id", null));
                        } else {
                            map.put("category", filter.value);
                        }
                    }
                    break;
                case 1:
                    map.put("entity", filter.value);
                    break;
                case 20:
                    concatParams(map, "leagues", filter.value);
                    break;
                case 21:
                    concatParams(map, "teams", filter.value);
                    break;
                case 22:
                    concatParams(map, "players", filter.value);
                    break;
                default:
                    break;
            }
        }
        // region, lang and device_os are added for every filter set, even one with no filters.
        map.put("region", region);
        map.put("lang", currentLocale);
        map.put("device_os", "2");

        if (isVideoStream) {
            map.put("video", "1");
        }

        return map;
    }

    public String toDbValue() {
        final String currentLocale = LocaleManager.getInstance().getLocale();

        String s = toString();

        // E.g. LOCAL with stored dma id "807" gives "LOCAL-807", or "LOCAL-null" when none is
        // stored. "SAVED" stays as it is, and any other value gets the locale appended, as in
        // "NEWS-" followed by the locale.
        if ("LOCAL".equals(s)) {
            String dmaId = SharedStore.getInstance().getString("key_local_news_dma_id", null);
            StringBuilder sb = new StringBuilder(s);
            sb.append("-").append(dmaId);
            s = sb.toString();

        } else if (!"SAVED".equals(s)) {
            s = s + "-" + currentLocale;
        }

        return s;
    }

    public String toTrackingValue() {
        // Tracking uses exactly the database key, so it also changes with the locale and the
        // stored dma id.
        return toDbValue();
    }

    public String toFeaturedCardDbValue() {
        return "featured-" + toDbValue();
    }

    @Override
    public String toString() {
        // Types 0 and 1 replace the string built so far, while types 20–22 append with a comma.
        // E.g. league "nfl" with teams "x" and "y" sorts league first and gives
        // "league-nfl,team-x,team-y", and a video stream gets a "video:" prefix.
        String s = "";
        for (CategoryFilter filter : categoryFilterList) {
            switch (filter.type) {
                case 0:
                    s = filter.value;
                    break;
                case 1:
                    s = "entity-" + filter.value;
                    break;
                case 20:
                    s = concatString(s, "league-" + filter.value);
                    break;
                case 21:
                    s = concatString(s, "team-" + filter.value);
                    break;
                case 22:
                    s = concatString(s, "players-" + filter.value);
                    break;
                default:
                    break;
            }
        }
        if (isVideoStream) {
            s = "video:" + s;
        }

        return s;
    }


    private static String concatString(String s, String value) {
        final StringBuilder sb = new StringBuilder();
        // No leading comma is written when nothing has been built yet.
        if (Util.isEmpty(s)) {
            sb.append(value);
        } else {
            sb.append(s).append(',').append(value);
        }
        return sb.toString();
    }

    private static void concatParams(Map<String, String> map, String key, String value) {
        // E.g. leagues "a" and then "b" leave the single entry leagues=a,b.
        if (map.containsKey(key)) {
            map.put(key, map.get(key) + "," + value);
        } else {
            map.put(key, value);
        }
    }

    /**
     * The list read here is not sorted again. Its order is the one writeToParcel wrote, which was
     * the constructor's sorted order.
     */
    protected CategoryFilters(Parcel in) {
        categoryFilterList = new ArrayList<>();
        in.readList(categoryFilterList, CategoryFilter.class.getClassLoader());

        // Read in the same order writeToParcel writes: the list first, then one byte for the video
        // flag.
        isVideoStream = in.readByte() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(categoryFilterList);
        dest.writeByte((byte) (isVideoStream ? 1 : 0));
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((categoryFilterList == null) ? 0 : categoryFilterList.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (isVideoStream ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CategoryFilters)) {
            return false;
        }

        // Compare toDbValues
        return toDbValue().equals(((CategoryFilters) o).toDbValue());
    }

    public boolean isCategoryNews() {
        if (null != categoryFilterList) {
            for (CategoryFilter filter : categoryFilterList) {
                if (filter.type == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isCategoryAuthor() {
        if (null != categoryFilterList) {
            for (CategoryFilter filter : categoryFilterList) {
                // Only type-0 filters whose value begins with "author-" count.
                if (filter.type == 0 && filter.value.startsWith("author-")) {
                    return true;
                }
            }
        }
        return false;
    }

    static public class CategoryFilter implements Parcelable, Comparable<CategoryFilter> {
        public static final Creator<CategoryFilter> CREATOR = new Creator<CategoryFilter>() {
            @Override
            public CategoryFilter createFromParcel(Parcel in) {
                return new CategoryFilter(in);
            }

            @Override
            public CategoryFilter[] newArray(int size) {
                return new CategoryFilter[size];
            }
        };

        private final int type;
        private final String value;

        public CategoryFilter(final int type, final String value) {
            this.type = type;
            this.value = value;
        }

        @Override
        public int compareTo(CategoryFilter another) {
            // Orders by type first and then by value, so a filter equals another only when both
            // type and value match.
            return (this.type < another.type) ? -1 : ((this.type > another.type) ? 1 : this.value.compareTo(another.value));
        }

        @Override
        public String toString() {
            return "type = " + this.type + ", value = " + this.value;
        }

        @Override
        public boolean equals(Object o) {
            boolean equal = false;
            // Equality uses compareTo, so it holds exactly when type and value are both the same.
            if (o != null && o instanceof CategoryFilter) {
                CategoryFilter another = ((CategoryFilter) o);
                final int compareResult = this.compareTo(another);
                if (0 == compareResult) {
                    equal = true;
                }
            }
            return equal;
        }


        protected CategoryFilter(Parcel in) {
            type = in.readInt();
            value = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeString(value);
        }
    }

    static final public class CategoryFiltersFactory {

        //
        // News CategoryFilters - Category Type
        //
        static public CategoryFilters createNewsCategoryFilter(final String category) {
            List<CategoryFilter> filters = new ArrayList<>();

            CategoryFilter filter = new CategoryFilter(0, category);
            filters.add(filter);
            return new CategoryFilters(filters, false);
        }


        //
        // CategoryFilter - Entity Type
        //
        static public CategoryFilters createEntityCategoryFilter(final String value) {
            List<CategoryFilter> filters = new ArrayList<>();

            CategoryFilter filter = new CategoryFilter(1, value);
            filters.add(filter);
            return new CategoryFilters(filters, false);
        }


        //
        // Teams/Player Category Filters
        //

        static public CategoryFilters createCategoryFilterForTeams(final List<String> teamCsnIds, final boolean isVideoStream) {
            // Each id becomes one type-21 filter. An empty list gives a filter set whose toString
            // is "".
            List<CategoryFilter> filters = new ArrayList<>();

            // create category-filter for all the given teams
            for (final String teamId : teamCsnIds) filters.add(new CategoryFilter(21, teamId));

            return new CategoryFilters(filters, isVideoStream);
        }

        static public CategoryFilters createCategoryFilterForLeague(final String league, final boolean isVideoStream) {
            List<CategoryFilter> filters = new ArrayList<>();

            // create category-filter for league
            filters.add(new CategoryFilter(20, league));

            return new CategoryFilters(filters, isVideoStream);
        }

        static public CategoryFilters createCategoryFilterForPlayers(final String player, final boolean isVideoStream) {
            List<CategoryFilter> filters = new ArrayList<>();

            // create category-filter for player
            filters.add(new CategoryFilter(22, player));

            return new CategoryFilters(filters, isVideoStream);
        }
    }
}
