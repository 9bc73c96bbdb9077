/*
 * Holds three identifiers for one team; Gson reads csnId from the JSON key "csnId_rt".
 */
package com.yahoo.citizen.vdata.data;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

public class TeamIdMVO extends BaseObject
{
    @SerializedName("csnId_rt")
    private String csnId;
    private String yahooIdFull;
    private String teamId;

    /**
     * The arguments go csn id, team id, full yahoo id, which differs from the field declaration
     * order.
     */
    public TeamIdMVO(String cId, String tId, String yId)
    {
        csnId = cId;
        teamId = tId;
        yahooIdFull = yId;
    }

    public String getCsnId()
    {
        return csnId;
    }

    public String getTeamId()
    {
        return teamId;
    }

    public String getYahooIdFull()
    {
        return yahooIdFull;
    }

    @Override
    public String toString()
    {
        return "TeamIdMVO{" +
                "csnId='" + csnId + '\'' +
                ", teamId='" + teamId + '\'' +
                ", yahooIdFull='" + yahooIdFull + '\'' +
                '}';
    }
}
