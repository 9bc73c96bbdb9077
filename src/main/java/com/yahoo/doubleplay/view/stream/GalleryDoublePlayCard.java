package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.doubleplay.model.CategoryFilters;

/**
 * Encapsulates everything that we need to know about a slideshow
 * DoublePlay card
 *
 */
public class GalleryDoublePlayCard implements DoublePlayCard {
    
    /**
     * Returns whether we support the given content type
     */
    @Override
    public boolean isSupported(final String type, int position) {
        // Matches only the exact type "slideshow". A null type gives false, and position is not
        // used.
        return TextUtils.equals("slideshow", type);
    }
    
    /**
     * Returns the correct view for the given cardType and initializes
     * it
     */
    @Override
    public View getCardView(final Context context, final CategoryFilters streamCategoryFilters) {
        // Builds a FujiGalleryContentCard under the same "slideshow" card type.
        return new FujiGalleryContentCard(context, "slideshow", streamCategoryFilters);
    }
}
