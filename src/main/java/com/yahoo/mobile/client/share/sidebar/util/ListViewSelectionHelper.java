/*
 * Static helpers on a ListView's checked row.
 */
package com.yahoo.mobile.client.share.sidebar.util;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Checks or clears the checked row of a single choice list.
 */
public class ListViewSelectionHelper {

    public static void selectItem(ListView listView, int position) {
        if (listView.getChoiceMode() == AbsListView.CHOICE_MODE_NONE) {
            // setItemChecked has no effect in CHOICE_MODE_NONE, so single choice is turned on
            // first; other modes are left as they are.
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        }
        listView.setItemChecked(position, true);
    }

    public static void deselectItem(ListView listView) {
        int checked = listView.getCheckedItemPosition();
        // Unchecks the current row only when one is checked, then clearChoices resets all checked
        // state.
        if (checked != ListView.INVALID_POSITION) {
            listView.setItemChecked(checked, false);
        }
        listView.clearChoices();
    }
}
