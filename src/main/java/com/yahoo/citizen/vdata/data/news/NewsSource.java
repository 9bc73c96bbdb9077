/*
 * Lists the known news sources, each with a numeric id that differs from its declaration order,
 * and maps ids back to constants.
 */
package com.yahoo.citizen.vdata.data.news;

public enum NewsSource {
    Yahoo(2), ESPN(1), CBS(3), Fox(4), 
    SportingNews(5)
    ;

    private final static String[] labels;

    static {
        // The labels follow the declaration order, not the ids; for example Yahoo is label 0 but
        // has id 2.
        labels = new String[] { "Yahoo", "ESPN", "CBS", "Fox", "SportingNews" };
    }

    private int id = 0;

    NewsSource(int id) {
        this.id = id;
    }

    public int id() {
        return id;
    }

    public static String[] toLabelArray() {
        // Returns the class's own array instance, so changes made by a caller are seen by every
        // later caller.
        return labels;
    }

    public static NewsSource fromId(int id) {
        // Scans every constant, so an id such as 7 that matches none throws instead of returning
        // null.
        for (NewsSource source : NewsSource.values()) {
            if (source.id == id) {
                return source;
            }
        }
        throw new IllegalArgumentException("Unknown news source id: " + id);
    }
}
