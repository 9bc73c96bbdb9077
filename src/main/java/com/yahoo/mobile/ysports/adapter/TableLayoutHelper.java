/*
 * Works out, for each data table, which columns fit in a given pixel width and how wide each shown
 * column should be. fuelInit reads the grid step, margins and first-column width from the
 * activity, and measures the header and row text styles; doLayout depends on these values.
 * doLayout goes through display priorities from 0 upward and adds each column's width to a running
 * total that starts with both side margins. Priorities 0 and 1 are kept even when they overflow.
 * spaceOutColumns then gives the leftover whole grid steps evenly to the shown columns other than
 * index 0, and records what is still unused in the returned TableLayout.
 */
package com.yahoo.mobile.ysports.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.android.fuel.LazyInject;
import com.yahoo.citizen.android.core.FuelBaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.table.DataTableColumnMvo;
import com.yahoo.citizen.vdata.data.table.DataTableMvo;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.view.stats.TableBaseView;

import java.util.List;
import java.util.Map;

/**
 * Helper class to allow the logic for laying out data tables to be stored in one location.
 */
@ContextSingleton
public class TableLayoutHelper extends FuelBaseObject {

    /**
     * Result for one table: a map from column index to pixel width, plus the leftover width. The
     * leftover is only set when more than one column is shown; otherwise it stays 0.
     */
    public static class TableLayout {

        private float mRemainingSpace;
        private final Map<Integer, Float> mWidthByColIndex = Maps.newHashMap();

        public void setRemainingSpace(float remainingSpace) {
            mRemainingSpace = remainingSpace;
        }

        public Map<Integer, Float> getWidthByColIndex() {
            return mWidthByColIndex;
        }

        public float getRemainingSpace() {
            return mRemainingSpace;
        }

        /**
         * @return How many of the table's columns should be visible on the screen.
         */
        public int getNumShownColumns() {
            // Column indices are the map keys, so each shown column is counted once.
            return mWidthByColIndex.entrySet().size();
        }
    }

    private final Lazy<Activity> mActivity = Lazy.attain(this, Activity.class);
    
    /**
     * Grid step used both to round column widths up and to hand out spare space in whole steps.
     */
    private float mGridSpacing;
    private float mItemMargin;
    private float mSideMargin;
    private float mFirstItemWidth;
    
    private Paint mHeaderPaint;
    /**
     * Pixel width of the digit "0" in the row text style, used as the per-character width estimate
     * for a column's maxChar.
     */
    private float mContentCharacterWidth;

    @LazyInject
    protected void fuelInit() {
        mGridSpacing = mActivity.get().getResources().getDimension(R.dimen.spacing_1x);
        mItemMargin = TableBaseView.getItemMargin(mActivity.get());
        mSideMargin = TableBaseView.getSideMargin(mActivity.get());
        mFirstItemWidth = TableBaseView.getFirstItemWidth(mActivity.get());
        
        mHeaderPaint = getTextPaint(R.layout.table_header_text_view);
        mContentCharacterWidth = getTextPaint(R.layout.table_row_text_view).measureText("0");

    }

    /**
     * Inflates the given layout only to copy its typeface and text size into a fresh Paint, so
     * measureText matches that layout's rendering. The layout's root must be a TextView, or the
     * cast fails.
     */
    private Paint getTextPaint(int textViewResId) {
        Paint paint = new Paint();
        TextView tv = (TextView) LayoutInflater.from(mActivity.get()).inflate(textViewResId, null, false);
        paint.setTypeface(tv.getTypeface());
        paint.setTextSize(tv.getTextSize());
        return paint;
    }

    /**
     * @param availableWidth the amount of width available in display pixels
     */
    public List<TableLayout> doLayout(List<DataTableMvo> tables, float availableWidth) {
        // Returns one TableLayout per table, in the same order as the input list.
        List<TableLayout> out = Lists.newArrayList();
        for (int tableIndex = 0; tableIndex < tables.size(); tableIndex++) {
            out.add(doLayout(tables.get(tableIndex), availableWidth));
        }
        return out;
    }

    /**
     * Determines the width for each column in the table.
     *
     * @param availableWidth the available width in display pixels
     */
    public TableLayout doLayout(DataTableMvo table, float availableWidth) {
        List<DataTableColumnMvo> columns = table.getColumns();

        TableLayout layouts = new TableLayout();
        int maxDisplayPriority = getMaxDisplayPriority(columns);

        // Each column after the very first adds one item margin. numAdded counts across all
        // priorities, so only the first column laid out skips it. Example: side margin 8, item
        // margin 4, widths 100 and 40 gives 16 + 100 = 116, then 116 + 40 + 4 = 160.
        float tableWidthAccumulator = mSideMargin * 2.0f;
        int numAdded = 0;
        
        // Every priority from 0 to the maximum is visited, including ones that no column uses.
        // Those add nothing and still pass the fit check.
        for (int displayPriority = 0; displayPriority <= maxDisplayPriority; displayPriority++) {

            // columns at priorities 0 and 1 are always shown
            final boolean forcePriorityToShow = displayPriority == 0 || displayPriority == 1;

            // candidates = contains columns that are possible to show given width constraints
            Map<Integer, Float> candidates = Maps.newHashMap();
            for (int colIndex = 0; colIndex < columns.size(); colIndex++) {
                DataTableColumnMvo col = columns.get(colIndex);
                if (displayPriority == col.getDisplayPrioritySafe()) {
                    float colWidth = getColumnWidthAndAddToCandidates(candidates, colIndex, col);
                    tableWidthAccumulator += colWidth + (numAdded == 0? 0.0f : mItemMargin);
                    numAdded++;
                }
                // The overflow check applies only to priorities 2 and up, and only right after a
                // column of the current priority was added. It drops that column from candidates
                // and stops scanning this priority.
                if (!forcePriorityToShow && displayPriority == col.getDisplayPrioritySafe()
                        && tableWidthAccumulator > availableWidth) {
                    // undo this column, but keep others at this priority
                    candidates.remove(colIndex);
                    break;
                }
            }

            // A priority's candidates are committed only when the running total still fits, or
            // when the priority is forced. Otherwise the loop ends, nothing from this priority is
            // added, and no higher priority is tried.
            if (tableWidthAccumulator <= availableWidth || forcePriorityToShow) {
                if (forcePriorityToShow && tableWidthAccumulator > availableWidth) {
                    SLog.w("too many columns to fit - force column: priority: %s, label: %s, avail: %s",
                           displayPriority, table.getLabel(), availableWidth);
                }
                layouts.getWidthByColIndex().putAll(candidates);
            } else {
                // Everything has reached max, bail out!
                break;
            }
        }

        spaceOutColumns(layouts, availableWidth);

        return layouts;
    }

