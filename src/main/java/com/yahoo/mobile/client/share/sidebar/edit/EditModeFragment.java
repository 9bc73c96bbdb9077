package com.yahoo.mobile.client.share.sidebar.edit;

import android.support.v4.app.Fragment;

/**
 * The screen on which a section is edited.
 */
public interface EditModeFragment {
    /** Shows the app's screen for adding an item. */
    void displayAddItemFragment(Fragment f);

    /** Shows the section's items again after the app changed them. */
    void refresh();
}
