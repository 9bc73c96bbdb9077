/*
 * Formats pitching and batting averages as display text.
 */
package com.zaldedex.sportacular.component.mlb;

import com.yahoo.citizen.common.BaseObject;

import java.text.DecimalFormat;

public class MLBStatFormatter extends BaseObject {
    /**
     * Two decimals with at least one integer digit, so 3.456 gives "3.46".
     */
    private static final DecimalFormat FORMAT_ERA = new DecimalFormat("0.00");
    /**
     * No leading zero and three decimals, so 0.2871 gives ".287".
     */
    private static final DecimalFormat FORMAT_BA = new DecimalFormat(".000");

    public MLBStatFormatter() {
        super();
    }

    public String formatERA(Double era) {
        return FORMAT_ERA.format(era);
    }

    public String formatBA(Double average) {
        return FORMAT_BA.format(average);
    }
}
