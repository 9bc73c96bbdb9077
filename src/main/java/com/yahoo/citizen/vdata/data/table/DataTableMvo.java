/*
 * One data table: label, alt, key, column descriptions and rows. getRows guarantees callers at
 * least one row by substituting a DataTableRowPlaceholder, which reports no cells and true from
 * isPlaceholder.
 */
package com.yahoo.citizen.vdata.data.table;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;

public class DataTableMvo extends BaseObject{

    private String label;
    private String alt;
    private String key;
    private List<DataTableColumnMvo> columns;
    private List<DataTableRowMvo> rows;

    public String getLabel(){
        return label;
    }

    public String getAlt(){
        return alt;
    }

    public String getKey(){
        return key;
    }

    public List<DataTableColumnMvo> getColumns(){
        return columns;
    }

    /**
     * Never empty: without rows, a single placeholder row is returned.
     */
    public List<DataTableRowMvo> getRows(){
        // A null rows field and an empty list both fall through to the placeholder branch.
        if(rows != null && !rows.isEmpty()){
            return rows;
        }
        // A fresh list is built on every call, so adding to the returned list never changes this
        // table, and two calls return different list objects.
        final List<DataTableRowMvo> placeholder = Lists.newArrayList();
        placeholder.add(new DataTableRowPlaceholder());
        return placeholder;
    }

    @Override
    public String toString(){
        return "DataTableMvo{" +
                "label='" + label + '\'' +
                ", alt='" + alt + '\'' +
                ", key='" + key + '\'' +
                ", columns=" + columns +
                ", rows=" + rows +
                '}';
    }
}
