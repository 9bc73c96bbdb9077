/*
 * Describes a live stream's game: a game id, a game state parsed from the lowercase values off,
 * pre or live, and a video uuid. Its JSON keys match the field names.
 */
package com.yahoo.mobile.ysports.data.video;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

public class NflLiveStreamConfigsMVO extends BaseObject {

    /**
     * When read by Gson, a state string outside these three values becomes null, so getState can
     * return null.
     */
    static public enum GameState {
        @SerializedName("off") OFF,
        @SerializedName("pre") PRE,
        @SerializedName("live") LIVE,
    }

    @SerializedName("gameId")
    private String gameId;
    @SerializedName("state")
    private GameState state;
    @SerializedName("videoUuid")
    private String videoUuid;

    public String getVideoUuid() {
        return videoUuid;
    }

    public String getGameId() {
        return gameId;
    }

    public GameState getState() {
        return state;
    }

    @Override
    public String toString() {
        return "NflLiveStreamConfigsMVO{" +
            "gameId='" + gameId + '\'' +
            ", state=" + state +
            ", videoUuid='" + videoUuid + '\'' +
            '}';
    }
}
