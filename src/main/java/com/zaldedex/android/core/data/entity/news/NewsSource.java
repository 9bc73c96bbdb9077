/*
 * Maps each news source to a numeric id and back, and supplies display labels for the sources.
 */
package com.zaldedex.android.core.data.entity.news;

public enum NewsSource {

    /**
     * The ids do not follow declaration order: Yahoo is 2 while ESPN, declared second, is 1.
     */
    Yahoo(2),
    ESPN(1),
    CBS(3),
    Fox(4),
    SportingNews(5);
	
    /**
     * Listed in declaration order, so a label's index matches ordinal(), not id().
     */
    private static final String[] labels = {
        "Yahoo",
        "ESPN",
        "CBS",
        "Fox",
        "SportingNews"
    };
    
    private int id = 0;
    
    private NewsSource(int id) {
        this.id = id;
    }
    
    
    public int id() {
        return id;
    }
    
    /**
     * Returns the shared static array itself rather than a copy.
     */
    public static String[] toLabelArray() {
        return labels;
    }
    
    
    public static NewsSource fromId(int id) {
        // Linear search over all constants; fromId(1) returns ESPN.
        for (NewsSource source : values()) {
            if (source.id == id) {
                return source;
            }
        }
        // Ids outside 1 to 5, including 0, are rejected.
        throw new IllegalArgumentException("Unknown news source id: " + id);
    }
}
