/*
 * Matches stream items whose type is exactly "cavideo", whatever their position, and builds a
 * FujiVideoContentCard of that type with the stream's category filters.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.doubleplay.model.CategoryFilters;

public class VideoDoublePlayCard implements DoublePlayCard {

    @Override
    public boolean isSupported(String type, int position) {
        return TextUtils.equals("cavideo", type);
    }

    @Override
    public View getCardView(final Context context, final CategoryFilters streamCategoryFilters) {
        return new FujiVideoContentCard(context,
                                                "cavideo",
                                                streamCategoryFilters);
    }
}
