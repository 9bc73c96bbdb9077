/*
 * Gson maps the JSON strings "club" and "national" to these constants.
 */
package com.yahoo.citizen.vdata.data;

import com.google.gson.annotations.SerializedName;

public enum TeamType
{
    @SerializedName("club")
    CLUB,
    @SerializedName("national")
    NATIONAL
}
