package com.yahoo.mobile.tourneypickem;

import java.util.List;

/**
 * The games of one bracket column, which grow and shrink as the user pages between rounds.
 */
public interface IBracketGamesView {

    /**
     * Creates the game views, in the order of the slot ids.
     */
    void init(List<String> slotIds, TourneyBracketController controller);

    void resize(float scrollRatio, float multiplier, float newGameHeight, int containerHeight, int scrollY, int scrollDiff);

    /**
     * Makes every game visible again.
     */
    void showAll();
}
