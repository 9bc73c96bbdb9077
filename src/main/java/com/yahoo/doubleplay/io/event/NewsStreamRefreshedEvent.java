/*
 * Event posted as a sticky event when a category's stream was completely refreshed; it stores the
 * category and a scroll-to-top flag.
 */
package com.yahoo.doubleplay.io.event;

import com.yahoo.doubleplay.model.CategoryFilters;

public class NewsStreamRefreshedEvent {

    private CategoryFilters category;
    private boolean scrollToTop;

    public NewsStreamRefreshedEvent(CategoryFilters category, boolean scrollToTop) {
        this.category = category;
        this.scrollToTop = scrollToTop;
    }

    public CategoryFilters getCategory() {
        return category;
    }
}
