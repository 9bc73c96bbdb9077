package com.yahoo.android.sharing.layout;

import android.widget.LinearLayout;

public class ShareDialogLayout extends LinearLayout implements SharingUI {
}
