/*
 * Claims stream slots by position rather than by type. isSupported is true only when
 * selectedCategoryPosition is 0, whatever the card type, and such slots are drawn by
 * SportsFirstItemContentCard with "story" as its ref id.
 */
package com.yahoo.mobile.ysports.news;

import android.content.Context;
import android.view.View;

import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.view.stream.DoublePlayCard;

/**
 * Requires SportsFirstItemContentCard. Currently doesn't look at type but more position.
 *
 */
public class SportsFirstItemDoublePlayCard implements DoublePlayCard {

    private static final String CARD_TYPE = "story";

    @Override
    public boolean isSupported(String cardType, int selectedCategoryPosition) {
        return selectedCategoryPosition == 0;
    }

    public String getCardType() {
        return CARD_TYPE;
    }

    @Override
    public View getCardView(Context context, CategoryFilters streamCategoryFilters) {
        return new SportsFirstItemContentCard(context, CARD_TYPE, streamCategoryFilters);
    }
}
