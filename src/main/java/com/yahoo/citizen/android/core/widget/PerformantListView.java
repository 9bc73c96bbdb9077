/*
 * Extends ListView only with the standard constructors; ListView already supplies setAdapter and
 * setOnItemClickListener, so this class satisfies IListView with no extra code and otherwise
 * behaves as a plain ListView.
 */
package com.yahoo.citizen.android.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PerformantListView extends ListView implements IListView {

    public PerformantListView(final Context context) {
        super(context);
    }

    public PerformantListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PerformantListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
}
