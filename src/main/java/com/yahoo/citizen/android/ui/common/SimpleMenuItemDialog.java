/*
 * Builds a list dialog from MenuButton entries. create() inflates one row per button, fills in its
 * label text and uses its drawable as the icon background. It then passes the rows to setItems,
 * runs the base create to build the dialog, and returns itself so show() can be chained.
 */
package com.yahoo.citizen.android.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.ui.MenuButton;

import java.util.ArrayList;
import java.util.List;

public class SimpleMenuItemDialog extends YListDialog {

    public SimpleMenuItemDialog(Context context, DialogEventListener listener) {
        super(context, listener);
    }

    public SimpleMenuItemDialog create(List<MenuButton> items) {
        List<View> views = new ArrayList<View>();
        // A null or empty list produces an empty row list, so the dialog is still built, with no
        // rows.
        if (items != null && items.size() > 0) {
            for (final MenuButton item : items) {
                View view = getLayoutInflater().inflate(
                        R.layout.simplemenuitemlistdialog_row, null);
                TextView textView = (TextView) view.findViewById(R.id.text);
                textView.setText(item.getLabelId());
                View icon = view.findViewById(R.id.menu_icon);
                icon.setBackgroundResource(item.getDrawableId());
                views.add(view);
            }
        }
        // The items must be set before super.create(), because the base adapter is filled from
        // them there.
        setItems(views);
        super.create();
        return this;
    }
}
