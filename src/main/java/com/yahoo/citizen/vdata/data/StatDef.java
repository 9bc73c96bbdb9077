package com.yahoo.citizen.vdata.data;

import com.yahoo.kiwi.base.Function;

/**
 * Definition for how to read and report a specific stat. For display in a table, specifies abbrev and name. Takes a
 * function for computing the value of the stat when given the relevant MVO.
 */
public class StatDef<T>
{
    /**
     * Integer resource ids for the column abbreviation and the full stat name.
     */
    private final int abbrevRes;
    private final int nameRes;
    private final Function<T, String> statFunction;

    // used to determine if the stat is a 'real stat' for display or is just a filler
    private final String unimportantValue;

    /**
     * The three-argument constructor leaves unimportantValue null.
     */
    public StatDef(int abbrevRes, int nameRes, Function<T, String> statFunction, String unimportantValue)
    {
        this.abbrevRes = abbrevRes;
        this.nameRes = nameRes;
        this.statFunction = statFunction;
        this.unimportantValue = unimportantValue;
    }

    public StatDef(int abbrevRes, int nameRes, Function<T, String> statFunction)
    {
        this.abbrevRes = abbrevRes;
        this.nameRes = nameRes;
        this.statFunction = statFunction;
        this.unimportantValue = null;
    }
    
    public int getAbbrevRes()
    {
        return abbrevRes;
    }

    public int getNameRes()
    {
        return nameRes;
    }

    public String getUnimportantValue()
    {
        return unimportantValue;
    }

    /**
     * The function turns one item into the text shown. StatHeaderDef hands it out as the column
     * content.
     */
    public Function<T, String> getStatFunction()
    {
        return statFunction;
    }
}
