package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.view.View;

import com.yahoo.doubleplay.model.CategoryFilters;

/**
 * Interface that returns a generic view populated with the layout associated with the content card.
 *
 */
public interface DoublePlayCard {
    /**
     * Use this to retrieve a view containing the card. Useful for viewing the card
     * on every element in a list view - i.e. List Adapters.
     * 
     * @param context
     * @param currentCategoryView
     * @return the card view
     */
    abstract View getCardView(Context context, CategoryFilters currentCategoryView);
    
    /**
     * Used to check whether the card type is supported at this layer.
     * 
     * @param cardType String identifier of the card type.
     * @param viewType Value that represents what view type we want to load.
     * @return TRUE if supported and FALSE otherwise.
     */
    abstract boolean isSupported(String cardType, int viewType);
}
