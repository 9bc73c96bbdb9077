/*
 * Matches stream items whose type is exactly "story", whatever their position, and builds a
 * FujiThumbContentCard of that type with the stream's category filters.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.doubleplay.model.CategoryFilters;

public class ThumbDoublePlayCard implements DoublePlayCard {

    @Override
    public boolean isSupported(String type, int position) {
        return TextUtils.equals("story", type);
    }

    @Override
    public View getCardView(final Context context, final CategoryFilters streamCategoryFilters) {
        return new FujiThumbContentCard(context, 
        								"story",
        								streamCategoryFilters);
    }
}
