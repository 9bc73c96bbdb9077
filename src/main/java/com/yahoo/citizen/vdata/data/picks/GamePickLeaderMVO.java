/*
 * Extends the wins/losses score with a leaderboard entry's user details: the user id, rank text,
 * display name, picture link and whether the rank is shared. Only fanUserId and profileImageUrl
 * carry an explicit Gson JSON name, and none of the fields has a setter.
 */
package com.yahoo.citizen.vdata.data.picks;

import com.google.gson.annotations.SerializedName;

public class GamePickLeaderMVO extends GamePickScoreMVO {

    @SerializedName("FanUserID")
    private long fanUserId;

    /**
     * rank is a String here, unlike the numeric rank in GamePickRank, so it cannot be compared
     * numerically without parsing.
     */
    private String rank;

    private String userName;

    @SerializedName("ProfileImageURL")
    private String profileImageUrl;

    private boolean rankTied;

    public long getFanUserId() {
        return fanUserId;
    }

    public String getRank() {
        return rank;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public boolean isRankTied() {
        return rankTied;
    }

    @Override
    public String toString() {
        return "GamePickLeaderMVO [fanUserId=" + fanUserId + ", rank=" + rank + ", userName=" + userName + ", profileImageUrl=" + profileImageUrl + ", rankTied=" + rankTied + ", super=" + super.toString() + "]";
    }

}
