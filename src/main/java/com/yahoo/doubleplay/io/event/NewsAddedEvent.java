/*
 * Event posted when content is added to a category's stream without a complete refresh, carrying
 * the category and whether the list should scroll to its top.
 */
package com.yahoo.doubleplay.io.event;

import com.yahoo.doubleplay.model.CategoryFilters;

public class NewsAddedEvent {

    private CategoryFilters category;
    private boolean scrollToTop;

    public NewsAddedEvent(CategoryFilters category, boolean scrollToTop) {
        this.category = category;
        this.scrollToTop = scrollToTop;
    }

    public CategoryFilters getCategory() {
        return category;
    }

    public boolean getScrollToTop() {
        return scrollToTop;
    }
}
