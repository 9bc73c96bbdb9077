/*
 * Describes one video highlight of a game: title, description, id, whether it is the primary clip,
 * thumbnail and video URLs, its kind and the team ids it features. Values are only read back
 * through getters, and toString prints every field.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

import java.util.List;

public class GameVideoHighlightYVO extends BaseObject {

    public enum VideoType {
        @SerializedName("Condensed Game")
        CONDENSED,
        @SerializedName("Postgame")
        POSTGAME,
        @SerializedName("In-game")
        INGAME;
    }

    private String title;

    private String description;

    private String uuid;

    private boolean primary;

    private String thumbnailUrl;

    private String highlightUrl;

    private VideoType type;

    private List<String> highlightTeamIds;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isPrimary() {
        return primary;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getHighlightUrl() {
        return highlightUrl;
    }

    /**
     * The getter name differs from the field: the field is type, the getter is getVideoType.
     */
    public VideoType getVideoType() {
        return type;
    }

    public List<String> getHighlightTeamIds() {
        return highlightTeamIds;
    }

    @Override
    public String toString() {
        return "GameVideoHighlightYVO [title=" + title + ", description=" + description + ", uuid=" + uuid + ", primary="
                + primary + ", thumbnailUrl=" + thumbnailUrl + ", highlightUrl=" + highlightUrl + ", type=" + type
                + ", highlightTeamIds=" + highlightTeamIds + "]";
    }

}
