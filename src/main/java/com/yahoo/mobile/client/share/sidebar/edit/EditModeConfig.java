/*
 * Holds two flags fixed at construction and carries them through a Parcel, each written as an int,
 * 1 for true and 0 for false.
 */
package com.yahoo.mobile.client.share.sidebar.edit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whether a section of the menu can be edited, and whether items can be added to it.
 */
public class EditModeConfig implements Parcelable {

    private final boolean editModeEnabled;
    private final boolean addItemEnabled;

    public EditModeConfig(boolean editModeEnabled, boolean addItemEnabled) {
        this.editModeEnabled = editModeEnabled;
        this.addItemEnabled = addItemEnabled;
    }

    public boolean isEditModeEnabled() {
        return editModeEnabled;
    }

    public boolean isAddItemEnabled() {
        return addItemEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in createFromParcel: edit mode first, then add
        // item.
        dest.writeInt(editModeEnabled ? 1 : 0);
        dest.writeInt(addItemEnabled ? 1 : 0);
    }

    public static final Creator<EditModeConfig> CREATOR = new Creator<EditModeConfig>() {
        @Override
        public EditModeConfig createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first int read goes to
            // editModeEnabled; any nonzero value reads as true.
            return new EditModeConfig(in.readInt() != 0, in.readInt() != 0);
        }

        @Override
        public EditModeConfig[] newArray(int size) {
            return new EditModeConfig[size];
        }
    };
}
