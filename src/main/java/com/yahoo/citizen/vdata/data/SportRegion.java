/*
 * Regions a sport can be grouped under, each paired with the string resource for its display name.
 */
package com.yahoo.citizen.vdata.data;

import com.zaldedex.sportacular.R;

public enum SportRegion {
    US(R.string.us_canada),
    EURO(R.string.european),
    INTL(R.string.international),
    GB(R.string.great_britain),
    ES(R.string.spain),
    DE(R.string.germany),
    IT(R.string.italy),
    FR(R.string.france),
    BR(R.string.brazil),    
    ;

    private int stringRes;

    SportRegion(int stringRes) {
        this.stringRes = stringRes;
    }

    public int getStringRes() {
        return stringRes;
    }
};
