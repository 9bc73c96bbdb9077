/*
 * List adapter base for rows that pair a text label with a checkbox. Subclasses supply the label
 * and checked state for each item, and may report an item as busy. For a busy item the row shows a
 * spinner instead of the checkbox.
 */
package com.zaldedex.sportacular.activities.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.adapter.OldSimpleListAdapter;

/*
 * CheckBox adapter that supports a busy state, in which a progress bar
 * is shown in place of the checkbox.
 */
public abstract class TogglableCheckBoxAdapter<DataType> extends OldSimpleListAdapter<DataType> {

    public TogglableCheckBoxAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get or create view
        if(convertView == null) {
            // A new row is inflated only when there is no recycled view; otherwise the recycled
            // row is repopulated in full below.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_menu_item_txt_checkbox, null);
        }

        // Populate text
        TextView titleText = (TextView)convertView.findViewById(R.id.title);
        DataType item = getItem(position);
        titleText.setText(getLabel(item));

        // Populate checkBox
        CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
        ProgressBar progessBar = (ProgressBar)convertView.findViewById(R.id.checkBoxLoading);
        // INVISIBLE keeps the checkbox's space, so the label doesn't shift while the spinner
        // shows. The checked state isn't touched while hidden.
        if(isBusy(item)) {
            checkBox.setVisibility(View.INVISIBLE);
            progessBar.setVisibility(View.VISIBLE);
        } else {
            // The checked state is set on every non-busy bind because a recycled row may still
            // hold another item's state.
            checkBox.setChecked(isChecked(item));
            checkBox.setVisibility(View.VISIBLE);
            progessBar.setVisibility(View.GONE);
        }

        return convertView;
    }

    /*
     * Base implementation returns false. Override when needed.
     */
    protected boolean isBusy(DataType data) {
        // With this default, no item is ever busy and the spinner stays hidden.
        return false;
    }

    protected abstract String getLabel(DataType data);

    protected abstract boolean isChecked(DataType data);
}
