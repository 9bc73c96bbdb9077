package com.yahoo.mobile.ysports.view.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.util.LayoutUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.adapter.TableLayoutHelper;

/**
 * Base class for drawing text in a row/col format.  Inflates the cell layout
 * from getCellResourceId() as its children.
 */
public abstract class TableBaseView<T> extends FrameLayout {

    /**
     * These are dimension resource ids, not pixel values. They are resolved in the constructor or
     * in the static getters.
     */
    private static final int DATA_TABLE_FIRST_ITEM_WIDTH = R.dimen.spacing_10x;
    private static final int DATA_TABLE_ITEM_MARGIN = R.dimen.dataTableItemMargin;
    protected static final int DATA_TABLE_SIDE_MARGIN = R.dimen.dataTableSideMargin;

    private final LayoutInflater inflater = LayoutInflater.from(getContext());
    private final int mVerticalMargin;
    protected final int mSideMargin;
    private final int mItemMargin;

    public TableBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The constructor rounds dimensions to whole pixels with getDimensionPixelSize, while the
        // static getters return unrounded floats.
        mSideMargin = context.getResources().getDimensionPixelSize(DATA_TABLE_SIDE_MARGIN);
        mVerticalMargin = context.getResources().getDimensionPixelSize(getRowVerticalMarginResId());
        mItemMargin = context.getResources().getDimensionPixelSize(DATA_TABLE_ITEM_MARGIN);
        setPadding(mSideMargin, mVerticalMargin, mSideMargin, mVerticalMargin);
    }

    /**
     * This function will show the cell children.  The cell
     * at index 0 will be considered the first column in the table.  The
     * remaining columns are laid out from the right edge, last column first,
     * each one farther to the left.
     *
     * @param data
     * @param colWidths list of the max width in pixels for each col
     */
    public void setData(T data, TableLayoutHelper.TableLayout colWidths) {
        try {
            // The column count comes from the layout widths, including the first column, so enough
            // cell children exist for every column with a width.
            int numCols = colWidths.getWidthByColIndex().size();
            ensureChildren(getCellResourceId(), numCols);

            // Right margin for the next cell. Columns are placed from the right edge leftwards, so
            // each one sits past those already placed.
            int nextMargin = 0;

            Float firstColWidth = colWidths.getWidthByColIndex().get(0);
            if (firstColWidth != null) {
                TextView tv = (TextView) getChildAt(0);
                LayoutUtl.setMargins(tv, 0, 0, 0, 0);
                // The first column also absorbs the layout's leftover space.
                setCellData(data, 0, tv, firstColWidth.intValue() + (int)colWidths.getRemainingSpace());
                tv.setVisibility(View.VISIBLE);
            } else {
                SLog.e(new IllegalStateException("no first column"));
            }

            // Child index advances only when a column has a width. Columns missing from the layout
            // are skipped without using a child.
            int col = 1;
            for (int colIndex = getNumColumns(data); colIndex > 0; colIndex--) {
                Float width = colWidths.getWidthByColIndex().get(colIndex);
                if (width != null) {
                    TextView tv = (TextView) getChildAt(col);
                    LayoutUtl.setMargins(tv, 0, 0, nextMargin, 0);
                    setCellData(data, colIndex, tv, width.intValue());
                    tv.setVisibility(View.VISIBLE);
                    // Example: with item margin 8 and a 40.0 px column, the next cell's right
                    // margin is 48. The float sum is narrowed back to int.
                    nextMargin += mItemMargin + width;
                    col++;
                }
            }
        } catch (Exception ex) {
            SLog.e(ex);
            // On failure every cell is hidden, so no partially filled row is shown.
            clearData();
        }
    }

    public void clearData() {
        hideAllChildren();
    }

    /**
     * Children are reused and never removed. All of them are hidden first, then only the shortfall
     * is inflated. Example: 3 existing and 5 required inflates 2 more, all hidden until shown.
     */
    protected void ensureChildren(int cellLayoutId, int numRequiredChildren) throws Exception {
        int startIndex = hideAllChildren();

        for (int i = startIndex; i < numRequiredChildren; i++) {
            inflater.inflate(cellLayoutId, this, true);
        }
    }

    private int hideAllChildren() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setVisibility(View.GONE);
        }
        // Returns the existing child count, which is where ensureChildren starts inflating.
        return count;
    }

    /**
     * The side margin is the spacing on each side of the table.
     * @param context
     * @return in pixels
     */
    public static float getSideMargin(Context context) {
        return context.getResources().getDimension(DATA_TABLE_SIDE_MARGIN);
    }

    /**
     * The item margin is the spacing between each cell in a row of the table.
     * @param context
     * @return in pixels
     */
    public static float getItemMargin(Context context) {
        return context.getResources().getDimension(DATA_TABLE_ITEM_MARGIN);
    }

    /**
     * The first item width is an expected width of the first text cell.
     * @param context
     * @return in pixels
     */
    public static float getFirstItemWidth(Context context) {
        return context.getResources().getDimension(DATA_TABLE_FIRST_ITEM_WIDTH);
    }

    /**
     * Sets the data in the cell
     *
     * @param tableData
     * @param colIndex
     * @param cell caller will take care of making this child visible
     * @param maxColWidthPx the max allowed width.  The view may reduce it for an indented first column
     * @throws Exception
     */
    protected abstract void setCellData(T tableData, int colIndex, TextView cell, int maxColWidthPx) throws Exception;

    protected abstract int getCellResourceId();

    protected abstract int getNumColumns(T data);

    protected abstract int getRowVerticalMarginResId();
}
