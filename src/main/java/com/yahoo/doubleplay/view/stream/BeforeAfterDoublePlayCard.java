/*
 * Maps the "before_after_swipe" view type to BeforeAfterContentCard. isSupported ignores the int
 * type and matches only the view type string; TextUtils.equals returns false for null. getCardView
 * builds a new card on each call and passes the stream's category filters to it.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.doubleplay.model.CategoryFilters;

public class BeforeAfterDoublePlayCard implements DoublePlayCard {
    @Override
    public boolean isSupported(String viewType, int type) {
        return TextUtils.equals("before_after_swipe", viewType);
    }

    @Override
    public View getCardView(Context context, CategoryFilters streamCategoryFilters) {
        return new BeforeAfterContentCard(context, "before_after_swipe", streamCategoryFilters);
    }
}
