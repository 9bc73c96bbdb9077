/*
 * Maps position names in JSON to enum constants through Gson's SerializedName. Each constant
 * carries an Android string resource id for its short display label.
 */
package com.yahoo.mobile.ysports.data.player;

import com.google.gson.annotations.SerializedName;
import com.zaldedex.sportacular.R;

public enum PlayerPosition {
    //@formatter:off
    @SerializedName("Goalkeeper") GOALKEEPER(R.string.goalkeeper_abbrev),
    @SerializedName("Striker") STRIKER(R.string.striker_abbrev),
    /**
     * FORWARD reuses the striker abbreviation resource, so both positions show the same label.
     */
    @SerializedName("Forward") FORWARD(R.string.striker_abbrev),
    @SerializedName("Defender") DEFENDER(R.string.defender_abbrev),
    @SerializedName("Substitute") SUBSTITUTE(R.string.substitute_abbrev),
    @SerializedName("Midfielder") MIDFIELDER(R.string.midfielder_abbrev);
    // @formatter:on

    private int displayRes;

    private PlayerPosition(int displayRes) {
        this.displayRes = displayRes;
    }

    /**
     * Returns a resource id, not text; resolve it against Resources to get the label.
     */
    public int getDisplayRes() {
        return this.displayRes;
    }
}
