package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

/**
 * The bracket (team) the service made for the user: its id and name.
 */
public class NcaabBracketTeamMVO extends BaseObject {

    @SerializedName("BracketID")
    private String bracketId;

    private String bracketName;

    public String getBracketId() {
        return bracketId;
    }

    public String getBracketName() {
        return bracketName;
    }

    /**
     * Same as getBracketName, for callers that treat the bracket as a named team.
     */
    public String getName() {
        return bracketName;
    }

    @Override
    public String toString() {
        return "NcaabBracketTeamMVO [bracketId=" + bracketId + ", bracketName=" + bracketName + "]";
    }
}
