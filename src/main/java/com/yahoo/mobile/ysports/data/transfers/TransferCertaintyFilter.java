/*
 * Two transfer certainty filters, each holding a name string equal to its constant's name; for
 * example, RUMORED yields "RUMORED".
 */
package com.yahoo.mobile.ysports.data.transfers;

public enum TransferCertaintyFilter {

    RUMORED("RUMORED"),
    CONFIRMED("CONFIRMED");

    private String filterName;

    TransferCertaintyFilter(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterName(){
        return filterName;
    }

}
