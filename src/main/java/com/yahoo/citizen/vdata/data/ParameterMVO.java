/*
 * Name/value string pair read from JSON under the single-letter keys "N" and "V", with getters
 * only.
 */
package com.yahoo.citizen.vdata.data;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

public class ParameterMVO extends BaseObject
{
    @SerializedName("N")
    private String name;
    @SerializedName("V")
    private String value;

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }
}
