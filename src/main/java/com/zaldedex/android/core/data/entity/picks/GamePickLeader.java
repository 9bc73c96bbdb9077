/*
 * Describes one entry on a picks leaderboard: the user's id, rank, name and profile image URL,
 * added to the inherited wins and losses in both JSON directions.
 */
package com.zaldedex.android.core.data.entity.picks;

import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class GamePickLeader extends GamePickScore {

    private long fanUserId;
    private String rank;
    private String userName;
    private String imgUrl;
    
    
    @Override
    public boolean fromJSON(JSONObject obj) {
        super.fromJSON(obj);
        // The current value is the default, so a missing "FanUserID" keeps the id from any earlier
        // parse instead of resetting it to 0.
        fanUserId = JSUtl.getLong(obj, "FanUserID", fanUserId);
        // Rank is kept as the text from JSON here, unlike the numeric rank in GamePickRank.
        rank = JSUtl.getString(obj, "Rank", "");
        userName = JSUtl.getString(obj, "UserName", "");
        // Read from the "ProfileImageURL" key and written back under the same key by toJSON.
        imgUrl = JSUtl.getString(obj, "ProfileImageURL", "");
        return true;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject obj = super.toJSON();
        JSUtl.putLong(obj, "FanUserID", fanUserId);
        JSUtl.putString(obj, "Rank", rank);
        JSUtl.putString(obj, "UserName", userName);
        JSUtl.putString(obj, "ProfileImageURL", imgUrl);
        return obj;
    }
    

    public long getFanUserId() {
        return fanUserId;
    }
   
    
    public String getRank() {
        return rank;
    }
    
    public String getUserName() {
        return userName;
    }
    
    public String getImgUrl() {
        return imgUrl;
    }
    
    
    @Override
    public String toString() {
        return "GamePickLeader [fanUserId=" + fanUserId + ", rank=" + rank + ", losses=" + losses + ", wins=" + wins + ", userName=" + userName + ", imgUrl=" + imgUrl + "]";
    }
    
}
