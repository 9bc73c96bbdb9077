package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.base.Function;

import java.util.Map;

/**
 * A stat read straight from a season stats map by its key; a missing or empty value shows as "-".
 */
public class SimpleStatDef extends StatDef<Map<String, String>>
{
    private final String statKey;

    public SimpleStatDef(int abbrevRes, int nameRes, String statKey)
    {
        this(abbrevRes, nameRes, statKey, null);
    }

    /**
     * unimportantValue is the value that marks the stat as filler for this player, such as "0".
     */
    public SimpleStatDef(int abbrevRes, int nameRes, final String statKey, String unimportantValue)
    {
        super(abbrevRes, nameRes, new Function<Map<String, String>, String>()
        {
            @Override
            public String apply(Map<String, String> in)
            {
                String val = (in == null) ? null : in.get(statKey);
                return StrUtl.isEmpty(val) ? "-" : val;
            }
        }, unimportantValue);
        this.statKey = statKey;
    }

    public String getStatKey()
    {
        return statKey;
    }
}
