/*
 * Shows several stat tables as one scrolling list, with each table's rows under a sticky header
 * that stays pinned while that table scrolls. Positions are flat indexes across all tables, and
 * getTableAndRowIndex walks the tables to turn a position into a table index and a row index. The
 * table index doubles as the header id, so every row of one table shares one header.
 * TableLayoutHelper supplies column widths as one TableLayout per table, built only by
 * doColumnLayout once there is a positive width and a non-empty table list. Until then getCount
 * returns 0, so the list shows nothing.
 */
package com.yahoo.mobile.ysports.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.table.DataTableMvo;
import com.yahoo.citizen.vdata.data.table.DataTableRowMvo;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.adapter.TableLayoutHelper.TableLayout;
import com.yahoo.mobile.ysports.view.stats.TableHeaderView;
import com.yahoo.mobile.ysports.view.stats.TableRowView;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class GamePlayerStatsStickyAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private List<DataTableMvo> mDataTables = Lists.newArrayList();
    /**
     * Holds one layout per table, in the same order as mDataTables, and stays null until
     * doColumnLayout has run, which hides every row.
     */
    private List<TableLayout> mTableLayouts;
    private String mPlaceholderRowText;
    private float mLayoutWidth;

    private final Lazy<TableLayoutHelper> mTableLayoutHelper;

    public GamePlayerStatsStickyAdapter() {
        // Injection is set up on this object with the generic context before the helper is
        // attained; the helper itself is fetched through get() only in doColumnLayout.
        FuelInjector.ignite(FuelInjector.getGenericContext(), this);
        mTableLayoutHelper = Lazy.attain(this, TableLayoutHelper.class);
    }

    /**
     * Replaces the tables but not the layouts, so mTableLayouts keeps whatever doColumnLayout
     * built last until doColumnLayout runs again for the new tables. The placeholder text may be
     * null and is shown only on placeholder rows.
     */
    public void setData(List<DataTableMvo> dataTables, @Nullable String placeholderRowText) {
        mDataTables = dataTables;
        mPlaceholderRowText = placeholderRowText;

        notifyDataSetChanged();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TableHeaderView out = convertView == null ? new TableHeaderView(parent.getContext(), null) : (TableHeaderView)convertView;
        // Any failure, such as a position past the last row or a layout list shorter than the
        // table list, is logged and leaves an empty header instead of propagating.
        try {
            final int tableIndex = getIndexForTableForPosition(position);
            final DataTableMvo table =  mDataTables.get(tableIndex);
            if(mTableLayouts != null) {
                TableLayout tableLayout = mTableLayouts.get(tableIndex);
                out.setData(table, tableLayout);
            } else {
                out.clearData();
            }
        } catch (Exception e) {
            SLog.e(e);
            out.clearData();
        }
        return out;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows of the same table return the same id, which is how the sticky list groups them
        // under one header.
        return getIndexForTableForPosition(position);
    }

    @Override
    public int getCount() {
        int count;
        // With no layouts the count is 0 even when tables are set.
        if ( mTableLayouts == null ) {
            count = 0;
        } else {
            count = 0;
            for ( DataTableMvo table : mDataTables ) {
                count += table.getRows().size();
            }
        }
        return count;
    }

    @Override
    public Object getItem( final int position ) {
        return getRowForPosition(position);
    }

    @Override
    public long getItemId( final int position ) {
        return position;
    }

    @Override
    public View getView( final int position, final View convertView, final ViewGroup parent ) {
        TableRowView out = convertView == null ? new TableRowView(parent.getContext(), null) : (TableRowView)convertView;
        try {
            final int tableIndex = getIndexForTableForPosition(position);
            final DataTableRowMvo row = getRowForPosition(position);
            // Placeholder rows show the no-data text in place of columns, so they need no layout.
            if(row.isPlaceholder()) {
                out.showNoDataState(mPlaceholderRowText);
            } else {
                if(mTableLayouts != null) {
                    TableLayout tableLayout = mTableLayouts.get(tableIndex);
                    out.setData(row, tableLayout);
                } else {
                    out.clearData();
                }
            }
        } catch (Exception e) {
            SLog.e(e);
            out.clearData();
        }

        return out;
    }

    @Override
    public boolean isEnabled(final int position) {
        final DataTableRowMvo row = getRowForPosition(position);
        return !row.isPlaceholder();
    }

    private int getIndexForTableForPosition(final int position) {
        return getTableAndRowIndex(position).getTableIndex();
    }

    public DataTableRowMvo getRowForPosition(final int position) {
        final RowLocation rowLocation = getTableAndRowIndex(position);
        return mDataTables.get(rowLocation.getTableIndex()).getRows().get(rowLocation.getRowIndex());
    }

    /**
     * Subtracts each table's row count until the remainder fits inside a table. For example, with
     * tables of 3 and 5 rows, position 4 is not below 3, so it becomes 4 - 3 = 1, which is below
     * 5, giving table 1, row 1. Position 8 exhausts both tables and throws.
     */
    private RowLocation getTableAndRowIndex(final int position) {
        int countdown = position;
        for(int i = 0; i < mDataTables.size(); i++) {
            DataTableMvo table = mDataTables.get(i);
            if(countdown < table.getRows().size()) {
                return new RowLocation(i, countdown);
            } else {
                countdown -= table.getRows().size();
            }
        }
        throw new RuntimeException("position too high: " + position);
    }

    public void setAvailableWidth(float newWidth) {
        mLayoutWidth = newWidth;
        doColumnLayout();
    }

    public void doColumnLayout() {
        // Skips layout while the width is unknown or there are no tables; a zero or negative width
        // keeps any previous layouts.
        if(mLayoutWidth > 0f && mDataTables != null && !mDataTables.isEmpty()) {
            mTableLayouts = mTableLayoutHelper.get().doLayout(mDataTables, mLayoutWidth);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null before the first layout has been built.
     */
    public TableLayout getTableLayout(final int index) {
        return mTableLayouts != null ? mTableLayouts.get(index) : null;
    }

    /**
     * Immutable pair of table index and row index produced by the position walk.
     */
    private static class RowLocation {
        private final int mTableIndex;
        private final int mRowIndex;

        private RowLocation(final int tableIndex, final int rowIndex) {
            mTableIndex = tableIndex;
            mRowIndex = rowIndex;
        }

        public int getTableIndex() {
            return mTableIndex;
        }

        public int getRowIndex() {
            return mRowIndex;
        }
    }
}
