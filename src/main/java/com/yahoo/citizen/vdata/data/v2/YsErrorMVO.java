/*
 * Holds one error description string, exposed read-only and printed by toString.
 */
package com.yahoo.citizen.vdata.data.v2;

public class YsErrorMVO{
    private String description;

    public String getDescription(){
        return description;
    }

    @Override
    public String toString(){
        return "YsErrorMVO [description=" + description + "]";
    }
}
