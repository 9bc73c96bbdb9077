/*
 * Draws a table's header row. The base class chooses the columns and their positions; for each
 * one, this class sets the title as text, the alt text as the content description, and the
 * alignment, on a darker background. The maximum width passed in is not applied here.
 */
package com.yahoo.mobile.ysports.view.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.vdata.data.table.DataTableColumnMvo;
import com.yahoo.citizen.vdata.data.table.DataTableMvo;

/**
 * Displays the header for a table
 */
public class TableHeaderView extends TableBaseView<DataTableMvo> {

    public static final int TEXT_VIEW_RES_ID = R.layout.table_header_text_view;

    public TableHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.background_med_dark));
    }

    @Override
    protected int getCellResourceId() {
        return TEXT_VIEW_RES_ID;
    }

    @Override
    protected int getNumColumns(DataTableMvo data) {
        return data.getColumns().size();
    }

    @Override
    protected void setCellData(DataTableMvo table, int colIndex, TextView cell, int maxWidthPx) throws Exception {
        DataTableColumnMvo col = table.getColumns().get(colIndex);
        cell.setText(col.getTitle());
        cell.setContentDescription(col.getAlt());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cell.getLayoutParams();
        // Column 0 hugs the left edge. Every other column sits at the right edge, where the base
        // class shifts it left with a right margin. Gravity is set on both the text and the layout
        // params to match.
        int newGravity = (colIndex == 0) ? Gravity.LEFT : Gravity.RIGHT;
        cell.setGravity(newGravity);
        lp.gravity = newGravity;
        cell.setLayoutParams(lp);
    }

    @Override
    protected int getRowVerticalMarginResId() {
        return R.dimen.dataHeaderRowVerticalMargin;
    }
}
