package com.yahoo.mobile.client.share.sidebar.edit;

import android.os.Parcelable;

public class EditModeConfig implements Parcelable {
    public static Object isEditModeEnabled() {
        return null;
    }
}
