/*
 * Read-only column description for a data table: title, alt, a nullable character width, a
 * nullable display priority and a data type string.
 */
package com.yahoo.citizen.vdata.data.table;

public class DataTableColumnMvo{
    private String title;
    private String alt;
    private Float maxChar;
    private Integer displayPriority;
    private String dataType;

    public String getTitle(){
        return title;
    }

    public String getAlt(){
        return alt;
    }

    public Float getMaxChar(){
        return maxChar;
    }

    public Integer getDisplayPriority(){
        return displayPriority;
    }

    /**
     * Unboxes with a default so callers comparing priorities never unbox null: a null priority
     * gives 0, a stored 3 gives 3.
     */
    public int getDisplayPrioritySafe(){
        return displayPriority == null ? 0 : displayPriority;
    }

    public String getDataType(){
        return dataType;
    }

    @Override
    public String toString(){
        return "DataTableColumnMvo{" +
                "title='" + title + '\'' +
                ", alt='" + alt + '\'' +
                ", maxChar=" + maxChar +
                ", displayPriority=" + displayPriority +
                ", dataType='" + dataType + '\'' +
                '}';
    }
}
