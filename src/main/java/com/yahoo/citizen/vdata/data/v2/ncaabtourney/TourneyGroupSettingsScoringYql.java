/*
 * Describes scoring for one tournament round, read by Gson from JSON: a points value, the round id
 * and an optional seed bonus. The two nested Functions project either number so collection helpers
 * can map a list of rounds to their values.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.kiwi.base.Function;

public class TourneyGroupSettingsScoringYql extends BaseObject
{
    private int     points;
    @SerializedName( "round_id" )
    private int     roundId;
    /**
     * Boxed so a missing bonus stays null rather than turning into 0.
     */
    @SerializedName( "seed_bonus" )
    private Integer seedBonus;

    public int getPoints()
    {
        return points;
    }
    public int getRoundId()
    {
        return roundId;
    }
    public Integer getSeedBonus()
    {
        return seedBonus;
    }

    @Override
    public String toString()
    {
        return "BracketGroupSettingsScoringYql [points=" + points
                + ", roundId=" + roundId + ", seedBonus=" + seedBonus + "]";
    }

    public static class SeedBonusFunction implements
            Function<TourneyGroupSettingsScoringYql, Integer>
    {
        @Override
        public Integer apply( TourneyGroupSettingsScoringYql scoringRound )
        {
            // May return null when the round has no seed bonus, so mapped lists can hold nulls.
            return scoringRound.getSeedBonus();
        }
    }

    public static class PointsFunction implements
            Function<TourneyGroupSettingsScoringYql, Integer>
    {
        @Override
        public Integer apply( TourneyGroupSettingsScoringYql scoringRound )
        {
            // Autoboxes the int, so the result is never null for a non-null round; an unset value
            // gives 0.
            return scoringRound.getPoints();
        }
    }
}
