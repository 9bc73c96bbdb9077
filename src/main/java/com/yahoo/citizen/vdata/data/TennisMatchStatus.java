/*
 * Match states, each tied to a string resource for display.
 */
package com.yahoo.citizen.vdata.data;

import com.zaldedex.sportacular.R;

import java.util.Locale;

public enum TennisMatchStatus {
    SCHEDULED(R.string.game_status_scheduled),
    STARTED(R.string.game_status_started),
    SUSPENDED(R.string.game_status_suspended),
    FINAL(R.string.game_status_final),
    DELAYED(R.string.game_status_delayed);
    
    TennisMatchStatus(int stringIdRes) {
        this.displayRes = stringIdRes;
    }
    
    private int displayRes;
    public int getDisplayRes() {
        return displayRes;
    }

    /**
     * The status as a word without resources, for example "Final" for FINAL.
     */
    public String display() {
        // Capitalizes the first letter and lowercases the rest, so DELAYED gives "Delayed";
        // Locale.US keeps the result the same on any device locale.
        return name().charAt(0) + name().substring(1).toLowerCase(Locale.US);
    }
}
