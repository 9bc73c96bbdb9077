/*
 * Immutable value object: six values are fixed in the constructor and exposed only through
 * getters.
 */
package com.yahoo.doubleplay.io.event;

/**
 * Event posted when the news pager is closed so that listening fragments can update the state of their content stream.
 *
 */
public class NewsPagerBackEvent {
    final private boolean shouldReloadStream;
    final private boolean hasSwiped;
    final private int scrollPosition;
    final private boolean haveNewsStoriesBeenSaved;
    final private boolean hasLoggedIn;
    private final boolean shouldDisplayContentCategory;

    /**
     * All arguments are positional and five are booleans, so swapping two compiles silently. The
     * order is reload, swiped, scroll position, saved, logged in, show category.
     */
    public NewsPagerBackEvent(final boolean shouldReloadStream, final boolean hasSwiped, final int scrollPosition, final boolean haveNewsStoriesBeenSaved, boolean hasLoggedIn, boolean shouldDisplayContentCategory) {
        this.shouldReloadStream = shouldReloadStream;
        this.hasSwiped = hasSwiped;
        this.scrollPosition = scrollPosition;
        this.haveNewsStoriesBeenSaved = haveNewsStoriesBeenSaved;
        this.hasLoggedIn = hasLoggedIn;
        this.shouldDisplayContentCategory = shouldDisplayContentCategory;
    }

    public boolean shouldReloadStream() {
        return shouldReloadStream;
    }

    public boolean hasSwiped() {
        return hasSwiped;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public boolean haveNewsStoriesBeenSaved() {
        return haveNewsStoriesBeenSaved;
    }

    public boolean hasLoggedIn() {
        return hasLoggedIn;
    }

    public boolean shouldDisplayContentCategory() {
        return shouldDisplayContentCategory;
    }
}
