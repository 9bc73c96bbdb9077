/*
 * Fills each row of the platform's one-line text layout with a menu item's title and icon; the
 * base adapter inflates or reuses the row, and this class only sets its contents.
 */
package com.yahoo.mobile.client.share.sidebar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;

import java.util.List;

/**
 * The rows of the dialog that lists the sub items of a menu item: title and icon.
 */
public class SubItemsDialogAdapter extends ArrayAdapter<SidebarMenuItem> {

    public SubItemsDialogAdapter(Context context, List<SidebarMenuItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_list_item_1 is a bare TextView; a layout with other views
        // would throw here.
        TextView view = (TextView) super.getView(position, convertView, parent);
        SidebarMenuItem item = getItem(position);
        view.setText(item.getTitle());
        // Icon goes before the text at its own size, and the other three sides are cleared.
        view.setCompoundDrawablesWithIntrinsicBounds(item.getIconDrawable(), null, null, null);
        return view;
    }
}
