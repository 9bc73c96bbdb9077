/*
 * Read-only holder for one table cell: three strings (value, alt, data) and three display flags.
 * There are getters only and no setters.
 */
package com.yahoo.citizen.vdata.data.table;

public class DataTableCellMvo{

    private String value;
    private String alt;
    private String data;
    private boolean indent;
    private boolean boring;
    private boolean highlight;

    public String getValue(){
        return value;
    }

    public String getAlt(){
        return alt;
    }

    public String getData(){
        return data;
    }

    public boolean isIndent(){
        return indent;
    }

    public boolean isBoring(){
        return boring;
    }

    public boolean isHighlight(){
        return highlight;
    }

    /**
     * Strings are wrapped in single quotes, so a null field prints as 'null' while an empty string
     * prints as ''.
     */
    @Override
    public String toString(){
        return "DataTableCellMvo{" +
                "value='" + value + '\'' +
                ", alt='" + alt + '\'' +
                ", data='" + data + '\'' +
                ", indent=" + indent +
                ", boring=" + boring +
                ", highlight=" + highlight +
                '}';
    }
}
