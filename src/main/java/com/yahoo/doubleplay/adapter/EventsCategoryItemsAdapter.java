/*
 * Renders a list of category names and marks the one equal to the category given at construction
 * with gold text and a regular font. Every other name gets white text and a light font. Items come
 * from the ArrayAdapter's own list, which callers fill.
 */
package com.yahoo.doubleplay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.mobile.common.util.TextFontUtils;

public class EventsCategoryItemsAdapter extends ArrayAdapter<String> {

    private Context context;
    private String currentCategory;

    public EventsCategoryItemsAdapter (Context context, int resource, String currentCategory) {
        super(context, resource);
        this.context = context;
        this.currentCategory = currentCategory;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {

        String categoryName = getItem(position);
        View view;

        // A recycled view keeps the color and font of the last name it showed, so both branches
        // below set them again on every call.
        if (convertView != null) {
            view = convertView;
        } else {
            //if it's not recycled, initialize some attributes
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.events_category_navigation_item_view, parent, false);
        }

        TextView textView = (TextView) view.findViewById(R.id.tvCategoryName);

        textView.setText(categoryName);

        // When currentCategory is null, no row is highlighted.
        if (currentCategory != null && currentCategory.equals(categoryName)) {
            textView.setTextColor(Color.parseColor("#DFAB40"));
            TextFontUtils.setFont(context, textView, TextFontUtils.Font.ROBOTO_REGULAR);
        } else {
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            TextFontUtils.setFont(context, textView, TextFontUtils.Font.ROBOTO_LIGHT);
        }

        return view;
    }
}
