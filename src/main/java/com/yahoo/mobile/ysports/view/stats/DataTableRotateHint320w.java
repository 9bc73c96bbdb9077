/*
 * Shows a tappable hint suggesting rotation when tables hide columns; the table view shows or
 * hides it on request. It is visible only when columns are hidden, the device is in portrait and
 * the user has not dismissed it before. A tap hides it and records the dismissal in user
 * preferences, so it stays hidden afterwards.
 */
package com.yahoo.mobile.ysports.view.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public class DataTableRotateHint320w extends BaseRelativeLayout implements View.OnClickListener {
    
    private final Lazy<SqlPrefs> mPrefs = Lazy.attain(this, SqlPrefs.class);
    private static final String PREF_rotateHintDismissed = "dataTable.rotateHintDismissed";

    public DataTableRotateHint320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_data_table_rotate_hint, this, true);
        setBackgroundResource(R.drawable.inline_dialog_border);
        setOnClickListener(this);
    }
    
    public void notifyTablesHaveHiddenColumns(boolean hasHiddenColumns) {
        showRotateHintIfAppropriate(hasHiddenColumns);
    }

    private void showRotateHintIfAppropriate(boolean hasHiddenColumns) {
        if (hasHiddenColumns && isPortrait() && !rotateHintDismissedBefore()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    private boolean rotateHintDismissedBefore() {
        // Starts as true, so a failed preference read counts as dismissed and keeps the hint
        // hidden.
        boolean dismissed = true;
        try {
            dismissed = mPrefs.get().getBoolean(PREF_rotateHintDismissed, false);
        } catch (Exception e) {}
        return dismissed;
    }

    private boolean isPortrait() {
        try {
            return ViewTK.getOrientation(getContext()) == ViewTK.Orientation.PORTRAIT;
        } catch (Exception e) {
            SLog.e(e);
        }
        // If the orientation cannot be read, portrait is assumed.
        return true;
    }

    @Override
    public void onClick(View view) {
        dismissClicked();
    }

    private void dismissClicked() {
        try {
            // The hint is hidden first, so the tap takes effect even if saving the preference
            // fails.
            setVisibility(View.GONE);
            mPrefs.get().putBooleanToUserPrefs(PREF_rotateHintDismissed, true);
        } catch (Exception e) {
            SLog.e(e);
        }
    }
}
