package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.doubleplay.model.CategoryFilters;

/**
 * Encapsulates everything that we need to know about a hero DoublePlay card
 *
 */
public class HeroDoublePlayCard implements DoublePlayCard {
    
    /**
     * Returns whether we support the given content type
     */
    @Override
    public boolean isSupported(final String type, int position) {
        // Matches only the exact type "hero_image", and position is not used.
        return TextUtils.equals("hero_image", type);
    }
    
    /**
     * Returns the correct view for the given cardType and initializes
     * it
     */
    @Override
    public View getCardView(final Context context, final CategoryFilters streamCategoryFilters) {
        // The card type passed here is the same string accepted in isSupported().
        return new HeroContentCard(context, "hero_image", streamCategoryFilters);
    }
}
