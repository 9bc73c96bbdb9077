package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.google.gson.annotations.SerializedName;

/**
 * A public group anyone can join: a celebrity's group or the group of the fans of one team.
 * sportsTeamId is set only for fan groups.
 */
public class TourneyGroupPublicYql extends TourneyGroupBaseYql {

    /**
     * The kinds of public groups; getKey gives the name the service uses for each.
     */
    public static enum PublicGroupType {
        CELEB("celeb"),
        FAN_OF_TEAM("fan");

        private final String key;

        private PublicGroupType(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    @SerializedName("sports_team_id")
    private String sportsTeamId;

    public String getSportsTeamId() {
        return sportsTeamId;
    }

    @Override
    public String toString() {
        return "TourneyGroupPublicYql [sportsTeamId=" + sportsTeamId + ", " + super.toString() + "]";
    }
}
