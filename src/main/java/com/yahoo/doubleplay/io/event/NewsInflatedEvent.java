/*
 * Event posted after more content is appended to a category's stream, carrying the category and
 * how many items the append reported.
 */
package com.yahoo.doubleplay.io.event;

import com.yahoo.doubleplay.model.CategoryFilters;

public class NewsInflatedEvent {

    private int numReceived;
    private CategoryFilters categoryFilters;

    public NewsInflatedEvent(CategoryFilters categoryFilters) {
        // Leaves the count at -1, distinct from any real count of zero or more.
        this(-1, categoryFilters);
    }

    public NewsInflatedEvent(int numReceived, CategoryFilters categoryFilters) {
        this.numReceived = numReceived;
        this.categoryFilters = categoryFilters;
    }

    public int getNumReceived() {
        return numReceived;
    }

    public CategoryFilters getCategoryFilters() {
        return categoryFilters;
    }
}
