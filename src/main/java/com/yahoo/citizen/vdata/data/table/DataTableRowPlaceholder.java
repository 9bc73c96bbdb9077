package com.yahoo.citizen.vdata.data.table;

import java.util.Collections;
import java.util.List;

/**
 * Empty row standing in for a table without rows.
 */
public class DataTableRowPlaceholder extends DataTableRowMvo{
    @Override
    public List<DataTableCellMvo> getCells(){
        // The list is immutable and empty, so adding cells to it throws.
        return Collections.emptyList();
    }

    @Override
    public boolean isPlaceholder(){
        return true;
    }
}
