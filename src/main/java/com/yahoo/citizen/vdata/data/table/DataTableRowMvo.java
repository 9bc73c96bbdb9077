/*
 * Row of cells; isPlaceholder is false here and true in DataTableRowPlaceholder, letting callers
 * tell real rows apart.
 */
package com.yahoo.citizen.vdata.data.table;

import java.util.List;

public class DataTableRowMvo{
    private List<DataTableCellMvo> cells;

    public List<DataTableCellMvo> getCells(){
        return cells;
    }

    public boolean isPlaceholder(){
        return false;
    }

    @Override
    public String toString(){
        return "DataTableRowMvo{" +
                "cells=" + cells +
                '}';
    }
}
