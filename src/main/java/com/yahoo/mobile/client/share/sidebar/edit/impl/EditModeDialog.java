/*
 * Shows one section's items as rows in a dialog and reports each edit through a Listener; the
 * dialog never changes the section itself. The constructor wraps one vertical LinearLayout in a
 * ScrollView. refresh rebuilds every row from the section's current items, so after the caller
 * applies a move or removal it must call refresh or setSection for the rows and their positions to
 * match.
 */
package com.yahoo.mobile.client.share.sidebar.edit.impl;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuSection;

import java.util.List;

/**
 * Lists the items of a section, each with buttons to move it up or remove it, and a button to
 * add an item when the section allows it.
 */
public class EditModeDialog extends Dialog {

    /**
     * Callbacks for the dialog's buttons; positions are indexes into the section's item list as it
     * was when the rows were last built.
     */
    public interface Listener {
        void onAddItemClicked();

        void onItemRemoved(SidebarMenuItem item);

        void onItemMoved(SidebarMenuItem item, int originalPosition, int newPosition);
    }

    private final Listener listener;
    private final LinearLayout list;
    /**
     * Not final, so setSection can replace it; when null, refresh shows no rows.
     */
    private SidebarMenuSection section;

    public EditModeDialog(Context context, SidebarMenuSection section, Listener listener) {
        super(context);
        this.listener = listener;
        this.section = section;
        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        setContentView(scroll);
        refresh();
    }

    public void setSection(SidebarMenuSection section) {
        this.section = section;
        refresh();
    }

    public void refresh() {
        // Clears the old rows first so a second refresh does not append duplicates; with a null
        // section the dialog is left empty and keeps its previous title.
        list.removeAllViews();
        if (section == null) {
            return;
        }
        setTitle(section.getSectionTitle());
        final List<SidebarMenuItem> items = section.getItems();
        for (int i = 0; i < items.size(); i++) {
            final SidebarMenuItem item = items.get(i);
            final int position = i;
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            // Width 0 with weight 1 gives the title all leftover width, which pushes the two
            // buttons to the end of the row.
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            Button up = new Button(getContext());
            up.setText("\u2191");
            // The first row cannot move up, so its button is disabled.
            up.setEnabled(position > 0);
            up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports a one-step move captured at build time, e.g. the item at index 2
                    // gives originalPosition 2 and newPosition 1.
                    listener.onItemMoved(item, position, position - 1);
                }
            });
            row.addView(up);
            Button remove = new Button(getContext());
            remove.setText("\u2715");
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemRemoved(item);
                }
            });
            row.addView(remove);
            list.addView(row);
        }
        // The add button appears only when the section has an edit mode config and that config
        // allows adding.
        if (section.findEditModeConfig() != null && section.findEditModeConfig().isAddItemEnabled()) {
            Button add = new Button(getContext());
            add.setText("+");
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddItemClicked();
                }
            });
            list.addView(add);
        }
    }
}
