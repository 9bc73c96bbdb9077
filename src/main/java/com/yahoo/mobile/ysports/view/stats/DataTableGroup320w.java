/*
 * Shows one labelled group of stat tables, building one DataTableSingle320w per table that has
 * rows once both the group data and a positive width are known. setData and setAvailableWidth each
 * store their value and call update, which clears and rebuilds every table view, so the order of
 * the two calls does not matter. The parent then queries hasHiddenColumns to decide on the rotate
 * hint.
 */
package com.yahoo.mobile.ysports.view.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.table.DataTableGroupMvo;
import com.yahoo.citizen.vdata.data.table.DataTableMvo;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

/**
 * A single data table group.  We need this to process columns/widths BEFORE
 * creating the DataTables within the group
 */
public class DataTableGroup320w extends BaseLinearLayout {
    private DataTableGroupMvo mTableGroup;
    /**
     * 0 means no width yet; update draws nothing until it is positive.
     */
    private int mAvailableWidth = 0;
    private final TextView mLabel;
    private final LinearLayout mTables;

    public DataTableGroup320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_data_table_group, this, true);
        mLabel  = (TextView) findViewById(R.id.table_group_label);
        mTables = (LinearLayout) findViewById(R.id.table_group_tables);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setData(final DataTableGroupMvo tableGroup) throws Exception {
        mTableGroup = tableGroup;
        update();
    }

    public void setAvailableWidth(final int width) throws Exception {
        mAvailableWidth = width;
        update();
    }

    private void update() throws Exception {
        if (mAvailableWidth > 0 && mTableGroup != null) {
            mLabel.setText(mTableGroup.getLabel());
            // Each update rebuilds from scratch. A second call, for example setData followed by
            // setAvailableWidth(320), replaces the tables rather than adding to them.
            mTables.removeAllViews();
            for (DataTableMvo table : mTableGroup.getTables()) {
                // Tables without rows are skipped and get no view.
                if (table.getRows().size() > 0) {
                    DataTableSingle320w view = new DataTableSingle320w(getContext(), null);
                    // Width is set before data, so the table's own update lays out once, when
                    // setData arrives.
                    view.setAvailableWidth(mAvailableWidth);
                    view.setData(table);
                    mTables.addView(view);
                }
            }
        }
    }

    /**
     * True as soon as one child table reports hidden columns; a failed check is logged and treated
     * as false.
     */
    boolean hasHiddenColumns() {
        try {
            for(int i = 0; i<mTables.getChildCount(); i++) {
                DataTableSingle320w table = (DataTableSingle320w) mTables.getChildAt(i);
                if(table.hasHiddenColumns()) {
                    return true;
                }
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return false;
    }
}
