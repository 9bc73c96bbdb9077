/*
 * Draws one data row of a table. Each cell shows its value, colored by the cell's highlight or
 * boring flag. The first column is left-aligned and may be indented; the other columns are
 * right-aligned. showNoDataState turns the row into a single message cell instead.
 */
package com.yahoo.mobile.ysports.view.stats;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.table.DataTableCellMvo;
import com.yahoo.citizen.vdata.data.table.DataTableRowMvo;

/**
 * Displays a row of a table.
 */
public class TableRowView extends TableBaseView<DataTableRowMvo> {

    public static final int INDENT_SPACING = R.dimen.spacing_1x;
    public static final int TEXT_VIEW_RES_ID = R.layout.table_row_text_view;
    
    private final @ColorInt int primaryColor = getResources().getColor(R.color.primary);
    private final @ColorInt int secondaryColor = getResources().getColor(R.color.secondary);
    private final @ColorInt int highlightColor = getResources().getColor(com.yahoo.doubleplay.R.color.yellow);
    /**
     * Indent in pixels for first cells flagged isIndent, read from the same dimension as
     * INDENT_SPACING.
     */
    private final int indentWidthPx = getResources().getDimensionPixelSize(R.dimen.spacing_1x);

    public TableRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getCellResourceId() {
        return TEXT_VIEW_RES_ID;
    }

    @Override
    protected int getNumColumns(DataTableRowMvo data) {
        return data.getCells().size();
    }

    @Override
    protected void setCellData(DataTableRowMvo row, int colIndex, TextView cell, int maxColWidthPx) throws Exception {
        DataTableCellMvo col = row.getCells().get(colIndex);
        cell.setText(col.getValue());
        cell.setTextColor(getTextColor(col));
        
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cell.getLayoutParams();
        
        int newGravity;
        if (colIndex == 0) {
            newGravity = Gravity.LEFT;
            
            // For an indented cell, the maximum width shrinks by the indent and the left margin
            // grows by the same amount, so the right edge stays put. For example, a 200 px limit
            // with an 8 px indent becomes a 192 px max width with an extra 8 px left margin.
            int indentSpacing = col.isIndent() ? indentWidthPx : 0;
            
            maxColWidthPx -= indentSpacing;
            cell.setMaxWidth(maxColWidthPx);
            lp.setMargins(lp.leftMargin + indentSpacing, lp.topMargin, lp.rightMargin, lp.bottomMargin);
        } else {
            newGravity = Gravity.RIGHT;
        }
        
        lp.gravity = newGravity;
        cell.setGravity(newGravity);
        cell.setLayoutParams(lp);
    }

    @ColorInt
    private int getTextColor(@NonNull DataTableCellMvo cell) {
        @ColorInt
        int textColor;
        // Highlight takes priority over boring, and primary is the default.
        if (cell.isHighlight()) {
            textColor = highlightColor;
        } else if (cell.isBoring()) {
            textColor = secondaryColor;
        } else {
            textColor = primaryColor;
        }
        return textColor;
    }

    @Override
    protected int getRowVerticalMarginResId() {
        return R.dimen.dataStatRowVerticalMargin;
    }

    public void showNoDataState(String text) {
        try {
            // Hides every existing child and inflates one if there are none, so only child 0 shows
            // the message.
            ensureChildren(getCellResourceId(), 1);

            TextView tv = (TextView) getChildAt(0);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tv.getLayoutParams();
            // Clears margins, such as an indent, left on this reused child by an earlier data row.
            lp.setMargins(0, 0, 0, 0);
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.LEFT);
            // A null message falls back to "no stats yet".
            tv.setText(text != null ? text : getResources().getString(R.string.no_stats_yet));
            tv.setTextColor(secondaryColor);
            // Removes the column width cap that setCellData may have left, so the message is not
            // clipped to an old first-column width.
            tv.setMaxWidth(Integer.MAX_VALUE);
            
            tv.setVisibility(View.VISIBLE);
        } catch(Exception ex) {
            SLog.e(ex);
        }
    }
}
