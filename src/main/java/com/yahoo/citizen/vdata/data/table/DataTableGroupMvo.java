/*
 * Named group of DataTableMvo tables with a label, alt and key, plus a static lookup that finds a
 * group by its key within a list.
 */
package com.yahoo.citizen.vdata.data.table;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;

import java.util.List;

public class DataTableGroupMvo extends BaseObject{

    private String label;
    private String alt;
    private String key;
    private List<DataTableMvo> tables;

    public String getLabel(){
        return label;
    }

    public String getAlt(){
        return alt;
    }

    public String getKey(){
        return key;
    }

    public List<DataTableMvo> getTables(){
        return tables;
    }

    @Override
    public String toString(){
        return "DataTableGroupMvo{" +
                "label='" + label + '\'' +
                ", alt='" + alt + '\'' +
                ", key='" + key + '\'' +
                ", tables=" + tables +
                '}';
    }

    /**
     * Linear scan that returns the first group whose key matches, so with duplicate keys the
     * earlier group wins; returns null when nothing matches, and a null list throws
     * NullPointerException.
     */
    public static DataTableGroupMvo getTableByKey(List<DataTableGroupMvo> tableGroups, String key){
        for(DataTableGroupMvo cur : tableGroups){
            if(StrUtl.equals(cur.getKey(), key)){
                return cur;
            }
        }
        return null;
    }
}
