/*
 * Two ways of paging scores, by date or by week, each paired with the key string that getKey
 * returns.
 */
package com.yahoo.citizen.vdata.data;

public enum ScoresContextType
{
    DATE("date"),
    WEEK("week");

    private String key;

    private ScoresContextType(String key)
    {
        this.key = key;
    }

    public String getKey()
    {
        return key;
    }

    public boolean isWeek()
    {
        return this == WEEK;
    }

    public boolean isDate()
    {
        return this == DATE;
    }
}