    /**
     * Logs each shown column's table label, index, title and width. Every key must be a valid
     * index into the table's columns.
     */
    private void debugOutput(TableLayout columnLayout, DataTableMvo table) {
        for (Map.Entry<Integer, Float> entry : columnLayout.getWidthByColIndex().entrySet()) {
            SLog.d("dataTable entry: %s, %s (%s) -> %s",
                            table.getLabel(),
                            entry.getKey(),
                            table.getColumns().get(entry.getKey()).getTitle(),
                            entry.getValue());
        }
    }

    /**
     * With zero or one shown column, widths are left as they are and the remaining space stays 0.
     */
    private void spaceOutColumns(TableLayout layouts, float availableWidth) {

        if (layouts.getWidthByColIndex().size() > 1) {
            
            // every column except the first one has a left margin; every column except index 0 may grow
            int numColsWithLeftMargin = layouts.getWidthByColIndex().size() - 1;
            // The total is rebuilt from the committed columns only, not taken from doLayout's
            // running total, which can include a dropped column.
            float widthSum = mSideMargin * 2.0f + numColsWithLeftMargin * mItemMargin;  // Add in side margins and number of 'growing' item margins
            // If index 0 is shown it does not grow, so the other size-1 columns grow. If it is
            // absent, all shown columns grow. Example: four shown with index 0 gives 3 growers;
            // four shown without it gives 4.
            int numGrowingCols = numColsWithLeftMargin + (layouts.getWidthByColIndex().containsKey(0) ? 0 : 1);

            for (Map.Entry<Integer, Float> entry : layouts.getWidthByColIndex().entrySet()) {
                widthSum += entry.getValue();
            }

            float remainingWidth = availableWidth - widthSum;
            // The cast truncates toward zero. Example: remainingWidth 37 with grid 8 gives 4 whole
            // steps; with 3 growers that is 4/3 = 1 step, so each grower gets 8 more pixels.
            int numGridSpacesRemaining = (int)(remainingWidth / mGridSpacing);
            
            int numGridSpacesPerItem = numGrowingCols == 0? 0 : numGridSpacesRemaining / numGrowingCols;

            float extraSpacingPerItem = numGridSpacesPerItem * mGridSpacing;

            // A zero or negative share leaves all widths unchanged.
            if (extraSpacingPerItem > 0) {
                for (Map.Entry<Integer, Float> entry : layouts.getWidthByColIndex().entrySet()) {
                    // The growing-column count excludes index 0 only when it is among the shown
                    // columns, matching this loop.
                    if (entry.getKey() != 0) {
                        entry.setValue(entry.getValue() + extraSpacingPerItem);
                    }
                }
            }

            // TODO assert spaceRemaining >= 0f;
            float spaceUsedByGrowingColumns = extraSpacingPerItem * numGrowingCols;
            // Continuing the example: 37 - 8 * 3 = 13 pixels stay unused.
            layouts.setRemainingSpace(remainingWidth - spaceUsedByGrowingColumns);
        }
    }

    /**
     * Column 0 always takes the fixed first-item width, whatever its title. Any other column takes
     * the larger of its header title width and maxChar times the digit width, rounded up to the
     * grid. A null maxChar counts as 0, so only the title is used.
     */
    private float getColumnWidthAndAddToCandidates(Map<Integer, Float> candidates, int colIndex, DataTableColumnMvo col) {
        float colWidth;
        if (colIndex == 0) {
            colWidth = mFirstItemWidth;
        } else {
            float headerWidth = mHeaderPaint.measureText(col.getTitle());
            colWidth = roundUpToGrid(Math.max(headerWidth, col.getMaxChar() == null ? 0.0f: (col.getMaxChar().floatValue() * mContentCharacterWidth)));
        }
        candidates.put(colIndex, colWidth);
        return colWidth;
    }

    /**
     * Adds a full step minus the remainder, so an exact multiple still grows by one step, then
     * rounds to whole pixels. Example with grid 8: 37 becomes 37 + 8 - 5 = 40, and 40 becomes 48.
     */
    private float roundUpToGrid(float width) {
        float remainder = width % mGridSpacing;
        return (float)Math.round(width + mGridSpacing - remainder);
    }

    /**
     * Never below 0. An empty column list gives 0, so doLayout runs one pass with nothing to add.
     */
    private int getMaxDisplayPriority(List<DataTableColumnMvo> columns) {
        int maxDisplayPriority = 0;
        for (DataTableColumnMvo column : columns) {
            maxDisplayPriority = Math.max(maxDisplayPriority, column.getDisplayPrioritySafe());
        }
        return maxDisplayPriority;
    }
}
