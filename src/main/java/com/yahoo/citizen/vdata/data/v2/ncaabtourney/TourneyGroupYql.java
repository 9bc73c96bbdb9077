/*
 * Extends the base group with invite address, commissioner flag and nickname, and a team id, all
 * read by Gson as strings. The commissioner flag is exposed as a boolean that is true only for the
 * string "1". Equality and hashing first defer to the base class and then compare the four added
 * fields.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.StrUtl;

public class TourneyGroupYql extends TourneyGroupBaseYql {

    @SerializedName("iurl")
    private String inviteUrl;
    
    /**
     * Kept as a string, so values such as "true" or "01" make isCommissioner() return false.
     */
    @SerializedName("is_commissioner")
    private String isCommissioner;
    
    @SerializedName("commissioner_nickname")
    private String commissionerNickname;

    @SerializedName("sports_team_id")
    private String yahooTeamId;

    public String getInviteUrl() {
        return inviteUrl;
    }

    public boolean isCommissioner() {
        return StrUtl.equals(isCommissioner, "1");
    }

    public String getCommissionerNickname() {
        return commissionerNickname;
    }

    public String getYahooTeamId() {
        return yahooTeamId;
    }

    @Override
    public String toString() {
        return "TourneyGroupYql [inviteUrl=" + inviteUrl + ", isCommissioner=" + isCommissioner
                + ", commissionerNickname=" + commissionerNickname + ", yahooTeamId=" + yahooTeamId + "]";
    }
    
    /**
     * Starts from the base hash so that the group key, name, type, team count and image also
     * count.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((commissionerNickname == null) ? 0 : commissionerNickname.hashCode());
        result = prime * result + ((inviteUrl == null) ? 0 : inviteUrl.hashCode());
        result = prime * result + ((isCommissioner == null) ? 0 : isCommissioner.hashCode());
        result = prime * result + ((yahooTeamId == null) ? 0 : yahooTeamId.hashCode());
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The base equals already returns false for null or for a different class, so obj is
        // non-null past this point.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        TourneyGroupYql other = (TourneyGroupYql) obj;
        if (commissionerNickname == null) {
            if (other.commissionerNickname != null)
                return false;
        } else if (!commissionerNickname.equals(other.commissionerNickname))
            return false;
        if (inviteUrl == null) {
            if (other.inviteUrl != null)
                return false;
        } else if (!inviteUrl.equals(other.inviteUrl))
            return false;
        if (isCommissioner == null) {
            if (other.isCommissioner != null)
                return false;
        } else if (!isCommissioner.equals(other.isCommissioner))
            return false;
        if (yahooTeamId == null) {
            if (other.yahooTeamId != null)
                return false;
        } else if (!yahooTeamId.equals(other.yahooTeamId))
            return false;
        return true;
    }

}
