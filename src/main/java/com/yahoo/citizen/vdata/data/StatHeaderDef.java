package com.yahoo.citizen.vdata.data;

import com.yahoo.kiwi.base.Function;

/**
 * Defines the column in a stat table. Given a StatDef, the abbreviation
 * and name can be pulled or overridden. Also defines if the column should be aligned
 * to the left or to the right
 */
public class StatHeaderDef<T>
{
    private Alignment alignment;
    private StatDef<T> statDef;

    public enum Alignment
    {
        LEFT, RIGHT;
    }

    /**
     * Android never assigns 0 as a resource id, so 0 here means no override.
     */
    private int abbrevOverrideRes = 0;

    /**
     * statDef must be non-null, because every getter except getAlignment dereferences it.
     */
    public StatHeaderDef(Alignment alignment, StatDef<T> statFunction)
    {
        this.alignment = alignment;
        this.statDef = statFunction;
    }

    public StatHeaderDef(Alignment alignment, StatDef<T> statDef, int abbrevOverrideRes)
    {
        this.alignment = alignment;
        this.statDef = statDef;
        this.abbrevOverrideRes = abbrevOverrideRes;
    }

    public int getAbbrevRes()
    {
        // For example, an override of 0 returns the StatDef abbreviation, and any other value
        // returns the override id.
        return abbrevOverrideRes != 0 ? abbrevOverrideRes : statDef.getAbbrevRes();
    }

    public int getNameRes()
    {
        return statDef.getNameRes();
    }

    public Alignment getAlignment()
    {
        return alignment;
    }

    public Function<T, String> getContentFunction()
    {
        return statDef.getStatFunction();
    }

    public String getUnimportantValue()
    {
        return statDef.getUnimportantValue();
    }
}
