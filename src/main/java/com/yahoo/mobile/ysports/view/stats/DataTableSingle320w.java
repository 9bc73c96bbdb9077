/*
 * Draws one stat table as a header plus one row view per data row, with columns fitted to the
 * given width. setAvailableWidth and setData each store a value and call update, which runs only
 * once both a positive width and table data are present. It asks TableLayoutHelper for a layout,
 * then builds the header and rows from that layout. hasHiddenColumns and the header click both use
 * the stored layout; the click opens the legend dialog for this table.
 */
package com.yahoo.mobile.ysports.view.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.frag.TableLegendDialogFragment;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.table.DataTableMvo;
import com.yahoo.citizen.vdata.data.table.DataTableRowMvo;
import com.yahoo.mobile.ysports.adapter.TableLayoutHelper;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class DataTableSingle320w extends BaseLinearLayout implements View.OnClickListener {

    private DataTableMvo mTableData;
    private int mAvailableWidth;
    /**
     * Result of the last doLayout; null until update has run with both width and data.
     */
    private TableLayoutHelper.TableLayout mTableLayout;
    private final LinearLayout mRows;
    private final FrameLayout mHeader;
    private final Lazy<TableLayoutHelper> mLayoutHelper = Lazy.attain(this, TableLayoutHelper.class);
    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);
    /**
     * Fragment tag passed when showing the legend dialog.
     */
    private final String TAG_DATATABLE_FRAGMENT = "TAG_PLAYER_STATS_DATATABLE_DIALOG";

    public DataTableSingle320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_data_table_single, this, true);
        mHeader = (FrameLayout) findViewById(R.id.data_table_header);
        mRows = (LinearLayout) findViewById(R.id.data_table_rows);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setAvailableWidth(int availableWidth) {
        mAvailableWidth = availableWidth;
        update();
    }

    public void setData(DataTableMvo data) {
        mTableData = data;
        update();
    }

    private void update() {
        // Both values are required, so the first of the two setter calls does nothing and the
        // second builds the view.
        if (mAvailableWidth > 0 && mTableData != null) {
            try {
                // Header clicks are enabled only once a layout exists for the legend to describe.
                mHeader.setOnClickListener(this);
                
                // Layout the columns
                mTableLayout = mLayoutHelper.get().doLayout(mTableData, mAvailableWidth);
                
                // Add the header
                TableHeaderView view = new TableHeaderView(getContext(), null);
                view.setData(mTableData, mTableLayout);
                mHeader.removeAllViews();
                // Header and rows are cleared before new views are added, so repeated updates
                // replace the old views.
                mHeader.addView(view);

                // Add rows
                mRows.removeAllViews();
                for (DataTableRowMvo rowData : mTableData.getRows()) {
                    // A failing row is logged and skipped, so the remaining rows are still shown.
                    try {
                        TableRowView row = new TableRowView(getContext(), null);
                        row.setData(rowData, mTableLayout);
                        mRows.addView(row);
                    } catch (Exception e) {
                        SLog.e(e);
                    }
                }
            } catch (Exception e) {
                SLog.e(e);
            }
        }
    }

    boolean hasHiddenColumns() {
        try {
           // Compares shown columns to total columns; with 6 of 10 shown, the result is true.
           // Before any layout exists, the exception is logged and false is returned.
           return (mTableLayout.getNumShownColumns() != mTableData.getColumns().size());
        } catch (Exception e) {
            SLog.e(e);
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.data_table_header:
            // Clicks are ignored until both a layout and data exist.
            if (mTableLayout != null && mTableData != null) {
                TableLegendDialogFragment dialogFragment = new TableLegendDialogFragment();
                dialogFragment.setData(mTableLayout, mTableData);
                dialogFragment.show(mActivity.get().getSupportFragmentManager(), TAG_DATATABLE_FRAGMENT);
            }
            break;
        }
    }
}
