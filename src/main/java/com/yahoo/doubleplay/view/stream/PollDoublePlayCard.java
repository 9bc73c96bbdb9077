/*
 * Plugs the poll card into the stream. It accepts only the view type "square_image_poll", whatever
 * the position, and builds a PollContentCard for that type.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.doubleplay.model.CategoryFilters;

public class PollDoublePlayCard implements DoublePlayCard {

    @Override
    public boolean isSupported(String type, int position) {
        return TextUtils.equals("square_image_poll", type);
    }

    @Override
    public View getCardView(Context context, CategoryFilters streamCategoryFilters) {
        return new PollContentCard(context, "square_image_poll", streamCategoryFilters);
    }
}
