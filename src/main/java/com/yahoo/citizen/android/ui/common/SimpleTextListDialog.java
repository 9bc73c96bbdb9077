/*
 * Builds a list dialog with one inflated text row per given string. The title is set in the
 * constructor so that the base create() shows the title row and keeps the window title off.
 * create() returns itself for chaining into show().
 */
package com.yahoo.citizen.android.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.sportacular.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List dialog showing one plain text row per value.
 * 
 */
public class SimpleTextListDialog extends YListDialog {

    public SimpleTextListDialog(Context context, String title, DialogEventListener listener) {
        super(context, listener);
        this.setTitle(title);
    }

    public SimpleTextListDialog create(String... values) {
        // Set items in list adapter
        List<View> views = new ArrayList<View>();
        // Passing no values, or null, gives an empty row list and a dialog with no rows.
        if (values != null && values.length > 0) {
            for (final String v : values) {
                View view = getLayoutInflater().inflate(
                        R.layout.simpletextlistdialog_row, null);
                TextView textView = (TextView) view.findViewById(R.id.text);
                textView.setText(v);
                views.add(view);
            }
        }
        // Rows must be set before super.create() copies them into the adapter.
        this.setItems(views);
        super.create();
        return this;
    }
}
