/*
 * Describes one soccer play: its text, clock time, the score at that moment and its event type.
 * The two scores are Integer, so a play without a score leaves them null, and their JSON names
 * contain spaces, which @SerializedName maps. type stays null when its key matches no
 * SoccerEventType constant.
 */
package com.yahoo.citizen.vdata.data.soccer;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

public class SoccerPlayDescriptionMVO extends BaseObject {
    private String description;
    private String time;
    
    @SerializedName("Away Score")
    private Integer awayScore;
    
    @SerializedName("Home Score")
    private Integer homeScore;
    
    private SoccerEventType type;

    public String getDescription() {
        return description;
    }

    public String getTime() {
        return time;
    }

    public Integer getAwayScore() {
        return awayScore;
    }

    public Integer getHomeScore() {
        return homeScore;
    }

    public SoccerEventType getType() {
        return type;
    }
    
    @Override
    public String toString() {
        return "SoccerPlayDescriptionMVO [description=" + description + ", time=" + time + ", awayScore=" + awayScore + ", homeScore=" + homeScore + ", type=" + type + "]";
    }
}
